/*
 * Stands in for Spring Data's repository populator factory bean so that no data is ever loaded.
 * Resources given to it are dropped, the context refresh event that would start population is
 * ignored, and the populator it creates has an empty populate method. Its nested reader returns
 * null for any resource.
 */
package ca.galrivik.spring.data.jpa;

import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.io.Resource;
import org.springframework.data.repository.init.AbstractRepositoryPopulatorFactoryBean;
import org.springframework.data.repository.init.ResourceReader;
import org.springframework.data.repository.init.ResourceReaderRepositoryPopulator;
import org.springframework.data.repository.support.Repositories;

public class NoopRepositoryPopulatorFactoryBean
extends AbstractRepositoryPopulatorFactoryBean
implements ApplicationListener<ContextRefreshedEvent>, ApplicationContextAware
{
    // Disabling the initialization mechanism: resources are ignored
    public void setResources( Resource[] resources ) {}

    
    /**
     * Reports the populator type so Spring can match this factory bean by type.
     */
    public Class<?> getObjectType()
    {
        return ResourceReaderRepositoryPopulator.class;
    }


    /**
     * The empty body means a context refresh never triggers population.
     */
    @Override
    public void onApplicationEvent( ContextRefreshedEvent event ) {}


    @Override
    protected ResourceReader getResourceReader()
    {
        // The createInstance override below builds its own reader and does not call this.
        return null;
    }


    @Override
    protected ResourceReaderRepositoryPopulator createInstance()
    {
        return new NoopResourceReaderRepositoryPopulator();
    }

    
    static public class NoopResourceReaderRepositoryPopulator
    extends ResourceReaderRepositoryPopulator
    {
        public NoopResourceReaderRepositoryPopulator()
        {
            // The parent constructor needs a reader, so the do-nothing reader is passed.
            super(new NoopResourceReader());
        }

        
        /**
         * Empty, so no repository receives any objects.
         */
        public void populate( Repositories repositories ) {}
    }
    
    
    static public class NoopResourceReader
    implements ResourceReader
    {
        public Object readFrom( Resource resource, ClassLoader classLoader ) throws Exception
        {
            // Returns null for every resource, whatever its content.
            return null;
        }
    }
}
