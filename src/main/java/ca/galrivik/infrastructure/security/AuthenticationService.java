package ca.galrivik.infrastructure.security;

/**
 * Checks whether a user name and password form valid credentials.
 */
public interface AuthenticationService
{
    /**
     * Only the yes/no result is exposed, not the reason for a failure.
     */
    boolean isValidCredentials(String userName, String password);
}
