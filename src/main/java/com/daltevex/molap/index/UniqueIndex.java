package com.daltevex.molap.index;

/**
 * The keys of a data frame's rows or columns, each once, in order.
 */
public interface UniqueIndex<K> extends Iterable<K> {

    int size();

    K getKey(int index);
}
