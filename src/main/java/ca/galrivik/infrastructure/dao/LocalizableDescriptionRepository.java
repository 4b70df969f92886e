/*
 * Generic Spring Data JPA repository base for entities with an embedded description that holds
 * English and French text. The #{#entityName} SpEL expression is replaced by each concrete
 * entity's name, so every sub-interface inherits the same search query and the same four sort
 * queries.
 */
package ca.galrivik.infrastructure.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * Keeps Spring Data from building a repository for this generic interface itself; only concrete
 * sub-interfaces get one.
 */
@NoRepositoryBean // do not eagerly instantiate this class!
public interface LocalizableDescriptionRepository<T, ID extends Serializable> extends JpaRepository<T, ID>
{
    /**
     * Matches when the trimmed term appears anywhere in either language, ignoring case, so " Bleu
     * " becomes the pattern "%bleu%".
     */
    @Query("select e from #{#entityName} e  " +
        "where lower(e.description.english) like lower(concat('%', trim(:description), '%')) " +
        "    or lower(e.description.french)  like lower(concat('%', trim(:description), '%'))")
    List<T> findByDescriptionIgnoreCase(@Param("description") String description);

    @Query("select e from #{#entityName} e order by e.description.english asc")
    List<T> findOrderByEnglishAsc();

    @Query("select e from #{#entityName} e order by e.description.english desc")
    List<T> findOrderByEnglishDesc();

    @Query("select e from #{#entityName} e order by e.description.french asc")
    List<T> findOrderByFrenchAsc();

    @Query("select e from #{#entityName} e order by e.description.french desc")
    List<T> findOrderByFrenchDesc();

}
