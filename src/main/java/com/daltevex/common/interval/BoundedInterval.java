package com.daltevex.common.interval;

/**
 * A selected range from start to end that lies between a minimum and a maximum. End may sit before
 * start, which is how a reversed selection is held, and the scale may be inverted.
 */
public interface BoundedInterval {

    double getStart();

    double getEnd();

    double getMinimum();

    double getMaximum();

    /** True when start sits on the minimum and end on the maximum. */
    boolean isFullRange();

    boolean isInvertedScale();

    /** Told when start or end moves. */
    void addIntervalListener(IntervalListener listener);

    /** Told when the bounds or the scale change. */
    void addBoundedIntervalListener(BoundedIntervalListener listener);
}
