/*
 * Checks that an axis-ordered frame's columns follow an Order of two date axes over the start and
 * end columns. JUnit builds a new instance, and runs the Before method, for each test, so a move
 * or hide in one test never carries into the next.
 */
package com.daltevex.high_d.axis;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.example.DateAxisExample;
import com.daltevex.example.InMemoryDataFrame;
import com.daltevex.order.Order;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AxisOrderDataFrameTest {

    private final InMemoryDataFrame frame = DateAxisExample.createFrame();
    private DateAxisModel<String, String> end;
    private Order<AxisModel<String, String>> order;
    private AxisOrderDataFrame<String, String, Object> ordered;

    @Before
    public void createOrderedFrame() {
        final CPFactory factory = new CPFactory();
        final DateAxisModel<String, String> start = new DateAxisModel<String, String>(factory, this.frame, null, null, "start", null, null, null);
        this.end = new DateAxisModel<String, String>(factory, this.frame, null, null, "end", null, null, null);
        this.order = new Order<AxisModel<String, String>>(Arrays.<AxisModel<String, String>>asList(start, this.end));
        this.ordered = new AxisOrderDataFrame<String, String, Object>(this.frame, this.order);
    }

    /**
     * Copies the iterable index into a list so that assertEquals can compare it with a list.
     */
    private List<String> columns() {
        final List<String> columns = new ArrayList<String>();
        for (String column : this.ordered.getColumnIndex()) {
            columns.add(column);
        }
        return columns;
    }

    @Test
    public void columnsFollowTheAxisOrder() {
        assertEquals(Arrays.asList("start", "end"), columns());
        // No axis has moved, so all five frame rows are present.
        assertEquals(5, this.ordered.getRowCount());
        // Moves start from position 0 to the end, so end now comes first.
        this.order.move(0, 1);
        assertEquals(Arrays.asList("end", "start"), columns());
    }

    @Test
    public void followsTheOrderAfterAGarbageCollectionAndLeavesHiddenAxesOut() {
        // Order holds its listeners only through weak references, so the collection runs before
        // the visibility change. The test expects the columns to still follow the order, and
        // hiding end should leave start alone.
        System.gc();
        this.order.setVisible(this.end, false);
        assertEquals(Arrays.asList("start"), columns());
    }
}
