/*
 * Serializable container of stream pull settings, read back through plain getters and setters. No
 * value is checked or converted here, so any parsing or range checks belong to the code that reads
 * them.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class CommonPullConfigs implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The int fields read as 0 when they are absent from the source data or never set, and callers
     * cannot tell that apart from an explicit 0.
     */
    private int      enablehardcode;
    private int      fpsProbeSizeConfiged;
    /**
     * Held as a list of Integer, so an element may be null and unboxing it to an int would throw;
     * the list itself is null until set.
     */
    private List<Integer>   max_analyze_duration_base;
    /**
     * The buffer durations are kept as strings, not numbers, so callers must parse them and handle
     * null or non-numeric text themselves.
     */
    private String   max_buffer_duration;
    private String   min_buffer_duration;
    private int      probe_size;

    public int getEnablehardcode() {
        return enablehardcode;
    }

    public int getFpsProbeSizeConfiged() {
        return fpsProbeSizeConfiged;
    }

    public List<Integer> getMax_analyze_duration_base() {
        return max_analyze_duration_base;
    }

    public String getMax_buffer_duration() {
        return max_buffer_duration;
    }

    public String getMin_buffer_duration() {
        return min_buffer_duration;
    }

    public int getProbe_size() {
        return probe_size;
    }

    public void setEnablehardcode(int enablehardcode) {
        this.enablehardcode = enablehardcode;
    }

    public void setFpsProbeSizeConfiged(int fpsProbeSizeConfiged) {
        this.fpsProbeSizeConfiged = fpsProbeSizeConfiged;
    }

    public void setMax_analyze_duration_base(List<Integer> max_analyze_duration_base) {
        this.max_analyze_duration_base = max_analyze_duration_base;
    }

    public void setMax_buffer_duration(String max_buffer_duration) {
        this.max_buffer_duration = max_buffer_duration;
    }

    public void setMin_buffer_duration(String min_buffer_duration) {
        this.min_buffer_duration = min_buffer_duration;
    }

    public void setProbe_size(int probe_size) {
        this.probe_size = probe_size;
    }
}
