/*
 * Static helpers that build lists from arrays, enumerations and sets, test membership with
 * null-aware equality, remove nulls in place, and compare two lists of Spring Data entities by
 * their ids. Null or empty sources give Collections.emptyList(), which cannot be modified.
 */
package ca.galrivik.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.data.repository.core.EntityInformation;
import org.springframework.data.repository.support.Repositories;

public class Lists {

	private Lists() {
	}

	/**
	 * Compares the lists by entity id, ignoring order: the sizes must match, and each element of
	 * listA needs an element of listB with an equal id, or with a null id when its own id is null.
	 * The class of listA's first element must have a registered repository, or the method throws
	 * IllegalArgumentException.
	 */
	public static <T> boolean areEqual(Repositories repositories, List<T> listA, List<T> listB) {
		if ((listA == null && listB != null) || (listA != null && listB == null)) {
			return false; // one is null and the other is not
		} else if ((listA == null && listB == null) || (listA.isEmpty() && listB.isEmpty())) {
			return true; // both are null or both are empty
		} else if (listA.isEmpty() && !listB.isEmpty() || listB.isEmpty() && !listA.isEmpty()) {
			return false; // one is empty and the other is not
		}

		Class<?> domainClass = listA.get(0).getClass();
		if (repositories.getRepositoryFor(domainClass) == null) {
			throw new IllegalArgumentException(String.format("%s is not a registered Spring Data JPA Repository class.",
					domainClass));
		}
		// The size check comes after the repository lookup, so an unregistered class throws even
		// when the sizes differ.
		if (listA.size() != listB.size()) {
			return false;
		}

		EntityInformation<Object, Serializable> entityInfo = repositories.getEntityInformationFor(domainClass);

		// Ids [1,2] against [2,1] match. Against [2,3], id 1 finds no partner and the result is
		// false.
		for (T t : listA) {
			Serializable id = entityInfo.getId(t);
			boolean match = false;
			for (T t2 : listB) {
				Serializable id2 = entityInfo.getId(t2);
				if ((id == null && id2 == null) || (id != null && id.equals(id2))) {
					match = true;
					break;
				}
			}
			if (!match) {
				return false;
			}
		}
		return true;
	}

	@SafeVarargs
	public static <T> List<T> with(T... ts) {
		if (ts == null || ts.length == 0) {
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<>(ts.length);
		for (T t : ts) {
			list.add(t);
		}
		return list;
	}
	
	/**
	 * Reads the enumeration to its end, so it is exhausted afterwards.
	 */
	public static <T> List<T> fromEnumeration(Enumeration<T> enumeration) {
		if (enumeration == null || !enumeration.hasMoreElements()) {
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<>();
		while (enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}
		return list;
	}
	
	public static <T> List<T> fromSet(Set<T> set) {
		if (set == null || set.size() == 0) {
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<>(set.size());
		for (T t : set) {
			list.add(t);
		}
		return list;
	}
	
	public static <T> boolean contains(List<T> list, T object) {
		if (list == null || list.isEmpty()) {
			return false;
		}
		// A null element matches only a null target; for non-null elements, equals decides.
		for (T t : list) {
			if (t == null && object != null) {
				continue;
			} else if (t != null && object == null) {
				continue;
			} else if (t == null && object == null) {
				return true;
			}
			
			if (t.equals(object)) {
				return true;
			}
		}
		return false;
	}
	
	public static <T> boolean contains( T[] array, T object) {
		// A null array becomes an empty list through with, so the result is false.
		return contains(Lists.with(array), object);
	}
	
	/**
	 * Removes nulls through the iterator, changing and returning the caller's own collection. The
	 * collection's iterator must therefore support remove, and a null source throws
	 * NullPointerException.
	 */
	public static <T> Collection<T> filterNulls(Collection<T> source) {
		for (Iterator<T> i = source.iterator(); i.hasNext();) {
			T t = i.next();
			if (t == null) {
				i.remove();
			}
		}
		return source;
	}
	
	public static <T> List<T> filterNulls(List<T> source) {
		return (List<T>) filterNulls((Collection<T>)source);
	}
	
	public static <T> Set<T> filterNulls(Set<T> source) {
		return (Set<T>) filterNulls((Collection<T>)source);
	}

	public static <T> boolean isEmpty(Collection<T> collection) {
		return collection == null || collection.isEmpty();
	}
	
}
