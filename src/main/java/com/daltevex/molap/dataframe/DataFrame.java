package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

/**
 * A table of values keyed by row and column. Callers hand their data to the axes by implementing
 * it.
 */
public interface DataFrame<R, C, V> {

    /** The column's values, or null when the frame has no such column. */
    Series<R, V> getColumn(C column);

    Iterable<R> rows();

    String getColumnName(C column);

    Class<?> getColumnClass(C column);

    int getRowCount();

    R getRowKey(int row);

    UniqueIndex<R> getRowIndex();

    UniqueIndex<C> getColumnIndex();
}
