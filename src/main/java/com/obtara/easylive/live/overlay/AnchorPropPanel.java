/*
 * Shows a bottom dialog with a fixed five-column grid of face props and applies the tapped prop to
 * the publishing view. A tap goes through itemListener, which moves the single highlight and calls
 * selectProp. selectProp makes sure the prop's files exist in a folder named by its md5, stores
 * that path in propDir, and hands it to the gift display and, unless a gift is playing, to
 * PublishStudio's face-detect config. The dialog and adapter are built on the first showDialog
 * call and reused, while the item list is rebuilt on every call.
 */
package com.obtara.easylive.live.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AnchorPropOptAdapter;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.AnchorPropOptItem;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnchorPropPanel {
    protected PublishStudio view;
    private final LiveBaseActivity activity;
    /**
     * May start null and be supplied later by bindGiftDisplay; selectProp checks it for null
     * before each use.
     */
    private GiftHotQueue giftDisplay;
    private SessionInfo sessionInfo;
    private Dialog dialog;
    private AnchorPropOptAdapter adapter;

    protected List<AnchorPropOptItem> props = new ArrayList<>();
    /**
     * The highlighted item and the adapter showing it, kept so the next tap can clear that
     * highlight; null until the first tap.
     */
    private PropSelection selection;
    /**
     * Chosen prop folder path with a trailing slash, or empty for the "none" item; null until a
     * prop is picked.
     */
    private String propDir;

    public AnchorPropPanel(LiveBaseActivity activity, SessionInfo sessionInfo, PublishStudio view, GiftHotQueue display) {
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.view = view;
        this.giftDisplay = display;
    }

    /**
     * Only one prop stays highlighted. Tapping the same item in the same adapter does nothing;
     * otherwise the old item's flag is cleared and its adapter redrawn before the new item is
     * flagged and applied. The match uses identity, so an equal but distinct object counts as a
     * new pick.
     */
    private AnchorPropOptAdapter.OnPropClickListener itemListener = new AnchorPropOptAdapter.OnPropClickListener() {
        @Override
        public void onPropClick(RefreshAdapter itemAnchorPropOptAdapter, View itemView, AnchorPropOptItem data) {
            if (selection != null) {
                if (selection.adapter == itemAnchorPropOptAdapter && selection.prop == data) {
                    return;
                } else {
                    selection.prop.setClicked(false);
                    if (selection.adapter != null) {
                        selection.adapter.notifyDataSetChanged();
                    }
                }
            }
            data.setClicked(true);
            if (selection == null) {
                selection = new PropSelection(itemAnchorPropOptAdapter, data);
            } else {
                selection.adapter = itemAnchorPropOptAdapter;
                selection.prop = data;
            }
            itemAnchorPropOptAdapter.notifyDataSetChanged();
            selectProp(data);
        }
    };

    /**
     * Returns true only when the folder is rebuilt. If it is missing or its Md5Util hash differs
     * from prop.md5, it is deleted and FileUtils.copyAssetsDir is called with the folder path and
     * prop.md5. Any exception is printed and false is returned, even if the delete already ran.
     */
    private static boolean refreshPropFile(File propFolder, AnchorPropOptItem prop) {
        boolean isNewMaterial=false;
        try {
            if (!propFolder.exists() || !prop.md5.equals(Md5Util.fileMd5(propFolder))) {
                FileUtils.deleteRecursively(propFolder);
                FileUtils.copyAssetsDir(AppUtils2.getAppContext(), propFolder.getAbsolutePath(), prop.md5);
                isNewMaterial = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNewMaterial;
    }

    /**
     * Builds new item objects on each call, so clicked flags on earlier objects do not carry over.
     */
    private void loadProps() {
        props.clear();

        // Entry with propIndex 1 and an empty md5 is the "none" option; selectProp clears the prop
        // for index 1 without touching files.
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_none,1, ""));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_clover,2, "20bf3e2ad19cc2e6d0f693ace05b0510"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cat_1,3, "b34c60d41acea0ee089c8d917c8d2061"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cat_2,4, "e19cfff99678dfbd349223c7d0f76dcc"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_devil,5, "aaec50bd484365eec3d4ebaa75e1914a"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_womanweaver,6, "da6caef4ede2b02077aeeada125a1219"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cowboy,7, "08c72131b1f1f92805c5be65e6889c20"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_rabbit_1,8, "bccaa223e89709174515c3452aab05c8"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_rabbit_2,9, "27705bcc254dee32659d1479fd5d7225"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_veil, 10,"0180d69e9fb1a23293cd8dadbfe6de8d"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_imperialcrown,11, "50cd355ce563d23106e97a7b20ceeb24"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_sunglasses,12, "33c2fab4dc286a9bf525fda1a9e6e1d5"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_glasses,13, "420cdc61f3e88f7f69f0db53b5548a8c"));

    }

    /**
     * Folder is named by prop.md5 under PathUtils.getAnchorPropDir(), or under the app's internal
     * files directory when that is null or not a directory. mkdirs runs only if the folder is
     * missing, and the returned absolute path has no trailing slash.
     */
    private static String propDirectory(AnchorPropOptItem prop){
        File propFolder;
        String outPathStr;
        File storageDir = PathUtils.getAnchorPropDir();
        if(storageDir == null || !storageDir.isDirectory()) {
            storageDir = AppUtils2.getAppContext().getFilesDir();
            propFolder = new File(storageDir, prop.md5);
            if(!propFolder.exists()){
                propFolder.mkdirs();
            }

        }else {
            propFolder = new File(storageDir, prop.md5);
            if(!propFolder.exists()){
                propFolder.mkdirs();
            }
        }
        outPathStr = new File(propFolder, "").getAbsolutePath();
        return outPathStr;
    }

    private void selectProp(AnchorPropOptItem data) {
        if(data == null) {
            return;
        }
        if (data.propIndex == 1) {
            propDir = "";
        } else{
            // The file check and any copy run on the calling thread before propDir changes.
            String propDirectory = propDirectory(data);
            refreshPropFile(new File(propDirectory), data);
            propDir = propDirectory + "/";
        }

        if(giftDisplay != null) {
            giftDisplay.setTip(propDir);
        }

        // While a gift plays, a toast is shown and the face-detect config is not touched here, so
        // the prop is not applied yet. With no display, or an idle one, it is applied immediately
        // below.
        if(giftDisplay != null && giftDisplay.isPlaying()){
            ToastUtils.showLong("已设置 稍后生效");
        }

        if (view != null) {
            if(giftDisplay == null || !giftDisplay.isPlaying()) {
                view.setFaceDetectConfig(propDir);
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Needs a non-null display, which receives the current propDir; that is null if no prop has
     * been chosen yet.
     */
    public void bindGiftDisplay(GiftHotQueue pandding) {
        giftDisplay = pandding;
        giftDisplay.setTip(propDir);
    }

    /**
     * Returns silently when the activity is not alive or there is no session.
     */
    public void showDialog() {
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }
        if (sessionInfo == null) {
            return;
        }
        loadProps();

        // With the 13 items, (13 + 2) / 5 = 3 rows of five.
        int rows = (props.size() + 2) / 5;

        Activity hostActivity = activity;
        if (hostActivity == null) {
            return;
        }
        if (dialog == null) {
            View contentView = hostActivity.getLayoutInflater().inflate(R.layout.el_live_room_anchor_prop_opt_grid, null);

            PullToRefreshView blankView = (PullToRefreshView) contentView.findViewById(R.id.opt);
            blankView.getRecyclerView().clearOnScrollListeners();
            // Vertical scrolling is off, so the window height set below must fit all rows.
            blankView.setLayoutManager(new GridLayoutManager(activity, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            blankView.setSwipeEnable(false);
            adapter = new AnchorPropOptAdapter(activity);
            blankView.setAdapter(adapter);
            adapter.setItems(props);
            adapter.setOnPropClickListener(itemListener);
            dialog = DialogHelper.createActionSheetDialog(activity, contentView);
            WindowManager.LayoutParams optLp = dialog.getWindow().getAttributes();
            // One item height per row plus one extra dimension; with 3 rows, 3 × item height plus
            // that extra.
            optLp.height = DisplayUtil.getDimenPx(activity, R.dimen.el_anchor_opt_item_height) * rows
                    + DisplayUtil.getDimenPx(activity, R.dimen.el_audio_live_prepare_share_iv_middle);
            dialog.onWindowAttributesChanged(optLp);
        }

        adapter.notifyDataSetChanged();
        dialog.getWindow().setDimAmount(0);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //default do nothing
            }
        });
        dialog.show();
    }

    /**
     * Pairs the highlighted item with its adapter so that adapter can be redrawn when the
     * highlight moves.
     */
    private class PropSelection{
        private PropSelection(RefreshAdapter adapter, AnchorPropOptItem data) {
            this.adapter = adapter;
            this.prop = data;
        }
        RefreshAdapter adapter;
        AnchorPropOptItem prop;
    }
}
