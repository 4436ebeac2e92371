/*
 * Shows the guard list of the session's anchor and, below it, either a not-opened or an opened
 * panel for the current user, with buy and privilege buttons that open the guard page.
 * createContentView inflates the data-bound layout, and setupViews finds the views and wires the
 * adapter and the clicks. loadGuards then fetches the list and switches the panels. guardList is
 * shared: loadGuards fills it and openAngelPage reads it to work out the level sent to the page.
 * The fragment expects an ELBaseDialogFragment as its parent, which it closes after opening the
 * page.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElAngelPopLayoutBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.LiveAngelAdapter;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAngelFragment extends ELBaseFragment {
    SessionInfo sessionInfo;
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private RelativeLayout notOpenedLayout;
    private RelativeLayout openedLayout;
    private TextView periodView;
    private TextView buyView;
    private TextView privilegeView;
    ElAngelPopLayoutBinding binding;
    private ELBaseDialogFragment dialog;
    private LiveAngelAdapter adapter;
    /**
     * Starts empty and is replaced only by a non-empty server result, so until then openAngelPage
     * finds no entry.
     */
    List<AnchorGuard> guardList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding the session under "sessionInfo". The cast of the parent
        // assumes this fragment is hosted inside an ELBaseDialogFragment.
        sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        dialog = (ELBaseDialogFragment) getParentFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_angel_pop_layout, container, false);
        setupViews(binding.getRoot());
        // Must follow setupViews, because the response handler writes to the views and the adapter
        // created there.
        loadGuards(sessionInfo.getAnchorid());
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    void openAngelPage() {
        // Stays 0 when the current user has no entry, including when the list has not loaded yet.
        int angelLevel = 0;
            //判断是否开通过守护
        if(ValidateUtils.isNotEmptyList(guardList)){
            for(int i = 0;i<guardList.size();i++){
                AnchorGuard anchorG = guardList.get(i);
                // The loop does not stop at a match, so the last matching entry decides the level;
                // an angellevel of 1 yields 3 - 1 = 2.
                if(anchorG.userid==UserSession.getUserInfo().userId){
                    // 转换守护等级
                    angelLevel = 3 - guardList.get(i).angellevel;
                }
            }
        }
        // primaryParam is a static field of LiveBaseActivity, read at click time.
        WXELAngelActivity.start(getContext(),sessionInfo.getAnchorid(),sessionInfo.getSessionid(),angelLevel, LiveBaseActivity.primaryParam);
    }

    private void loadGuards(int anchorId) {
        Observable observable = ApiFactory.getInstance().getLiveRoomService()
                .fetchAnchorGuardList(anchorId)
                .compose(ApiTransformers.bindToFragmentLifecycle(this));
        // An empty list shows the empty text and the not-opened panel. Otherwise the list is
        // shown, and an entry for the current user switches to the opened panel with its level
        // badge, user info and remaining days.
        ResponseObserver<List<AnchorGuard>> observer = new ResponseObserver<List<AnchorGuard>>() {
                    @Override
                    protected void onSuccess (List<AnchorGuard> list) {
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            openedLayout.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                            notOpenedLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyTextView.setVisibility(View.GONE);
                            for (AnchorGuard guard: list) {
                                if (UserSession.getUserInfo().getUserId() == guard.userid) {
                                    notOpenedLayout.setVisibility(View.GONE);
                                    openedLayout.setVisibility(View.VISIBLE);
                                    binding.setAngelLevelRes(AppResources.getDrawable(getAngelLevelRes(guard.angellevel)));
                                    binding.setBaseUserInfo(UserSession.getUserInfo());
                                    periodView.setText(binding.getRoot().getResources().getString(R.string.el_angel_period, guard.remainDays));
                                    // With 4 or more days left the button offers a look at the
                                    // privileges; at 3 days or fewer it offers renewal.
                                    if (guard.remainDays > 3) {
                                        privilegeView.setText(binding.getRoot().getResources().getString(R.string.el_angel_check_privilege));
                                    } else {
                                        privilegeView.setText(binding.getRoot().getResources().getString(R.string.el_continue_buy_angel));
                                    }
                                }
                            }
                            // If no entry switched to the opened panel, the not-opened panel is
                            // shown.
                            if (openedLayout.getVisibility() == View.GONE) {
                                notOpenedLayout.setVisibility(View.VISIBLE);
                            }
                            guardList = list;
                            adapter.setGuards(guardList);
                            adapter.notifyDataSetChanged();
                        }
                        // The anchor viewing their own room sees neither panel, whatever the list
                        // contained.
                        if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
                            notOpenedLayout.setVisibility(View.GONE);
                            openedLayout.setVisibility(View.GONE);
                        }
                    }
                };
        // Failures stay silent: no error toast is shown, and the views keep their layout defaults.
        observer.setShowErrorToast(false);
        observable.subscribe(observer);
    }

    /**
     * Levels 1, 2 and 3 each have their own badge; any other value falls back to the level 1
     * badge.
     */
    private int getAngelLevelRes(int level) {
        if (level == 1) {
            return R.drawable.el_guard_yin;
        } else if (level == 2) {
            return R.drawable.el_guard_jin;
        } else if (level == 3) {
            return R.drawable.el_guard_zuan;
        } else {
            return R.drawable.el_guard_yin;
        }
    }

    private void setupViews(View root) {
        notOpenedLayout = root.findViewById(R.id.el_angel_pop_button_not_opened);
        openedLayout = root.findViewById(R.id.el_angel_pop_button_opened);
        recyclerView = root.findViewById(R.id.live_angel_rv);
        emptyTextView = root.findViewById(R.id.live_empty_angel_tv);
        periodView = root.findViewById(R.id.el_angel_pop_button_period_tv);
        buyView = root.findViewById(R.id.el_angel_pop_button_buy_tv);
        privilegeView = root.findViewById(R.id.el_angel_pop_button_privilege_or_renewal_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.removeItemDecoration(null);
        adapter = new LiveAngelAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new LiveAngelAdapter.AngelClickListener() {
            @Override
            public void onAngelRankClick(int userId) {
                // Tapping a guard only posts an event carrying that user id on RxBus; handling it
                // is left to the event's subscribers.
                RxBus.getDefault().post(new ElShowProfileSheetEvent(userId));
            }
        });

        // The anchor gets no buy button and no click handling on either button; other viewers get
        // both buttons opening the guard page.
        if (UserSession.isCurrentUserId(sessionInfo.getAnchorid())) {
            buyView.setVisibility(View.GONE);
            buyView.setOnClickListener(null);
            privilegeView.setOnClickListener(null);
        } else {
            buyView.setVisibility(View.VISIBLE);
            buyView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    openAngelPage();
                    // The parent dialog obtained in onCreate is closed once the page has been
                    // started.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            privilegeView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    openAngelPage();
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
