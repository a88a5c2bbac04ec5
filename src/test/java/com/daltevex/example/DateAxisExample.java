/*
 * Builds a five-row frame of start and end dates and runs three cases from main. First, it moves a
 * start axis's range, then prints the rows that the shared filter records as filtered by that
 * axis. Second, a second axis on the same column, given the subset frame, moves the same way, and
 * the subset's rows are printed. Third, an axis-ordered frame prints its columns before and after
 * the first axis is moved last in an Order.
 */
package com.daltevex.example;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.DateAxisModel;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.order.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.daltevex.example.InMemoryDataFrame.date;

/**
 * Shows the library as a caller uses it: a date axis over a column, a move of its range that
 * filters rows, the same move through a subset frame, and a frame whose columns follow the axes.
 */
public class DateAxisExample {

    public static InMemoryDataFrame createFrame() {
        // Row r3 has no start value, and r4's start equals the range's upper date, so the output
        // shows how a missing value and the range's end are treated.
        return new InMemoryDataFrame("start", "end")
                .addRow("r1", date("2026-01-05"), date("2026-01-09"))
                .addRow("r2", date("2026-01-10"), date("2026-01-12"))
                .addRow("r3", null, date("2026-01-20"))
                .addRow("r4", date("2026-01-20"), date("2026-01-25"))
                .addRow("r5", date("2026-01-30"), date("2026-02-02"));
    }

    public static void main(String[] args) {
        final InMemoryDataFrame frame = createFrame();
        final CPFactory factory = new CPFactory();
        // from is local midnight of the first date in epoch milliseconds, and extent is the
        // milliseconds up to the second date, so the range spans the two dates.
        final double from = date("2026-01-10").getTime();
        final double extent = date("2026-01-20").getTime() - from;

        final MutableFilter<String> filter = new MutableFilter<String>();
        final DateAxisModel<String, String> start = new DateAxisModel<String, String>(factory, frame, null, null, "start", null, null, filter);
        System.out.println("axis " + start.getName() + ": minimum " + start.getFormattedMinimum() + ", maximum " + start.getFormattedMaximum());
        // 86400000 is the number of milliseconds in a day, so the standard deviation prints in
        // days.
        System.out.println("min " + (long) start.getMinimum() + " ms, max " + (long) start.getMaximum() + " ms, mean "
                + (long) start.getMean() + " ms (" + start.getFormattedFloorValue(start.getMean()) + "), stdDev "
                + start.getStdDev() / 86400000 + " days");
        start.getInterval().setValue(from, extent);
        final List<String> filtered = new ArrayList<String>();
        for (String row : frame.rows()) {
            // Only marks made with this axis as the source count, because isFilteredBy checks the
            // source.
            if (filter.isFilteredBy(row, start)) {
                filtered.add(row);
            }
        }
        System.out.println("after moving the range to 2026-01-10 .. 2026-01-20, filtered rows: " + filtered);

        final SubsetDataFrame<String, String, Object> subset = new SubsetDataFrame<String, String, Object>(frame);
        // This axis gets the subset frame and no filter, so the move's effect is read from the
        // subset's rows.
        final DateAxisModel<String, String> subsetStart = new DateAxisModel<String, String>(factory, frame, null, subset, "start", null, null, null);
        subsetStart.getInterval().setValue(from, extent);
        System.out.println("the same move through a subset frame, its rows: " + String.join(", ", subset.rows()));

        // Shares the start axis's filter; the filter keeps each source's marks apart.
        final DateAxisModel<String, String> end = new DateAxisModel<String, String>(factory, frame, null, null, "end", null, null, filter);
        final Order<AxisModel<String, String>> order = new Order<AxisModel<String, String>>(Arrays.<AxisModel<String, String>>asList(start, end));
        final AxisOrderDataFrame<String, String, Object> ordered = new AxisOrderDataFrame<String, String, Object>(frame, order);
        System.out.println("axis-ordered columns: " + String.join(", ", ordered.getColumnIndex()));
        // Removes start from position 0 and inserts it at 1, giving the order end, start.
        order.move(0, 1);
        System.out.println("after moving the first axis last: " + String.join(", ", ordered.getColumnIndex()));
    }
}
