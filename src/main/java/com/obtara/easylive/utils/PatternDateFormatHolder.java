/*
 * Per-thread SimpleDateFormat for a fixed pattern in the default locale, created lazily on each
 * thread's first get().
 */
package com.obtara.easylive.utils;

import java.text.SimpleDateFormat;

class PatternDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final ELSimpleDateFormatThreadSafe owner;
    final String pattern;

    PatternDateFormatHolder(ELSimpleDateFormatThreadSafe owner, String pattern) {
        this.owner = owner;
        this.pattern = pattern;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    /**
     * A bad pattern fails here rather than at construction.
     */
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(this.pattern);
    }
}
