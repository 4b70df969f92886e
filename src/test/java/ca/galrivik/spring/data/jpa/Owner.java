package ca.galrivik.spring.data.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** A test entity with no repository. */
@Entity
public class Owner
{
    @Id
    @GeneratedValue
    Long id;
    String name;
}
