/*
 * Lists the nobles present in a live session and shows, in a bottom bar, either the viewer's own
 * noble status or a prompt to open one. createContentView sets up the list and the two button
 * handlers and then starts loadNobles with the session id. The reply fills the nobles list that
 * NobleAdapter renders and picks which bottom section is visible. The buy and shop buttons build a
 * URL with JSON params, hand it to SchemeRouter, then dismiss the parent dialog.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.tortavio.R;
import com.tortavio.databinding.ElLiveRoomNobleItemBinding;
import com.tortavio.databinding.ElNoblePopLayoutBinding;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomNobleFragment extends ELBaseFragment {

    private ElNoblePopLayoutBinding binding;
    private SessionInfo sessionInfo;
    /**
     * The rows backing NobleAdapter, replaced on each non-empty reply; onBuyNobleClick also
     * searches it for the viewer.
     */
    private final List<SimpleUserInfo> nobles = new ArrayList<>();
    /**
     * The parent fragment, cast to a dialog; both click handlers dismiss it after routing.
     */
    private ELBaseDialogFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "sessionInfo" argument leaves this null, and createContentView reads it
            // right away.
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        }
        dialog = (ELBaseDialogFragment) getParentFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_noble_pop_layout, null, false);
        binding.liveNobleRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.liveNobleRv.setAdapter(new NobleAdapter());
        binding.setClickBuyNobleListener(this::onBuyNobleClick);
        binding.setClickNobleShopListener(this::onNobleShopClick);
        loadNobles(sessionInfo.getSessionid());
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void loadNobles(int sessionId) {
        Observable observable = ApiFactory.getInstance().getLiveRoomService().fetchRoomVipList(sessionId)
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<List<SimpleUserInfo>> observer = new ResponseObserver<List<SimpleUserInfo>>() {
            @Override
            public void onSuccess(List<SimpleUserInfo> simpleUserInfos) {
                // An empty or null list shows the empty view with the not-opened bottom section,
                // which offers the buy button.
                if (ValidateUtils.isEmptyList(simpleUserInfos)) {
                    binding.liveNobleRv.setVisibility(View.GONE);
                    binding.elNoblePopBottomOpened.setVisibility(View.GONE);
                    binding.liveEmptyNobleRl.setVisibility(View.VISIBLE);
                    binding.elNoblePopBottomNotOpened.setVisibility(View.VISIBLE);
                } else {
                    nobles.clear();
                    nobles.addAll(simpleUserInfos);
                    binding.liveNobleRv.getAdapter().notifyDataSetChanged();
                    binding.liveNobleRv.setVisibility(View.VISIBLE);
                    binding.liveEmptyNobleRl.setVisibility(View.GONE);
                    // Each row whose id equals the viewer's switches the bottom bar to the opened
                    // section and fills it from that row. With several matches, the last one's
                    // values stay.
                    for(SimpleUserInfo simpleUserInfo:nobles){
                        if(UserSession.getUserInfo().getUserId()==simpleUserInfo.userId){
                            binding.elNoblePopBottomNotOpened.setVisibility(View.GONE);
                            binding.elNoblePopBottomOpened.setVisibility(View.VISIBLE);
                            binding.elNoblePopBottomPeriodTv.setText(binding.getRoot().getResources().getString(R.string.el_noble_period,simpleUserInfo.getExpire()));
                            // Expire values above 3 show the privilege text; 3 or less show the
                            // renewal text. For example, 4 shows privilege and 3 shows renewal.
                            if(simpleUserInfo.getExpire()>3){
                                binding.elNoblePopBottomPrivilegeOrRenewalTv.setText(binding.getRoot().getResources().getString(R.string.el_noble_privilege));
                            }
                            else{
                                binding.elNoblePopBottomPrivilegeOrRenewalTv.setText(binding.getRoot().getResources().getString(R.string.el_noble_renewal));
                            }
                            binding.setSimpleUserInfo(simpleUserInfo);
                        }
                    }
                    // If the opened section is still hidden after the loop, no row matched, so the
                    // not-opened section is shown and one of the two stays visible.
                    if (binding.elNoblePopBottomOpened.getVisibility() == View.GONE) {
                        binding.elNoblePopBottomNotOpened.setVisibility(View.VISIBLE);
                    }
                }
                // Checked after both branches, so for the anchor both bottom sections end up
                // hidden whatever the list held.
                if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
                    binding.elNoblePopBottomNotOpened.setVisibility(View.GONE);
                    binding.elNoblePopBottomOpened.setVisibility(View.GONE);
                }
            }
        };
        // A failed request shows an error toast; onSuccess is not called, so the views keep their
        // layout defaults.
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    @SensorsDataInstrumented
    void onBuyNobleClick(View view) {
        // Stays 0 when the viewer is not in the list.
        int index = 0;
        // the purchase page index comes from the last digit of the user's own vip id
        for (int i = 0; i < nobles.size(); i++) {
            if (nobles.get(i).userId == UserSession.getUserInfo().userId) {
                // Example: a vip id of 13 gives 13 % 10 - 1 = 2.
                index = nobles.get(i).getVipid() % 10 - 1;
            }
        }
        // The map becomes a JSON object of string values, is URL-encoded as UTF-8, and is appended
        // to the configured purchase page as "&params=". Key order in the JSON follows HashMap
        // iteration.
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", String.valueOf(sessionInfo.getSessionid()));
        params.put("anchorid", String.valueOf(sessionInfo.getAnchorid()));
        params.put("index", String.valueOf(index));
        SchemeRouter.handleUrl(getActivity(), ServerConfigManager.getInstance().getServerConfig().getWeexResource().noble_purchasePage
                + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(params), "utf-8"));
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    void onNobleShopClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        // The shop always gets the fixed index "1", whatever the viewer's own noble status.
        params.put("index", String.valueOf(1));
        SchemeRouter.handleUrl(getActivity(), ServerConfigManager.getInstance().getServerConfig().getWeexResource().shop
                + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(params), "utf-8"));
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private class NobleAdapter extends RecyclerView.Adapter<NobleViewHolder> {

        @Override
        public void onBindViewHolder(NobleViewHolder holder, int position) {
            // The row data comes from the holder's current adapter position, not from the position
            // passed in.
            holder.binding.setSimpleUserInfo(nobles.get(holder.getAdapterPosition()));
            holder.binding.setListener(view -> onProfileClick(holder, view));
        }

        @SensorsDataInstrumented
        private void onProfileClick(NobleViewHolder holder, View view) {
            // Looks up the position at click time, so the profile event names the user the row
            // shows now.
            RxBus.getDefault().post(new ElShowProfileSheetEvent(nobles.get(holder.getAdapterPosition()).userId));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @NonNull
        @Override
        public NobleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ElLiveRoomNobleItemBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_live_room_noble_item, parent, false);
            return new NobleViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Gives 0 until a non-empty reply has filled the list.
            return ValidateUtils.isNotEmptyList(nobles) ? nobles.size() : 0;
        }
    }

    private static class NobleViewHolder extends RecyclerView.ViewHolder {
        private final ElLiveRoomNobleItemBinding binding;

        NobleViewHolder(ElLiveRoomNobleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
