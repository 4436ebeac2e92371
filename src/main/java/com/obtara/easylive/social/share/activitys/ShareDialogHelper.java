/*
 * Shows a bottom action-sheet dialog with a grid of share channels. When a channel is tapped, it
 * either hands the chosen share type to a listener or starts ShareManager with the extras, options
 * and callback stored on this helper. Both show methods record the host activity and pick the
 * channel list: the five default channels, plus one more at the front in production mode.
 * createDialog then inflates the layout, wires the grid adapter and the close button, and shows
 * the dialog. The per-item click handlers read the stored dialog, activity, listener and share
 * arguments when a tap happens, so a show method must run before any click.
 */
package com.obtara.easylive.social.share.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.social.share.TortavioShareChannel;
import com.obtara.easylive.social.share.QqShareChannel;
import com.obtara.easylive.social.share.QzoneShareChannel;
import com.obtara.easylive.social.share.ShareChannel;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.social.share.SinaWeiboShare;
import com.obtara.easylive.social.share.WeChatMomentsShare;
import com.obtara.easylive.social.share.WeChatShare;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper itself is the click listener only for the close button wired in createDialog; grid
 * cells get their own listeners.
 */
public class ShareDialogHelper implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog returned by the last createDialog call; item taps and the close button
     * dismiss through this field.
     */
    private Dialog dialog;
    private Activity hostActivity;
    private Bundle shareExtras;
    private Bundle shareOptions;
    private ShareManager.ShareCallback shareCallback;

    /**
     * Non-null only after showShareDialogWithListener; showShareDialog resets it to null before
     * showing.
     */
    private ShareTypeListener typeListener;

    public ShareDialogHelper(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Like every patched method here, it first asks PatchProxy, and a supported result replaces
     * the body. Otherwise it inflates the share layout, fills its grid with one cell per channel,
     * wires the close button, shows the dialog and returns it already visible.
     */
    private Dialog createDialog(Activity activity, List<ShareChannel> shareTypes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, shareTypes}, this, changeQuickRedirect, false, 17894, new Class[]{Activity.class, List.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View contentView = mInflater.inflate(R.layout.el_activity_share, null);
        GridView gridview = (GridView) contentView.findViewById(R.id.share_gridview);
        ShareAccountAdapter adapter = new ShareAccountAdapter(activity, shareTypes);
        gridview.setAdapter(adapter);
        contentView.findViewById(R.id.close_button).setOnClickListener(this);
        Dialog dialog = LiveDialogs.createActionSheetDialog(activity, contentView);
        // Any dismissal, whether from the close button, an item tap or the system, is broadcast
        // through LiveEventBroadcaster.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 17900, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveEventBroadcaster.sendShareDialogDismiss();
            }
        });
        // The dialog is shown here before being returned, so callers never call show themselves.
        dialog.show();
        return dialog;
    }

    /**
     * Inner (non-static) so its click handlers can reach the helper's dialog, listener and stored
     * share arguments at tap time.
     */
    class ShareAccountAdapter extends ArrayAdapter<ShareChannel> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<ShareChannel> items;
        private Context context;

        public ShareAccountAdapter(Context context, List<ShareChannel> items) {
            // Passing 0 as the layout resource works only because getView is overridden and
            // inflates its own cell layout.
            super(context, 0, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 17901, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Recycled cells are reused as they are; text, icon and click listener are set again
            // below, so a reused view never keeps an earlier channel.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.el_alert_dialog_share_account_type, null);
            }

            // position indexes the same list that was handed to ArrayAdapter, so it stays in range
            // for the grid's item count.
            final ShareChannel item = items.get(position);
            ((TextView) convertView).setText(item.channelName);
            // Loading the top drawable can run out of memory; the error is printed and the cell
            // still shows its text, without an icon.
            try {
                ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17902, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Dismisses first so the dialog is gone before the listener or share flow
                    // runs; the check skips a dialog already dismissed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Once a listener is set, it takes priority and ShareManager is never started
                    // here. showShareDialog clears it, so a later showShareDialog on the same
                    // helper starts ShareManager with the stored extras and callback.
                    if (typeListener != null) {
                        typeListener.onShareTypeSelected(item.shareType);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Uses hostActivity rather than the adapter's context, together with the
                    // extras, options and callback saved by the last showShareDialog call.
                    ShareManager.start(item.shareType, hostActivity, shareExtras, shareOptions, shareCallback);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
            return convertView;
        }
    }

    /**
     * Saves the share arguments for later item taps, clears any listener, then builds and shows
     * the dialog; isProduction picks allShareItems (six channels) over defaultShareItems (five).
     */
    public void showShareDialog(Activity activity, Bundle extras, Bundle options, boolean isProduction, ShareManager.ShareCallback shareCallback) {
        if (PatchProxy.proxy(new Object[]{activity, extras, options, new Byte(isProduction ? (byte) 1 : (byte) 0), shareCallback}, this, changeQuickRedirect, false, 17891, new Class[]{Activity.class, Bundle.class, Bundle.class, Boolean.TYPE, ShareManager.ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        hostActivity = activity;
        typeListener = null;
        this.shareExtras = extras;
        this.shareOptions = options;
        this.shareCallback = shareCallback;

        dialog = createDialog(activity, isProduction ? allShareItems(activity) : defaultShareItems(activity));
    }

    /**
     * Builds a new list on every call, in fixed order: WeChat, WeChat Moments, QQ, Qzone, Sina
     * Weibo.
     */
    private List<ShareChannel> defaultShareItems(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17897, new Class[]{Activity.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShareChannel> defaultShareChannels = new ArrayList<>();
        defaultShareChannels.add(new WeChatShare(activity));
        defaultShareChannels.add(new WeChatMomentsShare(activity));
        defaultShareChannels.add(new QqShareChannel(activity));
        defaultShareChannels.add(new QzoneShareChannel(activity));
        defaultShareChannels.add(new SinaWeiboShare(activity));
        return defaultShareChannels;
    }

    /**
     * Unlike showShareDialog, this leaves the stored extras, options and callback untouched; a tap
     * only reaches the listener, which does its own sharing.
     */
    public void showShareDialogWithListener(Activity activity, boolean isProduction, ShareTypeListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isProduction ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 17892, new Class[]{Activity.class, Boolean.TYPE, ShareTypeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        hostActivity = activity;
        typeListener = listener;
        dialog = createDialog(activity, isProduction ? allShareItems(activity) : defaultShareItems(activity));
    }

    /**
     * Relies on defaultShareItems returning a fresh mutable ArrayList. Inserting at index 0 puts
     * the extra channel first, so the grid shows six cells with it in the first position.
     */
    private List<ShareChannel> allShareItems(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17896, new Class[]{Activity.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShareChannel> allShareChannels = defaultShareItems(activity);
        allShareChannels.add(0, new TortavioShareChannel(activity));
        return allShareChannels;
    }

    /**
     * Handles only the close button, so dialog is already set by the show method that built it.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17895, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives only the chosen HXShareType, not the share extras; the implementer decides how to
     * share.
     */
    public interface ShareTypeListener {
        void onShareTypeSelected(HXShareType shareType);
    }
}
