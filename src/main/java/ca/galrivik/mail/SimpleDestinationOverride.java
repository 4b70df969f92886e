/*
 * Holds a fixed list of override recipient addresses, given at construction.
 */
package ca.galrivik.mail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class SimpleDestinationOverride implements DestinationOverride
{
    private final List<String> recipients;

    public SimpleDestinationOverride(String... recipients)
    {
        // Copies the varargs into a new unmodifiable list, so later changes to the caller's array
        // don't show and callers can't modify the list.
        this.recipients = Collections.unmodifiableList(Arrays.stream(recipients).collect(Collectors.toList()));
    }

    @Override
    public List<String> getRecipients()
    {
        return recipients;
    }
}
