/*
 * Feeds a RecyclerView in which each data row is one ELMainSessionInfoRoot of the current
 * ELLiveResult. Carousel roots become ELCarouselViewHolder rows (type 3) and all other roots
 * become HotLiveViewHolder cards (type 2). setLiveResult also flattens every root's sessions into
 * sessionInfos. Both click paths open a live room with that flat list plus an index into it,
 * tagged with this adapter's source and category "3". Counts, ids and bindings all read liveResult
 * directly, so they change together when setLiveResult calls notifyDataSetChanged.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.main.viewholder.ELCarouselViewHolder;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioLiveGridBannerAdapter extends RefreshAdapter {
    private ELLiveResult liveResult;
    /**
     * Starts empty so that findSessionIndex has a list to search before any data arrives; it is
     * replaced on each setLiveResult.
     */
    private List<SessionInfo> sessionInfos = new ArrayList<>();

    public AudioLiveGridBannerAdapter(Activity activity, String source) {
        super(activity);
        setHasStableIds(true);
        this.source = source;
    }

    /**
     * Concatenates the session lists of all roots in order and skips roots whose list is empty.
     * For example, roots holding [A,B], [] and [C] give [A,B,C]; with no result the list is empty.
     */
    private List<SessionInfo> buildSessionList() {
        List<SessionInfo> tempList = new ArrayList<>();
        if (!ValidateUtils.isNull(liveResult) && !ValidateUtils.isEmptyList(liveResult.getSessioninfos())) {
            for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
                if (ValidateUtils.isNotEmptyList(sessionInfoRoot.getList())) {
                    tempList.addAll(sessionInfoRoot.getList());
                }
            }
        }
        return tempList;
    }

    /**
     * Linear search by session id that returns the first match, or 0 when nothing matches, so an
     * unknown session maps to the first entry of the flat list.
     */
    private int findSessionIndex(SessionInfo sessionInfo) {
        int index = 0;
        for (int i = 0; i < sessionInfos.size(); i++) {
            if (sessionInfo.getSessionid() == sessionInfos.get(i).getSessionid()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getDataCount() {
        // Counts roots rather than sessions, so a carousel root holding several sessions is a
        // single row.
        return ValidateUtils.isNotNull(liveResult) && ValidateUtils.isNotEmptyList(liveResult.getSessioninfos()) ? liveResult.getSessioninfos().size() : 0;
    }

    @Override
    public int getDataViewType(int position) {
        return getViewTypeForPosition(position);
    }

    /**
     * Stable ids are enabled, so each row's id is its first session's id. A row with an empty list
     * falls back to its view type number, 2 or 3.
     */
    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == 3 || getItemViewType(position) == 2) {
            List<SessionInfo> rootList = liveResult.getSessioninfos().get(position).getList();
            if (ValidateUtils.isNotEmptyList(rootList)) {
                return rootList.get(0).getSessionid();
            }
        }
        return getItemViewType(position);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getDataViewType(position)) {
            case 2:
                if (viewHolder instanceof HotLiveViewHolder) {
                    HotLiveViewHolder holder = (HotLiveViewHolder) viewHolder;
                    if (ValidateUtils.isEmptyList(liveResult.getSessioninfos().get(position).getList())) {
                        break;
                    }
                    // realIndex is the card's position in the flat list and is what the card is
                    // bound with. tempIndex is the row index of the last solo root whose first
                    // session has the same anchor id, or 0 if there is none. Example: rows
                    // [carousel A,B], [solo C], [solo D] give sessionInfos [A,B,C,D], and binding
                    // row 2 gives realIndex 3 and tempIndex 2.
                    SessionInfo sessionInfo = liveResult.getSessioninfos().get(position).getList().get(0);
                    int realIndex = findSessionIndex(sessionInfo);
                    int tempIndex = 0;
                    for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
                        if (sessionInfoRoot.isSoloType() && ValidateUtils.isNotEmptyList(sessionInfoRoot.getList())
                                && sessionInfoRoot.getList().get(0).getAnchorid() == sessionInfo.getAnchorid()) {
                            tempIndex = liveResult.getSessioninfos().indexOf(sessionInfoRoot);
                        }
                    }
                    holder.setUseAltLine(true);
                    holder.bindWithAltLine(sessionInfos.get(realIndex), realIndex, "_640_640.jpg", tempIndex);
                }
                break;

            case 3:
                if (viewHolder instanceof ELCarouselViewHolder) {
                    // When the root has a position tag, every session in that root has its own tag
                    // hidden before binding; this changes the shared model objects in liveResult.
                    for (int i = 0; i < liveResult.getSessioninfos().get(position).getList().size(); i++) {
                        if (!TextUtils.isEmpty(liveResult.getSessioninfos().get(position).getPositionTag())) {
                            liveResult.getSessioninfos().get(position).getList().get(i).setTagVisibility(View.GONE);
                        }
                    }

                    ((ELCarouselViewHolder) viewHolder).bindData(liveResult.getSessioninfos().get(position), position);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int type) {
        // Hot cards all share itemClickListener. Each carousel gets its own listener, which looks
        // up the tapped session's index in the flat list before redirecting.
        switch (type) {
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, viewGroup, false);
                HotLiveViewHolder holder = new HotLiveViewHolder(view);
                holder.setClickListener(itemClickListener);
                return holder;
            }

            case 3:
                View carouselsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.el_rank_gallery_item, viewGroup, false);
                ELCarouselViewHolder carouselsViewHolder = new ELCarouselViewHolder(carouselsView, 6);
                carouselsViewHolder.setItemClickListener(new ELCarouselViewHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, SessionInfo sessionInfo) {
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessionInfos)
                                .setIndex(findSessionIndex(sessionInfo))
                                .setSource(source).setCategory("3").build());
                    }
                });
                return carouselsViewHolder;
            default:
                return super.onCreateViewHolder(viewGroup, type);
        }
    }

    /**
     * Opens the live room at the index the card reports within the flat list and then reports a
     * click event; source is read at click time, so its later declaration does not matter.
     */
    private final HotLiveViewHolder.OnCardClickListener itemClickListener = new HotLiveViewHolder.OnCardClickListener() {

        @Override
        public void onCardClick(View view, SessionInfo sessionInfo, int position) {
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessionInfos)
                    .setIndex(position)
                    .setSource(source).setCategory("3").build());
            ELActionNodeReport.reportClick("电台", "");
        }
    };
    private String source;

    /**
     * Carousel roots map to 3 and all other roots to 2; liveResult must already be set, because it
     * is read without a null check.
     */
    public int getViewTypeForPosition(int position) {
        if (liveResult.getSessioninfos().get(position).isCarouselsType()) {
            return 3;
        }
        return 2;
    }

    /**
     * A null result is ignored and the previous data stays displayed; otherwise the flat list is
     * rebuilt before the change is announced, so binding sees matching data.
     */
    public void setLiveResult(ELLiveResult liveResult) {
        if (ValidateUtils.isNull(liveResult)) {
            return;
        }
        this.liveResult = liveResult;
        sessionInfos = buildSessionList();
        notifyDataSetChanged();
    }

}
