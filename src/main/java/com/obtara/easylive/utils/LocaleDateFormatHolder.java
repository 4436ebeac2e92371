/*
 * Per-thread SimpleDateFormat built from a fixed pattern and locale; each thread creates its copy
 * on its first get().
 */
package com.obtara.easylive.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

class LocaleDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final ELSimpleDateFormatThreadSafe owner;
    final Locale locale;
    final String pattern;

    LocaleDateFormatHolder(ELSimpleDateFormatThreadSafe owner, String pattern, Locale locale) {
        this.owner = owner;
        this.pattern = pattern;
        this.locale = locale;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    /**
     * An invalid pattern throws here, on a thread's first get(), not in the constructor.
     */
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(this.pattern, this.locale);
    }
}
