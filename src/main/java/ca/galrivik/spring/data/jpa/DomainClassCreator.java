/*
 * Creates a new instance of a domain class from its simple name, but only when the application
 * context holds a Spring Data repository for that class. getTheClass resolves the name against the
 * configured packages in list order, and newBean then builds a Repositories view over the context
 * and checks it before calling the no-argument constructor. The context must be set, either by
 * Spring through setApplicationContext or by hand through setContext, before newBean is called.
 * Every failure to resolve, match or instantiate ends in an IllegalArgumentException.
 */
package ca.galrivik.spring.data.jpa;

import ca.galrivik.Preconditions;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.repository.support.Repositories;

public class DomainClassCreator implements ApplicationContextAware
{
    ApplicationContext context;
    List<String> domainPackages;

    
    public DomainClassCreator( String domainPackage )
    {
        // With a single String argument, Java picks this constructor over the varargs one, giving
        // a fixed-size one-element list.
        this.domainPackages = Arrays.asList(domainPackage);
    }

    
    public DomainClassCreator( String... domainPackages )
    {
        // Arrays.asList gives a fixed-size list over the argument array; called with no arguments
        // it is empty, and then every newBean call fails in getTheClass.
        this.domainPackages = Arrays.asList(domainPackages);
    }

    
    /**
     * Will instantiate a new bean for a given Spring Data JPA domain class name.
     * 
     * @param simpleName the simple class name, looked up in each of the domain packages
     * @return an object presumably of type simpleName.
     */
    public Object newBean( String simpleName )
    {
        Preconditions.checkNotNull(simpleName);
        // Throws IllegalArgumentException when no configured package holds the class.
        Class<?> beanClass = getTheClass(domainPackages, simpleName);

        Repositories repos = new Repositories(context);
        // Having a repository is what makes the class valid here; a loadable class without one
        // falls through to the exception below.
        Object repo = repos.getRepositoryFor(beanClass);
        if (repo != null)
        {
            try
            {
                // Needs an accessible no-argument constructor; otherwise the exception is logged
                // and the method falls through to the throw below.
                return beanClass.newInstance();
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                logger.error("Error occurred while instantiating a domain class of type {}", beanClass);
                logger.error("Internal error was:",e);
            }
        }
        // Reached both when no repository exists and when instantiation failed.
        throw new IllegalArgumentException(
            String.format("'%s' is not a valid Spring Data JPA Repository domain class name.",simpleName));
    }

    
    private static Class<?> getTheClass( List<String> domainPackages, String simpleName )
    {
        Class<?> theClass = null;

        for (String domainPackage : domainPackages)
        {
            // Stops at the first match, so earlier packages win: with packages [a, b] both holding
            // Foo, a.Foo is returned.
            if (theClass != null)
                break;
            
            try
            {
                theClass = Class.forName(domainPackage + "." + simpleName);
            }
            catch (ClassNotFoundException e)
            {
                // A miss in one package is only logged at debug level and the search goes on.
                logger.debug("Class {}.{} not found (resuming check of all domain packages).",domainPackage,simpleName);
            }
        }
        
        // True when the package list is empty or no package held the class.
        if (theClass == null)
            throw new IllegalArgumentException(
                String.format("Could not find (%s) in packages(%s)",simpleName,domainPackages));
        return theClass;
    }

    
    protected final static Logger logger = LoggerFactory.getLogger(DomainClassCreator.class);

    
    //
    //
    // Getters / Setters
    //
    //

    public List<String> getDomainPackages()
    {
        return domainPackages;
    }


    public void setDomainPackages( List<String> domainPackages )
    {
        this.domainPackages = domainPackages;
    }


    public ApplicationContext getContext()
    {
        return context;
    }


    public void setContext( ApplicationContext context )
    {
        this.context = context;
    }


    //
    // ApplicationContextAware interface: 
    //

    @Override
    public void setApplicationContext( ApplicationContext applicationContext ) throws BeansException
    {
        context = applicationContext;
    }
}
