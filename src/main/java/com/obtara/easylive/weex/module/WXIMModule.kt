/*
 * Shows a user-actions menu for the Weex page and reports the chosen outcome back to the page
 * through its JS callback. showMoreDialog parses the JSON argument and opens a two-item sheet. One
 * branch goes through showBlackDialog into performBlack. The other goes through showReport into
 * performReport, or through showEditDialog when a free-text reason is needed. Every outcome is
 * sent to the callback as an IMMoreDialogCallback carrying a message, a code and an action. The
 * only state held across calls is the reason-entry dialog, which is released in onActivityDestroy.
 */
package com.obtara.easylive.weex.module

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.tortavio.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.obtara.easylive.lifecycle.ActivityStack
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.util.LiveDialogs
import com.obtara.easylive.net.okhttp.ActionException
import com.obtara.easylive.ui.ActionSheetDialog
import com.obtara.easylive.ui.widget.ClearEditText
import com.obtara.easylive.utils.ScanDialog
import com.obtara.easylive.utils.ToastUtils
import org.apache.weex.annotation.JSMethod
import org.apache.weex.bridge.JSCallback
import org.apache.weex.common.WXModule
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Each method below first calls PatchProxy.proxy with its own number and the changeQuickRedirect
 * of the enclosing class or companion. When the returned result reports isSupported, the method
 * returns at once, handing back result.result if it has a return value, and skips the rest of its
 * body.
 */
class WXIMModule : WXModule() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the reason-entry dialog from showEditDialog while it is open. It is set back to null
     * after a successful submit and in onActivityDestroy, but not after Cancel.
     */
    private var otherReasonDialog: ScanDialog? = null
    /**
     * Sets the private mShowing flag by reflection. The lookup searches only the direct superclass
     * of the dialog's runtime class, so the field must be declared exactly one level up.
     */
    private fun setDialogCloseable(dialog: Dialog, showing: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(dialog, java.lang.Boolean.valueOf(showing)), this, changeQuickRedirect, false, 20309, arrayOf<Class<*>?>(Dialog::class.java, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        try {
            val field = dialog.javaClass.superclass.getDeclaredField("mShowing")
            field.isAccessible = true
            // mShowing为false时dismiss()不会关闭对话框
            field[dialog] = showing
        } catch (e: Exception) {
            // A missing field or a denied access is only printed, and the dialog then keeps its
            // normal dismiss behaviour.
            e.printStackTrace()
        }
    }

    /**
     * Sends one report and answers the callback with ACION_CALLBACK_REPORT. The top activity must
     * be an RxAppCompatActivity, because the request is bound to its lifecycle through a cast.
     */
    private fun performReport(userId: Int, type: Int, otherReason: String? = null, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, type, otherReason, callback), this, changeQuickRedirect, false, 20310, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        ApiManager.getInstance().userApi.addReport(userId, 0, type, otherReason)
                .compose(LifecycleTransformers.bindActivity(ActivityStack.getTopActivity() as RxAppCompatActivity))
                .subscribe(object : ApiSubscriber<String?>() {
                    // Called only from onSuccess. When the server body s is null, the callback
                    // message falls back to the same text shown in the toast.
                    fun onReportSuccess(s: String?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 20353, arrayOf<Class<*>?>(String::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        ToastUtils.showLong("举报成功")
                        callback?.invoke(IMMoreDialogCallback(s
                                ?: "举报成功", IMMoreDialogCallback.Companion.CODE_CALLBACK_SUCCESS, IMMoreDialogCallback.Companion.ACION_CALLBACK_REPORT))
                    }

                    // Shows a toast only for connection or unknown-host errors and for
                    // ActionException, and stays silent for any other error. The callback is still
                    // invoked for every error.
                    public override fun onErrorReceived(e: Throwable?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 20355, arrayOf<Class<*>?>(Throwable::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        if (e is ConnectException || e is UnknownHostException) {
                            ToastUtils.showLongResource(com.tortavio.base.R.string.error_network_simple)
                        } else if (e is ActionException) {
                            ToastUtils.showLong(e.message)
                        }
                        if (callback != null) {
                            // The error message, or an empty string when e or its message is null,
                            // goes into both msg and errorcode.
                            callback.invoke(IMMoreDialogCallback(e?.message
                                    ?: "", e?.message
                                    ?: "", IMMoreDialogCallback.Companion.ACION_CALLBACK_REPORT))
                        }
                    }

                    public override fun onSuccess(o: String?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 20354, arrayOf<Class<*>?>(Any::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        onReportSuccess(o)
                    }
                }.withLoading(ActivityStack.getTopActivity(), true))
    }

    /**
     * Lists the reasons from the el_mars_user_report array and maps the tapped row to a report
     * type.
     */
    private fun showReport(userId: Int, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, callback), this, changeQuickRedirect, false, 20307, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        LiveDialogs.showListDialog(ActivityStack.getTopActivity(), null, ResourceHelper.getResources().getStringArray(R.array.el_mars_user_report), null,
                object : ActionSheetDialog.SimpleActionSheetListener() {
                    override fun onItemClick(actionSheet: ActionSheetDialog, which: Int) {
                        if (PatchProxy.proxy(arrayOf<Any>(actionSheet, java.lang.Integer.valueOf(which)), this, changeQuickRedirect, false, 20361, arrayOf<Class<*>?>(ActionSheetDialog::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                            return
                        }
                        // Rows 0 to 3 send types 1 to 4 through which + 1, and row 4 sends type 7.
                        // Row 5 opens a text dialog instead, and a submitted reason is then sent
                        // as type 5. For example, tapping row 2 sends type 3.
                        when (which) {
                            5 -> // 其他
                                showEditDialog(ActivityStack.getTopActivity(), ResourceHelper.getString(R.string.el_reason_title), userId, callback)
                            4 ->
                                performReport(userId, 7, callback = callback)
                            else -> performReport(userId, which + 1, callback = callback)
                        }
                    }
                })
    }

    /**
     * Opens a two-button dialog around an inflated layout whose apply_content field holds the
     * free-text reason. The returned ScanDialog is kept in otherReasonDialog so that both buttons
     * and onActivityDestroy can reach it.
     */
    private fun showEditDialog(context: Context, title: String, userId: Int, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, title, userId, callback), this, changeQuickRedirect, false, 20308, arrayOf<Class<*>?>(Context::class.java, String::class.java, Int::class.javaPrimitiveType, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        val dialogView = LayoutInflater.from(context).inflate(R.layout.el_edit_dialog_layout, null) as LinearLayout
        val editText: ClearEditText = dialogView.findViewById<View>(R.id.apply_content) as ClearEditText
        otherReasonDialog = LiveDialogs.showViewTwoButtonAlert(context, title, dialogView, context.getString(R.string.ok), context.getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    val content = editText.text.toString()
                    // A non-empty reason is reported as type 5 with the text as otherReason. The
                    // dialog's flag is then restored so that dismiss takes effect, and the
                    // reference is dropped.
                    if (content.length > 0) {
                        performReport(userId, 5, content, callback)
                        otherReasonDialog?.apply {
                            setDialogCloseable(this, true)
                            dismiss()
                        }
                        otherReasonDialog = null
                    } else {
                        // With empty text the flag is cleared, so the dialog stays open for
                        // another try and only a toast is shown.
                        otherReasonDialog?.apply {
                            setDialogCloseable(this, false)
                        }
                        ToastUtils.showLong(context.getString(R.string.el_empty_reason))
                    }
                }, DialogInterface.OnClickListener { dialog, which ->
            otherReasonDialog?.apply {
                // The flag is restored before dismiss because an earlier empty submit may have
                // left it false, which would make this dismiss do nothing.
                setDialogCloseable(this, true)
                dismiss()
            }

        })
        // Taps outside the dialog do not close it, so the reason can only be left by Submit or
        // Cancel.
        otherReasonDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * isBlack describes the current state. True calls removeBlackUser, false calls getBlackInfos,
     * and both answer the callback with ACION_CALLBACK_BLACK. As in performReport, the top
     * activity must be an RxAppCompatActivity.
     */
    private fun performBlack(isBlack: Boolean, userId: Int, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(java.lang.Boolean.valueOf(isBlack), userId, callback), this, changeQuickRedirect, false, 20306, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        if (isBlack) {
            ApiManager.getInstance().historyApi.removeBlackUser(0, userId)
                    .compose(LifecycleTransformers.bindActivity(ActivityStack.getTopActivity() as RxAppCompatActivity))
                    .subscribe(object : ResponseObserver<String?>() {
                        // Reached through onSuccess. A null server body falls back to the toast
                        // text, and the code sent is CODE_CALLBACK_SUCCESS.
                        fun onUnblackSuccess(s: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 20347, arrayOf<Class<*>?>(String::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            ToastUtils.showLong("解除拉黑成功")
                            callback?.invoke(IMMoreDialogCallback(s
                                    ?: "解除拉黑成功", IMMoreDialogCallback.Companion.CODE_CALLBACK_SUCCESS, IMMoreDialogCallback.Companion.ACION_CALLBACK_BLACK))
                        }

                        public override fun onSuccess(o: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 20348, arrayOf<Class<*>?>(Any::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            onUnblackSuccess(o)
                        }

                        // A business response is forwarded with the server msg and its numeric
                        // code as a string, using empty strings for missing parts. For example,
                        // code 500 becomes "500".
                        override fun handleBusinessResponse(response: NewResponse<String?>?): Boolean {
                            val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 20349, arrayOf<Class<*>?>(NewResponse::class.java), Boolean::class.javaPrimitiveType)
                            if (result.isSupported) {
                                return result.result as Boolean
                            }
                            if (callback != null) {
                                callback.invoke(IMMoreDialogCallback(response?.msg
                                        ?: "", response?.code?.toString()
                                        ?: "", IMMoreDialogCallback.Companion.ACION_CALLBACK_BLACK))
                            }
                            // Returns true once the callback has been given the business response.
                            return true
                        }
                    }.setShowErrorToast(true).attach(ActivityStack.getTopActivity(), true, ""))
        } else {
            // Same observer shape as the branch above, with different toast text and patch
            // numbers.
            ApiManager.getInstance().historyApi.getBlackInfos(0, userId)
                    .compose(LifecycleTransformers.bindActivity(ActivityStack.getTopActivity() as RxAppCompatActivity))
                    .subscribe(object : ResponseObserver<String?>() {
                        fun onBlackSuccess(s: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 20350, arrayOf<Class<*>?>(String::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            ToastUtils.showLong("拉黑成功")
                            callback?.invoke(IMMoreDialogCallback(s
                                    ?: "拉黑成功", IMMoreDialogCallback.Companion.CODE_CALLBACK_SUCCESS, IMMoreDialogCallback.Companion.ACION_CALLBACK_BLACK))
                        }

                        public override fun onSuccess(o: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 20351, arrayOf<Class<*>?>(Any::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            onBlackSuccess(o)
                        }

                        override fun handleBusinessResponse(response: NewResponse<String?>?): Boolean {
                            val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 20352, arrayOf<Class<*>?>(NewResponse::class.java), Boolean::class.javaPrimitiveType)
                            if (result.isSupported) {
                                return result.result as Boolean
                            }
                            if (callback != null) {
                                callback.invoke(IMMoreDialogCallback(response?.msg
                                        ?: "", response?.code?.toString()
                                        ?: "", IMMoreDialogCallback.Companion.ACION_CALLBACK_BLACK))
                            }
                            return true
                        }
                    }.setShowErrorToast(true).attach(ActivityStack.getTopActivity(), true, ""))
        }
    }

    /**
     * Asks for confirmation before changing the black-list state. The title and the positive label
     * follow isBlack, and only the positive button leads to performBlack.
     */
    private fun showBlackDialog(isBlack: Boolean, userId: Int, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(java.lang.Boolean.valueOf(isBlack), userId, callback), this, changeQuickRedirect, false, 20305, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }

        LiveDialogs.showTwoButtonDialog(ActivityStack.getTopActivity(),
                if (isBlack) "是否将对方移出黑名单？" else "是否将对方拉入黑名单？", "",
                if (isBlack) "解除拉黑" else "拉黑",
                "取消", DialogInterface.OnClickListener { dialog, which ->
            performBlack(isBlack, userId, callback)
        }, DismissClickListener)

    }


    /**
     * Stateless listener shared by every confirmation dialog for the negative button, which only
     * closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(dialog, java.lang.Integer.valueOf(which)), this, changeQuickRedirect, false, 20357, arrayOf<Class<*>?>(DialogInterface::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Runs when the hosting activity is destroyed and closes any reason dialog still open.
     */
    override fun onActivityDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 20303, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        super.onActivityDestroy()
        // The dialog is dismissed and its reference dropped so it does not keep the destroyed
        // activity's context alive.
        otherReasonDialog?.apply {
            // The flag must be true before dismiss, or a dialog left uncloseable by an empty
            // submit would stay on screen.
            setDialogCloseable(this, true)
            dismiss()
        }
        otherReasonDialog = null
    }

    /**
     * Entry point callable from Weex JS. json is expected to hold isBlack and
     * targetUserInfo.userId, and callback receives exactly one IMMoreDialogCallback per completed
     * action.
     */
    @JSMethod
    fun showMoreDialog(json: String?, callback: JSCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(json, callback), this, changeQuickRedirect, false, 20304, arrayOf<Class<*>?>(String::class.java, JSCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null json or any parse exception yields null, so malformed input reaches the
        // invalid-parameter branch instead of throwing.
        val param: IMMoreDialogParam? = json?.run {
            runCatching {
                JsonUtil.fromJson(this, IMMoreDialogParam::class.java)
            }.getOrNull()
        }
        // Missing parameters or a missing userId are answered with code "1000" and
        // ACION_CALLBACK_NONE, and no dialog is shown.
        if (IMMoreDialogParam.isInvalid(param)) {
            callback?.invoke(IMMoreDialogCallback("参数错误", IMMoreDialogCallback.Companion.CODE_CALLBACK_PARAMS_ERROR, IMMoreDialogCallback.Companion.ACION_CALLBACK_NONE))
            return
        }
        // isInvalid has already returned false at this point, so param is non-null. The first
        // label switches between lifting and applying a block.
        val blackStr = if (param!!.isBlackList()) {
            "解除拉黑"
        } else {
            "拉黑"
        }

        val repotStr = "举报"
        // Row 0 is the black-list action and row 1 is the report action. Both when branches
        // compare against indexOf on this array, so reordering the array keeps the mapping intact.
        val stringArray = arrayOf(blackStr, repotStr)
        LiveDialogs.showListDialogNoTitle(ActivityStack.getTopActivity(),
                stringArray, object : ActionSheetDialog.SimpleActionSheetListener() {
            override fun onItemClick(actionSheet: ActionSheetDialog?, which: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(actionSheet, java.lang.Integer.valueOf(which)), this, changeQuickRedirect, false, 20360, arrayOf<Class<*>?>(ActionSheetDialog::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                    return
                }
                when (which) {
                    stringArray.indexOf(blackStr) -> {
                        // userId is known to be non-null after isInvalid, so the 0 fallback only
                        // satisfies the type checker.
                        showBlackDialog(param.isBlackList(), param.targetUserInfo?.userId
                                ?: 0, callback)
                    }
                    stringArray.indexOf(repotStr) -> {
                        showReport(param.targetUserInfo?.userId
                                ?: 0, callback)
                    }
                }
            }
        }

        )
    }

    /**
     * Parsed from the JS argument. It is also Parcelable through a hand-written format in which
     * each nullable field is written as a presence int, 1 or 0, followed by the value when
     * present.
     */
    @Keep
    data class IMMoreDialogParam(val isBlack: Int?, val targetUserInfo: SimpleUserInfo?) : Parcelable {
        fun isBlackList(): Boolean {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 20327, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Only the exact value 1 counts as blocked. A null, 0 or any other number reads as not
            // blocked and leads to the apply-block path.
            return isBlack == 1
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * True for a null param, a null targetUserInfo, or a null userId. Any non-null userId,
             * including 0, passes.
             */
            fun isInvalid(param: IMMoreDialogParam?): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(param), this, changeQuickRedirect, false, 20334, arrayOf<Class<*>?>(IMMoreDialogParam::class.java), Boolean::class.javaPrimitiveType)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                if (param == null) {
                    return true
                }
                val userInfo = param.targetUserInfo
                return userInfo?.userId == null
            }

            @JvmField
            val CREATOR: Parcelable.Creator<IMMoreDialogParam> = ParamCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the isBlack marker and value, then the user-info marker, followed by
         * SimpleUserInfo's own format. readFromParcel must read them back in this exact order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(dest, java.lang.Integer.valueOf(flags)), this, changeQuickRedirect, false, 20333, arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
            if (isBlack != null) {
                dest.writeInt(1)
                dest.writeInt(isBlack)
            } else {
                dest.writeInt(0)
            }
            // The non-null assertion reads the property again after the check, which the compiler
            // requires because targetUserInfo is declared in the constructor of a class with open
            // getters.
            if ((targetUserInfo != null)) {
                dest.writeInt(1)
                targetUserInfo!!.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }

        class ParamCreator : Parcelable.Creator<IMMoreDialogParam> {
            override fun createFromParcel(`in`: Parcel): IMMoreDialogParam {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20337, arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)
                if (result.isSupported) {
                    return result.result as IMMoreDialogParam
                }
                return readFromParcel(`in`)
            }

            override fun newArray(size: Int): Array<IMMoreDialogParam?> {
                val result = PatchProxy.proxy(arrayOf<Any>(size), this, changeQuickRedirect, false, 20335, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<IMMoreDialogParam?>
                }
                return createArray(size)
            }

            /**
             * Kotlin evaluates constructor arguments left to right, so each presence readInt is
             * followed directly by its value read. For example, the ints 1, 1, 1, 42 decode to
             * isBlack 1 and userId 42.
             */
            fun readFromParcel(`in`: Parcel): IMMoreDialogParam {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20336, arrayOf<Class<*>?>(Parcel::class.java), IMMoreDialogParam::class.java)
                if (result.isSupported) {
                    return result.result as IMMoreDialogParam
                }
                return IMMoreDialogParam(
                        if ((`in`.readInt() != 0)) `in`.readInt() else null,
                        if ((`in`.readInt() != 0)) SimpleUserInfo.CREATOR.createFromParcel(`in`) else null)
            }

            fun createArray(size: Int): Array<IMMoreDialogParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries only the target user id, using the same presence-int format as its parent.
     */
    @Keep
    data class SimpleUserInfo(val userId: Int?) : Parcelable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @JvmField
            val CREATOR: Parcelable.Creator<SimpleUserInfo> = UserInfoCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(dest, java.lang.Integer.valueOf(flags)), this, changeQuickRedirect, false, 20343, arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
            if (userId != null) {
                dest.writeInt(1)
                dest.writeInt(userId)
            } else {
                dest.writeInt(0)
            }
        }

        class UserInfoCreator : Parcelable.Creator<SimpleUserInfo> {
            override fun createFromParcel(`in`: Parcel): SimpleUserInfo {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20346, arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)
                if (result.isSupported) {
                    return result.result as SimpleUserInfo
                }
                return readFromParcel(`in`)
            }

            override fun newArray(size: Int): Array<SimpleUserInfo?> {
                val result = PatchProxy.proxy(arrayOf<Any>(size), this, changeQuickRedirect, false, 20344, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<SimpleUserInfo?>
                }
                return createArray(size)
            }

            fun readFromParcel(`in`: Parcel): SimpleUserInfo {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20345, arrayOf<Class<*>?>(Parcel::class.java), SimpleUserInfo::class.java)
                if (result.isSupported) {
                    return result.result as SimpleUserInfo
                }
                // Reads a presence marker, then the id if the marker is non-zero. The ints 0
                // decode to a null userId, and 1, 7 decode to 7.
                return SimpleUserInfo(if ((`in`.readInt() != 0)) `in`.readInt() else null)
            }

            fun createArray(size: Int): Array<SimpleUserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Result sent to the JS callback. action names the flow (0 none, 1 black list, 2 report).
     * errorcode is "ok" on success, "1000" for bad parameters, and otherwise the server code or
     * the error message.
     */
    @Keep
    data class IMMoreDialogCallback(val msg: String, val errorcode: String, val action: Int) : Parcelable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            const val ACION_CALLBACK_NONE = 0
            const val ACION_CALLBACK_BLACK = 1
            const val ACION_CALLBACK_REPORT = 2
            const val CODE_CALLBACK_SUCCESS = "ok"
            const val CODE_CALLBACK_PARAMS_ERROR = "1000"

            @JvmField
            val CREATOR: Parcelable.Creator<IMMoreDialogCallback> = CallbackCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes both strings and then the action int. Because msg and errorcode are non-null
         * here, the reader asserts non-null on both strings.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(dest, java.lang.Integer.valueOf(flags)), this, changeQuickRedirect, false, 20323, arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
            dest.writeString(msg)
            dest.writeString(errorcode)
            dest.writeInt(action)
        }

        class CallbackCreator : Parcelable.Creator<IMMoreDialogCallback> {
            override fun createFromParcel(`in`: Parcel): IMMoreDialogCallback {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20326, arrayOf<Class<*>?>(Parcel::class.java), Any::class.java)
                if (result.isSupported) {
                    return result.result as IMMoreDialogCallback
                }
                return readFromParcel(`in`)
            }

            override fun newArray(size: Int): Array<IMMoreDialogCallback?> {
                val result = PatchProxy.proxy(arrayOf<Any>(size), this, changeQuickRedirect, false, 20324, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Array<Any>::class.java)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<IMMoreDialogCallback?>
                }
                return createArray(size)
            }

            fun readFromParcel(`in`: Parcel): IMMoreDialogCallback {
                val result = PatchProxy.proxy(arrayOf<Any>(`in`), this, changeQuickRedirect, false, 20325, arrayOf<Class<*>?>(Parcel::class.java), IMMoreDialogCallback::class.java)
                if (result.isSupported) {
                    return result.result as IMMoreDialogCallback
                }
                // Reads fields in write order: msg, errorcode, then action.
                return IMMoreDialogCallback(`in`.readString()!!, `in`.readString()!!, `in`.readInt())
            }

            fun createArray(size: Int): Array<IMMoreDialogCallback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
