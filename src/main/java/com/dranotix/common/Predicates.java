package com.dranotix.common;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * Finds elements of a collection by a condition.
 */
public final class Predicates {

    private Predicates() {
    }

    public interface IPredicate<T> {
        boolean apply(T instance);
    }

    /**
     * Returns the first element the predicate accepts.
     *
     * @throws NoSuchElementException when none does (or the collection is null)
     */
    public static <T> T find(Collection<T> collection, IPredicate<T> predicate) {
        if (collection != null) {
            for (T element : collection) {
                if (predicate.apply(element)) {
                    return element;
                }
            }
        }
        throw new NoSuchElementException();
    }
}
