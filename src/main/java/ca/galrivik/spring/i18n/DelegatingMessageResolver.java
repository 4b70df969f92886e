package ca.galrivik.spring.i18n;

import java.util.ArrayList;
import java.util.List;

import org.thymeleaf.Arguments;
import org.thymeleaf.messageresolver.AbstractMessageResolver;
import org.thymeleaf.messageresolver.IMessageResolver;
import org.thymeleaf.messageresolver.MessageResolution;

/**
 * Delegating message resolver compatible with Thymeleaf MessageResolvers; the first non-null resolution wins.
 */
public class DelegatingMessageResolver extends AbstractMessageResolver {
  
  protected List<IMessageResolver> resolvers = new ArrayList<>();

  @Override
  protected void initializeSpecific() {
    // The engine initialises only the resolvers that it is given, so this one starts its delegates.
    resolvers.forEach(IMessageResolver::initialize);
  }

  @Override
  public MessageResolution resolveMessage(Arguments arguments, String key, Object[] messageParameters) {
    // Resolvers are asked in list order, so the order sets priority. The first non-null resolution
    // ends the search, and null means no resolver knew the key.
    for (IMessageResolver resolver : resolvers) {
      MessageResolution messageResolution = resolver.resolveMessage(arguments, key, messageParameters);
      if (messageResolution != null) {
        return messageResolution;
      }
    }

    return null;
  }

  public void addResolver(IMessageResolver resolver) {
    this.resolvers.add(resolver);
  }

  public List<IMessageResolver> getResolvers() {
    return resolvers;
  }

  public void setResolvers(List<IMessageResolver> resolvers) {
    // The given list is kept as is, not copied, so later addResolver calls add to the caller's
    // list.
    this.resolvers = resolvers;
  }

}
