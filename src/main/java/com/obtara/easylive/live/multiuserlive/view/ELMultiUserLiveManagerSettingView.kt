/*
 * Shows the settings page of the multi-user live manager. Two switches report changes through
 * shared singleton listeners that post to RxBus, and a clear row opens a two-button confirm
 * dialog. The back button only hides the page, while setClearVisible is what shows it. Setting
 * data arriving on the bus is applied to the switches on the main thread, from construction until
 * the view is detached.
 */
package com.obtara.easylive.live.multiuserlive.view

import com.obtara.easylive.viewutils.onClickThrottled
import com.obtara.easylive.viewutils.setGone
import com.obtara.easylive.viewutils.setVisible
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.databinding.ElMultiOperateSettingBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateSettingDataEvent
import com.obtara.easylive.live.util.LiveDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ELMultiUserLiveManagerSettingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding: ElMultiOperateSettingBinding =
    ElMultiOperateSettingBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * Created in init and disposed in onDetachedFromWindow. After that, no bus updates reach the
   * switches.
   */
  private val disposable: Disposable

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * ClearSettingListener and ViewDismissListener are handed to the dialog's two buttons. Each of
   * them only dismisses the dialog.
   */
  private object ClearSettingListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }

  private object ViewDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }

  init {
    // Hiding leaves the view attached, so its bus subscription keeps running while the page is
    // gone.
    binding.elMultiSettingBack.onClickThrottled {
      setGone()
    }
    binding.elMultiApplySwitch.setOnCheckedChangeListener(ApplySwitchListener)
    binding.elMultiInviteSwitch.setOnCheckedChangeListener(InviteSwitchListener)
    binding.elMultiClear.onClickThrottled {
      LiveDialogs.showTwoButtonDialog(
        context,
        "是否清除本场连麦星光统计数值",
        "",
        "清除",
        "取消",
        ClearSettingListener,
        ViewDismissListener
      )
    }
    // Events are taken on the io scheduler but handled on the main thread, because the handler
    // changes switch views, which must be touched on the UI thread.
    disposable = RxBus.getDefault()
      .observeEvents(ELMultiUserLiveUpdateSettingDataEvent::class.java)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Events whose setting is null are ignored and leave both switches as they are.
        it.setting?.let { setting->
          binding.elMultiApplySwitch.setCheckedImmediately(setting.isRequestedEnable())
          binding.elMultiInviteSwitch.setCheckedImmediately(setting.isInviteEnable())
        }
      }
  }

  fun setClearVisible(visible: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10827, arrayOf(Boolean::class.java), Void.TYPE).isSupported) {
      return
    }
    // A true argument shows the clear row and false hides it. Either way the page itself is then
    // shown.
    if (visible) {
      binding.elMultiClearLayout.setVisible()
    } else {
      binding.elMultiClearLayout.setGone()
    }
    setVisible()
  }

  override fun onDetachedFromWindow() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10826, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
      return
    }
    // Ending the subscription here drops the bus's reference to the lambda that captures this
    // view's binding.
    disposable.dispose()
    super.onDetachedFromWindow()
  }
}
