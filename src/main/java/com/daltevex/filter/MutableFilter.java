package com.daltevex.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds, for each row, the sources (such as axes) that filter it out, so that each source sets and
 * clears its own marks without touching the others'.
 */
public class MutableFilter<Row> {

    private final Map<Row, Set<Object>> sources = new HashMap<Row, Set<Object>>();

    public boolean isFilteredBy(Row row, Object source) {
        Set<Object> rowSources = this.sources.get(row);
        return rowSources != null && rowSources.contains(source);
    }

    /** Adds the source to each row's sources when filtered is true, else removes it. */
    public void setFilteredIterable(Iterable<Row> rows, boolean filtered, Object source) {
        for (Row row : rows) {
            Set<Object> rowSources = this.sources.get(row);
            if (filtered) {
                if (rowSources == null) {
                    rowSources = new HashSet<Object>();
                    this.sources.put(row, rowSources);
                }
                rowSources.add(source);
            } else if (rowSources != null) {
                rowSources.remove(source);
                if (rowSources.isEmpty()) {
                    this.sources.remove(row);
                }
            }
        }
    }
}
