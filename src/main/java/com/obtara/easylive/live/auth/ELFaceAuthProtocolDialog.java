/*
 * Shows a centered dialog with protocol text whose 《…》 part is colored and, when tapped, opens a
 * configured URL through SchemeRouter. onCreateView shapes the window, inflates the layout and
 * wires the text and the two buttons. Cancel dismisses the dialog; confirm only calls the
 * ConfirmCallback, so the owner must dismiss it, and the callback may be set after show because it
 * is read at click time.
 */
package com.obtara.easylive.live.auth;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.common.SchemeRouter;

public class ELFaceAuthProtocolDialog extends ELBaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private String protocolContent;
    private ConfirmCallback confirmCallback;

    /**
     * 初始化窗体
     */
    private void setContainerWindow() {
        // Runs from onCreateView, after DialogFragment has created the dialog for show, so only
        // its window can be missing here.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Zero decor padding plus WRAP_CONTENT lets the inflated layout alone decide the dialog
        // size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        //去除dialog白色边框
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Taps outside the dialog no longer dismiss it, leaving the buttons as the way out.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void initView() {
        contentText = (TextView) rootView.findViewById(R.id.el_face_recognition_content_tv);
        confirmButton = (TextView) rootView.findViewById(R.id.el_face_recognition_confirm_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.el_face_recognition_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        protocolContent = getResources().getString(R.string.el_face_recognition_protocol_content);
        SpannableStringBuilder string = new SpannableStringBuilder(protocolContent);
        // Both spans cover the first 《 through the first 》 inclusive; with 《 at index 3 and 》 at
        // index 6 the range is [3, 7). The string resource must contain 《 before 》, otherwise
        // indexOf yields -1 and setSpan rejects the range.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.el_text_color_2f4870)),
                protocolContent.indexOf("《"),
                protocolContent.indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                SchemeRouter.handleUrl(getActivity(), getString(R.string.el_face_recognition_protocol_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super keeps ClickableSpan from applying its default link color and
                // underline, so the ForegroundColorSpan color stays visible.
                ds.setUnderlineText(false); // 去下划线
            }
        },
                protocolContent.indexOf("《"),
                protocolContent.indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(string);
        // A transparent highlight hides the tint LinkMovementMethod draws over a tapped span.
        contentText.setHighlightColor(getResources().getColor(R.color.el_white_alpha_0));
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static ELFaceAuthProtocolDialog newInstance() {
        return new ELFaceAuthProtocolDialog();
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm leaves the dialog open, and does nothing at all if no callback has been set.
        if (v.getId() == R.id.el_face_recognition_confirm_btn) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        } else if (v.getId() == R.id.el_face_recognition_cancel_btn) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContainerWindow();
        rootView = inflater.inflate(R.layout.el_dialog_face_recognition_protocol, container, false);
        initView();
        return rootView;
    }
}
