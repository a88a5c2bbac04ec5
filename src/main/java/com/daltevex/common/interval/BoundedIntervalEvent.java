package com.daltevex.common.interval;

import java.util.EventObject;

/**
 * Says that the bounds or the scale of an interval, its source, changed.
 */
public class BoundedIntervalEvent extends EventObject {

    public BoundedIntervalEvent(BoundedInterval source) {
        super(source);
    }
}
