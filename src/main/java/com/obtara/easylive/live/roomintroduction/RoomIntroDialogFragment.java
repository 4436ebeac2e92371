/*
 * A bottom-sheet dialog shows a live room's introduction and lets the anchor switch it on or off
 * and edit its text. newInstance packs the room id and live type into arguments, which onCreate
 * reads back. onCreateView sizes the window, inflates and binds the views, sizes the sample image,
 * then fetches the current intro config. Only when that fetch succeeds does it attach the
 * listeners and apply the config. The switch flips between a preview group (sample image, default
 * text, backup image) and an edit group (text field, save button), sending each on/off change to
 * the server. Dismissing stores the switch state in preferences, and showIntroDialog reads it back
 * for its show report.
 */
package com.obtara.easylive.live.roomintroduction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.tortavio.image.image.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.LiveIntroConfig;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

public class RoomIntroDialogFragment extends ELBaseDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Redirect consulted by the PatchProxy.proxy guard at the top of each method; when the guard
     * reports the call as supported, the method returns without running its own body. Each
     * anonymous class below declares its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ElUISwitchButton switchButton;
    private TextView defaultText;
    private ImageView showImage;
    private EditText introEditText;
    private Button saveButton;
    private int anchorId;
    private int liveType;
    private LiveIntroConfig introInfo;
    private ImageView backupImage;
    /**
     * Set when the first checked-change comes from applyIntroInfo calling setChecked, so that
     * change is not reported as a click; reset to true in onCreateView.
     */
    private boolean firstSwitchChange = true;

    /**
     * tempVisibility applies to the preview group (backup image, default text, sample image) and
     * editVisibility to the edit group (text field, save button).
     */
    private void setIntroViewsVisibility(int tempVisibility, int editVisibility) {
        if (PatchProxy.proxy(new Object[]{tempVisibility, editVisibility}, this, changeQuickRedirect, false, 13731, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        backupImage.setVisibility(tempVisibility);
        defaultText.setVisibility(tempVisibility);
        showImage.setVisibility(tempVisibility);

        introEditText.setVisibility(editVisibility);
        saveButton.setVisibility(editVisibility);
    }

    /**
     * Must run while getDialog() is non-null; onCreateView calls it before inflating. Places the
     * dialog full width at the bottom with wrap-content height, a transparent background, the
     * action-sheet animation and cancel on outside touch.
     */
    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        android.view.Window window = getDialog().getWindow();
        if (null == window) return;

        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Depends on rootView already being inflated, so onCreateView calls this only after
        // inflate.
        backupImage = (ImageView) rootView.findViewById(R.id.el_room_intro_backup);
        switchButton = (ElUISwitchButton) rootView.findViewById(R.id.el_room_intro_switch);
        defaultText = (TextView) rootView.findViewById(R.id.el_room_intro_default_tv);
        showImage = (ImageView) rootView.findViewById(R.id.el_room_intro_show_img);
        introEditText = (EditText) rootView.findViewById(R.id.el_room_intro_edit);
        saveButton = (Button) rootView.findViewById(R.id.el_room_intro_save_btn);
    }

    /**
     * roomId is stored under "roomIntroAnchor" and becomes anchorId in onCreate; liveType becomes
     * the liveType field.
     */
    public static RoomIntroDialogFragment newInstance(int roomId, int liveType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, liveType}, null, changeQuickRedirect, true, 13723, new Class[]{int.class, int.class}, RoomIntroDialogFragment.class);
        if (result.isSupported) {
            return (RoomIntroDialogFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt("roomIntroAnchor", roomId);
        args.putInt("roomIntroLiveType", liveType);
        RoomIntroDialogFragment fragment = new RoomIntroDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only from the fetch success callback in onCreateView, so until the intro config
     * arrives, the switch, text field and buttons have no handlers.
     */
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        introEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13742, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Caps the text at 200 characters. For example, pasting so that the text reaches
                // 205 characters shows the limit toast, keeps the first 200 and moves the cursor
                // to the end.
                if (s != null && s.length() > 200) {
                    ToastUtils.showShortResId(R.string.el_room_introduction_str_limit);
                    // setText fires afterTextChanged again, but the text is now 200 long, so the
                    // check fails and the callback does not recurse further.
                    introEditText.setText(introEditText.getText().subSequence(0, 200));
                    introEditText.setSelection(introEditText.getText().length());
                }
            }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 13743, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                // The first change swallowed here is the programmatic one from applyIntroInfo;
                // every later toggle is reported with type 1 for on and 0 for off.
                if (firstSwitchChange) {
                    firstSwitchChange = false;
                } else {
                    ELActionNodeReport.reportClick("直播房间页", "房间介绍按钮", MapUtils.newHashMap(MapUtils.Pair2.of("type", isChecked ? 1 : 0)));
                }
                if (isChecked) {
                    setIntroViewsVisibility(View.GONE, View.VISIBLE);
                    // introInfo is set before this listener is attached; if the response was null,
                    // the field keeps its current text.
                    if (introInfo != null) {
                        introEditText.setText(introInfo.getIntroduce());
                    }
                    introEditText.setSelection(introEditText.getText().length());
                    introEditText.requestFocus();
                    // isChecked() matches isChecked here, so this sends 1 with saveDismiss false:
                    // the on state is saved without closing the dialog.
                    saveLiveType(switchButton.isChecked() ? 1 : 0, false);
                    KeyboardUtils.showKeyboard(introEditText);
                } else {
                    KeyboardUtils.hideKeyboard(introEditText);
                    setIntroViewsVisibility(View.VISIBLE, View.GONE);
                    // Sends 0 so the server records the introduction as switched off.
                    saveLiveType(switchButton.isChecked() ? 1 : 0, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        saveButton.setOnClickListener(this);
        backupImage.setOnClickListener(this);
    }

    /**
     * The liveType parameter is the on/off value and shadows the field. The request passes the
     * room's type as this.liveType and the on/off flag as liveType.
     */
    private void saveLiveType(int liveType, boolean saveDismiss) {
        if (PatchProxy.proxy(new Object[]{liveType, saveDismiss ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 13732, new Class[]{int.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getTopicApi().updateRoomIntroduceOnOff(anchorId, this.liveType, liveType).compose(LifecycleTransformers.<NewResponse<BaseCommonResponse>>bindDialog(this))
                .subscribe(new ResponseObserver<BaseCommonResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseCommonResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13746, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Every call in this class passes false, so a successful toggle shows no
                        // toast and keeps the dialog open.
                        if (saveDismiss) {
                            ToastUtils.showShortResId(R.string.el_save_success);
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Hides both groups, then shows one of them according to getOnoff(), where 1 means on. The
     * switch listener is already attached, so a setChecked call here also runs it, which sends the
     * on/off value again and is not reported because firstSwitchChange is still true.
     */
    private void applyIntroInfo(LiveIntroConfig introInfo) {
        if (PatchProxy.proxy(new Object[]{introInfo}, this, changeQuickRedirect, false, 13734, new Class[]{LiveIntroConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        setIntroViewsVisibility(View.GONE, View.GONE);
        if (introInfo.getOnoff() == 1) {
            if (!switchButton.isChecked()) {
                switchButton.setChecked(true);
            }
            // Cleared even when the switch already matched and no event fired, so the next user
            // toggle is reported.
            firstSwitchChange = false;
            introEditText.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            introEditText.setText(introInfo.getIntroduce());
            introEditText.setSelection(introEditText.getText().length());
            // The keyboard request is posted so it runs after the text field has been laid out,
            // not during onCreateView's callback.
            introEditText.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13748, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    KeyboardUtils.showKeyboard(introEditText);
                }
            });
        } else {
            if (switchButton.isChecked()) {
                switchButton.setChecked(false);
            }
            firstSwitchChange = false;

            backupImage.setVisibility(View.VISIBLE);
            defaultText.setVisibility(View.VISIBLE);
            showImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sample image spans the screen width minus 32dp and uses a fixed width-to-height ratio.
     * For example, a 1080px-wide screen at density 3 gives 1080 - 96 = 984 wide and (int)(984 /
     * 2.243421) = 438 high.
     */
    public void loadShowImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(32f);
        int height = (int) (width / 2.243421F);
        GlideApp.with(showImage.getContext())
                .load(R.drawable.el_room_intro_show_img).override(width, height)
                .into(showImage);
        ViewGroup.LayoutParams layoutParams = introEditText.getLayoutParams();
        // Changes the existing params object in place, so the edit field matches the sample image
        // height and toggling does not resize the dialog.
        layoutParams.height = height;
    }

    /**
     * Shows the dialog first, then reports the show with the anchor, session, entry point (from
     * More or from the public screen), and video when getLivetype() is 1, audio otherwise.
     */
    public void showIntroDialog(boolean isFromMore, SessionInfo sessionInfo, FragmentManager fm) {
        if (PatchProxy.proxy(new Object[]{isFromMore ? (byte) 1 : (byte) 0, sessionInfo, fm}, this, changeQuickRedirect, false, 13735, new Class[]{Boolean.TYPE, SessionInfo.class, FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.show(fm, RoomIntroDialogFragment.class.getSimpleName());
        ELActionNodeReport.reportShow("直播房间页", "更多-房间介绍",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchorid", sessionInfo.getAnchorid()),
                        MapUtils.Pair2.of("sessionid", sessionInfo.getSessionid()),
                        MapUtils.Pair2.of("source", isFromMore ? "更多编辑" : "公屏处编辑"),
                        MapUtils.Pair2.of("livetype", sessionInfo.getLivetype() == 1 ? "视频" : "音频"),
                        MapUtils.Pair2.of("type", PreferenceUtils.getBoolean("ROOM_INTRO_SWITCH", false) ? 1 : 0)));
    }

    /**
     * The backup image closes the dialog; the save button posts the edited text. trackViewOnClick
     * runs on every exit path, including the early returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13729, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.el_room_intro_backup) {
            dismiss();
        } if (id == R.id.el_room_intro_save_btn) {
            // Text that StringUtils.isBlank rejects, such as only spaces, is not sent, and the
            // dialog stays open with a toast.
            if (StringUtils.isBlank(introEditText.getText().toString())) {
                Toast.makeText(introEditText.getContext(), R.string.el_room_introduction_not_empty, Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ApiManager.getInstance().getTopicApi().updateRoomIntroduce(anchorId, liveType, introEditText.getText().toString()).compose(LifecycleTransformers.<NewResponse<BaseCommonResponse>>bindDialog(this))
                    .subscribe(new ResponseObserver<BaseCommonResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(BaseCommonResponse response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13744, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The dialog closes only after the server confirms success.
                            ToastUtils.showShortResId(R.string.el_room_submit_success);
                            dismiss();
                        }
                    });

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Without arguments, anchorId and liveType stay 0 and the requests are sent with those values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13725, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            anchorId = getArguments().getInt("roomIntroAnchor");
            liveType = getArguments().getInt("roomIntroLiveType");
        }
    }

    /**
     * The order matters: the window is set up first, the views are bound after inflate, and the
     * image is sized before the fetch. Listeners and state are applied only in the success
     * callback.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13726, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        configureWindow();
        rootView = inflater.inflate(R.layout.el_layout_audio_introduction, container);
        bindViews();
        loadShowImage();
        ApiManager.getInstance().getFollowApi().getRoomIntroduce(anchorId, liveType).compose(LifecycleTransformers.<NewResponse<LiveIntroConfig>>bindDialog(this))
                .subscribe(new ResponseObserver<LiveIntroConfig>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveIntroConfig response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13740, new Class[]{LiveIntroConfig.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        introInfo = response;
                        bindListeners();
                        applyIntroInfo(response);
                    }
                });
        // Re-arms the flag for each new view, so the first checked-change caused by this view's
        // fetch result is not reported.
        firstSwitchChange = true;
        return rootView;
    }

    /**
     * Saves the final switch state under "ROOM_INTRO_SWITCH" after the base dismissal runs;
     * showIntroDialog reads that key the next time the dialog is shown.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13724, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        PreferenceUtils.putBooleanUnchecked("ROOM_INTRO_SWITCH", switchButton.isChecked());
    }
}
