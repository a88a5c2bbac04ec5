package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.series.Series;

/**
 * One column's restriction of a subset frame: while a range is set, only the rows whose value,
 * read as a number (a Date as epoch milliseconds), lies in it are kept.
 */
public class OrdinalDimension {

    private final SubsetDataFrame<?, ?, ?> subset;
    private final Series series;
    private boolean ranged = false;
    private double start;
    private double end;

    OrdinalDimension(SubsetDataFrame<?, ?, ?> subset, Series series) {
        this.subset = subset;
        this.series = series;
    }

    /** Keeps the rows whose value lies in [start, end]; rows with no value drop out. */
    public void filterRange(Object start, Object end) {
        this.ranged = true;
        this.start = DataFrameHelper.toNumber(start);
        this.end = DataFrameHelper.toNumber(end);
        this.subset.update();
    }

    /** Keeps every row again. */
    public void filterAll() {
        this.ranged = false;
        this.subset.update();
    }

    boolean keeps(Object row) {
        if (!this.ranged) {
            return true;
        }
        Double value = DataFrameHelper.toNumber(this.series.get(row));
        return value != null && value >= this.start && value <= this.end;
    }
}
