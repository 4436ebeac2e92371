package com.obtara.easylive.utils;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A SimpleDateFormat safe to share between threads: every call goes to a per-thread copy made by
 * one of the date format holders.
 */
public class ELSimpleDateFormatThreadSafe extends java.text.SimpleDateFormat {

    private final ThreadLocal<java.text.SimpleDateFormat> holder;

    public ELSimpleDateFormatThreadSafe() {
        super();
        holder = new DefaultDateFormatHolder(this);
    }

    public ELSimpleDateFormatThreadSafe(String pattern) {
        super(pattern);
        holder = new PatternDateFormatHolder(this, pattern);
    }

    public ELSimpleDateFormatThreadSafe(String pattern, Locale locale) {
        super(pattern, locale);
        holder = new LocaleDateFormatHolder(this, pattern, locale);
    }

    public ELSimpleDateFormatThreadSafe(String pattern, DateFormatSymbols symbols) {
        super(pattern, symbols);
        holder = new SymbolsDateFormatHolder(this, pattern, symbols);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return holder.get().format(date, toAppendTo, pos);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return holder.get().parse(text, pos);
    }

    @Override
    public void setTimeZone(TimeZone zone) {
        holder.get().setTimeZone(zone);
    }

    @Override
    public TimeZone getTimeZone() {
        return holder.get().getTimeZone();
    }

    @Override
    public void setLenient(boolean lenient) {
        holder.get().setLenient(lenient);
    }

    @Override
    public boolean isLenient() {
        return holder.get().isLenient();
    }

    @Override
    public String toPattern() {
        return holder.get().toPattern();
    }
}
