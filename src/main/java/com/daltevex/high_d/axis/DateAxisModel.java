/*
 * Axis model for a column of dates, stored either as Date objects or as numbers read as epoch
 * milliseconds. It exposes them as double milliseconds to the shared filtering in
 * AbstractAxisModel. The constructor scans the column once to pick a date or date-time format, and
 * again to compute min, max, mean and standard deviation. getInterval creates the interval lazily
 * with those bounds, and the min/max setters push new bounds into it and notify axis listeners.
 * Layer 0 reads the main frame and layer 1 the optional annotation frame.
 */
package com.daltevex.high_d.axis;

import com.daltevex.common.interval.MutableBoundedInterval;
import com.daltevex.common.interval.SimpleBoundedInterval;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.SimpleProperty;
import com.daltevex.common.selection.Selection;
import com.daltevex.common.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.util.Date;
import java.util.Iterator;

public class DateAxisModel<Row, C> extends AbstractAxisModel<Row, C> {

    protected final DataFrame<Row, C, ?> dataFrame;
    protected final C column;
    /**
     * Index 0 holds the main frame's column. Index 1 holds the annotation frame's column, or null
     * when no annotation frame was given.
     */
    protected final Series[] series;

    /**
     * Null when no subset frame is given; AbstractAxisModel then filters rows itself instead of
     * going through the dimension.
     */
    protected final OrdinalDimension dimension;
    private final SingleSelection<Row> probing;
    private final Selection<Row> selection;
    private final MutableFilter<Row> filter;
    private MutableBoundedInterval interval;
    private final MutableProperty<Boolean> buttonModel;

    /**
     * Sentinels that the constructor overwrites. An empty column leaves them unchanged, so min
     * ends up above max.
     */
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;
    private double mean; // statistics

    private double stdDev; // Standard Deviation (square root of variance)

    private MutableProperty<Integer> binCount ;
    private MutableProperty<BinType> binType   ;


    public DateAxisModel(CPFactory factory, DataFrame<Row, C, ?> dataFrame, DataFrame<?, C, ?> annotationDataFrame, SubsetDataFrame<Row, C, ?> subsetDataFrame,
                         C column,  SingleSelection<Row> probing, Selection<Row> selection, MutableFilter<Row> filter) {
        this.buttonModel =  new SimpleProperty<Boolean>(false);
        this.dataFrame = dataFrame;
        this.column = column;
        this.binCount = new SimpleProperty<Integer>(0);
        this.binType = new SimpleProperty<BinType>(BinType.Fixed);
        this.dimension = (subsetDataFrame != null ) ?  subsetDataFrame.getOrdinalDimension(column) : null;

        this.series = new Series[2];
        this.series[0] = dataFrame.getColumn(column);
        this.series[1] = (annotationDataFrame != null) ? annotationDataFrame.getColumn(column) : null;
        assert series[0] != null : "Column " + column + " could not be found";
        assert (annotationDataFrame == null || series[1] != null) : "Annotated column " + column + " could not be found";
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        double sumsq_uncorr = 0;
        // Use a date-time format as soon as one value has a time of day
        boolean bDateTime = false;

        // Stops at the first value with a non-zero hour, minute or second. Values that are neither
        // Date nor Number are ignored. These Date getters use the default time zone, so the chosen
        // format can depend on the zone.
        for (Row row : dataFrame.rows()) {
            Object value;
            if((value=series[0].get(row)) == null){
                continue;
            }else{
                Date date =null;
                if(value instanceof Date){
                    date = (Date) value;
                }else if(value instanceof  Number){
                    date = new Date(((Number) value).longValue());
                }
                if (date != null && (date.getHours() != 0 || date.getMinutes() != 0 || date.getSeconds() != 0)) {
                    bDateTime = true;
                    break;
                }
            }

        }

        // Statistics go through getValue, so Dates and Numbers both count as milliseconds and
        // other types are skipped.
        for (Row r : dataFrame.rows()) {
            double rowValue;
            Number val;
            if ((val = this.getValue(r)) != null) {
                rowValue = val.doubleValue();
                if (rowValue < min) {
                    min = rowValue;
                }
                if (rowValue > max) {
                    max = rowValue;
                }
                sum += rowValue;
                sumsq_uncorr += rowValue * rowValue;
                count++;
            }
        }
        this.min = min;
        this.max = max;
        // Population statistics via E[x^2] - mean^2. For values 1000 and 3000: mean 2000,
        // sumsq/count 5,000,000, variance 1,000,000, stdDev 1000. With no values count is 0, so
        // mean and stdDev become NaN.
        mean = sum / count;
        stdDev = Math.sqrt(sumsq_uncorr / count - mean * mean);
        if (bDateTime){
            setFormat(factory.getFormatFactory().createDateTimeFormat());
        }else{
            setFormat(factory.getFormatFactory().createDateFormat());
        }
    }

    protected MutableBoundedInterval createBoundedInterval() {
        // The interval starts by covering the whole column. Its minimum extent is the negated
        // span: bounds 100..400 allow an extent down to -300.
        final MutableBoundedInterval intervalModel = new SimpleBoundedInterval(min, max - min, min, max);
        intervalModel.setMinimumExtent(-(max - min));
        this.registerInterval(intervalModel);
        return intervalModel;
    }


  public MutableProperty<Boolean> getButtonModel() {
        return buttonModel;
    }

    public boolean isNumerical() {
        return true;
    }

    @Override
    public String getName() {
        return dataFrame.getColumnName(column);
    }

    public Class getType() {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public C getColumn() {
        return column;
    }

    /**
     * Walks every row of the main frame; AbstractAxisModel's filtering passes loop over this.
     */
    @Override
    public Iterator<Row> iterator() {
        return dataFrame.rows().iterator();
    }


    /**
     * Dates become their millisecond time and numbers pass through unchanged. Any other type gives
     * null, which the filtering passes treat as a row with no value.
     */
    @Override
    public Number getValue(Row row) {
        Object value;
        if((value=series[0].get(row))!=null){
            if(value instanceof Date){
                return ((Date)value).getTime();
            }else if(value instanceof Number){
                return (Number) value;
            }else{
                return null;
            }
        }else
            return null;
    }

    /**
     * Callers must use layer 1 only when an annotation frame was supplied, because series[1] is
     * null otherwise.
     */
    @Override
    public Number getValue(int layer, Row row) {
        Object value;
        if((value=series[layer].get(row))!=null){
            if(value instanceof Date){
                return ((Date)value).getTime();
            }else if(value instanceof Number){
                return (Number) value;
            }else{
                return null;
            }
        }else
            return null;
    }

    @Override
    public String getFormattedMinimum() {
        return getFormat().formatHtml(getMinimum(), false);
    }

    @Override
    public String getFormattedMaximum() {
        return getFormat().formatHtml(getMaximum(), false);
    }

    @Override
    public String getFormattedValue(Row row) {
        return getFormattedValue(0,row);
    }

    /**
     * Date values are formatted with the flag true, or use toString when no format is set. Numbers
     * are turned into a Date and formatted with false. Other types use toString, and a missing
     * value gives null.
     */
    @Override
    public String getFormattedValue(int layer, Row row) {
        Object value;
        if((value=series[layer].get(row))!=null){
            if (value instanceof Date) {
                return getFormat()!=null ? getFormat().formatHtml(value, true) : value.toString();
            } else if (value instanceof Number) {
                return getFormat().formatHtml(new Date(((Number) value).longValue()), false);
            } else {
                return value.toString();
            }
        }else{
            return null;
        }
    }

    @Override
    public String getFormattedValue(double value) {
        // The (long) cast drops fractional milliseconds: 1500.9 is formatted as 1500 ms.
        return getFormat() != null ? getFormat().formatHtml(new Date((long) value), true) : getFormat().formatHtml(new Date((long) value), false);
    }

    /**
     * Both rounding hooks return the raw double boxed as Double, so the dimension's filterRange
     * receives plain millisecond values.
     */
    public Object getOriginalFloorValue(double value) {
        return value;
    }

    public Object getOriginalCeilValue(double value) {
        return value;
    }

    public double getMinimum() {
        return min;
    }

    public double getMean() {
        return mean;
    }

    public double getStdDev() {
        return stdDev;
    }

    public double getMaximum() {
        return max;
    }

    /**
     * True for a column with a single distinct value. An empty column keeps the two sentinels,
     * which differ, so it is not degenerate.
     */
    public boolean isDegenerate() {
        if (max == min) {
            return true;
        }
        return false;
    }


    /**
     * getInterval must have been called first, since the interval field is read directly. Here the
     * minimum extent follows the negated span, unlike in setMinMax.
     */
    public void setMinimum(double min) {
        if (this.min != min) {
            this.min = min;
            interval.setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));

            fireAxisChanged();
        }
    }

    public void setMaximum(double max) {
        if (this.max != max) {
            this.max = max;
            interval.setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));
            fireAxisChanged();
        }
    }

    /**
     * Sets both extents from the new span. min 10 and max 40 give a minimum extent of 0 and a
     * maximum extent of 30. A reversed pair, 40 and 10, gives -30 and 0. Listeners fire once for
     * both bounds.
     */
    public void setMinMax(double min, double max){
        if (this.max != max || this.min != min) {
            this.min = min;
            this.max = max;
            interval.setMinMax(min, max);
            interval.setMinimumExtent(max>=min?0: max-min);
            interval.setMaximumExtent(max>=min?max-min:0);
            fireAxisChanged();
        }
    }

    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return DataFrameHelper.getColumnStatistics(dataFrame, column);
    }

    @Override
    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public Row getRow(int row) {
        return dataFrame.getRowKey(row);
    }

    /**
     * Created on the first call. The filtering listeners from registerInterval are attached before
     * the axis-change listeners from addIntervalListener.
     */
    @Override
    public MutableBoundedInterval getInterval() {
        if (interval == null) {
            interval = createBoundedInterval();
            addIntervalListener(interval);
        }
        return interval;
    }

    @Override
    public SingleSelection<Row> getProbing() {
        return probing;
    }

    @Override
    public Selection<Row> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filter;
    }

    @Override
    public OrdinalDimension getDimension() {
        return dimension;
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        return binCount;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return binType;
    }

    @Override
    public String toString() {
        return getName();
    }

}
