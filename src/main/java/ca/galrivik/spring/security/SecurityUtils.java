package ca.galrivik.spring.security;

import ca.galrivik.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/** Static utilities for security and Authentication API stuff. */
public class SecurityUtils {

	protected SecurityUtils() {
		
	}
	
	/** Creates a list of GrantedAuthority objects from a list of plain string rolenames - ensures the role name is in the right format ("ROLE_FOO"). */
	public static List<GrantedAuthority> createAuthorityList(String... roles) {
		List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>(roles.length);
		for (String role : roles) {
			// Names already starting with "ROLE_" are kept as given; "ADMIN" becomes "ROLE_ADMIN",
			// the same check as isGranted.
			String realRole = role.startsWith("ROLE_") ? role : "ROLE_" + role;
			authorities.add(new SimpleGrantedAuthority(realRole));
		}
		return authorities;
	}
	
	/** Returns true if the given authentication contains an authority with the given role. */
	public static boolean isGranted(Authentication auth, String role) {
		// role must be non-null. The prefix is added before the null checks on auth.
		if (!role.startsWith("ROLE_")) {
			role = "ROLE_" + role;
		}
		// An authentication that is missing or has no principal never grants anything.
		if (auth == null || auth.getPrincipal() == null) {
			return false;
		}

		Collection<? extends GrantedAuthority> authorities = auth.getAuthorities();
		if (authorities == null) {
			return false;
		}

		for (GrantedAuthority grantedAuthority : authorities) {
			if (role.equals(grantedAuthority.getAuthority())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the user has the specified role.
	 */
	public static boolean hasRole(UserDetails user, String role) {
		Preconditions.checkNotNull(user);
		Preconditions.checkNotEmpty(role);

		// Either the bare name or its prefixed form matches, so "ADMIN" matches an authority of
		// "ADMIN" or "ROLE_ADMIN".
		String rolePrefixed = "ROLE_" + role;
		for (GrantedAuthority authority : user.getAuthorities()) {
			if (authority.getAuthority().equals(role) || authority.getAuthority().equals(rolePrefixed))
				return true;
		}
		return false;
	}

}
