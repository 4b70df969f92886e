/*
 * Contract for a serializable text resource entity, which holds an id, a key name, and the English
 * and French text.
 */
package ca.galrivik.infrastructure.model;

import java.io.Serializable;

public interface TextResourceInterface extends Serializable {

    // SPRING DATA
    Long getId();
    void setId(Long id);

    // APP-SPECIFIC FIELDS
    String getEnglish();
    void setEnglish(String english);

    String getFrench();
    void setFrench(String french);

    String getKeyName();
    void setKeyName(String keyName);

}
