package com.daltevex.format;

import java.text.Format;

/**
 * A format whose text can be put into HTML: with html set, the characters that HTML reads as
 * markup come out escaped.
 */
public class CPFormat {

    private final Format format;

    public CPFormat(Format format) {
        this.format = format;
    }

    public String formatHtml(Object value, boolean html) {
        String text = this.format.format(value);
        if (html) {
            text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        return text;
    }
}
