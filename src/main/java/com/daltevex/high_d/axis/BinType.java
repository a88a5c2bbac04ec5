package com.daltevex.high_d.axis;

/**
 * How an axis groups its values into bins.
 */
public enum BinType {
    Fixed
}
