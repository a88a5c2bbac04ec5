package com.daltevex.common.selection;

/**
 * The rows a user has selected. The caller hands it to an axis, which hands it back.
 */
public interface Selection<T> {
}
