package com.daltevex.common.interval;

import java.util.EventObject;

/**
 * Says that an interval moved, with its start and end before and after, so that a listener can
 * work on the edges that moved alone.
 */
public class IntervalEvent extends EventObject {

    private final double oldStart;
    private final double oldEnd;
    private final double newStart;
    private final double newEnd;

    public IntervalEvent(BoundedInterval source, double oldStart, double oldEnd, double newStart, double newEnd) {
        super(source);
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.newStart = newStart;
        this.newEnd = newEnd;
    }

    public double getOldStart() {
        return this.oldStart;
    }

    public double getOldEnd() {
        return this.oldEnd;
    }

    public double getNewStart() {
        return this.newStart;
    }

    public double getNewEnd() {
        return this.newEnd;
    }
}
