package com.daltevex.high_d.axis;

import com.daltevex.common.interval.MutableBoundedInterval;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.selection.Selection;
import com.daltevex.common.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.subset.OrdinalDimension;

/**
 * One axis of a high-dimensional view, over one column of a data frame. It iterates the frame's
 * rows, reads each row's value as a number, formats values and holds the selected range whose
 * moves filter the rows.
 */
public interface AxisModel<Row, Column> extends Iterable<Row> {

    void addAxisListener(AxisListener listener);

    void removeAxisListener(AxisListener listener);

    String getName();

    Column getColumn();

    int getRowCount();

    Row getRow(int row);

    /** The row's value in the data column, as a number, or null when it has none. */
    Number getValue(Row row);

    /** The row's value in a layer: 0 is the data frame, 1 the annotation frame. */
    Number getValue(int layer, Row row);

    String getFormattedValue(Row row);

    String getFormattedValue(int layer, Row row);

    String getFormattedMinimum();

    String getFormattedMaximum();

    String getFormattedFloorValue(double value);

    String getFormattedCeilValue(double value);

    /** The value of the column that the axis value maps to, rounded down and up. */
    Object getOriginalFloorValue(double value);

    Object getOriginalCeilValue(double value);

    MutableBoundedInterval getInterval();

    MutableProperty<Integer> getBinCount();

    MutableProperty<BinType> getBinType();

    SingleSelection<Row> getProbing();

    Selection<Row> getSelection();

    MutableFilter<Row> getFilter();

    /** The subset frame's dimension of this column, or null when rows are marked in the filter. */
    OrdinalDimension getDimension();
}
