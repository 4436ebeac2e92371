/*
 * Lets the user pick, upload or delete a background image in a bottom sheet. The item list arrives
 * in the arguments. loadBgList, run from bindViews during onCreateView, restores the choice saved
 * under the "audio_bg_res" preference. A tap sends changeLiveBgImage and, on success, reports the
 * item to BgSelectListener and closes. A delete asks for confirmation, calls deleteLiveBgImage and
 * may switch to the first remaining item. An add click opens AvatarPicker, whose file is uploaded,
 * put first in the list and reported. selectedItem follows the current choice across all these
 * paths.
 */
package com.obtara.easylive.live.fragment;

import com.obtara.easylive.api.NewResponse;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.publisher.adapter.ELAudioPrepareBgAdapter;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.ELChangeLiveBgImageInfo;
import com.obtara.easylive.model.ELUploadBgImageInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ELAudioBgDialogFragment extends ELBaseDialogFragment {

    private ELAudioPrepareBgAdapter bgAdapter;

    private List<AudioBgItem> bgItems = new ArrayList<>();
    /**
     * Image key read from preferences by restoreSelection; loadBgList matches items against it.
     */
    private String selectedKey;
    /**
     * 当前选中的背景图
     */
    private AudioBgItem selectedItem;
    /**
     * Must be set through setSelectListener before a tap on an item succeeds, because
     * changeBackground's callback calls it with no null check. The upload callback instead returns
     * early when it is unset.
     */
    private BgSelectListener selectListener;
    /**
     * Created in onCreateView; onActivityResult forwards results to it, and its file callback
     * starts the upload.
     */
    protected AvatarPicker bgImagePicker;

    /**
     * Adapter positions run one ahead of bgItems indexes, so each callback reads get(position -
     * 1).
     */
    private final ELAudioPrepareBgAdapter.BgActionListener bgItemListener = new ELAudioPrepareBgAdapter.BgActionListener() {

        @Override
        public void onDeleteClick(final int position) {
            // Nothing is sent here; deletion waits until the user confirms the dialog.
            showDeleteConfirm(bgAdapter.getBgItems().get(position - 1));
        }

        @Override
        public void onAddClick(int position) {
            if (bgImagePicker != null) {
                bgImagePicker.openPicker();
            }
        }

        @Override
        public void onItemClick(final int position) {
            AudioBgItem audioBgItem = bgAdapter.getBgItems().get(position - 1);
            // An item with a positive id is sent by id with a null file: id 12 sends (12, null).
            // Any other id also sends its big image URL: id 0 sends (0, that URL).
            changeBackground(audioBgItem.getId(), audioBgItem.getId() > 0 ? null : audioBgItem.getBigImgUrl(), position);
        }
    };

    /**
     * Asks the server to switch the background. Only on success does it update selectedItem,
     * notify the listener, move the highlight and close the dialog. The item is read from the
     * adapter at position - 1 when the response arrives, not when the request is made.
     */
    private void changeBackground(int id, String deFile, final int position) {
        Observable<NewResponse<ELChangeLiveBgImageInfo>> stringObservable = ApiFactory.getInstance().getUploadApi().changeLiveBgImage(UserSession.getUserInfo().getUserId(), id, deFile).compose(ApiTransformers.forFragment(this));
        ResponseObserver<ELChangeLiveBgImageInfo> observer = new ResponseObserver<ELChangeLiveBgImageInfo>() {
            @Override
            protected void onSuccess(ELChangeLiveBgImageInfo elChangeLiveBgImageInfo) {
                selectedItem = bgAdapter.getBgItems().get(position - 1);
                selectListener.onBgSelected(selectedItem);
                bgAdapter.selectByImageKey(selectedItem.getImageKey());
                bgAdapter.notifyDataSetChanged();
                dismiss();
            }
        };
        observer.setShowErrorToast(true);
        stringObservable.subscribe(observer);
    }


    /**
     * The local list changes only after the server confirms. If the removed item was selected, the
     * first remaining item is chosen, and position 1 makes changeBackground read index 0. That
     * needs selectedItem set; with no item left, nothing is chosen.
     */
    private void deleteBgItem(final AudioBgItem bgItem) {
        if (ValidateUtils.isNull(bgItem)) {
            return;
        }
        // Deletes by server id; the list changes only in onSuccess below.
        Observable<NewResponse<Object>> stringObservable = ApiFactory.getInstance().getUploadApi().deleteLiveBgImage(UserSession.getUserInfo().getUserId(), bgItem.getId()).compose(ApiTransformers.forFragment(this));
        ResponseObserver<Object> observer = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                bgAdapter.getBgItems().remove(bgItem);
                // selectedItem must be non-null here; loadBgList sets it while the view is built.
                if (selectedItem.equals(bgItem) && !bgAdapter.getBgItems().isEmpty()) {
                    AudioBgItem audioBgItem = bgAdapter.getBgItems().get(0);
                    // The switch goes through the server like a tap does, so the highlight moves
                    // only if that second request succeeds.
                    changeBackground(audioBgItem.getId(), audioBgItem.getId() > 0 ? null : audioBgItem.getBigImgUrl(), 1);
                }
                bgAdapter.notifyDataSetChanged();
            }
        };
        observer.setShowErrorToast(true);
        stringObservable.subscribe(observer);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies when the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        if (getArguments() != null) {
            // bgItems must hold at least one item by the time the view is built, because
            // restoreSelection and loadBgList both read index 0.
            bgItems = getArguments().getParcelableArrayList("args_audio_bg_item_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_dialog_fragment_audio_bg, container, false);
        bgImagePicker = new AvatarPicker(this, 0.5625f);
        bgImagePicker.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File croppedFile) {
                // A null file returns before the loading dialog is shown, so there is nothing to
                // dismiss.
                if (croppedFile == null) {
                    return;
                }

                showLoadingDialog(getString(R.string.el_live_prepare_upload_bg_image));
                // The file is sent as multipart field "imgdata" under its own file name, with type
                // image/jpg.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"),
                        croppedFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData("imgdata", croppedFile.getName(), requestBody);
                Observable<NewResponse<ELUploadBgImageInfo>> uploadObservable = ApiFactory.getInstance().getUploadApi()
                        .uploadBgImage(UserSession.getUserInfo().userId, LivePrepareBaseFragment.TYPE_VIDEO_COVER, body).compose(ApiTransformers.forFragment(ELAudioBgDialogFragment.this));
                ResponseObserver<ELUploadBgImageInfo> responseObserver = new ResponseObserver<ELUploadBgImageInfo>() {
                    @Override
                    protected boolean handleBusinessError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // The loading dialog closes before the default error handling runs, so a
                        // failed upload does not leave it showing.
                        return super.handleBusinessError(e);
                    }

                    @Override
                    public void onSuccess(ELUploadBgImageInfo elUploadBgImageInfo) {
                        if (selectListener == null) {
                            return;
                        }
                        dismissLoadingDialog();
                        // The new item goes to index 0 of bgItems, with its id and status turned
                        // into strings for the AudioBgItem constructor.
                        bgItems.add(0, new AudioBgItem(String.valueOf(elUploadBgImageInfo.getId()), elUploadBgImageInfo.getBigImg(), elUploadBgImageInfo
                                .getSmallImg(), elUploadBgImageInfo.getType(), String.valueOf(elUploadBgImageInfo.getStatus())));
                        // Unlike a tap, the uploaded image is reported without a changeLiveBgImage
                        // request; index 0 is the item just added.
                        bgAdapter.setBgItems(bgItems);
                        selectedItem = bgAdapter.getBgItems().get(0);
                        selectListener.onBgSelected(selectedItem);
                        bgAdapter.selectByImageKey(selectedItem.getImageKey());
                        bgAdapter.notifyDataSetChanged();
                        dismiss();
                    }
                };
                responseObserver.setShowErrorToast(true);
                uploadObservable.subscribe(responseObserver);
            }
        });

        bindViews(rootView);
        return rootView;
    }

    /**
     * Puts the window at the bottom, full width and content height. getDialog() is usable here
     * because onCreateView runs after the dialog exists.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // remove the padding set by theme
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_translucent40));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void bindViews(View rootView) {
        RecyclerView bgRecyclerView = rootView.findViewById(R.id.el_audio_bg_background_Rv);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Transparent dividers only add spacing between the horizontal items.
        VerticalDividerItemDecoration.Builder decorBuilder = new VerticalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.el_transparent)).sizeResId(R.dimen.el_dimen_10_dip);
        bgRecyclerView.addItemDecoration(decorBuilder.build());

        bgAdapter = new ELAudioPrepareBgAdapter(getActivity(), true);
        bgAdapter.setActionListener(bgItemListener);
        bgRecyclerView.setAdapter(bgAdapter);

        // Must come after bgAdapter is created, since loadBgList selects through it.
        loadBgList();
    }

    public static ELAudioBgDialogFragment newInstance(ArrayList<AudioBgItem> bgList) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putSerializable("args_audio_bg_item_list", bgList);
        ELAudioBgDialogFragment fragment = new ELAudioBgDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the item whose image key equals the saved one, defaulting to the first. The loop has
     * no break, so with duplicate keys the last match wins. If no match has a big image URI, the
     * highlight falls back to the first item's key. For keys [a, b, c], a saved "b" selects and
     * highlights b, while a saved "z" gives a. It runs before loadBgList calls setBgItems, which
     * is why loadBgList applies the highlight again.
     */
    private void restoreSelection() {
        //通过灌入key匹配获取uri
        selectedKey = PreferenceHelper.getInstance().getString("audio_bg_res", "");

        selectedItem = bgItems.get(0);
        Uri imageUri = null;
        for (int i = 0; i < bgItems.size(); i++) {
            if (selectedKey.equals(bgItems.get(i).getImageKey())) {
                selectedItem = bgItems.get(i);
                imageUri = bgItems.get(i).getBigImageUri();
            }
        }

        if (imageUri == null) {
            bgAdapter.selectByImageKey(bgItems.get(0).getImageKey());
        } else {
            bgAdapter.selectByImageKey(selectedKey);
        }

        bgAdapter.notifyDataSetChanged();
    }

    /**
     * Touches outside cannot cancel it; both buttons dismiss it first, and only confirm goes on to
     * deleteBgItem.
     */
    private void showDeleteConfirm(final AudioBgItem bgItem) {
        View confirmView = View.inflate(getContext(), R.layout.el_dialog_audio_bg_delete_confirm, null);

        String confirmText = this.getString(R.string.confirm);
        String cancelText = this.getString(R.string.cancel);
        Dialog dialog = DialogHelper.showCustomDialog(
                getContext(),
                null,
                Gravity.CENTER,
                null, confirmView,
                confirmText,
                cancelText,
                false, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        deleteBgItem(bgItem);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }
        );

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reapplies the saved selection once the adapter holds the items. This loop stops at the first
     * match, so with duplicate keys it overrides restoreSelection's last-match pick. If the loop
     * ends with i equal to the size, nothing matched and the first item is chosen: 3 items with no
     * match leave i at 3. Each run re-reads the preference and rebinds bgItems.
     */
    public void loadBgList() {
        restoreSelection();
        bgAdapter.setBgItems(bgItems);
        bgAdapter.selectByImageKey(selectedKey);
        int i = 0;
        for (; i < bgItems.size(); i++) {
            if (selectedKey.equals(bgItems.get(i).getImageKey())) {
                selectedItem = bgItems.get(i);
                break;
            }
        }
        if (i == bgItems.size()) {
            selectedItem = bgItems.get(0);
            bgAdapter.selectByImageKey(selectedItem.getImageKey());
        }
    }


    public void setSelectListener(BgSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker starts its activity through this fragment, so results land here and are
        // passed on so it can deliver its file callback.
        bgImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called with the item that became the background: after a tap the server confirmed, after a
     * delete switched to the first item, or after an upload.
     */
    public interface BgSelectListener {
        /**
         * 背景图选择后回调
         * @param audioBgItem 选中背景图
         */
        public void onBgSelected(AudioBgItem audioBgItem);
    }
}
