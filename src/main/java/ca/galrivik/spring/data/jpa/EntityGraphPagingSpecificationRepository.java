/*
 * Declares a repository contract that adds, to the usual JPA and Specification queries, list,
 * page, sorted and single-result lookups that also take an entity graph type and graph name.
 */
package ca.galrivik.spring.data.jpa;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Keeps Spring Data from creating a repository instance for this intermediate interface itself.
 */
@NoRepositoryBean
public interface EntityGraphPagingSpecificationRepository<T, ID extends Serializable>
extends JpaRepository<T, ID>, JpaSpecificationExecutor<T>
{
    List<T> findAll( Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String entityGraphName );

    
    Page<T> findAll( Specification<T> spec, Pageable pageable, EntityGraph.EntityGraphType entityGraphType, String entityGraphName );

    
    List<T> findAll( Specification<T> spec, Sort sort, EntityGraph.EntityGraphType entityGraphType, String entityGraphName );

    
    /**
     * Single-result counterpart of the findAll variants, with the same graph parameters.
     */
    T findOne( Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String entityGraphName );
}
