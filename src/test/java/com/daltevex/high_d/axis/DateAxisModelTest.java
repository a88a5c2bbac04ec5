/*
 * Tests DateAxisModel on a "start" column of in-memory data frames, checking statistics, date
 * formatting, annotation values, row filtering, subset narrowing and listener calls. Most tests
 * build the axis through the axis helper, which passes the one MutableFilter field, so the
 * filtered helper reads back the marks that axis wrote. Tests move the range with
 * getInterval().setValue(start, width) or with setMinimum, setMaximum and setMinMax, then compare
 * row lists in frame order.
 */
package com.daltevex.high_d.axis;

import com.daltevex.common.interval.MutableBoundedInterval;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.example.DateAxisExample;
import com.daltevex.example.InMemoryDataFrame;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.SubsetDataFrame;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.daltevex.example.InMemoryDataFrame.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DateAxisModelTest {

    /**
     * Milliseconds in one day (24 * 60 * 60 * 1000), used to give interval widths in days.
     */
    private static final long DAY = 86400000L;

    /**
     * JUnit 4 builds a new test instance for each test method, so these fields start fresh in
     * every test.
     */
    private final CPFactory factory = new CPFactory();
    private final InMemoryDataFrame frame = DateAxisExample.createFrame();
    private final MutableFilter<String> filter = new MutableFilter<String>();

    /**
     * Every axis built here reads column "start", has no subset and shares this.filter.
     */
    private DateAxisModel<String, String> axis(DataFrame<String, String, Object> frame, DataFrame<String, String, Object> annotations) {
        return new DateAxisModel<String, String>(this.factory, frame, annotations, null, "start", null, null, this.filter);
    }

    /**
     * Walks the axis rows in order and keeps those the filter marks for this axis, that is the
     * rows outside the current range.
     */
    private List<String> filtered(DateAxisModel<String, String> axis) {
        final List<String> rows = new ArrayList<String>();
        for (String row : axis) {
            if (this.filter.isFilteredBy(row, axis)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Epoch milliseconds of a date string, for comparing with axis values, which are longs.
     */
    private static long day(String text) {
        return date(text).getTime();
    }

    @Test
    public void computesStatisticsOverDateAndNumberValues() {
        // Row c holds null and is skipped by the statistics but still counted as a row. With 1000
        // and 3000 the mean is 2000, and the deviations of ±1000 give sqrt((1e6 + 1e6) / 2) =
        // 1000, the population form.
        final DateAxisModel<String, String> axis = axis(new InMemoryDataFrame("start")
                .addRow("a", 1000L).addRow("b", new Date(3000)).addRow("c", (Object) null), null);
        assertEquals(1000, axis.getMinimum(), 0);
        assertEquals(3000, axis.getMaximum(), 0);
        assertEquals(2000, axis.getMean(), 0);
        assertEquals(1000, axis.getStdDev(), 1e-9);
        assertFalse(axis.isDegenerate());
        assertEquals("start", axis.getName());
        assertEquals(3, axis.getRowCount());
        assertEquals("c", axis.getRow(2));
        assertNull(axis.getValue("c"));
    }

    @Test
    public void formatsDatesOrDateTimesAndReadsTheAnnotationLayer() {
        // The annotation frame is layer 1 and holds only r2. A value read from it with a time of
        // day is still formatted as a plain date, because the main column has only whole days.
        final DateAxisModel<String, String> axis = axis(this.frame, new InMemoryDataFrame("start").addRow("r2", date("2026-03-01 10:30")));
        assertEquals("2026-01-05", axis.getFormattedMinimum());
        assertEquals("2026-01-30", axis.getFormattedMaximum());
        assertEquals("2026-01-10", axis.getFormattedValue("r2"));
        assertNull(axis.getFormattedValue("r3"));
        assertEquals("2026-01-20", axis.getFormattedCeilValue(day("2026-01-20")));
        assertEquals("2026-03-01", axis.getFormattedValue(1, "r2"));
        assertEquals(day("2026-03-01 10:30"), axis.getValue(1, "r2"));

        // Once one main value has a time of day, every value is formatted with hours, minutes and
        // seconds.
        final DateAxisModel<String, String> timed = axis(new InMemoryDataFrame("start")
                .addRow("a", date("2026-01-05")).addRow("b", date("2026-01-05 10:30")), null);
        assertEquals("2026-01-05 00:00:00", timed.getFormattedMinimum());
        assertEquals("2026-01-05 10:30:00", timed.getFormattedValue("b"));
    }

    @Test
    public void movingTheRangeMarksRowsInTheFilter() {
        final DateAxisModel<String, String> axis = axis(this.frame, null);
        // The range runs from 01-10 to 01-20, so r1 and r5 fall outside it and r3, which has no
        // value, is filtered too.
        axis.getInterval().setValue(day("2026-01-10"), 10 * DAY);
        assertEquals(Arrays.asList("r1", "r3", "r5"), filtered(axis));
        // start and end cross: the full pass filters the band between them, and the row with no value
        axis.getInterval().setValue(day("2026-01-20"), -10 * DAY);
        assertEquals(Arrays.asList("r2", "r3", "r4"), filtered(axis));
    }

    @Test
    public void edgeMovesFilterTheSameRowsAsTheFullPass() {
        // Eleven values from 0 to 100 in steps of 10, plus a row with no value.
        final InMemoryDataFrame tens = new InMemoryDataFrame("start").addRow("none", (Object) null);
        for (long value = 0; value <= 100; value += 10) {
            tens.addRow("v" + value, value);
        }
        // from and back to full range, edge moves, and last a jump past the old far edge
        final double[][] moves = {{10, 90}, {0, 100}, {50, -40}, {40, -30}, {40, -20}, {60, -40}, {60, -50},
                {20, 20}, {30, 10}, {30, 20}, {20, 30}, {20, 20}, {60, 20}};
        for (boolean inverted : new boolean[]{false, true}) {
            // This axis is reused across all moves in order, so each move starts from the range
            // the previous move left.
            final DateAxisModel<String, String> moved = axis(tens, null);
            moved.getInterval().setInvertedScale(inverted);
            for (double[] move : moves) {
                moved.getInterval().setValue(move[0], move[1]);
                // A fresh axis for each move gives the expected result for that range alone.
                final DateAxisModel<String, String> full = axis(tens, null);
                final MutableBoundedInterval interval = full.getInterval();
                interval.setValue(move[0], move[1]);
                // a scale change runs the full pass
                interval.setInvertedScale(!inverted);
                interval.setInvertedScale(inverted);
                assertEquals("inverted " + inverted + ", move " + Arrays.toString(move), filtered(full), filtered(moved));
            }
        }
    }

    @Test
    public void rowsWithNoValueAreKeptOnlyAtFullRange() {
        final DateAxisModel<String, String> axis = axis(this.frame, null);
        axis.getInterval();
        // A minimum of 01-01 lies below the data minimum of 01-05, so the range is no longer full
        // and only r3, with no value, is filtered.
        axis.setMinimum(day("2026-01-01"));
        assertEquals(Arrays.asList("r3"), filtered(axis));
        // Going back to 01-05 restores the full range, and r3 is kept again.
        axis.setMinimum(day("2026-01-05"));
        assertEquals(Arrays.<String>asList(), filtered(axis));
    }

    @Test
    public void filtersTheSubsetThroughItsDimension() {
        final SubsetDataFrame<String, String, Object> subset = new SubsetDataFrame<String, String, Object>(this.frame);
        // With a null filter, the range acts on the subset's rows.
        final DateAxisModel<String, String> axis = new DateAxisModel<String, String>(this.factory, this.frame, null, subset, "start", null, null, null);
        axis.getInterval().setValue(day("2026-01-10"), 10 * DAY);
        // Only r2 (01-10) and r4 stay inside the 01-10 to 01-20 range.
        assertEquals(Arrays.asList("r2", "r4"), rows(subset));
        // A width of maximum minus minimum covers the full range, so all five rows come back,
        // including r3.
        axis.getInterval().setValue(axis.getMinimum(), axis.getMaximum() - axis.getMinimum());
        assertEquals(Arrays.asList("r1", "r2", "r3", "r4", "r5"), rows(subset));
    }

    private static List<String> rows(DataFrame<String, String, Object> frame) {
        final List<String> rows = new ArrayList<String>();
        for (String row : frame.rows()) {
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void tellsListenersOfEveryChangeUntilRemoved() {
        final DateAxisModel<String, String> axis = axis(this.frame, null);
        // A one-element array lets the anonymous listener count calls.
        final int[] calls = {0};
        final AxisListener listener = new AxisListener() {
            @Override
            public void axisChanged() {
                calls[0]++;
            }
        };
        axis.getInterval();
        axis.addAxisListener(listener);
        axis.getInterval().setValue(day("2026-01-10"), DAY);
        // A single interval change sends exactly one notification.
        assertEquals(1, calls[0]);
        axis.setMinimum(day("2026-01-01"));
        // Bounds changes can notify more than once, so only a rise in the count is checked.
        assertTrue(calls[0] > 1);
        int before = calls[0];
        axis.setMaximum(day("2026-02-01"));
        assertTrue(calls[0] > before);
        before = calls[0];
        axis.setMinMax(0, DAY);
        assertTrue(calls[0] > before);
        before = calls[0];
        axis.removeAxisListener(listener);
        axis.getInterval().setValue(0, DAY);
        // Once the listener is removed, an interval change no longer reaches it.
        assertEquals(before, calls[0]);
    }

    @Test
    public void givesTheColumnStatistics() {
        final DataFrameHelper.ColumnStatistics statistics = axis(this.frame, null).getColumnStatistics();
        // Four, not five: r3 has no value and is not counted.
        assertEquals(4, statistics.getCount());
        assertEquals(day("2026-01-05"), statistics.getMinimum(), 0);
        assertEquals(day("2026-01-30"), statistics.getMaximum(), 0);
        // The sum of the four day values divided by 4.0 keeps the fraction of the mean.
        assertEquals((day("2026-01-05") + day("2026-01-10") + day("2026-01-20") + day("2026-01-30")) / 4.0, statistics.getMean(), 0);
    }
}
