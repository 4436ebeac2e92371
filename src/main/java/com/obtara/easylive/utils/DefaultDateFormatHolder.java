/*
 * Gives each thread its own lazily built SimpleDateFormat with the default pattern and locale, so
 * threads do not share a format instance.
 */
package com.obtara.easylive.utils;

import java.text.SimpleDateFormat;

class DefaultDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final ELSimpleDateFormatThreadSafe owner;

    DefaultDateFormatHolder(ELSimpleDateFormatThreadSafe elSimpleDateFormatThreadSafe) {
        this.owner = elSimpleDateFormatThreadSafe;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat();
    }
}
