package com.daltevex.high_d.axis;

/**
 * Told when an axis changes: its selected range, its bounds or its minimum and maximum, so that a
 * view can redraw the axis.
 */
public interface AxisListener {

    void axisChanged();
}
