/*
 * Shows two switchable lists of users to invite, one for online anchors and one for the audience.
 * Tapping a tab switches the visible list and posts a request on the RxBus with the page code. The
 * lists are filled only when an update event for page 2 or 3 comes back on the same bus.
 * currentPage links the click handlers to the update path, and the bus subscription lives from
 * init until the view is detached.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortavio.R
import com.tortavio.databinding.ElMultiOperateInviteBinding
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.adapter.ELMultiUserLiveListAdapter
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestMainDataEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMainDataEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ELMultiUserLiveManagerMainInviteView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(mContext, attrs, defStyle) {
    /**
     * Each tab has its own adapter, so switching tabs only toggles visibility and both lists keep
     * their contents.
     */
    private val onlineAdapter = ELMultiUserLiveListAdapter(mContext)
    private val audienceAdapter = ELMultiUserLiveListAdapter(mContext)
    // 2 = online anchors tab, 3 = audience tab
    private var currentPage: Int = 2
    private val binding: ElMultiOperateInviteBinding
    /**
     * Kept so onDetachedFromWindow can end the subscription opened in init.
     */
    private val eventDisposable: Disposable
    init {
        binding = ElMultiOperateInviteBinding.inflate(LayoutInflater.from(mContext), this, true)
        binding.elMultiInviteOnlineRv.let {
            it.adapter = onlineAdapter
            it.layoutManager = LinearLayoutManager(mContext)
        }
        binding.elMultiInviteAudienceRv.let {
            it.adapter = audienceAdapter
            it.layoutManager = LinearLayoutManager(mContext)
        }
        // The tab switches before the request is posted, so the choice shows at once while the
        // data is still on its way; the event number is the same page code the update handler
        // matches.
        ViewUtils.setClickListener(binding.elMultiOperateInviteOnline) {
            showOnlineTab()
            RxBus.getInstance().post(ELMultiUserLiveRequestMainDataEvent(2, "MainPage:InviteView online click"))
        }
        ViewUtils.setClickListener(binding.elMultiOperateInviteAudience) {
            showAudienceTab()
            RxBus.getInstance().post(ELMultiUserLiveRequestMainDataEvent(3, "MainPage:InviteView audience click"))
        }
        // Events arrive on the main thread, so the handler can touch adapters directly; other page
        // codes, such as 1, are ignored here.
        eventDisposable = RxBus.getInstance().observeEvents(ELMultiUserLiveUpdateMainDataEvent::class.java).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { event ->
            val data = event.data
            if (event.page==2) {
                // An update for page 2 refills the online list and shows the online tab only
                // while it is the current page, so a late reply keeps the tab the user picked.
                updateOnlineList(data)
            }
            if (event.page==3) {
                updateAudienceList(data)
            }
        }
    }
    /**
     * currentPage is set here because updateOnlineList reads it to decide whether a reply may
     * bring this tab forward.
     */
    private fun showOnlineTab() {
        binding.apply {
            currentPage = 2
            ViewUtils.show(elMultiInviteOnlineRv)
            ViewUtils.hide(elMultiInviteAudienceRv)
            setSelectStyle(elMultiOperateInviteOnline)
            setUnSelectStyle(elMultiOperateInviteAudience)
        }
    }

    private fun showAudienceTab() {
        binding.apply {
            currentPage = 3
            ViewUtils.hide(elMultiInviteOnlineRv)
            ViewUtils.show(elMultiInviteAudienceRv)
            setSelectStyle(elMultiOperateInviteAudience)
            setUnSelectStyle(elMultiOperateInviteOnline)
        }
    }

    /**
     * An empty list gives a single type-4 row with text, while three users give three type-8 rows.
     */
    private fun updateOnlineList(list: List<ELMultiMLUserInfo>) {
        if (currentPage == 2) showOnlineTab()
        if (list.isEmpty()) {
            // item type 4: empty placeholder
            onlineAdapter.setItems(listOf(ELMultiUserLiveListAdapter.DataWrapper(4, desc = "暂无可邀请主播")))
        }else {
            onlineAdapter.setItems(list.flatMap {
                listOf(
                    ELMultiUserLiveListAdapter.DataWrapper(8, it)
                )
            })
        }
    }

    /**
     * Unlike the online path, every audience update brings this tab forward, whichever tab is
     * current; users become type-9 rows.
     */
    private fun updateAudienceList(list: List<ELMultiMLUserInfo>) {
        showAudienceTab()
        if (list.isEmpty()) {
            audienceAdapter.setItems(listOf(ELMultiUserLiveListAdapter.DataWrapper(4, desc = "暂无观众")))
        }else {
            audienceAdapter.setItems(list.flatMap {
                listOf(
                    ELMultiUserLiveListAdapter.DataWrapper(9, it)
                )
            })
        }
    }

    /**
     * The selected tab gets a rounded background and fake-bold text, and setUnSelectStyle undoes
     * both.
     */
    private fun setSelectStyle(view: TextView) {
        view.setBackgroundResource(R.drawable.el_shape_f5f5f5_conner_15)
        view.paint.isFakeBoldText = true
    }
    private fun setUnSelectStyle(view: TextView) {
        view.background = null
        view.paint.isFakeBoldText = false
    }

    /**
     * Disposing before the parent call stops bus events from reaching the adapters once the view
     * leaves the window.
     */
    public override fun onDetachedFromWindow() {
        eventDisposable.dispose()
        super.onDetachedFromWindow()
    }
}
