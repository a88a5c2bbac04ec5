package com.daltevex.molap.series;

/**
 * The values of one column of a data frame, by row key.
 */
public interface Series<K, V> {

    /** The value for the key, or null when there is none. */
    V get(K key);
}
