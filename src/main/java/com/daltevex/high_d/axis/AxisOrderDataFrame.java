/*
 * Presents a data frame with its columns reordered to follow an axis order, keeping the row index
 * unchanged. A ColumnOrderRecipe builds the column index from the order's axes, and every order
 * event swaps in a freshly built recipe.
 */
package com.daltevex.high_d.axis;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReMappedDataFrame;
import com.daltevex.molap.dataframe.ReMappedRecipe;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.order.Order;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import java.util.ArrayList;
import java.util.List;

public class AxisOrderDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {

    /**
     * Kept so that update() can rebuild the recipe from the same order.
     */
    private final Order<AxisModel<R, C>> order;

    public AxisOrderDataFrame(DataFrame<R, C, V> dataFrame, Order<AxisModel<R, C>> order) {
        super(dataFrame, new ColumnOrderRecipe<R, C, V>(dataFrame, order));
        this.order = order;

        // The orderListener field initializer has already run here, because instance initializers
        // run right after the super call. Holding the listener in a field ties its lifetime to
        // this frame.
        order.addWeakOrderListener(orderListener);
    }

    private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {
        public final void orderChanged(OrderEvent<AxisModel<R, C>> e) {
            update();
        }

        public final void orderVisibility(OrderEvent<AxisModel<R, C>> e) {
            update();
        }

        public final void orderAdded(OrderEvent<AxisModel<R, C>> e) {
            update();
        }

        public final void orderRemoved(OrderEvent<AxisModel<R, C>> e) {
            update();
        }
    };

    /**
     * Any order event, including a visibility change, rebuilds the whole recipe instead of
     * patching the column index.
     */
    private void update() {
        setRecipe(new ColumnOrderRecipe<R, C, V>(dataFrame, order));
    }


    private static final class ColumnOrderRecipe<R, C, V> implements ReMappedRecipe<R, C> {

        private final DataFrame<R, C, V> dataFrame;
        private final Order<AxisModel<R, C>> order;

        public ColumnOrderRecipe(DataFrame<R, C, V> dataFrame, Order<AxisModel<R, C>> order) {
            this.dataFrame = dataFrame;
            this.order = order;
        }

        public final UniqueIndex<R> buildRowIndex() {
            return dataFrame.getRowIndex();
        }

        /**
         * Columns come out in the order's iteration order, one per axis, each taken from
         * getColumn.
         */
        public final UniqueIndex<C> buildColumnIndex() {
            final List<C> columns = new ArrayList<C>();
            for (AxisModel<R, C> axis : order) {
                columns.add(axis.getColumn());
            }
            return new DefaultUniqueIndex<C>(columns, false);
        }
    }
}
