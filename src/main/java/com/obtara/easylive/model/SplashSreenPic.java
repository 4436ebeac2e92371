/*
 * Carries one splash-screen picture record: image and redirect addresses, an ad id, and show and
 * end times, all kept as strings with plain accessors. Nothing here parses the times or checks the
 * addresses, so callers must interpret them.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * @ClassName: SplashSreenPic
 */
public class SplashSreenPic implements Serializable {
    private static final long serialVersionUID = 1L;
    private String endtime;
    private String showtime;
    private String picurl;
    private String rdirecturl;
    private String adid;

    public String getAdid() {
        return adid;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getRdirecturl() {
        return rdirecturl;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setRdirecturl(String rdirecturl) {
        this.rdirecturl = rdirecturl;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }
}
