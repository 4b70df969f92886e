package ca.galrivik.mail;

import java.util.List;

/**
 * An e-mail destination override.
 *
 * Whatever e-mail addresses are supplied get spread to the TO recipient line.
 */
public interface DestinationOverride
{
    /**
     * Each entry is parsed as an internet address when a message is overridden.
     */
    List<String> getRecipients();
}
