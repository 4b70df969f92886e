/*
 * Runs the JPA helpers against an embedded H2 database in a Spring test context. JpaConfig builds
 * the data source and a Hibernate entity manager factory that creates the schema from this
 * package's entities. It also builds a transaction manager and repositories whose base class is
 * SimpleEntityGraphPagingSpecificationRepository. Three items are saved before each test and all
 * items are deleted after it, so every test starts from the same three rows. Tests read these rows
 * through repository queries, plain JDBC and the JPA persistence unit utility, to check both what
 * a helper returns and what it loads.
 */
package ca.galrivik.spring.data.jpa;

import static org.junit.Assert.*;

import ca.galrivik.collections.Lists;
import ca.galrivik.infrastructure.LString;
import ca.galrivik.infrastructure.dao.LocalizableDescriptionRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.repository.init.ResourceReaderRepositoryPopulator;
import org.springframework.data.repository.support.Repositories;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration
public class PersistenceTest
{
    /**
     * Combines the description queries with the entity-graph finders, which the base class named
     * in JpaConfig implements.
     */
    public interface ItemRepository
    extends LocalizableDescriptionRepository<Item, Long>, EntityGraphPagingSpecificationRepository<Item, Long>
    {
    }

    /**
     * considerNestedRepositories lets Spring find ItemRepository although it is a nested type.
     */
    @Configuration
    @EnableJpaRepositories(considerNestedRepositories = true, repositoryBaseClass = SimpleEntityGraphPagingSpecificationRepository.class)
    static class JpaConfig
    {
        @Bean
        DataSource dataSource()
        {
            // A unique name gives each context its own in-memory database, so the extra context in
            // noopPopulatorWritesNothing does not see the test context's rows.
            return new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2).build();
        }

        @Bean
        LocalContainerEntityManagerFactoryBean entityManagerFactory( DataSource dataSource )
        {
            LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
            factory.setDataSource(dataSource);
            // Scans this package so that Item and Owner are managed, and generateDdl creates their
            // tables at startup.
            factory.setPackagesToScan(Item.class.getPackage().getName());
            HibernateJpaVendorAdapter hibernate = new HibernateJpaVendorAdapter();
            hibernate.setGenerateDdl(true);
            factory.setJpaVendorAdapter(hibernate);
            return factory;
        }

        @Bean
        JpaTransactionManager transactionManager( EntityManagerFactory entityManagerFactory )
        {
            return new JpaTransactionManager(entityManagerFactory);
        }

        @Bean
        DomainClassCreator domainClassCreator()
        {
            // Limits name lookup to java.lang and the package of Item.
            return new DomainClassCreator("java.lang", Item.class.getPackage().getName());
        }

        @Bean
        NoopRepositoryPopulatorFactoryBean populator()
        {
            NoopRepositoryPopulatorFactoryBean populator = new NoopRepositoryPopulatorFactoryBean();
            // A single JSON resource that names Item by its _class entry;
            // noopPopulatorWritesNothing checks that no row results from it.
            populator.setResources(new Resource[] { new ByteArrayResource(
                ("{\"_class\":\"" + Item.class.getName() + "\"}").getBytes()) });
            return populator;
        }
    }

    @Autowired
    ItemRepository items;
    @Autowired
    ApplicationContext context;
    @Autowired
    DataSource dataSource;
    @Autowired
    EntityManagerFactory entityManagerFactory;
    @Autowired
    DomainClassCreator domainClassCreator;

    /**
     * Set again before each test by save, with their generated ids.
     */
    Item apple;
    Item banana;
    Item cherry;

    @Before
    public void save()
    {
        // The returned entities carry their generated ids, which later lookups use.
        apple = items.save(new Item("Apple", "Pomme"));
        banana = items.save(new Item("Banana", "Banane"));
        cherry = items.save(new Item("Cherry", "Cerise"));
    }

    @After
    public void deleteAll()
    {
        // Empties the item table so the next test's three inserts start from nothing. The owners
        // are not removed, because the cascade covers only PERSIST.
        items.deleteAll();
    }

    /**
     * Reduces results to their English text so that content and order are compared in one
     * assertion.
     */
    private static List<String> english( List<Item> list )
    {
        return list.stream().map(item -> item.description.getEnglish()).collect(Collectors.toList());
    }

    private boolean ownersLoaded( List<Item> list )
    {
        // isLoaded is false while owner is still an unloaded lazy reference, so this tells whether
        // an entity graph fetched it.
        return list.stream().allMatch(item -> entityManagerFactory.getPersistenceUnitUtil().isLoaded(item, "owner"));
    }

    @Test
    public void entityListsCompareById()
    {
        // Gives areEqual the context's repositories; for Owner, which has none, areEqual throws
        // IllegalArgumentException.
        Repositories repositories = new Repositories(context);
        Function<Item, Item> reload = item -> items.findOne(item.id);
        // Reloaded instances in a different order still compare equal, while a different member or
        // a different size does not, and two empty lists do.
        assertTrue(Lists.areEqual(repositories, Arrays.asList(apple, banana), Arrays.asList(reload.apply(banana), reload.apply(apple))));
        assertFalse(Lists.areEqual(repositories, Arrays.asList(apple, banana), Arrays.asList(apple, cherry)));
        assertFalse(Lists.areEqual(repositories, Arrays.asList(apple), Arrays.asList(apple, banana)));
        assertTrue(Lists.areEqual(repositories, Arrays.<Item>asList(), Arrays.<Item>asList()));
        try
        {
            Lists.areEqual(repositories, Arrays.asList(new Owner()), Arrays.asList(new Owner()));
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void bilingualTextIsStoredInEdescAndFdesc()
    {
        // Reads the raw columns with JDBC, outside JPA, to see where the English and French text
        // are stored.
        Map<String, Object> row = new JdbcTemplate(dataSource).queryForMap("select edesc, fdesc from Item where id = ?", apple.id);
        assertEquals("Apple", row.get("edesc"));
        assertEquals("Pomme", row.get("fdesc"));
        LString read = items.findOne(apple.id).description;
        // in gives the English text for CANADA and the French text for CANADA_FRENCH.
        assertEquals("Apple", read.in(Locale.CANADA));
        assertEquals("Pomme", read.in(Locale.CANADA_FRENCH));
        // The copy is independent: changing it leaves the loaded value unchanged.
        LString copy = read.copy();
        copy.setFrench("Pomme rouge");
        assertEquals("Pomme", read.getFrench());
        // A null LString and the empty one both give empty strings, not null.
        assertEquals("", LString.with((LString) null).getEnglish());
        assertEquals("", LString.empty().getFrench());
    }

    @Test
    public void descriptionQueriesSearchAndOrder()
    {
        // The search trims the term, ignores case and matches part of either language; CER matches
        // both Cherry and Cerise but returns the item once, and an empty term matches every item.
        assertEquals(Arrays.asList("Apple"), english(items.findByDescriptionIgnoreCase("  pOMm ")));
        assertEquals(Arrays.asList("Cherry"), english(items.findByDescriptionIgnoreCase("CER")));
        assertEquals(3, items.findByDescriptionIgnoreCase("").size());
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), english(items.findOrderByEnglishAsc()));
        assertEquals(Arrays.asList("Cherry", "Banana", "Apple"), english(items.findOrderByEnglishDesc()));
        // In French, Banane, Cerise, Pomme ascending gives Banana, Cherry, Apple in English.
        assertEquals(Arrays.asList("Banana", "Cherry", "Apple"), english(items.findOrderByFrenchAsc()));
        assertEquals(Arrays.asList("Apple", "Cherry", "Banana"), english(items.findOrderByFrenchDesc()));
    }

    @Test
    public void domainObjectsAreCreatedByName()
    {
        assertTrue(domainClassCreator.newBean("Item") instanceof Item);
        // Owner has no repository and String comes from java.lang, yet both are refused along with
        // an unknown name, while Item is created.
        for (String name : Arrays.asList("Owner", "Nothing", "String"))
        {
            try
            {
                domainClassCreator.newBean(name);
                fail(name);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    @Test
    public void noopPopulatorWritesNothing()
    {
        // A separate context built from JpaConfig alone uses a fresh database; even though the
        // JSON resource names Item, the count stays 0.
        try (AnnotationConfigApplicationContext fresh = new AnnotationConfigApplicationContext(JpaConfig.class))
        {
            assertTrue(fresh.getBean(ResourceReaderRepositoryPopulator.class)
                instanceof NoopRepositoryPopulatorFactoryBean.NoopResourceReaderRepositoryPopulator);
            assertEquals(0, fresh.getBean(ItemRepository.class).count());
        }
    }

    @Test
    public void specificationQueriesLoadTheNamedGraph()
    {
        // all matches every item, since each has an owner; apples matches on the embedded English
        // text.
        Specification<Item> all = (root, query, builder) -> builder.isNotNull(root.get("owner"));
        Specification<Item> apples = (root, query, builder) -> builder.equal(root.get("description").get("english"), "Apple");
        String graph = "Item.owner";

        // Without a graph the lazy owners stay unloaded, which is the baseline for the graph
        // checks.
        assertFalse(ownersLoaded(items.findAll(all)));
        List<Item> found = items.findAll(all, EntityGraphType.FETCH, graph);
        assertEquals(3, found.size());
        assertTrue(ownersLoaded(found));

        // Page 1 of size 2, sorted by English, skips Apple and Banana and holds only Cherry, while
        // the total still counts 3.
        Page<Item> page = items.findAll(all, new PageRequest(1, 2, Sort.Direction.ASC, "description.english"), EntityGraphType.FETCH, graph);
        assertEquals(Arrays.asList("Cherry"), english(page.getContent()));
        assertEquals(3, page.getTotalElements());
        assertTrue(ownersLoaded(page.getContent()));
        // A null PageRequest takes the unpaged branch and returns every match.
        assertEquals(3, items.findAll(all, (PageRequest) null, EntityGraphType.FETCH, graph).getTotalElements());

        // A LOAD graph also loads the owner, and French descending is Pomme, Cerise, Banane.
        List<Item> sorted = items.findAll(all, new Sort(Sort.Direction.DESC, "description.french"), EntityGraphType.LOAD, graph);
        assertEquals(Arrays.asList("Apple", "Cherry", "Banana"), english(sorted));
        assertTrue(ownersLoaded(sorted));

        // findOne with a graph loads the owner; the inherited findOne with only the specification
        // does not.
        Item one = items.findOne(apples, EntityGraphType.FETCH, graph);
        assertEquals(apple.id, one.id);
        assertTrue(ownersLoaded(Arrays.asList(one)));
        assertFalse(ownersLoaded(Arrays.asList(items.findOne(apples))));
        // No item lacks an owner, so the graph finder returns null instead of throwing.
        assertNull(items.findOne((root, query, builder) -> builder.isNull(root.get("owner")), EntityGraphType.FETCH, graph));
    }
}
