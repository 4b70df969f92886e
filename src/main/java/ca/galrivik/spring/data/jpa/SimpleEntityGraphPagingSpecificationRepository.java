/*
 * Extends SimpleJpaRepository so that Specification queries can carry a named entity graph. Each
 * finder builds its query with the inherited getQuery and passes it through withEntityGraph, which
 * attaches the graph as a query hint. The query then runs as a list, a page or a single result.
 * The constructor keeps its own reference to the entity manager, which the graph lookup needs.
 */
package ca.galrivik.spring.data.jpa;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.TypedQuery;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * Repository base class that runs Specification queries with a named entity graph. Name it as
 * {@code repositoryBaseClass} in {@code @EnableJpaRepositories} so that repositories extending
 * {@link EntityGraphPagingSpecificationRepository} get these methods.
 */
public class SimpleEntityGraphPagingSpecificationRepository<T, ID extends Serializable>
extends SimpleJpaRepository<T, ID>
implements EntityGraphPagingSpecificationRepository<T, ID>
{
    /**
     * Used only by withEntityGraph to look up graphs by name.
     */
    private final EntityManager entityManager;


    public SimpleEntityGraphPagingSpecificationRepository( JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager )
    {
        super(entityInformation, entityManager);
        this.entityManager = entityManager;
    }


    @Override
    public List<T> findAll( Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String entityGraphName )
    {
        // The cast picks the getQuery overload that takes a Sort, and a null Sort means the query
        // has no ordering.
        return withEntityGraph(getQuery(spec, (Sort) null), entityGraphType, entityGraphName).getResultList();
    }


    /**
     * Paged like SimpleJpaRepository: a null pageable gives every match on one page.
     */
    @Override
    public Page<T> findAll( Specification<T> spec, Pageable pageable, EntityGraph.EntityGraphType entityGraphType, String entityGraphName )
    {
        // getQuery with a Pageable applies only its sort. readPage then sets the offset and page
        // size and runs a count query for the total, so page 1 of size 2 over 3 matches returns 1
        // item with a total of 3.
        TypedQuery<T> query = withEntityGraph(getQuery(spec, pageable), entityGraphType, entityGraphName);
        return pageable == null ? new PageImpl<T>(query.getResultList())
            : readPage(query, getDomainClass(), pageable, spec);
    }


    @Override
    public List<T> findAll( Specification<T> spec, Sort sort, EntityGraph.EntityGraphType entityGraphType, String entityGraphName )
    {
        // Same path as the unsorted list, with the Sort turned into the query's ordering by
        // getQuery.
        return withEntityGraph(getQuery(spec, sort), entityGraphType, entityGraphName).getResultList();
    }


    /**
     * No match gives null; more than one throws.
     */
    @Override
    public T findOne( Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String entityGraphName )
    {
        try
        {
            return withEntityGraph(getQuery(spec, (Sort) null), entityGraphType, entityGraphName).getSingleResult();
        }
        catch (NoResultException e)
        {
            return null;
        }
    }


    private TypedQuery<T> withEntityGraph( TypedQuery<T> query, EntityGraph.EntityGraphType entityGraphType, String entityGraphName )
    {
        // The graph type's key is the JPA hint name for a fetch graph or a load graph.
        // getEntityGraph throws IllegalArgumentException for an unknown name, so a misspelt graph
        // fails before the query runs.
        return query.setHint(entityGraphType.getKey(), entityManager.getEntityGraph(entityGraphName));
    }
}
