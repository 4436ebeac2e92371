/*
 * Drives the normal login screen: an agreement line with three tappable links, a privacy checkbox,
 * a set of login buttons and an animated background. onAttach keeps the host as an
 * ELLoginActivity, and createContentView inflates the layout into rootView. initView then looks
 * views up through rootView, so it has to run after inflation. Every button funnels into onClick,
 * which toggles the checkbox, reports the choice, and blocks all buttons except guest and close
 * until the box is checked. Clicks that pass are forwarded to the activity's getSuperClick. The
 * checked state lives only in a field of this fragment instance.
 */
package com.obtara.easylive.pages.register.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.report.PageActionNode;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.pages.register.views.TranslateImageView;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 普通登录Fragment
 */
public class ELNormalLoginFragment extends ELBaseFragment implements View.OnClickListener {

    /**
     * Patch hook read by every PatchProxy.proxy call below; each method passes its own number, and
     * a supported patch replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView agreementText;

    /**
     * Starts false for each new instance; only the checkbox branch of onClick flips it, and
     * nothing saves it to a Bundle.
     */
    private boolean agreementChecked;

    private ImageView checkImage;

    /**
     * Set in onAttach; onClick and initView read it, so both need the fragment to be attached
     * first.
     */
    private ELLoginActivity loginActivity;

    private LinearLayout checkLayout;

    /**
     * Takes no arguments, so every instance starts with the agreement unchecked.
     */
    public static Fragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17653, new Class[0], Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        return new ELNormalLoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17654, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any host other than
        // ELLoginActivity.
        loginActivity = (ELLoginActivity) context;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17655, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base-class rootView field must be set here because initView and the
        // setup methods look views up through it.
        return rootView = inflater.inflate(2131493316, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17656, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        setPageNode(new PageActionNode("普通登录"));
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17657, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 17658, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // 同意书
        agreementText = (TextView) rootView.findViewById(R.id.agreement_text);
        // Must follow the assignment above; setupAgreementText returns without doing anything when
        // the view is missing.
        setupAgreementText();

        // All of these route to onClick below, which decides whether the agreement gate applies
        // before handing the view to the activity.
        rootView.findViewById(R.id.login_cb_tortavio).setOnClickListener(this);
        rootView.findViewById(R.id.login_cb_qq).setOnClickListener(this);
        rootView.findViewById(R.id.login_cb_weibo).setOnClickListener(this);
        rootView.findViewById(R.id.login_cb_phone).setOnClickListener(this);
        rootView.findViewById(R.id.tv_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.login_cb_guest).setOnClickListener(this);
        rootView.findViewById(R.id.login_close_btn).setOnClickListener(this);

        checkImage = (ImageView) rootView.findViewById(R.id.checkImage);
        checkImage.setOnClickListener(this);
        // Drawing the image from the field rather than a fixed drawable keeps a re-created view in
        // step with a state the fragment instance already holds.
        checkImage.setImageDrawable(loginActivity.getResources().getDrawable(agreementChecked ?
                com.tortavio.base.R.drawable.el_login_privacy_checked : com.tortavio.base.R.drawable.el_login_privacy_unchecked));
        checkLayout = (LinearLayout) rootView.findViewById(R.id.checkLayout);
        // The image and the surrounding layout both toggle the same flag, and the layout is also
        // what shakeCheckLayout animates.
        checkLayout.setOnClickListener(this);
        View bgView = rootView.findViewById(R.id.bg_image_view);
        setupBackground(bgView);
    }

    /**
     * Opens the link with an ACTION_VIEW intent; any exception, such as no app able to handle the
     * URI, is swallowed, so the tap silently does nothing.
     */
    private void openUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17664, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 设置协议文案
     */
    private void setupAgreementText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == agreementText) {
            return;
        }
        // The span offsets below are fixed character positions inside this resource string, so
        // changing its wording needs new offsets. A string shorter than 25 characters makes
        // setSpan throw.
        String agreementString = getString(2131821348);
        SpannableString agreementSpan = new SpannableString(agreementString);
        UnderlineSpan useServer = new UnderlineSpan();
        // With exclusive-exclusive flags the end index is not covered, so this underlines
        // characters 6 to 11.
        agreementSpan.setSpan(useServer, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan kidsPolicy = new UnderlineSpan();
        agreementSpan.setSpan(kidsPolicy, 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan privatePolicy = new UnderlineSpan();
        agreementSpan.setSpan(privatePolicy, 24, agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable range starts one character after its underline range (7 vs 6, 14 vs 13,
        // 25 vs 24), so tapping that first underlined character opens nothing.
        agreementSpan.setSpan(new ClickableSpan() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                // The tracking call runs on both the patched and the normal path, so each tap is
                // counted once either way.
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 17666, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                openUrl("https://live.example/app/disclaimer.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementSpan.setSpan(new ClickableSpan() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 17667, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                openUrl("https://main.example/auto/view/41C0222b52");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementSpan.setSpan(new ClickableSpan() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 17668, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                openUrl("https://portal.example/app/privacy_policy.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 25, agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This color span covers the whole string, link ranges included.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        agreementSpan.setSpan(colorSpan, 0, agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps a pressed link from drawing a colored background.
        agreementText.setHighlightColor(0);
        // Without a LinkMovementMethod the ClickableSpans never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(agreementSpan);
    }

    private void setupBackground(View bgView) {
        if (PatchProxy.proxy(new Object[]{bgView}, this, changeQuickRedirect, false, 17660, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animated image sits inside the background view, so the lookup goes through bgView
        // rather than rootView.
        TranslateImageView translateImageView = (TranslateImageView) bgView.findViewById(R.id.img);

        // Height times 6 over 5 is computed in int before the float cast, then divided by width.
        // For example, on a 1080x1920 screen, 1920*6/5 = 2304, 2304/1080 ≈ 2.133, formatted below
        // as "2.1".
        float originH_W = (float) (ScreenUtils.getScreenHeight() * 6 / 5) / ScreenUtils.getScreenWidth();
        // Stays "0" if formatting throws, and that string is what gets parsed into the scale.
        String scaleStr = "0";
        try {
            DecimalFormat df = new DecimalFormat("0.0");
             scaleStr = df.format(originH_W);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The one-decimal string round-trip limits the scale to tenths before it reaches the view.
        float scale = NumberUtils.parseFloat(scaleStr);
        // Scale and screen size are set before startAnimation, which runs last.
        translateImageView.setScale(scale);
        translateImageView.setViewWidth(ScreenUtils.getScreenWidth());
        translateImageView.setViewHeight(ScreenUtils.getScreenHeight());
        try {
            // Decoding the large drawable can run out of memory; in that case a solid green
            // background stands in, and the animation still starts.
            translateImageView.setImageResource(2131231546);
        } catch (OutOfMemoryError e) {
            translateImageView.setBackgroundColor(getResources().getColor(R.color.el_base_color_green));
        }
        translateImageView.startAnimation();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17662, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The checkbox branch returns before reporting or forwarding, so toggling the box never
        // counts as a login attempt.
        if (v.getId() == R.id.checkImage || v.getId() == R.id.checkLayout) {
            agreementChecked = !agreementChecked;
            checkImage.setImageDrawable(loginActivity.getResources().getDrawable(agreementChecked ?
                    com.tortavio.base.R.drawable.el_login_privacy_checked : com.tortavio.base.R.drawable.el_login_privacy_unchecked));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Reporting comes before the agreement gate, so attempts blocked by the unchecked box are
        // reported too.
        reportLoginClick(v.getId());

        // Guest login and the close button skip the agreement check; every other id needs
        // agreementChecked to be true.
        if (v.getId() != R.id.login_cb_guest && v.getId() != R.id.login_close_btn) {
            if (!agreementChecked) {
                shakeCheckLayout();
                ToastUtils.showShort("请先勾选同意隐私协议");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        // The activity receives the original view and acts on its id.
        loginActivity.getSuperClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void shakeCheckLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view swings between -2 and 2 degrees around its center. With 100 ms per pass,
        // reverse mode and 6 repeats, it makes 7 passes, about 700 ms in total.
        RotateAnimation rotateAnimation = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(6);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        checkLayout.startAnimation(rotateAnimation);
    }

    /**
     * 点击登录上报
     */
    private void reportLoginClick(int id) {
        // The int id is boxed because the proxy takes its arguments as an Object array.
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 17663, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each recognized id sends one click report labelled with its login type; ids with no
        // branch, such as the close button, send nothing.
        if (id == R.id.login_cb_tortavio) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "唱吧登录");
        } else if (id == R.id.ll_wechat || id == R.id.tv_wechat) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "微信登录");
        } else if (id == R.id.login_cb_qq) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "QQ登录");
        } else if (id == R.id.login_cb_weibo) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "微博登录");
        } else if (id == R.id.login_cb_phone) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "手机登录");
        } else if (id == R.id.login_cb_guest) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "游客登录");
        }

    }
}
