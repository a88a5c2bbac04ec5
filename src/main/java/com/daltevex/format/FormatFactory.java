package com.daltevex.format;

import java.text.SimpleDateFormat;

/**
 * Creates the formats that axes show their values with, in the default time zone.
 */
public class FormatFactory {

    public CPFormat createDateFormat() {
        return new CPFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }

    public CPFormat createDateTimeFormat() {
        return new CPFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }
}
