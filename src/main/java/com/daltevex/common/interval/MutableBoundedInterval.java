package com.daltevex.common.interval;

/**
 * A bounded interval whose selection, bounds, scale and extent limits can be changed.
 */
public interface MutableBoundedInterval extends BoundedInterval {

    /** Moves the selection: end becomes start + extent, the extent kept within its limits. */
    void setValue(double start, double extent);

    void setMinMax(double minimum, double maximum);

    void setMinimumExtent(double minimumExtent);

    void setMaximumExtent(double maximumExtent);

    void setInvertedScale(boolean invertedScale);
}
