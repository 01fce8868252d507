package com.dranotix.common;

import java.util.Collection;

/**
 * Small null-safe helpers shared by the app and its libraries.
 */
public final class TmUtil {

    private TmUtil() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when both are null or both are equal.
     */
    public static boolean equalsWithNulls(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Folds the value's hash into result (result * factor + hash); a null value adds nothing.
     */
    public static int addToHashResultIfNotNull(int result, int factor, Object value) {
        return value == null ? result : result * factor + value.hashCode();
    }
}
