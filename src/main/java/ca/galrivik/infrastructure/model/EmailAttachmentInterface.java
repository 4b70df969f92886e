/*
 * Contract for a serializable e-mail attachment entity, which holds an id, a title and the
 * attachment's raw bytes.
 */
package ca.galrivik.infrastructure.model;

import java.io.Serializable;

public interface EmailAttachmentInterface extends Serializable {

    // SPRING DATA
    Long getId();
    void setId(Long id);

    // APP-SPECIFIC FIELDS
    String getTitle();
    void setTitle(String title);

    byte[] getContent();
    void setContent(byte[] content);
}
