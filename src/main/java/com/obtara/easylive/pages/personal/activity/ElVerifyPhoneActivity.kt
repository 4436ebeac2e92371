/*
 * Lets the signed-in user confirm their phone number with a verification code before opening an
 * information page. The screen shows the session's phone number masked, a send button and a code
 * field. Pressing send asks the user API for a code, and only after a successful reply does it
 * start a 60-second countdown that keeps the send button disabled. A text watcher copies the field
 * into code, and pressing next checks that the code has six characters before the API verifies it;
 * on success the screen routes to a URL taken from resources and closes. Each method first hands
 * its call to PatchProxy, so an installed Robust patch can replace that method's body.
 */
package com.obtara.easylive.pages.personal.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tortavio.base.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obtara.easylive.R.id
import com.obtara.easylive.special.api.ApiProvider
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.ApiTransformers
import com.obtara.easylive.special.base.ObtaRaBaseActivity
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.special.common.SchemeRouter
import com.obtara.easylive.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ElVerifyPhoneActivity : ObtaRaBaseActivity(), View.OnClickListener {
    /**
     * Kept so the countdown can stop its own interval subscription once it reaches zero.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Seconds left before the send button is enabled again; set to 60 on subscribe and lowered by
     * one on each tick.
     */
    private var countdown: Int = 0
    /**
     * Mirrors the code field's text through codeWatcher, so submitCode reads this value rather
     * than the view.
     */
    private var code: String = ""

    private fun initViews() {
        // When a Robust patch is installed for this method, PatchProxy runs the patch and reports
        // it as supported, and the original body is skipped; the same guard opens every method
        // here.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17076, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        findViewById<TextView>(id.el_send)!!.setOnClickListener(this)
        findViewById<TextView>(id.el_verify_phone_next_btn)!!.setOnClickListener(this)
        findViewById<EditText>(id.el_code)!!.addTextChangedListener(codeWatcher)

        // The number comes from the session, not from user input, and the same session value is
        // sent to both API calls.
        val phone = UserSession.getCurrentUser().phone
        findViewById<TextView>(id.el_verify_phone_number_content)!!.text = maskPhone(phone)
    }

    private fun startCountdown() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17079, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // The values emitted by interval are ignored; only the number of ticks matters, so 60
        // ticks of one second bring countdown from 60 to 0.
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).compose(ApiTransformers.bindLifecycle(this)).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                if (PatchProxy.proxy(arrayOf<Any?>(d), this, changeQuickRedirect, false, 17085, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE).isSupported) {
                    return
                }
                countdownDisposable = d
                // Resetting here, not in sendCode, means each successful send restarts the full 60
                // seconds.
                countdown = 60
                findViewById<TextView>(id.el_send)!!.isEnabled = false
                findViewById<TextView>(id.el_send)!!.setTextColor(resources.getColor(R.color.el_base_txt_gray4))
                findViewById<TextView>(id.el_send)!!.background = null
                findViewById<TextView>(id.el_send)!!.text = getString(R.string.el_verify_phone_send_retry, countdown)
            }

            override fun onNext(time: Any) {
                if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 17088, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                    return
                }
                tick((time as Number).toLong())
            }

            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 17086, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE).isSupported) {
                    return
                }
            }

            // Each call lowers countdown first and then shows it, so the label reads 59, 58 … 0
            // after the initial 60.
            fun tick(time: Long) {
                if (PatchProxy.proxy(arrayOf<Any?>(java.lang.Long.valueOf(time)), this, changeQuickRedirect, false, 17087, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE).isSupported) {
                    return
                }
                countdown--
                findViewById<TextView>(id.el_send)!!.text = getString(R.string.el_verify_phone_send_retry, countdown)
                // At zero the interval is disposed and the button gets back its active color,
                // background, enabled state and original label.
                if (countdown <= 0) {
                    countdownDisposable?.dispose()
                    findViewById<TextView>(id.el_send)!!.setTextColor(resources.getColor(R.color.el_color_ff5046))
                    findViewById<TextView>(id.el_send)!!.background = getDrawable(com.tortavio.R.drawable.el_corner_ff5046_bg)
                    findViewById<TextView>(id.el_send)!!.isEnabled = true
                    findViewById<TextView>(id.el_send)!!.text = getString(R.string.el_verify_phone_get_code)
                }
            }

            override fun onComplete() {
            }
        })
    }

    private fun sendCode() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17078, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // The countdown starts only in onSuccess, so the send button stays enabled until the
        // server confirms the send.
        ApiProvider.getInstance().userApi().sendVerifyCode(UserSession.getCurrentUser().phone).compose(ApiTransformers.bindLifecycle(this)).subscribe(object : ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 17090, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                    return
                }
                ToastUtils.showShort("验证码发送成功")
                startCountdown()
            }

            override fun onErrorReceived(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 17091, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE).isSupported) {
                    return
                }
                ToastUtils.showShortResId(R.string.el_common_error)
            }
        }.withContext(this))
    }

    // Keeps the first three and the characters after index 8, masking the rest with '*'
    private fun maskPhone(phone: String): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(phone), this, changeQuickRedirect, false, 17077, arrayOf<Class<*>>(String::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        val sb = StringBuilder()
        // Numbers that are empty or have six or fewer characters give an empty string. Example:
        // "12345678901" keeps indices 0–2 and 9–10 and becomes "123******01", while a
        // seven-character "1234567" becomes "123****".
        if (!TextUtils.isEmpty(phone) && phone.length > 6) {
            phone.forEachIndexed { index, c ->
                if (3 > index || 8 < index) {
                    sb.append(c)
                } else {
                    sb.append('*')
                }
            }
        }
        return sb.toString()
    }

    private fun submitCode() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17080, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Only the length is checked, not whether the characters are digits. Clearing the field
        // fires codeWatcher, which resets code to an empty string.
        if (TextUtils.isEmpty(code) || code.length != 6) {
            ToastUtils.showShort("请输入正确的验证码")
            findViewById<EditText>(id.el_code)!!.setText("")
            return
        }

        // The verify request sends the session phone together with the six-character code from the
        // check above.
        ApiProvider.getInstance().userApi().verifyCode(UserSession.getCurrentUser().phone, code).compose(ApiTransformers.bindLifecycle(this)).subscribe(object : ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 17092, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                    return
                }
                // After a successful verification the screen routes to the resource URL and then
                // finishes, so Back does not return to this screen.
                SchemeRouter.handleUrl(this@ElVerifyPhoneActivity, getString(com.tortavio.R.string.el_info_collect_and_use_list_url))
                finish()
            }

            override fun onErrorReceived(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 17093, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE).isSupported) {
                    return
                }
                // A rejected code clears the field, which also empties code through the watcher,
                // so the next attempt starts clean.
                findViewById<EditText>(id.el_code)!!.setText("")
            }
        }.withContext(this))
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Click tracking runs on both the patched path and the normal path, so the click is
        // recorded either way.
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 17081, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Clicks on any other view do nothing beyond tracking.
        when (v?.id) {
            id.el_send -> sendCode()
            id.el_verify_phone_next_btn -> submitCode()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Created as a property initializer during construction, so it already exists when initViews
     * attaches it in onCreate.
     */
    private val codeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 17089, arrayOf<Class<*>>(Editable::class.java), Void.TYPE).isSupported) {
                return
            }
            // A null Editable becomes the text "null" through Kotlin's nullable toString; its
            // length of four fails the six-character check.
            code = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17075, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById there uses the `!!`
        // operator and would throw if the view were not present.
        setContentView(R.layout.el_verify_phone_layout, true)
        getTitleBar().setSimpleMode(getString(R.string.el_verify_phone_title))

        initViews()
    }

    /**
     * Robust assigns this static field when it loads a patch for the class; while it stays null,
     * PatchProxy reports every call as unsupported and the original bodies run.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
