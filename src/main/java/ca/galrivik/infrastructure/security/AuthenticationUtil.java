package ca.galrivik.infrastructure.security;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.springframework.security.authentication.encoding.ShaPasswordEncoder;
import org.springframework.security.crypto.codec.Base64;

public class AuthenticationUtil
{
    /**
     * One shared SHA-512 encoder serves every call.
     */
    private static ShaPasswordEncoder encoder = new ShaPasswordEncoder(512);

    public static String encode(String salt, String rawPassword)
    {
        // The encoder takes the password first and the salt second, the reverse of this method.
        return encoder.encodePassword(rawPassword, salt);
    }

    /**
     * Single method which compares the hash of the salt and the entered password with the hashed password... returns a
     * boolean indicating if the passwords match.
     */
    public static boolean isPasswordCorrect(String salt, String hashedPassword, String enteredPassword)
    {
        // The stored salt must be reused here, or the hashes never match. The encoder compares
        // the two hashes in constant time.
        return encoder.isPasswordValid(hashedPassword, enteredPassword, salt);
    }

    public static String generateSalt()
    {
        SecureRandom secureRandom = new SecureRandom();
        // 20 random bytes encode to 28 Base64 characters, ending in one '='.
        byte[] bytes = new byte[20];
        secureRandom.nextBytes(bytes);

        try
        {
            return new String(Base64.encode(bytes), "UTF-8"); // Spring Security's 'encode'
        }
        catch (UnsupportedEncodingException e)
        {
            // theoretically, should not happen
            throw new RuntimeException("UTF-8 not supported on this platform!", e);
        }
    }
}
