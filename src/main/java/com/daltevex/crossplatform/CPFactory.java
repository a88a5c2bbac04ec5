package com.daltevex.crossplatform;

import com.daltevex.format.FormatFactory;

/**
 * Gives the platform's factories, so that models create formats without knowing the platform.
 */
public class CPFactory {

    private final FormatFactory formatFactory = new FormatFactory();

    public FormatFactory getFormatFactory() {
        return this.formatFactory;
    }
}
