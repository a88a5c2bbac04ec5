package com.daltevex.common.properties;

/**
 * A value that a caller can read and set, such as an axis's bin count.
 */
public interface MutableProperty<T> {

    T getValue();

    void setValue(T value);
}
