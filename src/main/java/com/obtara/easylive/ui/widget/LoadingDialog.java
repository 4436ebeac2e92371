/*
 * A dialog that shows a loading layout with an optional message. The constructor inflates the
 * layout in the loading style and sizes it. setMessage shows or hides the message line. show
 * displays the dialog only while its context is still usable and it is not already on screen, and
 * it logs any RuntimeException from showing instead of throwing it.
 */
package com.obtara.easylive.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.DeviceHelper;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_style);
        this.context = context;
        this.view = getLayoutInflater().inflate(R.layout.el_dialog_loading, null);
        this.messageView = (TextView) this.view.findViewById(R.id.loading_message);
        // Minimum width and height are both a third of the screen size's x, giving at least a
        // square; for x=1080 that is 360.
        int i = DeviceHelper.getScreenSize(context).x / 3;
        this.view.setMinimumHeight(i);
        this.view.setMinimumWidth(i);
        setContentView(this.view);
    }

    /**
     * Only null and a finishing Activity count as invalid. Any other Context, including a
     * non-Activity one, is treated as valid.
     */
    public static boolean isContextInvalid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19410, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return true;
        } else {
            return false;
        }
    }

    public void setMessage(CharSequence charSequence) {
        if (!PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 19407, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            // Empty or null text hides the message view, so the spinner appears alone.
            // Otherwise it is made VISIBLE before the text is set.
            if (TextUtils.isEmpty(charSequence)) {
                this.messageView.setVisibility(View.GONE);
                return;
            }
            if (this.messageView.getVisibility() != View.VISIBLE) {
                this.messageView.setVisibility(View.VISIBLE);
            }
            this.messageView.setText(charSequence);
        }
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19409, new Class[0], Void.TYPE).isSupported) {
            try {
                // The isShowing check makes repeated show calls do nothing while the dialog is
                // visible.
                if (!isContextInvalid(this.context) && !isShowing()) {
                    super.show();
                }
            } catch (RuntimeException e) {
                // The exception is logged and dropped, so a caller of show never sees it.
                KTVLog.e("LoadingDialog_show", e.getMessage());
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView messageView;
    private View view;
}
