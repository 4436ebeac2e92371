/*
 * Lays out live rooms in a RecyclerView in which each ELMainSessionInfoRoot is one row: carousel
 * roots use view type 4 and all other roots use hot cards of type 3. setLiveResult flattens every
 * session into sessionInfos, and both click paths redirect with that list and an index into it.
 * Card clicks also carry the source and category set by applyTabInfo, while carousel clicks send
 * only the list and index. getSessionRootAt and getLineAt pass the adapter position through
 * getRealPosition before reading liveResult, and getItemId reads through getSessionRootAt.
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
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonLivingGirdViewAdapter extends RefreshAdapter {
    public CommonLivingGirdViewAdapter(Activity activity) {
        super(activity);
        setHasStableIds(true);
    }

    /**
     * Concatenates every non-empty root's sessions in row order; with no result or no roots the
     * list is empty.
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

    private ELLiveResult liveResult;
    /**
     * Null until the first setLiveResult; findSessionIndex and the click handlers dereference it,
     * so they need data to have been set.
     */
    private List<SessionInfo> sessionInfos;
    /**
     * category and source are written only by applyTabInfo and are read when a card is clicked;
     * they are null until then.
     */
    private String category;
    private String source;

    /**
     * Returns the first flat-list index with a matching session id, or 0 when none matches.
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
        // Counts roots, so each carousel counts as a single row however many sessions it holds.
        return liveResult != null && liveResult.getSessioninfos() != null ? liveResult.getSessioninfos().size() : 0;
    }

    @Override
    public int getDataViewType(int position) {
        if (liveResult.getSessioninfos().get(position).isCarouselsType()) {
            return 4;
        }
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the data, or no data at all, give NO_ID. Otherwise the id is the first
        // session's id, so every root must hold at least one session.
        ELMainSessionInfoRoot root = liveResult == null ? null : getSessionRootAt(position);
        if (root == null) {
            return RecyclerView.NO_ID;
        }
        return root.getList().get(0).getSessionid();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getDataViewType(position);
        if (viewType == 4) {
            if (viewHolder instanceof ELCarouselViewHolder) {
                // When the root has a position tag, each of its sessions has its tag hidden before
                // the carousel is bound; this changes the shared model objects.
                for (int i = 0; i < liveResult.getSessioninfos().get(position).getList().size(); i++) {
                    if (!TextUtils.isEmpty(liveResult.getSessioninfos().get(position).getPositionTag())) {
                        liveResult.getSessioninfos().get(position).getList().get(i).setTagVisibility(View.GONE);
                    }
                }

                ((ELCarouselViewHolder) viewHolder).bindData(liveResult.getSessioninfos().get(position), position);
            }
        } else if (getDataViewType(position) == 3) {
            if (viewHolder instanceof HotLiveViewHolder) {
                HotLiveViewHolder holder = (HotLiveViewHolder) viewHolder;
                // This computes the same index pair as getLineAt: realIndex in the flat list and
                // tempIndex for the last solo root with the same anchor id. Both stay 0 when
                // nothing matches. Every root read here must have a non-empty list.
                SessionInfo sessionInfo = liveResult.getSessioninfos().get(position).getList().get(0);
                int realIndex = findSessionIndex(sessionInfo);
                int tempIndex = 0;
                for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
                    if (sessionInfoRoot.isSoloType() && sessionInfoRoot.getList().get(0).getAnchorid() == sessionInfo.getAnchorid()) {
                        tempIndex = liveResult.getSessioninfos().indexOf(sessionInfoRoot);
                    }
                }
                holder.setUseAltLine(true);
                holder.bindWithAltLine(sessionInfos.get(realIndex), realIndex, "_640_640.jpg", tempIndex);

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 3: {
                View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, viewGroup, false);
                HotLiveViewHolder holder = new HotLiveViewHolder(view);
                // Hot cards share itemClickListener, which redirects using the index the card
                // reports within the flat list.
                holder.setClickListener(itemClickListener);
                return holder;
            }

            case 4:
                View carouselsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.el_rank_gallery_item, viewGroup, false);
                ELCarouselViewHolder carouselsViewHolder = new ELCarouselViewHolder(carouselsView, 6);
                carouselsViewHolder.setItemClickListener(new ELCarouselViewHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, SessionInfo sessionInfo) {
                        // The carousel redirect is built from the flat list and the tapped
                        // session's index only.
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessionInfos)
                                .setIndex(findSessionIndex(sessionInfo))
                                .build());
                    }
                });
                return carouselsViewHolder;
            default:
                return super.onCreateViewHolder(viewGroup, type);
        }
    }

    private HotLiveViewHolder.OnCardClickListener itemClickListener = new HotLiveViewHolder.OnCardClickListener() {

        @Override
        public void onCardClick(View view, SessionInfo sessionInfo, int position) {
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessionInfos)
                    .setIndex(position)
                    .setSource(source).setCategory(category).build());

        }
    };

    /**
     * Converts an adapter position with getRealPosition and returns the root there, or null when
     * the result falls outside 0 to size-1; liveResult must be set.
     */
    public ELMainSessionInfoRoot getSessionRootAt(int position) {

        int adjustPosition = getRealPosition(position);
        if (adjustPosition >= 0 && adjustPosition < liveResult.getSessioninfos().size()) {
            return liveResult.getSessioninfos().get(adjustPosition);
        }
        return null;
    }

    /**
     * Returns the index of the last solo root whose first session has the same anchor as this
     * row's first session, or 0 for a missing or empty row. Example: rows [solo, anchor 7],
     * [carousel], [solo, anchor 7] and a row whose first anchor is 7 give 2.
     */
    public int getLineAt(int position) {
        ELMainSessionInfoRoot root = getSessionRootAt(position);
        if (root == null || root.getList() == null || root.getList().isEmpty()) {
            return 0;
        }
        int anchorId = root.getList().get(0).getAnchorid();
        int line = 0;
        for (ELMainSessionInfoRoot sessionInfoRoot : liveResult.getSessioninfos()) {
            if (sessionInfoRoot.isSoloType() && sessionInfoRoot.getList().get(0).getAnchorid() == anchorId) {
                line = liveResult.getSessioninfos().indexOf(sessionInfoRoot);
            }
        }
        return line;
    }


    /**
     * A null result is ignored and the old data stays displayed; the flat list is rebuilt before
     * notifying, so rebinding reads consistent data.
     */
    public void setLiveResult(ELLiveResult liveResult) {
        if (liveResult == null) {
            return;
        }
        this.liveResult = liveResult;
        sessionInfos = buildSessionList();
        notifyDataSetChanged();
    }

    public void applyTabInfo(String source, HomePageTabInfo tabInfo) {
        tabInfo.getStatname();
        // The source comes from the tab name and the category from the tab id as text, so tab id
        // 12 becomes "12"; both apply to card clicks made after this call.
        this.source = tabInfo.getName();
        this.category = String.valueOf(tabInfo.getTabid());
    }
}
