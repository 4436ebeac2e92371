/*
 * Drives the anchor's prop picker: show builds a fixed five-column grid of props in an
 * action-sheet dialog on its first call and reuses it on later calls. Clicking an item makes it
 * the single selection and calls applyProp. For every item except the no-prop entry, applyProp
 * makes sure the item's asset directory is on disk with a matching checksum and turns it into a
 * path ending in "/"; the no-prop entry gives "". The path is kept in propPath and given to the
 * GiftQueueManager as idle text. It reaches the AudioEffectController only while there is no queue
 * or the queue is not playing, and setPropState pushes the current path to a replacement queue.
 */
package com.obtara.easylive.live.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AnchorPropOptAdapter;
import com.obtara.easylive.live.control.AudioEffectController;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.AnchorPropOptItem;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnchorSelfSelectedPropController {

    private final LiveBaseActivity activity;
    private SessionInfo sessionInfo;
    private Dialog dialog;
    private AnchorPropOptAdapter adapter;
    /**
     * Last clicked item and the adapter that showed it; null until the first click, then reused
     * and updated in place.
     */
    private SelectedProp selection;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt by loadProps on every show; index 0 is the no-prop entry.
     */
    protected List<AnchorPropOptItem> props = new ArrayList<>();
    protected AudioEffectController propListener;
    /**
     * Null before any item is applied, "" after the no-prop item, otherwise a directory path
     * ending in "/".
     */
    private String propPath;
    private GiftQueueManager propState;

    public AnchorSelfSelectedPropController(LiveBaseActivity activity, SessionInfo sessionInfo,
                                            AudioEffectController propListener, GiftQueueManager propState) {
        this.activity = activity;
        this.sessionInfo = sessionInfo;

        this.propListener = propListener;
        this.propState = propState;
    }

    /**
     * Pairs an item with its adapter, so the next click can clear that item's flag and refresh the
     * list that shows it.
     */
    private class SelectedProp {
        RefreshAdapter adapter;
        AnchorPropOptItem item;

        SelectedProp(RefreshAdapter adapter, AnchorPropOptItem item) {
            this.adapter = adapter;
            this.item = item;
        }
    }

    /**
     * Returns true when the directory already matches or has been rebuilt, and false only when the
     * checksum, delete or copy throws. The copy source is chosen by item.md5, the same value the
     * directory is checked against.
     */
    private static boolean ensurePropFile(File dir, AnchorPropOptItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, item}, null,
                changeQuickRedirect, true, 8666, new Class[]{File.class, AnchorPropOptItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = true;
        try {
            // 目录不存在或校验不一致时重新拷贝资源
            if (!dir.exists() || !item.md5.equals(Md5Util.fileMd5(dir))) {
                FileUtils.deleteRecursively(dir);
                FileUtils.copyAssetsDirectory(AppContextHolder.getAppContext(), dir.getAbsolutePath(), item.md5);
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }


    /**
     * Clears and refills the list on every call, so show gets new item objects each time. There
     * are 13 entries: the first has propIndex 1 and an empty md5 and means no prop; the other 12
     * each name their asset set by md5.
     */
    private void loadProps() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8664, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        props.clear();
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_none, 1, ""));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_clover, 2, "20bf3e2ad19cc2e6d0f693ace05b0510"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cat_1, 3, "b34c60d41acea0ee089c8d917c8d2061"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cat_2, 4, "e19cfff99678dfbd349223c7d0f76dcc"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_devil, 5, "aaec50bd484365eec3d4ebaa75e1914a"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_womanweaver, 6, "da6caef4ede2b02077aeeada125a1219"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_cowboy, 7, "08c72131b1f1f92805c5be65e6889c20"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_rabbit_1, 8, "bccaa223e89709174515c3452aab05c8"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_rabbit_2, 9, "27705bcc254dee32659d1479fd5d7225"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_veil, 10, "0180d69e9fb1a23293cd8dadbfe6de8d"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_imperialcrown, 11, "50cd355ce563d23106e97a7b20ceeb24"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_sunglasses, 12, "33c2fab4dc286a9bf525fda1a9e6e1d5"));
        props.add(new AnchorPropOptItem(R.drawable.el_live_room_opt_prop_glasses, 13, "420cdc61f3e88f7f69f0db53b5548a8c"));
    }

    /**
     * Uses the directory from StorageDirs.getAnchorPropDir() when it is an existing directory,
     * otherwise the app's internal files dir. It appends a subdirectory named by item.md5,
     * creating it if absent, and returns its absolute path with no trailing separator.
     */
    private static String getPropDir(AnchorPropOptItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null,
                changeQuickRedirect, true, 8667, new Class[]{AnchorPropOptItem.class}, String.class);
        if (result.isSupported) return (String) result.result;
        String dir;
        File filter = StorageDirs.getAnchorPropDir();
        if (filter == null || !filter.isDirectory()) {
            File appDir = AppContextHolder.getAppContext().getFilesDir();
            File videoDir = new File(appDir, item.md5);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            appDir = new File(videoDir, "");
            dir = appDir.getAbsolutePath();
        } else {
            filter = new File(filter, item.md5);
            if (!filter.exists()) {
                filter.mkdirs();
            }
            filter = new File(filter, "");
            dir = filter.getAbsolutePath();
        }
        return dir;
    }

    private void applyProp(final AnchorPropOptItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 8665, new Class[]{AnchorPropOptItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }

        // propIndex 1 is the no-prop entry: it needs no files and sets the path to "".
        if (item.propIndex == 1) {
            propPath = "";
        } else {
            // getPropDir has already created the directory, so in ensurePropFile the checksum
            // comparison usually decides whether assets are copied.
            String path = getPropDir(item);
            File dir = new File(path);
            // On failure the method returns before propPath, the queue or the listener change, so
            // the previously applied prop stays in effect.
            if (!ensurePropFile(dir, item)) {
                return;
            }
            propPath = path + "/";
        }
        // The queue gets the new path as idle text on every successful apply, whether or not it is
        // playing.
        if (propState != null) {
            propState.setIdleText(propPath);
        }
        if (propState != null && propState.isPlaying()) {
            ToastUtils.showLong("已设置 稍后生效");
        }
        if (propState != null && propState.isPlaying()) {
            ToastUtils.showLong("已设置 稍后生效");
        }
        // While the queue plays, the listener is left as it was and the user is told the setting
        // takes effect later. With no queue, or an idle one, the path goes to the
        // AudioEffectController at once.
        if (propListener != null && (propState == null || !propState.isPlaying())) {
            propListener.setPropPath(propPath);
        }

    }

    private AnchorPropOptAdapter.OnItemClickListener clickListener =
            new AnchorPropOptAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(RefreshAdapter adapter, View view, AnchorPropOptItem item) {
                    if (PatchProxy.proxy(new Object[]{adapter, view, item}, this, changeQuickRedirect, false, 8671, new Class[]{RefreshAdapter.class, View.class, AnchorPropOptItem.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Clicking the already selected item in the same adapter does nothing, so its
                    // prop is not applied again.
                    if (selection != null && selection.adapter == adapter && selection.item == item) {
                        return;
                    }
                    // The previous item is unflagged and its own adapter refreshed, which also
                    // covers the case where a different adapter showed it.
                    if (selection != null) {
                        selection.item.setClicked(false);
                        if (selection.adapter != null) {
                            selection.adapter.notifyDataSetChanged();
                        }
                    }

                    item.setClicked(true);
                    if (selection == null) {
                        selection = new SelectedProp(adapter, item);
                    } else {
                        selection.adapter = adapter;
                        selection.item = item;
                    }
                    adapter.notifyDataSetChanged();
                    applyProp(item);
                }
            };

    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8669, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setPropState(GiftQueueManager propState) {
        if (PatchProxy.proxy(new Object[]{propState}, this, changeQuickRedirect, false, 8668, new Class[]{GiftQueueManager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.propState = propState;
        // propState must not be null here. The current propPath, which is null if nothing was
        // applied yet, is pushed at once so the new queue carries the same selection.
        propState.setIdleText(propPath);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8663, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown when the activity is no longer valid or there is no session.
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        if (sessionInfo == null) {
            return;
        }
        loadProps();
        // Row count for the 5-column grid: 13 props give (13 + 2) / 5 = 3 rows. The dialog height
        // is then 3 item heights plus one extra dimension.
        int rows = (props.size() + 2) / 5;
        Activity activity = this.activity;
        if (this.activity == null) {
            return;
        }

        // View, adapter and dialog are created only on the first call; later calls reuse them and
        // only refresh the adapter.
        if (dialog == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.el_live_room_anchor_prop_opt_grid, null);

            PullToRefreshView pullToRefreshView = view.findViewById(R.id.opt);
            pullToRefreshView.getRecyclerView().clearOnScrollListeners();

            pullToRefreshView.setLayoutManager(new GridLayoutManager(this.activity, 5) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean canScrollVertically() {
                    // Scrolling is off, so the window height computed from rows has to fit every
                    // row.
                    return false;
                }
            });

            pullToRefreshView.setSwipeEnable(false);
            adapter = new AnchorPropOptAdapter(this.activity);
            pullToRefreshView.setAdapter(adapter);
            adapter.setItems(props);
            adapter.setOnItemClickListener(clickListener);

            dialog = LiveDialogs.createActionSheetDialog(this.activity, view);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = rows * DisplayUtils.getDimensionPixelSize2(this.activity, R.dimen.el_anchor_opt_item_height) + DisplayUtils.getDimensionPixelSize2(this.activity, R.dimen.el_audio_live_prepare_share_iv_middle);
            dialog.onWindowAttributesChanged(lp);
        }
        adapter.notifyDataSetChanged();

        // A dim amount of 0 leaves the content behind the sheet undarkened while it is open.
        dialog.getWindow().setDimAmount(0.0f);
        // This empty listener replaces any dismiss listener set earlier on the same dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

}
