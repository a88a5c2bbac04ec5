/*
 * Holds an interval's start, end, bounds, extent limits and scale in fields, and tells two lists
 * of listeners about changes. setValue keeps the extent within the extent limits and tells
 * interval listeners with the old and new edges. setMinMax and setInvertedScale tell
 * bounded-interval listeners through one shared fire method. Each of these three setters returns
 * without telling anyone when nothing changed. The extent limits are read only by later setValue
 * calls, so changing them moves nothing by itself.
 */
package com.daltevex.common.interval;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable bounded interval held in fields. Listeners are told synchronously, in the order they
 * were added, and only when something changed.
 */
public class SimpleBoundedInterval implements MutableBoundedInterval {

    /**
     * Listeners are called in the order they were added, and one added twice is called twice,
     * since a list keeps duplicates.
     */
    private final List<IntervalListener> intervalListeners = new ArrayList<IntervalListener>();
    private final List<BoundedIntervalListener> boundedIntervalListeners = new ArrayList<BoundedIntervalListener>();

    private double start;
    private double end;
    private double minimum;
    private double maximum;
    /**
     * With these defaults, setValue keeps any non-negative extent and turns a negative one into 0,
     * so end never lands before start.
     */
    private double minimumExtent = 0;
    private double maximumExtent = Double.POSITIVE_INFINITY;
    private boolean invertedScale = false;

    /**
     * The constructor applies no extent limits and tells nobody, so a negative extent here leaves
     * end before start.
     */
    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.start = start;
        this.end = start + extent;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public double getStart() {
        return this.start;
    }

    @Override
    public double getEnd() {
        return this.end;
    }

    @Override
    public double getMinimum() {
        return this.minimum;
    }

    @Override
    public double getMaximum() {
        return this.maximum;
    }

    @Override
    public boolean isFullRange() {
        // Exact comparison: a start a rounding error away from the minimum does not count as full
        // range.
        return this.start == this.minimum && this.end == this.maximum;
    }

    @Override
    public boolean isInvertedScale() {
        return this.invertedScale;
    }

    @Override
    public void addIntervalListener(IntervalListener listener) {
        this.intervalListeners.add(listener);
    }

    @Override
    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        this.boundedIntervalListeners.add(listener);
    }

    @Override
    public void setValue(double start, double extent) {
        // Clamps the extent before adding it: with limits 2 and 10, start 3 and extent 15 give end
        // 13, and extent 1 gives end 5.
        double end = start + Math.max(this.minimumExtent, Math.min(this.maximumExtent, extent));
        // Compares the clamped end, so a call whose extent clamps back to the current one tells
        // nobody.
        if (start == this.start && end == this.end) {
            return;
        }
        // The event is built before the fields are overwritten, so it carries the old edges.
        IntervalEvent event = new IntervalEvent(this, this.start, this.end, start, end);
        this.start = start;
        this.end = end;
        for (IntervalListener listener : this.intervalListeners) {
            listener.intervalChanged(event);
        }
    }

    @Override
    public void setMinMax(double minimum, double maximum) {
        if (minimum != this.minimum || maximum != this.maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
            fireBoundedIntervalChanged();
        }
    }

    @Override
    public void setMinimumExtent(double minimumExtent) {
        // Stored only; the current selection is not re-clamped until the next setValue.
        this.minimumExtent = minimumExtent;
    }

    @Override
    public void setMaximumExtent(double maximumExtent) {
        this.maximumExtent = maximumExtent;
    }

    @Override
    public void setInvertedScale(boolean invertedScale) {
        if (invertedScale != this.invertedScale) {
            this.invertedScale = invertedScale;
            fireBoundedIntervalChanged();
        }
    }

    private void fireBoundedIntervalChanged() {
        BoundedIntervalEvent event = new BoundedIntervalEvent(this);
        for (BoundedIntervalListener listener : this.boundedIntervalListeners) {
            listener.boundedIntervalChanged(event);
        }
    }
}
