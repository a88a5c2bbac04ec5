package com.daltevex.common.selection;

/**
 * The one row a user points at, such as the probed row. The caller hands it to an axis, which
 * hands it back.
 */
public interface SingleSelection<T> {
}
