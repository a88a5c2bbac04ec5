package com.daltevex.molap.subset;

import com.daltevex.molap.series.Series;

import java.util.Date;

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
        this.start = toNumber(start);
        this.end = toNumber(end);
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
        Double value = toNumber(this.series.get(row));
        return value != null && value >= this.start && value <= this.end;
    }

    private static Double toNumber(Object value) {
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }
}
