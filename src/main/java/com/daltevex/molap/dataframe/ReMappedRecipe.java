package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Says which rows and columns of a source frame a re-mapped frame shows, and in which order.
 */
public interface ReMappedRecipe<R, C> {

    UniqueIndex<R> buildRowIndex();

    UniqueIndex<C> buildColumnIndex();
}
