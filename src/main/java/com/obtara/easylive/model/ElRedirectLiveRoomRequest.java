/*
 * Bundles what is needed to open a live room from a list: the context, the session list with the
 * chosen index, tracking strings and optional extra entry parameters. Callers create a Builder
 * from a single SessionInfo or a list, chain setters, then call build. build passes the values
 * through the constructor and attaches extraMap afterwards. Fields not set on the builder stay
 * null or 0.
 */
package com.obtara.easylive.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElRedirectLiveRoomRequest implements Serializable {

    private static final long serialVersionUID = 2218568955769002326L;
    /**
     * Marked transient, so Java serialization skips it and a deserialized request returns null
     * from getContext.
     */
    private transient Context context;
    //当前直播间推荐列表
    private List<SessionInfo> list;
    //直播间在推荐流中的位置
    private int index;
    //直播间打点数据类
    private String source;
    private String category;
    private String params;
    private String tip;
    //进房附带的额外参数
    private HashMap<String, String> extraMap;

    /**
     * Does not take extraMap; build sets that field on the new object directly.
     */
    public ElRedirectLiveRoomRequest(Context context, List<SessionInfo> list, int index, String source, String category, String params, String tip) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.source = source;
        this.category = category;
        this.params = params;
        this.tip = tip;
    }

    public String getCategory() {
        return category;
    }

    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    public Context getContext() {
        return context;
    }

    public int getIndex() {
        return index;
    }

    public List<SessionInfo> getList() {
        return list;
    }

    public String getParams() {
        return params;
    }

    public String getSource() {
        return source;
    }

    public String getTip() {
        return tip;
    }

    public static class Builder {
        private Context context;
        private List<SessionInfo> list;
        private int index;
        //直播间打点数据类
        private String source;
        private String category;
        private String params;
        private String tip;
        private HashMap<String, String> extraMap;

        /**
         * Wraps the one session in a new single-item list, so the default index 0 points at that
         * session.
         */
        public Builder(Context context, SessionInfo sessionInfo) {
            this.context = context;
            List<SessionInfo> list = new ArrayList<>();
            list.add(sessionInfo);
            this.list = list;
        }

        public Builder(Context context, List<SessionInfo> list) {
            this.context = context;
            // Stores the caller's list itself, so later changes to that list show in the built
            // request.
            this.list = list;
        }

        public ElRedirectLiveRoomRequest build() {
            ElRedirectLiveRoomRequest request = new ElRedirectLiveRoomRequest(context, list, index, source, category, params, tip);
            // Set after construction because the constructor has no extraMap parameter; without
            // this line the map would be lost.
            request.extraMap = extraMap;
            return request;
        }

        public Builder setExtraMap(HashMap<String, String> extraMap) {
            this.extraMap = extraMap;
            return this;
        }


        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }
    }
}
