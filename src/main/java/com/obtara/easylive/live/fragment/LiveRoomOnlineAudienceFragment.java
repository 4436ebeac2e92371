/*
 * Shows the audience list for one live session inside a pager page. onCreate reads the session
 * from the "sessionInfo" argument, and createContentView inflates the list, attaches the adapter
 * and makes a single request for up to 200 entries. A successful response replaces the shared
 * `audiences` list that the adapter reads, then refreshes the rows. An empty response hides the
 * list instead. Tapping a row posts a profile event on RxBus with that row's user id parsed to an
 * int.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElLiveRoomOnlineAudienceItemBinding;
import com.tortavio.databinding.ElOnlineAudiencePopLayoutBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.OnlineAudienceInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播房间在线观众弹窗
 */
public class LiveRoomOnlineAudienceFragment extends ELBaseFragment {
    private ElOnlineAudiencePopLayoutBinding binding;
    /**
     * Shared between the load callback and the adapter. It is final and changed in place, so the
     * adapter always reads the same list object.
     */
    private final List<OnlineAudienceInfo> audiences = new ArrayList<>();
    private SessionInfo sessionInfo;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments this stays null, and createContentView reads it to start the load,
            // so the fragment needs a "sessionInfo" argument.
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the root is returned from
        // createContentView for the base class to place.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_online_audience_pop_layout, null, false);
        binding.liveOnlineAudienceRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.liveOnlineAudienceRv.setAdapter(new AudienceAdapter());
        // The only load in this class: lastFid 0 and limit 200 in one request, with no later
        // paging.
        loadOnlineAudience(sessionInfo.getSessionid(), 0, 200);
        return binding.getRoot();
    }

    /**
     * 加载在线观众
     * @param sessionId 直播sessionId
     * @param limit 获取人数
     */
    private void loadOnlineAudience(int sessionId, int lastFid, int limit) {
        // The request is composed with the fragment lifecycle transformer before anything
        // subscribes to it.
        Observable o = ApiFactory.getInstance().getLiveRoomService().fetchOnlineAudienceList(sessionId, lastFid, limit)
                .compose(ApiTransformers.bindFragmentLifecycle(this));

        ResponseObserver<List<OnlineAudienceInfo>> ob = new ResponseObserver<List<OnlineAudienceInfo>>() {
            @Override
            public void onSuccess(List<OnlineAudienceInfo> result) {
                // An empty result only hides the RecyclerView and leaves `audiences` as it was.
                if (ValidateUtils.isEmptyList(result)) {
                    binding.liveOnlineAudienceRv.setVisibility(View.GONE);
                } else {
                    // Clearing and then adding replaces the whole contents, so the next
                    // notifyDataSetChanged rebinds every row from the new data.
                    audiences.clear();
                    audiences.addAll(result);
                    binding.liveOnlineAudienceRv.getAdapter().notifyDataSetChanged();
                    binding.liveOnlineAudienceRv.setVisibility(View.VISIBLE);
                }
            }
        };
        // Turns on the observer's error toast, so a failed request has no handler of its own here.
        ob.setShowErrorToast(true);
        o.subscribe(ob);
    }

    private static class AudienceViewHolder extends RecyclerView.ViewHolder {
        private final ElLiveRoomOnlineAudienceItemBinding binding;
        AudienceViewHolder(ElLiveRoomOnlineAudienceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class AudienceAdapter extends RecyclerView.Adapter<AudienceViewHolder> {
        @Override
        public void onBindViewHolder(final AudienceViewHolder holder, int position) {
            // The row's current adapter position is read here, not the position parameter, so
            // binding follows the row's present place in the list.
            holder.binding.setOnlineAudienceInfo(audiences.get(holder.getAdapterPosition()));
            holder.binding.setListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is read again at click time, so the event uses the row's place
                    // when tapped, not when bound.
                    RxBus.getDefault().post(new ElShowProfileSheetEvent(ParseUtils.parseInt(audiences.get(holder.getAdapterPosition()).getUserid())));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public AudienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ElLiveRoomOnlineAudienceItemBinding b = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.el_live_room_online_audience_item, parent, false);
            return new AudienceViewHolder(b);
        }

        @Override
        public int getItemCount() {
            // Reports 0 for an empty list, so no rows are bound before the first successful load.
            return ValidateUtils.isNotEmptyList(audiences) ? audiences.size() : 0;
        }
    }
}
