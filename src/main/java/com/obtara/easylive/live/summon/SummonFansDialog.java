/*
 * Shows a dialog in which the user sends a summon message to a target user's fans, limited by a
 * remaining-sends count that comes from the server. requestSummon stores the live and user ids and
 * fetches the target's user info, then summon info, through SummonUserInfoCallback and
 * SummonInfoCallback. Those callbacks write title, description, content and remainingTimes into
 * the package-private fields before showSummonDialog builds the view. When the user's first
 * account type is empty, the times line becomes a binding prompt. A successful bind refills the
 * open dialog through SummonConfirmCallback and SummonPrefillCallback.
 */
package com.obtara.easylive.live.summon;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.ELSummonFansResult;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

public class SummonFansDialog {

    /**
     * The dialog currently shown, or null once dismissDialog has run; SummonInfoCallback attaches
     * the caller's dismiss listener to it.
     */
    Dialog dialog;

    ObtaRaBaseActivity activity;
    LoadingDialog loadingDialog;
    /**
     * Remaining sends as reported by the server, refreshed by the info callbacks and by each
     * successful send; zero or less blocks sending.
     */
    int remainingTimes = 0;

    /**
     * Server texts are stored only when remainingTimes was positive; content is also overwritten
     * with the typed text on send.
     */
    String title;
    String description;
    String content;

    int liveId;
    int targetUserId;
    /**
     * Set by SummonUserInfoCallback before the dialog is built; buildDialog reads it without a
     * null check.
     */
    SimpleUserInfo userInfo;


    public SummonFansDialog(ObtaRaBaseActivity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        // Cancelable, so the user can close the loading indicator while a request is still
        // running.
        loadingDialog.setCancelable(true);
    }

    /**
     * Inflates the layout, prefills the non-empty texts from the fields, wires the help, times and
     * send handlers, then shows and returns the dialog; empty strings leave the layout's defaults.
     */
    private Dialog buildDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.el_beckon_layout, null);
        final TextView titleView = (TextView) view.findViewById(R.id.textview_beckon_title);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        final TextView descriptionView = (TextView) view.findViewById(R.id.textview_beckon_description);
        if (!TextUtils.isEmpty(description))
            descriptionView.setText(description);

        final EditText contentEditText = (EditText) view.findViewById(R.id.edittext_beckon_content);
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            // Puts the cursor at the end of the prefilled text.
            contentEditText.setSelection(content.length());
        }

        final TextView timesView = (TextView) view.findViewById(R.id.textview_send_times);
        // An empty first account type turns the times line into an underlined binding tip that
        // opens the binding prompt on click, instead of showing the count.
        if (TextUtils.isEmpty(userInfo.getAccounttype1())) {
            timesView.setText(Html.fromHtml(this.activity.getResources().getString(R.string.el_fans_beckon_tips_bindchangba)));
            // setFlags replaces all paint flags with the underline alone; SummonPrefillCallback
            // later clears just that bit.
            timesView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            timesView.setOnClickListener(v -> showBindPrompt(titleView, descriptionView, contentEditText, timesView, v));
        } else {
            timesView.setText(Html.fromHtml(this.activity.getResources().getString(R.string.el_fans_beckon_send_times, remainingTimes)));
        }

        view.findViewById(R.id.imageview_beckon_help).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The help icon routes a URL from string resources through SchemeRouter.
                SchemeRouter.handleUrl(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_beckon_help_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final Button button_beckon_send = (Button) view.findViewById(R.id.button_beckon_send);
        button_beckon_send.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Checks run in order: unbound account, empty text, no sends left; each early exit
                // records the click before returning, as does the normal path.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getAccounttype1())) {
                    // Reuses the times line's handler, so an unbound user gets the same binding
                    // prompt.
                    timesView.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The typed text is stored in content before validation, so the confirm handler
                // sends exactly this text.
                content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    DialogHelper.showSimpleAlert(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_fans_backon_content_null));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (remainingTimes <= 0) {
                    DialogHelper.showSimpleAlert(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getString(R.string.el_fans_backon_remain_times_tips));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The message shows the count after this send: with remainingTimes 3 it shows 2.
                DialogHelper.showConfirmDialogWithButtons(SummonFansDialog.this.activity, SummonFansDialog.this.activity.getResources().getString(R.string.el_fans_beckon_remain_times, remainingTimes - 1), "", AppResources.getString(R.string.ok), AppResources.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                loadingDialog.show();
                                Observable observable = ApiFactory.getInstance().getMicApi().summonFans(liveId, targetUserId, content)
                                        .compose(ApiTransformers.bindToActivity(SummonFansDialog.this.activity));
                                ResultObserver<ELSummonFansResult> resultObserver = new ResultObserver<ELSummonFansResult>() {
                                    @Override
                                    public void handleError(Throwable e) {
                                        // On failure both the summon dialog and the loading
                                        // indicator close, and remainingTimes is left unchanged.
                                        dismissDialog();
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(ELSummonFansResult elSummonFansResult) {
                                        loadingDialog.dismiss();
                                        // The count comes from the server response rather than a
                                        // local decrement.
                                        remainingTimes = elSummonFansResult.getRemain();
                                        ToastUtils.showLong(elSummonFansResult.getDesc());
                                        dismissDialog();
                                    }
                                };
                                resultObserver.setShowErrorToast(true);
                                observable.subscribe(resultObserver);
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        }, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final Dialog dialog = DialogHelper.createActionSheetDialog(activity, view);
        dialog.show();
        return dialog;
    }

    @SensorsDataInstrumented
    private void showBindPrompt(TextView titleView, TextView descriptionView, EditText contentEditText, TextView timesView, View view) {
        // The prompt's result goes to SummonConfirmCallback, which keeps the four views so it can
        // refresh them after binding.
        ShareManager.getInstance().tryShow(activity, activity.getString(R.string.el_fans_backon_tips_bingchangba_title), new SummonConfirmCallback(this, titleView, descriptionView, contentEditText, timesView));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static boolean isSummonFansEnabled() {
        // Server-config feature flag; only the value 1 enables it.
        return ServerConfigManager.getInstance().getServerConfig().getSummonfans() == 1;
    }

    public static boolean shouldShowNewIcon() {
        // The key is scoped to the account id and defaults to true, so the badge shows until that
        // account has opened the dialog once.
        return isSummonFansEnabled() && PreferenceHelper.getInstance(String.valueOf(UserSession.getUserInfo().getAccountid())).getBoolean("beckon_new_icon_visible", true);
    }

    final void showSummonDialog() {
        // Clearing the flag after building means shouldShowNewIcon returns false for this account
        // from now on.
        this.dialog = buildDialog(activity);
        PreferenceHelper.getInstance(String.valueOf(UserSession.getUserInfo().getAccountid())).putBoolean("beckon_new_icon_visible", false);
    }

    public void dismissDialog() {
        // The null check makes a second call do nothing, and nulling drops the reference to the
        // closed dialog.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Stores the ids first, because both later requests and the send use them. The loading
     * indicator stays up until SummonInfoCallback or an error handler dismisses it. A non-null
     * listener is attached once the dialog is shown.
     */
    public void requestSummon(int liveId, int targetUserId, final DialogInterface.OnDismissListener listener) {
        this.liveId = liveId;
        this.targetUserId = targetUserId;
        loadingDialog.show();
        Observable observable = ApiFactory.getInstance().getUserApi()
                .getUserInfo(targetUserId).compose(ApiTransformers.bindToActivity(activity));
        SummonUserInfoCallback resultObserver = new SummonUserInfoCallback(this, listener);
        resultObserver.setShowErrorToast(true);
        observable.subscribe(resultObserver);
    }

}
