/*
 * Keeps a ThreadLocal of SimpleDateFormat copies and sends format, parse, pattern and leniency
 * calls to the calling thread's copy, so no two threads use one instance. Which holder fills the
 * ThreadLocal depends on the constructor that ran, and the superclass state built by super is not
 * used to format or parse. A time zone set on any thread is kept in a volatile field and applied
 * to each thread's copy just before that copy is used.
 */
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

    /**
     * Null until setTimeZone; while it is null, each copy keeps its own zone.
     */
    private volatile TimeZone timeZone;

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
        return current().format(date, toAppendTo, pos);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return current().parse(text, pos);
    }

    @Override
    public void setTimeZone(TimeZone zone) {
        timeZone = zone;
        // The calling thread's copy is set at once; other threads pick the zone up in current().
        holder.get().setTimeZone(zone);
    }

    @Override
    public TimeZone getTimeZone() {
        return current().getTimeZone();
    }

    @Override
    public void setLenient(boolean lenient) {
        // Affects only the calling thread's copy.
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

    private java.text.SimpleDateFormat current() {
        java.text.SimpleDateFormat format = holder.get();
        TimeZone zone = timeZone;
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format;
    }
}
