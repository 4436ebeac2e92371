/*
 * Drives the summon-fans bottom sheet for one live room. loadAndShow stores the target user and
 * live ids, shows the shared loading dialog and fetches simple user info for the live id.
 * UserInfoSubscriber then fetches the summon info, and SummonInfoSubscriber fills title,
 * description, content and remainTimes before calling showBeckonDialog. The sheet's help icon,
 * bind prompt and send button read and write these package-private fields, as do the subscribers
 * and SummonConfirmCallback, so the fields must be filled before createBeckonDialog runs. The
 * static helpers decide whether the feature and its badges are shown.
 */
package com.obtara.easylive.live.summonfans;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.ELSummonFansResult;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.ToastUtils;

public class SummonFansDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sheet currently on screen; showBeckonDialog sets it and dismissBeckonDialog resets it to
     * null.
     */
    Dialog beckonDialog;
    ObtaRaBaseActivity activity;
    String title;
    String description;
    /**
     * Message text: the server's prefill when sends remain, replaced by the edit field's text when
     * send is pressed.
     */
    String content;
    /**
     * Sends left for this target. It starts at 0, so the send button refuses until the server's
     * remain count has loaded, and each info fetch and each successful send overwrites it.
     */
    int remainTimes = 0;
    int targetUserId;
    int liveId;
    /**
     * One cancelable loading dialog reused by every request in this flow; each response handler
     * dismisses it on its own path.
     */
    LoadingDialog loadingDialog;
    /**
     * Set by UserInfoSubscriber before the sheet is built; createBeckonDialog reads
     * getAccounttype1() from it to choose between the bind prompt and the send counter.
     */
    SimpleUserInfo userInfo;

    public SummonFansDialog(ObtaRaBaseActivity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(true);
    }


    /**
     * Inflates the sheet, fills it from the fields and wires its clicks, then shows it and returns
     * the shown Dialog.
     */
    private Dialog createBeckonDialog(Activity activity) {
        // If PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped. The same guard opens each method here, and click handlers still record their
        // click tracking on that path.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8610, new Class[]{Activity.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.el_beckon_layout, null);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.textview_beckon_title);
        // An empty or null field leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
        final TextView textViewDescription = (TextView) view.findViewById(R.id.textview_beckon_description);

        if (!TextUtils.isEmpty(description)) {
            textViewDescription.setText(description);
        }
        final EditText editTextContent = (EditText) view.findViewById(R.id.edittext_beckon_content);
        if (!TextUtils.isEmpty(content)) {
            editTextContent.setText(content);
            // Puts the cursor after the prefilled text, e.g. at index 5 for a five-character
            // message.
            editTextContent.setSelection(content.length());
        }

        final TextView textViewSendTimes = (TextView) view.findViewById(R.id.textview_send_times);
        // An empty getAccounttype1() makes the sheet show an underlined bind prompt instead of the
        // counter. Clicking it opens the bind flow, whose success refills these same four views.
        if (TextUtils.isEmpty(userInfo.getAccounttype1())) {
            textViewSendTimes.setText(Html.fromHtml(this.activity.getResources().getString(R.string.el_fans_beckon_tips_bindchangba)));
            // setFlags replaces the paint's whole flag set with just the underline bit;
            // SummonPrefillSubscriber later clears only that bit.
            textViewSendTimes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textViewSendTimes.setOnClickListener(v -> showBindTips(textViewTitle, textViewDescription, editTextContent, textViewSendTimes, v));
        } else {
            // The counter string is formatted with remainTimes, e.g. 3 sends left.
            textViewSendTimes.setText(Html.fromHtml(this.activity.getResources().getString(R.string.el_fans_beckon_send_times, remainTimes)));
        }

        view.findViewById(R.id.imageview_beckon_help).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8623, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Opens the help page, whose address is kept in a string resource, through the
                // app's scheme router.
                SchemeRouter.route(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_beckon_help_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ((Button) view.findViewById(R.id.button_beckon_send)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8624, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // An unbound account gets the bind prompt instead of a send; performClick reuses
                // whatever listener the counter view currently has.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getAccounttype1())) {
                    textViewSendTimes.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The edit field's text replaces content before the checks, so the typed message
                // is kept even if a check below fails.
                content = editTextContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    LiveDialogs.showSimpleDialog(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_fans_backon_content_null));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A count of zero or less stops here with a tip dialog and no request is made.
                if (remainTimes <= 0) {
                    LiveDialogs.showSimpleDialog(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_fans_backon_remain_times_tips));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The confirmation text shows the count left after this send, e.g. remainTimes 3
                // is displayed as 2. remainTimes itself is not decremented here.
                LiveDialogs.showTwoButtonDialog(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getResources().getString(R.string.el_fans_beckon_remain_times, remainTimes - 1), "", ResourceHelper.getString(R.string.ok), ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 8626, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }

                        loadingDialog.show();
                        // Sends the content captured when the send button was pressed, not the
                        // field's text at confirm time.
                        ApiManager.getInstance().getLiveMicApi().summonFans(targetUserId, liveId, content)
                                .compose(LifecycleTransformers.bindActivity(SummonFansDialog.this.activity))
                                .subscribe(new ApiSubscriber() {
                                    @Override
                                    public void onErrorReceived(Throwable e) {
                                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8628, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                            return;
                                        }

                                        // On failure the sheet closes along with the loading
                                        // dialog, and remainTimes stays as it was.
                                        dismissBeckonDialog();
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8629, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                            return;
                                        }

                                        applyResult((ELSummonFansResult) o);
                                    }

                                    public void applyResult(ELSummonFansResult result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8627, new Class[]{ELSummonFansResult.class}, Void.TYPE).isSupported) {
                                            return;
                                        }

                                        loadingDialog.dismiss();
                                        // The server's remaining count replaces the local value
                                        // rather than one being subtracted, so the field matches
                                        // the server after each send.
                                        remainTimes = result.getRemain();
                                        ToastUtils.showLong(result.getDesc());
                                        dismissBeckonDialog();
                                    }
                                }.setShowToast(true));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                }, (dialog, which) -> {
                    // Cancel closes only the confirmation; the sheet and its typed text stay open.
                    if (PatchProxy.proxy(new Object[]{dialog, which}, null, changeQuickRedirect, true, 8625, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        return;
                    }

                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The sheet is shown before returning, so callers get a Dialog that is already visible.
        Dialog dialog = LiveDialogs.createActionSheetDialog(activity, view);
        dialog.show();
        return dialog;
    }

    @SensorsDataInstrumented
    private void showBindTips(TextView textViewTitle, TextView textViewDescription, EditText editTextContent, TextView textViewSendTimes, View view) {
        if (PatchProxy.proxy(new Object[]{textViewTitle, textViewDescription, editTextContent, textViewSendTimes, view}, this, changeQuickRedirect, false, 8611, new Class[]{TextView.class, TextView.class, EditText.class, TextView.class, View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        ShareManager.getInstance().tryShow(activity, activity.getString(R.string.el_fans_backon_tips_bingchangba_title), new SummonConfirmCallback(this, textViewTitle, textViewDescription, editTextContent, textViewSendTimes));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Only a server config value of exactly 1 enables the feature; 0 or any other value disables
     * it.
     */
    public static boolean isSummonFansEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8604, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return ServerConfigManager.getInstance().getServerConfig().getSummonfans() == 1;
    }

    public static boolean isBeckonIconVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8605, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The badge shows when the feature is enabled and the per-account flag is unset or true.
        // showBeckonDialog writes false, which hides the badge for that account from then on.
        return isSummonFansEnabled() && PreferenceManager2.forUser(String.valueOf(CurrentUser.getUserInfo().getAccountid())).getBoolean("beckon_new_icon_visible", true);
    }

    public static boolean isWishListRedPointVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8606, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Read from the default preferences with the user id appended to the key, defaulting to
        // visible; nothing here clears it.
        return PreferenceManager2.getDefault().getBoolean("el_wish_list_anchor_red_point" + CurrentUser.getUserInfo().getUserId(), true);
    }

    final void showBeckonDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8609, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Creating the dialog also shows it. The result is kept so dismissBeckonDialog and
        // SummonInfoSubscriber can reach it.
        beckonDialog = createBeckonDialog(activity);
        // Once the dialog has been opened, the "new" badge is no longer shown.
        PreferenceManager2.forUser(String.valueOf(CurrentUser.getUserInfo().getAccountid())).putBoolean("beckon_new_icon_visible", false);
    }

    public void dismissBeckonDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Nulling the reference makes a second call a no-op.
        if (beckonDialog != null) {
            beckonDialog.dismiss();
            beckonDialog = null;
        }
    }

    /**
     * Entry point. The ids are stored first because both later requests and the send action read
     * them from these fields. The listener is attached to the sheet once the sheet exists.
     */
    public void loadAndShow(int targetUserId, int liveId, DialogInterface.OnDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{targetUserId, liveId, listener}, this, changeQuickRedirect, false, 8607, new Class[]{Integer.TYPE, Integer.TYPE, DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }

        this.targetUserId = targetUserId;
        this.liveId = liveId;
        loadingDialog.show();
        // First of two chained requests; UserInfoSubscriber starts the summon info request once
        // this one succeeds.
        ApiManager.getInstance()
                .getMicApi().getSimpleUserInfo(liveId)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new UserInfoSubscriber(this, listener).setShowErrorToast(true));
    }
}
