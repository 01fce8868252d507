package com.dranotix.mobile.android.library.ui.adapter;

/**
 * Packs a pair of enum constants into one item view type and back: the first enum's ordinal times
 * the size of the second, plus the second's ordinal.
 */
public class ItemViewTypeEnumPair<A extends Enum<A>, B extends Enum<B>> {

    private final A[] firstValues;
    private final B[] secondValues;

    public ItemViewTypeEnumPair(Class<A> first, Class<B> second) {
        firstValues = first.getEnumConstants();
        secondValues = second.getEnumConstants();
    }

    /**
     * The view type of the pair; a null constant counts as the first of its enum.
     */
    public int getItemViewType(A a, B b) {
        int first = a == null ? 0 : a.ordinal();
        int second = b == null ? 0 : b.ordinal();
        return first * secondValues.length + second;
    }

    public int getViewTypeCount() {
        return firstValues.length * secondValues.length;
    }

    /**
     * The constant of the default's enum packed in the view type, or the default when the view type
     * is out of range or the default is of neither enum.
     */
    public Object get(int viewType, Object defaultValue) {
        if (viewType < 0 || viewType >= getViewTypeCount()) {
            return defaultValue;
        }
        Class<?> type = defaultValue instanceof Enum ? ((Enum<?>) defaultValue).getDeclaringClass() : null;
        if (type == firstValues[0].getDeclaringClass()) {
            return firstValues[viewType / secondValues.length];
        }
        if (type == secondValues[0].getDeclaringClass()) {
            return secondValues[viewType % secondValues.length];
        }
        return defaultValue;
    }
}
