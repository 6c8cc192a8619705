/*
 * Creates empty TreeSets. Elements must have a natural ordering (Comparable), or adding them
 * throws ClassCastException.
 */
package unnamed;

import java.util.TreeSet;

/**
 * 集合的创建.
 */
public final class CollectionFactory {

    private CollectionFactory() {
    }

    /** 按元素自然顺序排序的集合. */
    public static <T> TreeSet<T> newTreeSet() {
        return new TreeSet<>();
    }
}
