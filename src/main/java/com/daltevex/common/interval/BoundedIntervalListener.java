package com.daltevex.common.interval;

/**
 * Told when the bounds or the scale of an interval change.
 */
public interface BoundedIntervalListener {

    void boundedIntervalChanged(BoundedIntervalEvent e);
}
