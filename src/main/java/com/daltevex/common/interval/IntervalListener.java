package com.daltevex.common.interval;

/**
 * Told when the start or the end of an interval moves.
 */
public interface IntervalListener {

    void intervalChanged(IntervalEvent e);
}
