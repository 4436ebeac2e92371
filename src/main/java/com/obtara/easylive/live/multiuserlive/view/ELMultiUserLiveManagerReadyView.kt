/*
 * Shows the ready page of the multi-user live manager. It inflates its layout into itself, wires
 * three throttled buttons that each post a bus event tagged "ReadyPage", and fills a vertical
 * list. Callers push user data through updateUserList, which splits the users into two titled
 * sections and hands one flat list to the adapter.
 */
package com.obtara.easylive.live.multiuserlive.view

import com.obtara.easylive.viewutils.onClickThrottled
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortavio.databinding.ElMultiOperateReadyBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.lifecycle.ActivityStack
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.adapter.ELMultiUserLiveListAdapter
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenIntroEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenSettingEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveReadyOpenMultiEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

class ELMultiUserLiveManagerReadyView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Inflated with attachToParent set to true, so the layout's views become children of this
   * ConstraintLayout.
   */
  private val binding: ElMultiOperateReadyBinding =
    ElMultiOperateReadyBinding.inflate(LayoutInflater.from(context), this, true)
  private val adapter: ELMultiUserLiveListAdapter

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  init {
    binding.elMultiReadyEnableTv.onClickThrottled{
      RxBus.getDefault().post(ELMultiUserLiveReadyOpenMultiEvent("ReadyPage"))
    }
    // The adapter gets the top activity from ActivityStack rather than this view's own context.
    adapter = ELMultiUserLiveListAdapter(ActivityStack.getTopActivity())
    binding.elMulitReadyRv.adapter = adapter
    binding.elMultiIntro.onClickThrottled {
      RxBus.getDefault().post(ELMultiUserLiveOpenIntroEvent("ReadyPage"))
    }
    binding.elMultiSetting.onClickThrottled {
      RxBus.getDefault().post(ELMultiUserLiveOpenSettingEvent("ReadyPage"))
    }
    // A RecyclerView lays out no rows until it has a layout manager. This one stacks the rows
    // vertically.
    binding.elMulitReadyRv.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Rebuilds the whole list from scratch on each call. For example, three users with two able to
   * join give title, two joinable rows, title and one invitable row, which is five rows. An empty
   * list still gives four rows: each title followed by its empty tip.
   */
  fun updateUserList(data: List<ELMultiMLUserInfo>) {
    if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 10819, arrayOf(MutableList::class.java), Void.TYPE).isSupported) {
      return
    }

    val dataList = mutableListOf<ELMultiUserLiveListAdapter.DataWrapper>()
    // Each filter keeps input order, so users appear in each section in the order they were passed
    // in.
    val joinOnline = data.filter { it.canJoinMulti() }
    val notOnline = data.filter { !it.canJoinMulti() }

    // Item types: 5 section title, 4 empty tip, 6 joinable user, 10 invitable user
    dataList.add(
      ELMultiUserLiveListAdapter.DataWrapper(
        5, null, "加入连线"
      )
    )
    // Without this tip the first title would be followed directly by the second.
    if (joinOnline.isEmpty()) {
      dataList.add(
        ELMultiUserLiveListAdapter.DataWrapper(
          4, null, "暂无多人连线可加入"
        )
      )
    } else {
      dataList.addAll(joinOnline.map {
        ELMultiUserLiveListAdapter.DataWrapper(
          6,
          it
        )
      })
    }

    dataList.add(
      ELMultiUserLiveListAdapter.DataWrapper(
        5, null, "邀请连线"
      )
    )
    if (notOnline.isEmpty()) {
      dataList.add(
        ELMultiUserLiveListAdapter.DataWrapper(
          4, null, "暂无可邀请主播"
        )
      )
    } else {
      dataList.addAll(notOnline.map {
        ELMultiUserLiveListAdapter.DataWrapper(
          10,
          it
        )
      })
    }

    // A fresh list is built each call, so nothing from an earlier call is reused here.
    adapter.setItems(dataList)
  }

}
