package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;

import java.util.Date;

/**
 * Computations over data frames that a frame does not hold itself.
 */
public final class DataFrameHelper {

    private DataFrameHelper() {
    }

    /**
     * Count, minimum, maximum and mean of the column's Date (as epoch milliseconds) and Number
     * values; other values and missing ones are left out.
     */
    public static <R, C> ColumnStatistics getColumnStatistics(DataFrame<R, C, ?> dataFrame, C column) {
        Series<R, ?> series = dataFrame.getColumn(column);
        int count = 0;
        double minimum = Double.NaN;
        double maximum = Double.NaN;
        double sum = 0;
        for (R row : dataFrame.rows()) {
            Double number = toNumber(series.get(row));
            if (number == null) {
                continue;
            }
            minimum = count == 0 ? number : Math.min(minimum, number);
            maximum = count == 0 ? number : Math.max(maximum, number);
            sum += number;
            count++;
        }
        return new ColumnStatistics(count, minimum, maximum, sum / count);
    }

    /** The value as a number: a Date as epoch milliseconds, a Number as it is, else null. */
    public static Double toNumber(Object value) {
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /**
     * The statistics of one column. With no value, minimum, maximum and mean are NaN.
     */
    public static final class ColumnStatistics {

        private final int count;
        private final double minimum;
        private final double maximum;
        private final double mean;

        ColumnStatistics(int count, double minimum, double maximum, double mean) {
            this.count = count;
            this.minimum = minimum;
            this.maximum = maximum;
            this.mean = mean;
        }

        public int getCount() {
            return this.count;
        }

        public double getMinimum() {
            return this.minimum;
        }

        public double getMaximum() {
            return this.maximum;
        }

        public double getMean() {
            return this.mean;
        }
    }
}
