/*
 * Shows a bottom dialog for PK status in one of two modes, picked by the isPking argument: waiting
 * for a random match, or a PK in progress. onCreate reads the session, the mode and two avatar
 * URLs. onCreateView sizes the window and views, then calls updateTexts, which sets the mode's
 * title and button texts, starts the avatar loads and starts two animated images. The cancel
 * button works differently per mode. In matching mode it asks the server to cancel and, on
 * success, posts cancelMatch and dismisses. In PK mode it posts stopPk and dismisses at once.
 */
package com.obtara.easylive.live.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.pk.MaskBitmapDrawable;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;

/**
 * PK status dialog.
 */
public class ELAudioPKStatusDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView cancelButton;
    private ImageView leftRoomImage;
    private ImageView rightRoomImage;
    private ImageView vsAnimImage;
    private ImageView bottomAnimImage;
    private ConstraintLayout innerLayout;

    private SessionInfo sessionInfo;
    /**
     * false means waiting for a match; true means a PK is in progress. This chooses the texts, the
     * right avatar, the click action and whether onResume reports.
     */
    private boolean isPking;
    private String leftRoomAvatar;
    private String rightRoomAvatar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing key leaves its field at the default: null, or false for the mode.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("arguments_session_info");
            isPking = getArguments().getBoolean("arguments_is_pking");
            leftRoomAvatar = getArguments().getString("arguments_left_room_avatar");
            rightRoomAvatar = getArguments().getString("arguments_right_room_avatar");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_dialog_fragment_audio_pk_status_layout, container, false);
        titleView = rootView.findViewById(R.id.el_audio_pk_status_title_tv);
        cancelButton = rootView.findViewById(R.id.el_audio_pk_status_cancel_btn_tv);
        innerLayout = rootView.findViewById(R.id.el_audio_pk_status_inner_cl);
        // Fixed dp sizes override the layout's values before the view is attached.
        innerLayout.getLayoutParams().width = DisplayUtil.dpToPx(343);
        innerLayout.getLayoutParams().height = DisplayUtil.dpToPx(208);
        leftRoomImage = rootView.findViewById(R.id.el_audio_pk_status_left_room_iv);
        rightRoomImage = rootView.findViewById(R.id.el_audio_pk_status_right_room_iv);
        vsAnimImage = rootView.findViewById(R.id.el_audio_pk_status_vs_anim_iv);
        vsAnimImage.getLayoutParams().width = DisplayUtil.dpToPx(95);
        vsAnimImage.getLayoutParams().height = DisplayUtil.dpToPx(171);
        bottomAnimImage = rootView.findViewById(R.id.el_audio_pk_status_bottom_anim_iv);
        bottomAnimImage.getLayoutParams().width = DisplayUtil.dpToPx(51);
        bottomAnimImage.getLayoutParams().height = DisplayUtil.dpToPx(15);
        // The cancel button is the only view that uses this listener.
        cancelButton.setOnClickListener(this);
        // updateTexts runs after every view has been found, because it uses all of them.
        updateTexts();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only matching mode reports, and it sends the anchor and session ids. This runs on every
        // resume, so the dialog coming back to the foreground reports again.
        if (!isPking) {
            ELActionNodeReport.reportShow("随机匹配等待页", "界面展示",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", sessionInfo.getAnchorid()),
                            MapUtils.Pair2.of("sessionid", sessionInfo.getSessionid())));
        }
    }

    /**
     * New instance feature.
     *
     * @return the audio pk status dialog fragment
     */
    public static ELAudioPKStatusDialogFragment newInstance() {
        // The bundle is empty, so onCreate finds none of its keys.
        Bundle args = new Bundle();
        ELAudioPKStatusDialogFragment fragment = new ELAudioPKStatusDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The same bottom-sheet setup as the PK dialog, but 280dp tall.
        lp.height = DisplayUtil.dpToPx(280);
        window.setDimAmount(0);
        window.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }


    /**
     * For example, isPking false gives the matching title and cancel-match text, and the right
     * side keeps the default image.
     */
    private void updateTexts() {
        if (!isPking) {
            titleView.setText(titleView.getResources().getText(R.string.el_audio_pk_status_title_matching));
            cancelButton.setText(cancelButton.getResources().getText(R.string.el_audio_pk_status_btn_cancel_match));
        } else {
            titleView.setText(titleView.getResources().getText(R.string.el_audio_pk_status_title_pking));
            cancelButton.setText(cancelButton.getResources().getText(R.string.el_audio_pk_status_btn_cancel_pk));
        }
        loadLeftRoomPhoto();
        loadRightRoomPhoto();
        startVsAnim();
        startBottomAnim();
    }

    private void loadLeftRoomPhoto() {
        // The options set the placeholder, which also serves as the error drawable, a URL suffix,
        // a 334x266dp override size and center crop.
        ELImageManager.ImageOptions options = new ELImageManager.ImageOptions();
        int placeHolderResId = R.drawable.el_pk_room_photo_default_left;
        options.setPlaceholderResId(placeHolderResId);
        options.setUrlSuffix("_640_640.jpg");
        options.setOverrideSize(new int[]{DisplayUtil.dpToPx(334), DisplayUtil.dpToPx(266)});
        options.setCenterCrop(true);
        options.setErrorDrawable(leftRoomImage.getResources().getDrawable(placeHolderResId));
        options.setTarget(new ImageTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable bitmapDrawable) {
                // The load finishes asynchronously. getResources() on a fragment that is no longer
                // attached throws, so attachment is checked first.
                if (isAdded() && getActivity() != null) {
                    MaskBitmapDrawable maskBitmapDrawable = new MaskBitmapDrawable(getResources(), bitmapDrawable.getBitmap());
                    // The decoded left background resource is set as the mask on the loaded avatar
                    // bitmap.
                    maskBitmapDrawable.setMaskBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_left));
                    leftRoomImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    leftRoomImage.setImageDrawable(maskBitmapDrawable);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only defers to the base target, so this method sets no image of
                // its own.
                super.onLoadFailed(errorDrawable);
            }
        });
        ELImageManager.loadWithOptions(leftRoomImage.getContext(), leftRoomAvatar, options);
    }

    private void loadRightRoomPhoto() {
        // Only PK mode has an opponent avatar to load. Matching mode shows the default right image
        // without making a request.
        if (isPking) {
            ELImageManager.ImageOptions options = new ELImageManager.ImageOptions();
            int placeHolderResId = R.drawable.el_pk_room_photo_default_right;
            options.setPlaceholderResId(placeHolderResId);
            options.setUrlSuffix("_640_640.jpg");
            options.setOverrideSize(new int[]{DisplayUtil.dpToPx(334), DisplayUtil.dpToPx(266)});
            options.setCenterCrop(true);
            options.setErrorDrawable(rightRoomImage.getResources().getDrawable(placeHolderResId));
            options.setTarget(new ImageTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(BitmapDrawable bitmapDrawable) {
                    if (isAdded() && getActivity() != null) {
                        MaskBitmapDrawable maskBitmapDrawable = new MaskBitmapDrawable(getResources(), bitmapDrawable.getBitmap());
                        // The same masking as the left avatar, using the right background
                        // resource.
                        maskBitmapDrawable.setMaskBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_right));
                        rightRoomImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        rightRoomImage.setImageDrawable(maskBitmapDrawable);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            });
            ELImageManager.loadWithOptions(rightRoomImage.getContext(), rightRoomAvatar, options);
        } else {
            rightRoomImage.setImageDrawable(rightRoomImage.getResources().getDrawable(R.drawable.el_pk_room_photo_default_right));
        }
    }

    private void startVsAnim() {
        // Unlike the avatar targets, this callback does not check whether the fragment is
        // attached.
        ELImageManager.loadTarget(vsAnimImage.getContext(), "http://img.example/photo/banner/ELPKStatusDialogFragmentVsAnim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable) {
                AnimatedDrawableHelper animatedDrawableHelper = new AnimatedDrawableHelper(drawable);
                vsAnimImage.setImageDrawable(animatedDrawableHelper.getDrawable());
                // The repeat count is set after the drawable is attached and before start. The VS
                // animation gets 1, while the bottom animation gets -1.
                animatedDrawableHelper.setRepeatCount(1);
                animatedDrawableHelper.start();
            }
        });
    }

    private void startBottomAnim() {
        ELImageManager.loadTarget(bottomAnimImage.getContext(), "http://img.example/photo/banner/ELPKStatusBottomAnim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable) {
                AnimatedDrawableHelper animatedDrawableHelper = new AnimatedDrawableHelper(drawable);
                bottomAnimImage.setImageDrawable(animatedDrawableHelper.getDrawable());
                animatedDrawableHelper.setRepeatCount(-1);
                animatedDrawableHelper.start();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Matching mode waits for the server before dismissing, in cancelMatch. PK mode posts
        // stopPk and dismisses right away, with no request made here.
        if (v.getId() == R.id.el_audio_pk_status_cancel_btn_tv) {
            if (!isPking) {
                cancelMatch();
                ELActionNodeReport.reportClick("随机匹配等待页", "结束匹配");
            } else {
                RxBus.getDefault().post(new ELAudioPKEvent("stopPk"));
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void cancelMatch() {
        // The request is bound to this fragment's lifecycle, and only onSuccess is overridden. If
        // it fails, the dialog stays open.
        ApiFactory.getInstance().getLiveRoomService().cancelPkMatch(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object obj) {
                        // The event is posted before the dialog is dismissed.
                        RxBus.getDefault().post(new ELAudioPKEvent("cancelMatch"));
                        ELAudioPKStatusDialogFragment.this.dismiss();
                    }
                });
    }
}
