/*
 * Lets a viewer choose a price for a requested song and submit it. createContentView inflates the
 * layout and wires the views in initViews. bindViewModel then gets the activity-scoped view model,
 * starts the price load and observes two LiveData values: the default price shown on the default
 * chip, and a custom price where zero means the default chip is chosen. defaultPriceSelected
 * records which chip is active and is set both by clicks and by the custom-price LiveData.
 * Submitting reads the price from the LiveData that matches that flag, sends it through the view
 * model and, on success, broadcasts an event and closes the host activity.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.viewmodel.ViewerSongSendViewModel;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;

/**
 * 粉丝发送点歌请求
 */
public class ViewerSongSendFragment extends ELBaseFragment implements View.OnClickListener {
    /**
     * Read by every PatchProxy.proxy call in this class. When a call reports isSupported, the
     * method returns at once, with the proxied result where it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewerSongSendViewModel viewModel;

    private TextView titleView;
    private TextView defaultPriceView;
    private TextView customPriceView;
    /**
     * Starts true, so before any click or custom price arrives a submit uses the default price. It
     * decides which LiveData onClick reads the price from.
     */
    private boolean defaultPriceSelected = true;

    private void bindViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scoped to the host activity rather than this fragment, so any component in the same
        // activity that requests ViewerSongSendViewModel gets this instance and its LiveData.
        viewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(ViewerSongSendViewModel.class);
        // Loading starts before the observers are registered. LiveData hands its latest value to
        // an observer once the owner becomes active, so a value set early is still shown.
        viewModel.loadPrice();
        viewModel.getPriceLiveData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private void updatePriceHint(Integer price) {
                if (PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 14827, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Formats the loaded price with the same hint string the custom chip uses.
                defaultPriceView.setText(getString(R.string.el_dialog_anchor_fans_song_modify_price_hint, price));
            }

            @Override
            public void onChanged(Integer price) {
                if (PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 14828, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                updatePriceHint(price);
            }
        });
        viewModel.getSendLiveData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private void updatePriceSelection(Integer price) {
                if (PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 14829, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Zero here means there is no custom price, so the default chip is restored. Any
                // other value, e.g. 80, is written into the custom chip's text and that chip
                // becomes active, overriding an earlier click on the default chip.
                if (price == 0) {
                    defaultPriceSelected = true;
                    defaultPriceView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
                    customPriceView.setTextColor(getResources().getColor(R.color.el_base_txt_gray1));
                    defaultPriceView.setBackgroundResource(R.drawable.el_corner_gold_selected);
                    customPriceView.setBackgroundResource(R.drawable.el_corner_gold_common);
                } else {
                    defaultPriceSelected = false;
                    customPriceView.setText(getString(R.string.el_dialog_anchor_fans_song_modify_price_hint, price));
                    defaultPriceView.setTextColor(getResources().getColor(R.color.el_base_txt_gray1));
                    customPriceView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
                    defaultPriceView.setBackgroundResource(R.drawable.el_corner_gold_common);
                    customPriceView.setBackgroundResource(R.drawable.el_corner_gold_selected);
                }
            }

            @Override
            public void onChanged(Integer price) {
                if (PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 14830, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                updatePriceSelection(price);
            }
        });
        // Needs titleView, which initViews assigns. When the view model has no song, an empty name
        // is formatted into the title.
        titleView.setText(getString(R.string.el_song_send_title, (EmptyUtils.isNotNull(viewModel.getSong()) ? viewModel.getSong().getName() : "")));
    }

    private void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 14825, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) rootView.findViewById(R.id.song_send_title_tv);
        defaultPriceView = (TextView) rootView.findViewById(R.id.el_song_send_price_default_tv);
        customPriceView = (TextView) rootView.findViewById(R.id.el_song_send_price_custom_tv);
        // This fragment is the single listener for all three clickable views, and onClick tells
        // them apart by view id.
        rootView.findViewById(R.id.el_song_send_select_tv).setOnClickListener(this);
        defaultPriceView.setOnClickListener(this);
        customPriceView.setOnClickListener(this);
    }

    public static ViewerSongSendFragment newInstance() {
        PatchProxyResult localPatchProxyResult;
        // Static method, so the proxy call passes a null target and the static flag; a supported
        // result replaces the new instance.
        if ((localPatchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14822, new Class[0], ViewerSongSendFragment.class)).isSupported) {
            return (ViewerSongSendFragment) localPatchProxyResult.result;
        }
        // The arguments bundle is empty; the song and prices come from the shared view model
        // instead.
        Bundle args = new Bundle();
        ViewerSongSendFragment fragment = new ViewerSongSendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult;
        if ((localPatchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14823, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)).isSupported) {
            return (View) localPatchProxyResult.result;
        }
        View rootView = inflater.inflate(R.layout.el_fragment_song_send, container, false);
        // initViews must run first, because bindViewModel sets the title and its observers write
        // to the price views assigned there.
        initViews(rootView);
        bindViewModel();
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14826, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Every exit path of onClick, early returns included, reports the click to the Sensors
            // Data helper once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
        }
        if (v.getId() == R.id.el_song_send_price_default_tv) {
            // Only restyles the chips and flips the flag. The custom price held in the view model
            // is kept, so a later change to the custom LiveData can switch the selection back.
            defaultPriceSelected = true;
            defaultPriceView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
            customPriceView.setTextColor(getResources().getColor(R.color.el_base_txt_gray1));
            defaultPriceView.setBackgroundResource(R.drawable.el_corner_gold_selected);
            customPriceView.setBackgroundResource(R.drawable.el_corner_gold_common);
        } else if (v.getId() == R.id.el_song_send_price_custom_tv) {
            // The custom chip does not select itself. It opens ViewerSongModifyDialogFragment, and
            // only a new value on the custom-price LiveData changes the selection. The dialog is
            // skipped if the activity is no longer alive.
            if (!ActivityChecker.isActivityAlive(getActivity())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }

            ViewerSongModifyDialogFragment.newInstance()
                    .show(getActivity().getSupportFragmentManager(), ViewerSongModifyDialogFragment.class.getSimpleName());
        } else if (v.getId() == R.id.el_song_send_select_tv) {
            // Taps that DeviceInfoUtils.isRapidClick reports as rapid are dropped before any
            // request is built.
            if (DeviceInfoUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
            // Example: with the default chip active and the price LiveData at 50, the request
            // sends 50. With the custom chip active and the custom LiveData still null, price
            // stays 0 and the click ends without a request.
            int price = 0;
            if (defaultPriceSelected) {
                if (viewModel.getPriceLiveData().getValue() != null) {
                    price = viewModel.getPriceLiveData().getValue();
                }
            } else {
                if (viewModel.getSendLiveData().getValue() != null) {
                    price = viewModel.getSendLiveData().getValue();
                }
            }
            if (price == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
            // price is reassigned above, so this effectively final copy is what the anonymous
            // observer captures for the recharge dialog.
            int priceValue = price;
            viewModel.sendSong(price, new ResponseObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14833, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Casts the payload to PayPickSongModel before passing it on; a payload of any
                    // other type would throw ClassCastException here.
                    this.onSongSent((PayPickSongModel) o);
                }

                @Override
                protected boolean handleBusinessResponse(NewResponse response) {
                    PatchProxyResult localPatchProxyResult;
                    if ((localPatchProxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14832, new Class[]{NewResponse.class}, Boolean.TYPE)).isSupported) {
                        return (boolean) localPatchProxyResult.result;
                    }
                    // not enough balance: open the recharge dialog
                    if (response.code == -3) {
                        // Sets the tracker's source page before opening the dialog. The dialog
                        // also receives the session info from the view model and the price that
                        // was attempted.
                        LiveStatTracker.setSourcePage("\u70b9\u6b4c");
                        SchemeRouter.showRechargeDialog(getActivity(), "\u76f4\u64ad_\u70b9\u6b4c_\u661f\u5e01\u4e0d\u8db3_halfscreen", 1005,
                                "\u76f4\u64ad_\u70b9\u6b4c_\u661f\u5e01\u4e0d\u8db3_halfscreen", viewModel.getSessionInfo(), "\u70b9\u6b4c", "", priceValue);
                    }
                    // The superclass decides whether the response counts as handled, even after
                    // the recharge dialog has been shown.
                    return super.handleBusinessResponse(response);
                }

                protected void onSongSent(PayPickSongModel pickSongResult) {
                    if (PatchProxy.proxy(new Object[]{pickSongResult}, this, changeQuickRedirect, false, 14831, new Class[]{PayPickSongModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The broadcast goes out even if the activity is already gone; only finish()
                    // is guarded by the liveness check.
                    LiveEventBroadcaster.sendShowFirstSingSongView();
                    if (ActivityChecker.isActivityAlive(getActivity())) {
                        getActivity().finish();
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
