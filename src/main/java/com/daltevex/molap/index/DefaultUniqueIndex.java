package com.daltevex.molap.index;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A unique index over a list of keys. With copy false the list is used as it is, so the caller
 * must leave it unchanged.
 */
public class DefaultUniqueIndex<K> implements UniqueIndex<K> {

    private final List<K> keys;

    public DefaultUniqueIndex(List<K> keys, boolean copy) {
        this.keys = copy ? new ArrayList<K>(keys) : keys;
    }

    @Override
    public int size() {
        return this.keys.size();
    }

    @Override
    public K getKey(int index) {
        return this.keys.get(index);
    }

    @Override
    public Iterator<K> iterator() {
        return this.keys.iterator();
    }
}
