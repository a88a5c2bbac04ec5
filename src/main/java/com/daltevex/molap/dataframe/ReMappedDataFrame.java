/*
 * Wraps a source frame: values, names and classes come from the source, while rows and columns
 * come from two indexes that a recipe builds. setRecipe builds both indexes at once, so a subclass
 * changes the row set by passing in a new recipe. Until that happens, the indexes stay as they
 * were built.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

/**
 * A view of a source frame whose rows and columns come from a recipe. Values, names and classes
 * are the source's; a new recipe rebuilds both indexes.
 */
public class ReMappedDataFrame<R, C, V> implements DataFrame<R, C, V> {

    protected final DataFrame<R, C, V> dataFrame;
    private UniqueIndex<R> rowIndex;
    private UniqueIndex<C> columnIndex;

    public ReMappedDataFrame(DataFrame<R, C, V> dataFrame, ReMappedRecipe<R, C> recipe) {
        this.dataFrame = dataFrame;
        // Because the constructor calls setRecipe, a subclass override of it would run before the
        // subclass's own fields are set.
        setRecipe(recipe);
    }

    protected void setRecipe(ReMappedRecipe<R, C> recipe) {
        this.rowIndex = recipe.buildRowIndex();
        this.columnIndex = recipe.buildColumnIndex();
    }

    @Override
    public Series<R, V> getColumn(C column) {
        // Not limited to the column index: a column that the recipe leaves out is still read from
        // the source.
        return this.dataFrame.getColumn(column);
    }

    @Override
    public Iterable<R> rows() {
        // rows, getRowCount and getRowKey all read the same index, so they agree with each other.
        return this.rowIndex;
    }

    @Override
    public String getColumnName(C column) {
        return this.dataFrame.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(C column) {
        return this.dataFrame.getColumnClass(column);
    }

    @Override
    public int getRowCount() {
        return this.rowIndex.size();
    }

    @Override
    public R getRowKey(int row) {
        return this.rowIndex.getKey(row);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return this.rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return this.columnIndex;
    }
}
