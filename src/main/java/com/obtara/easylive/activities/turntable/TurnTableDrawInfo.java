/*
 * Plain serializable data with public fields named as the server sends them, so a whole award list
 * can travel through a fragment Bundle, as the lucky dialog does.
 */
package com.obtara.easylive.activities.turntable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A turntable draw: the awards won, and the lottery pool state the table shows.
 */
public class TurnTableDrawInfo implements Serializable {
    /**
     * Each entry is what the lucky dialog converts into a GiftReminderItem; the list may be null.
     */
    public ArrayList<AwardlistItem> awardlist;

    public static class AwardlistItem implements Serializable {
        public String name;
        public String image;
        public int count;
        public String price;
        public String mp4url;
    }

    public static class Lottery implements Serializable {
        public String turntable_starticon;
        public String gift_image;
        public int isfresh;
        public int received;
        /**
         * must_hit starts empty, so a Lottery made by its own constructor never holds a null list
         * here.
         */
        public List<Integer> must_hit = new ArrayList<>();
        public int totalstar;
        public double remnant;
        public double ratio;
        public Treasure treasure;
        public int magnificationindex;
        public double magnification;
        /**
         * combo starts empty for the same reason as must_hit.
         */
        public List<Combo> combo = new ArrayList<>();
    }

    public static class Treasure implements Serializable {
        public int process;
        public boolean available;
    }

    public static class Combo implements Serializable {
        public long number;
        public String shown_number;
        public String shown_times;
    }
}
