package com.daltevex.example;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data frame of date columns held in memory and filled row by row, as a caller of the library
 * hands its data in: the example's and the tests' data.
 */
public class InMemoryDataFrame implements DataFrame<String, String, Object> {

    private final List<String> rowKeys = new ArrayList<String>();
    private final List<String> columnKeys;
    private final Map<String, Map<String, Object>> columns = new HashMap<String, Map<String, Object>>();

    public InMemoryDataFrame(String... columnKeys) {
        this.columnKeys = Arrays.asList(columnKeys);
        for (String column : columnKeys) {
            this.columns.put(column, new HashMap<String, Object>());
        }
    }

    /** Adds a row with one value a column, in the columns' order: a Date, epoch ms, or null. */
    public InMemoryDataFrame addRow(String row, Object... values) {
        this.rowKeys.add(row);
        for (int i = 0; i < values.length; i++) {
            this.columns.get(this.columnKeys.get(i)).put(row, values[i]);
        }
        return this;
    }

    /** A local date, "yyyy-MM-dd", with a time of day when one follows it: "yyyy-MM-dd HH:mm". */
    public static Date date(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    @Override
    public Series<String, Object> getColumn(String column) {
        final Map<String, Object> values = this.columns.get(column);
        return values == null ? null : new Series<String, Object>() {
            @Override
            public Object get(String row) {
                return values.get(row);
            }
        };
    }

    @Override
    public Iterable<String> rows() {
        return this.rowKeys;
    }

    @Override
    public String getColumnName(String column) {
        return column;
    }

    @Override
    public Class<?> getColumnClass(String column) {
        return Date.class;
    }

    @Override
    public int getRowCount() {
        return this.rowKeys.size();
    }

    @Override
    public String getRowKey(int row) {
        return this.rowKeys.get(row);
    }

    @Override
    public UniqueIndex<String> getRowIndex() {
        return new DefaultUniqueIndex<String>(this.rowKeys, true);
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        return new DefaultUniqueIndex<String>(this.columnKeys, true);
    }
}
