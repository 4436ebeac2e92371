/*
 * Per-thread SimpleDateFormat built from a fixed pattern and a DateFormatSymbols object given at
 * construction, so month and day names come from those symbols instead of a locale.
 */
package com.obtara.easylive.utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;

class SymbolsDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final ELSimpleDateFormatThreadSafe owner;
    final String pattern;
    final DateFormatSymbols symbols;

    SymbolsDateFormatHolder(ELSimpleDateFormatThreadSafe owner, String pattern, DateFormatSymbols symbols) {
        this.owner = owner;
        this.pattern = pattern;
        this.symbols = symbols;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(this.pattern, this.symbols);
    }
}
