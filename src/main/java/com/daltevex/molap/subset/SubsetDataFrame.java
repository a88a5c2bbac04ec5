/*
 * Narrows a source frame to the rows that pass every column's range, by rebuilding the row index
 * from a fresh recipe. getOrdinalDimension creates one dimension per column on first request and
 * then keeps it. A dimension's filterRange or filterAll calls update, which builds a recipe over
 * all dimensions and applies it. The columns stay the source's, and the rows keep the source's
 * order.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReMappedDataFrame;
import com.daltevex.molap.dataframe.ReMappedRecipe;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a source frame that every dimension keeps, in the source's order, with all its
 * columns. Each column has one dimension, and each change to a dimension updates the rows.
 */
public class SubsetDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {

    private final Map<C, OrdinalDimension> dimensions = new HashMap<C, OrdinalDimension>();

    public SubsetDataFrame(DataFrame<R, C, V> dataFrame) {
        // Starts with no dimensions, so the first row index holds every source row.
        super(dataFrame, new SubsetRecipe<R, C>(dataFrame, Collections.<OrdinalDimension>emptyList()));
    }

    public OrdinalDimension getOrdinalDimension(C column) {
        OrdinalDimension dimension = this.dimensions.get(column);
        if (dimension == null) {
            // Reads the column from the source frame. A column the source lacks gives a null
            // series, which the dimension reads only once a range is set.
            dimension = new OrdinalDimension(this, this.dataFrame.getColumn(column));
            this.dimensions.put(column, dimension);
        }
        return dimension;
    }

    void update() {
        // The recipe holds the map's values view, so each rebuild tests every row against every
        // dimension created so far.
        setRecipe(new SubsetRecipe<R, C>(this.dataFrame, this.dimensions.values()));
    }

    private static final class SubsetRecipe<R, C> implements ReMappedRecipe<R, C> {

        private final DataFrame<R, C, ?> dataFrame;
        private final Collection<OrdinalDimension> dimensions;

        SubsetRecipe(DataFrame<R, C, ?> dataFrame, Collection<OrdinalDimension> dimensions) {
            this.dataFrame = dataFrame;
            this.dimensions = dimensions;
        }

        public UniqueIndex<R> buildRowIndex() {
            final List<R> rows = new ArrayList<R>();
            for (R row : this.dataFrame.rows()) {
                boolean kept = true;
                for (OrdinalDimension dimension : this.dimensions) {
                    // A row must pass each dimension. With one dimension ranged to [10, 20],
                    // values 5, 10, missing, 20 and 30 keep only the rows holding 10 and 20. Once
                    // kept is false, && skips the remaining keeps calls.
                    kept = kept && dimension.keeps(row);
                }
                if (kept) {
                    rows.add(row);
                }
            }
            // The fresh list is handed over uncopied; nothing else holds it.
            return new DefaultUniqueIndex<R>(rows, false);
        }

        public UniqueIndex<C> buildColumnIndex() {
            return this.dataFrame.getColumnIndex();
        }
    }
}
