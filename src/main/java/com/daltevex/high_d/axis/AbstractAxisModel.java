/*
 * Turns the movements of a bounded interval into row filtering, and passes interval changes on to
 * axis listeners. registerInterval attaches listeners that do one of two things. When the subclass
 * supplies an ordinal dimension, they send the selected range to it. Otherwise they update the row
 * filter directly: start/end moves go through incrementalProcessing, which looks only at rows
 * between the old and new edges, and bound changes go through fullProcessing, which reclassifies
 * every row. Both passes walk rows with the model's own iterator and read values with getValue.
 * They collect changes first, then apply them to getFilter() in two batches, filtering before
 * unfiltering.
 */
package com.daltevex.high_d.axis;

import com.daltevex.common.interval.BoundedInterval;
import com.daltevex.common.interval.BoundedIntervalEvent;
import com.daltevex.common.interval.BoundedIntervalListener;
import com.daltevex.common.interval.IntervalEvent;
import com.daltevex.common.interval.IntervalListener;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAxisModel<Row, Column> implements AxisModel<Row, Column>  {

    private boolean ghostNaN = true;
    private boolean keepOutOfRange = false;

    /**
     * Axis listeners in registration order. Duplicates are kept, so a listener added twice is
     * notified twice.
     */
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();
    /**
     * Set by subclasses, for example in the DateAxisModel constructor. It stays null until
     * setFormat is called.
     */
    private CPFormat format;

    public CPFormat getFormat() {
        return format;
    }

    public void setFormat(CPFormat format) {
        this.format = format;
    }

    @Override
    public void addAxisListener(AxisListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeAxisListener(AxisListener listener) {
        // The assertion flags removal of an unregistered listener. With assertions off,
        // List.remove returns false and nothing changes. Only the first occurrence of a duplicated
        // listener is removed.
        assert this.listeners.contains(listener);

        this.listeners.remove(listener);
    }

    /**
     * Calls listeners synchronously in registration order. The list is iterated directly, so a
     * listener must not add or remove listeners from inside axisChanged, or the iteration throws
     * ConcurrentModificationException.
     */
    protected void fireAxisChanged() {
        for (AxisListener listener : this.listeners) {
            listener.axisChanged();
        }
    }

    protected abstract String getFormattedValue(double value);

    /**
     * Floor and ceil labels both end up at getFormattedValue(double), so a subclass only has to
     * implement that one method unless it wants different edge labels.
     */
    @Override
    public String getFormattedFloorValue(double value) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedCeilValue(double value) {
        // Routes through getFormattedFloorValue instead of going straight to getFormattedValue, so
        // overriding the floor label also changes the ceil label.
        return getFormattedFloorValue(value);
    }

    /**
     * Only tells axis listeners that something changed, on any start/end move or bound change. It
     * never touches the filter; registerInterval does that.
     */
    protected void addIntervalListener(final BoundedInterval intervalModel) {
        intervalModel.addBoundedIntervalListener(new BoundedIntervalListener() {
            @Override
            public void boundedIntervalChanged(BoundedIntervalEvent e) {
                fireAxisChanged();
            }
        });
        intervalModel.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent e) {
                fireAxisChanged();
            }
        });
    }

    /**
     * Installs the filtering reactions for an interval. A start/end move and a bound change share
     * the dimension path but differ when there is no dimension. A move is diffed edge by edge
     * using the event's old and new values. A bound change reruns fullProcessing over every row.
     */
    protected void registerInterval(final BoundedInterval interval) {
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent e) {
                // must change filter
                if(getDimension() == null){
                    incrementalProcessing(interval, e);
                }else{
                    // A full-range selection clears the dimension filter rather than sending a
                    // range equal to the bounds.
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    }
                    else {
                        Object start, end;
                        // start always goes through the ceil conversion and end through the floor
                        // conversion. On an inverted scale the interval's end and start swap roles
                        // before that conversion.
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);

                    }
                }
            }
        });
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            @Override
            public void boundedIntervalChanged(BoundedIntervalEvent e) {
                // must change filter
                if(getDimension() == null){
                    // With no dimension, a bound change reclassifies all rows instead of diffing
                    // edges.
                    fullProcessing(interval);
                }else{
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    }
                    else {
                        Object start, end;
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);

                    }
                }
            }
        });
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        return null;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return null;
    }

    /**
     * Updates the filter after a start/end move by scanning only the bands between old and new
     * edges, and falls back to fullProcessing when edge bands cannot give the right result.
     * Example on an ascending, non-inverted scale: the old range 10..20 becomes 12..25, giving
     * deltaMin -2 and deltaMax -5. Rows with 10 <= v < 12 are then filtered and rows with 20 < v
     * <= 25 are unfiltered.
     */
    private void incrementalProcessing(final BoundedInterval intervalModel, IntervalEvent currentRangeSliderEvent) {

        double currentMinimum;
        double currentMaximum;
        double lastMinimum;
        double lastMaximum;

        boolean edgesCrossed = false;

        // Determine if we need to run the full processing or if we can only filter on the edges.
        if (!intervalModel.isInvertedScale()) {
            currentMinimum = currentRangeSliderEvent.getNewStart() ;
            currentMaximum = currentRangeSliderEvent.getNewEnd();
            lastMinimum = currentRangeSliderEvent.getOldStart();
            lastMaximum = currentRangeSliderEvent.getOldEnd();
            // edgesCrossed is true when start and end swap order between the old and new event.
            // Edge-only updates cannot express that crossing, so the full pass runs instead.
            edgesCrossed = (lastMinimum <= lastMaximum && currentMinimum > currentMaximum) ||
                          (lastMinimum >= lastMaximum && currentMinimum < currentMaximum);
        } else {
            // On an inverted scale the event's end is the minimum side and its start the maximum
            // side, so both edges swap roles before any comparison.
            currentMinimum = currentRangeSliderEvent.getNewEnd();
            currentMaximum = currentRangeSliderEvent.getNewStart();
            lastMinimum = currentRangeSliderEvent.getOldEnd();
            lastMaximum = currentRangeSliderEvent.getOldStart();
            edgesCrossed = (lastMinimum >= lastMaximum && currentMinimum < currentMaximum) ||
                          (lastMinimum <= lastMaximum && currentMinimum > currentMaximum);
        }

        // The ternaries pick the same values as currentMinimum and currentMaximum. So deltaMin is
        // lastMinimum - currentMinimum and deltaMax is lastMaximum - currentMaximum, and a
        // positive delta means that edge moved down.
        final double deltaMin   = lastMinimum - (!intervalModel.isInvertedScale() ? currentRangeSliderEvent.getNewStart() : currentRangeSliderEvent.getNewEnd());
        final double deltaMax   = lastMaximum - (!intervalModel.isInvertedScale() ? currentRangeSliderEvent.getNewEnd(): currentRangeSliderEvent.getNewStart());

        // Rows with no value change state only when the range leaves or reaches its full extent,
        // and a jump past the old far edge makes the two edge bands overlap. Edge-only updates
        // cannot express either, so the full pass runs then too.
        final boolean updateFull = edgesCrossed
                || intervalModel.isFullRange() != (currentRangeSliderEvent.getOldStart() == intervalModel.getMinimum()
                                                   && currentRangeSliderEvent.getOldEnd() == intervalModel.getMaximum())
                || (lastMinimum <= lastMaximum ? Math.max(lastMinimum, currentMinimum) > Math.min(lastMaximum, currentMaximum)
                                               : Math.min(lastMinimum, currentMinimum) < Math.max(lastMaximum, currentMaximum));

        // Disjoint example: old 10..20 and new 25..30 give max(10,25)=25 > min(20,30)=20, so the
        // full pass runs. The full-range test compares the old start and end with the interval's
        // bounds exactly.
        if (updateFull) {
            fullProcessing(intervalModel);
        } else {
            // incremental

            assert (deltaMin != 0) || (deltaMax != 0);

            // Direction comes from the interval's start and end after the change. It decides which
            // band edge is inclusive: on an ascending scale, a minimum that moves up includes
            // lastMinimum and excludes currentMinimum.
            final boolean isAscendingScale = intervalModel.isInvertedScale() ? intervalModel.getStart() >= intervalModel.getEnd() :
                                                                          intervalModel.getStart() <= intervalModel.getEnd();

            // we do one loop per side (minimum and maximum)

            final MutableFilter<Row> filter  = getFilter();
            // Changes are collected first and applied after all loops, so every band scan reads
            // the filter state from before this update.
            final List<Row> filter2filter = new ArrayList<Row>();
            final List<Row> filter2unfilter = new ArrayList<Row>();

            // Minimum moved down: rows in the newly uncovered band are unfiltered, but only those
            // this axis currently filters.
            if (deltaMin > 0.0) {
                for (Row r : this) {
                    Number val;
                    // Rows with no value are skipped in every band. Their state changes only when
                    // the range enters or leaves full range, and those cases take the full pass.
                    if((val = getValue(r)) !=null){
                        double rowValue = val.doubleValue();
                        boolean fill;
                        if (isAscendingScale) {
                            fill = rowValue <= lastMinimum && rowValue >= currentMinimum;
                        } else {
                            fill = rowValue <= lastMinimum && rowValue > currentMinimum;
                        }

                        if (fill && filter.isFilteredBy(r, this)) {
                            filter2unfilter.add(r);
                        }
                    }
                }
            } else if (deltaMin < 0.0) {
                // Minimum moved up: rows now below the minimum become filtered by this axis,
                // unless they already are.
                for(Row r : this){
                    Number val;
                    if ((val = getValue(r)) !=null) {
                        double rowValue = val.doubleValue();
                        boolean fill;
                        if (isAscendingScale) {
                            fill = rowValue >= lastMinimum && rowValue < currentMinimum;
                        } else {
                            fill = rowValue >= lastMinimum && rowValue <= currentMinimum;
                        }

                        if (fill && !filter.isFilteredBy(r, this)) {
                            filter2filter.add(r);
                        }
                    }
                }
            }

            // Maximum moved down: rows above the new maximum become filtered.
            if (deltaMax > 0.0) {
                for(Row r : this){
                    Number val;

                    if((val = getValue(r))!=null){
                        double rowValue = val.doubleValue();
                        boolean fill;
                        if (isAscendingScale) {
                            fill = rowValue <= lastMaximum && rowValue > currentMaximum;
                        } else {
                            fill = rowValue <= lastMaximum && rowValue >= currentMaximum;
                        }

                        if (fill && !filter.isFilteredBy(r, this)) {
                            filter2filter.add(r);
                        }
                    }
                }
            } else if (deltaMax < 0.0) {
                // Maximum moved up: rows between the old and new maximum are unfiltered, if this
                // axis had filtered them.
                for(Row r : this){
                    Number val;
                    if((val = getValue(r))!= null){
                        double rowValue = val.doubleValue();
                        boolean fill;
                        if (isAscendingScale) {
                            fill = rowValue > lastMaximum && rowValue <= currentMaximum;
                        } else {
                            fill = rowValue >= lastMaximum && rowValue < currentMaximum;
                        }

                        if (fill && filter.isFilteredBy(r, this)) {
                            filter2unfilter.add(r);
                        }
                    }
                }
            }

            // Filtering is applied before unfiltering. Empty batches are skipped, so the filter is
            // only called when something changes.
            if (filter2filter.size() > 0) {
                filter.setFilteredIterable(filter2filter, true, this);
            }

            if (filter2unfilter.size() > 0) {
                filter.setFilteredIterable(filter2unfilter, false, this);
            }
        }
    }

    /**
     * Reclassifies every row against the interval's current start and end, and passes on only the
     * rows whose state differs from the filter. Example, non-inverted with start 5 and end 15: a
     * row with value 3 is filtered, 10 stays visible, and a row with no value is filtered unless
     * start and end equal the bounds.
     */
    private void fullProcessing(final BoundedInterval intervalModel) {
        // Exact double comparison: an edge counts as full only when it equals its bound exactly.
        boolean isStartFullRange = (intervalModel.getStart() == intervalModel.getMinimum());
        boolean isEndFullRange   = (intervalModel.getEnd() == intervalModel.getMaximum());
        boolean areBothFullRange = isStartFullRange && isEndFullRange;

        // Here, the interval model is isAscending based on the start and end properties, not on isInverted/clone/reverse

        boolean isAscending = intervalModel.getStart() <= intervalModel.getEnd();

        final List<Row> filterToAdd = new ArrayList<Row>();
        final List<Row> filterToRemove = new ArrayList<Row>();

        final MutableFilter<Row> filter = getFilter();
        for (Row r : this) {
            boolean shouldBeFiltered;
            Number value;
            if((value = getValue(r))!=null){
                double rowValue = value.doubleValue();

                // There are four cases. Non-inverted ascending keeps start..end. Non-inverted
                // descending filters values inside end..start. Inverted ascending filters values
                // inside start..end. Inverted descending keeps end..start.
                if (!intervalModel.isInvertedScale()) {
                    if (isAscending) {
                        shouldBeFiltered = rowValue < intervalModel.getStart()
                                || rowValue > intervalModel.getEnd();
                    } else {
                        shouldBeFiltered = rowValue <= intervalModel.getStart()
                                && rowValue >= intervalModel.getEnd();
                    }
                } else {
                    if (isAscending) {
                        shouldBeFiltered = rowValue >= intervalModel.getStart()
                                && rowValue <= intervalModel.getEnd();
                    } else {
                        shouldBeFiltered = rowValue > intervalModel.getStart()
                                || rowValue < intervalModel.getEnd();
                    }
                }


                if (shouldBeFiltered && !filter.isFilteredBy(r, this)) {
                    filterToAdd.add(r);
                }
                else if (!shouldBeFiltered && filter.isFilteredBy(r, this)) {
                    filterToRemove.add(r);
                }
            }else{
                // rows without a value are only kept when the full range is selected
                shouldBeFiltered = !areBothFullRange;
                if(shouldBeFiltered && !filter.isFilteredBy(r, this)) {
                    filterToAdd.add(r);
                }
                else if(!shouldBeFiltered && filter.isFilteredBy(r, this)) {
                    filterToRemove.add(r);
                }
            }
        }

        if (filterToAdd.size() > 0) {
            filter.setFilteredIterable(filterToAdd, true, this);
        }

        if (filterToRemove.size() > 0) {
            filter.setFilteredIterable(filterToRemove, false, this);
        }
    }
}
