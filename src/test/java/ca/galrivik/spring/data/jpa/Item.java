/*
 * Maps an entity with a generated id, an embedded LString description and a lazy many-to-one owner
 * that is persisted along with the item. The named graph Item.owner lists only the owner, so a
 * query run with this graph loads the owner that the lazy mapping would otherwise leave unloaded.
 */
package ca.galrivik.spring.data.jpa;

import ca.galrivik.infrastructure.LString;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;

/** A test entity with a bilingual description and a lazy owner that its entity graph loads. */
@Entity
@NamedEntityGraph(name = "Item.owner", attributeNodes = @NamedAttributeNode("owner"))
public class Item
{
    @Id
    @GeneratedValue
    Long id;

    @Embedded
    LString description;

    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.PERSIST)
    Owner owner;

    public Item()
    {
    }

    /**
     * Creates a new Owner for every item; the PERSIST cascade saves it with the item.
     */
    Item( String english, String french )
    {
        description = LString.with(english, french);
        owner = new Owner();
    }
}
