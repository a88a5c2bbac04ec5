package com.daltevex.common.properties;

/**
 * A mutable property that holds its value in a field.
 */
public class SimpleProperty<T> implements MutableProperty<T> {

    private T value;

    public SimpleProperty(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }
}
