/*
 * Shows a multi-user live management sheet built on one inflated operate view. On show(), it wraps
 * that view in a dimmed 500 dp action sheet and shows either the ready or the main subview. It
 * then posts an RxBus request for that page's data and subscribes to events that refresh the ready
 * list and open or close the setting and intro panels. Every handler delivers on the main thread
 * because it changes views.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import com.obtara.easylive.viewutils.setGone
import com.obtara.easylive.viewutils.setVisible
import com.tortavio.databinding.ElMultiOperateViewBinding
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveIntroCloseEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenIntroEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenSettingEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestMainDataEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestReadyDataEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestSettingDataEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveSettingCloseEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateReadyDataEvent
import com.obtara.easylive.live.util.LiveDialogs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MultiUserManagerDialog(
    private val activity: LiveBaseActivity,
    private val page: Int
) : BaseDialog() {
    /**
     * Inflated once with no parent, so the same view tree is handed to the sheet in resizeDialog
     * and changed by every event handler.
     */
    private val binding =
        ElMultiOperateViewBinding.inflate(activity.layoutInflater, null, false)

    // page 0 is the ready page, any other value opens the main page
    private fun requestPageData(){
        // For example, page 0 shows the ready view and posts a ready request, while page 2 shows
        // the main view and posts a main request tagged "MainPage:2".
        if(page == 0){
            showReadyPage()
            RxBus.getInstance().post(ELMultiUserLiveRequestReadyDataEvent("ReadyPage"))
        }else{
            showMainPage()
            RxBus.getInstance().post(ELMultiUserLiveRequestMainDataEvent(page, "MainPage:$page"))
        }
    }

    private fun resizeDialog(){
        // The safe call means that if no sheet is returned, the height change is skipped and null
        // is stored in dialog.
        val dialog = LiveDialogs.createDimmedActionSheet(activity, binding.root)?.also {
            val params = it.window?.attributes
            // Only the height is set, to 500 dp converted to pixels; the other window attributes
            // keep the values the sheet gave them.
            params?.height = DensityUtils.dpToPx(500f)
            // Passes the changed attributes back so the window applies the new height.
            it.onWindowAttributesChanged(params)
        }
        this.dialog = dialog
    }

    private fun bindEvents(){
        // Each subscription is set up on the io scheduler but delivers on the main thread, since
        // every handler changes view state.
        RxBus.getInstance().observeEvents(ELMultiUserLiveOpenSettingEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ELMultiUserLiveOpenSettingEvent>{
                override fun accept(t: ELMultiUserLiveOpenSettingEvent) {
                    // The clear option is shown only when the sheet was opened on the ready page,
                    // and the page number travels in the request's tag.
                    binding.elMultiSettingView2.setClearVisible(page == 0)
                    RxBus.getInstance().post(ELMultiUserLiveRequestSettingDataEvent("showPage=$page"))
                }
            }).bind()

        RxBus.getInstance().observeEvents(ELMultiUserLiveUpdateReadyDataEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ELMultiUserLiveUpdateReadyDataEvent>{
                override fun accept(t: ELMultiUserLiveUpdateReadyDataEvent) {
                    // Replaces the ready view's user list with the list carried by the event.
                    binding.elMultiReadyView2.updateUserList(t.list)
                }
            }).bind()

        RxBus.getInstance().observeEvents(ELMultiUserLiveOpenIntroEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ELMultiUserLiveOpenIntroEvent>{
                override fun accept(t: ELMultiUserLiveOpenIntroEvent?) {
                    binding.elMultiIntroView.setVisible()
                }
            }).bind()

        RxBus.getInstance().observeEvents(ELMultiUserLiveSettingCloseEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ELMultiUserLiveSettingCloseEvent>{
                override fun accept(t: ELMultiUserLiveSettingCloseEvent?) {
                    // Hides the setting panel with gone, so it takes no layout space.
                    binding.elMultiSettingView2.setGone()
                }

            }).bind()

        RxBus.getInstance().observeEvents(ELMultiUserLiveIntroCloseEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ELMultiUserLiveIntroCloseEvent>{
                override fun accept(t: ELMultiUserLiveIntroCloseEvent?) {
                    binding.elMultiIntroView.setGone()
                }
            }).bind()
    }

    private fun showMainPage(){
        binding.run {
            // Hides the ready, setting and intro views, so only the main view stays visible.
            elMultiReadyView2.setGone()
            elMultiMainView2.setVisible()
            elMultiSettingView2.setGone()
            elMultiIntroView.setGone()
        }
    }

    private fun showReadyPage(){
        binding.run {
            // Hides the main, setting and intro views, so only the ready view stays visible.
            elMultiReadyView2.setVisible()
            elMultiMainView2.setGone()
            elMultiSettingView2.setGone()
            elMultiIntroView.setGone()
        }
    }

    override fun show() {
        // resizeDialog must run before super.show() so that dialog is assigned first. Each call to
        // show() repeats all three steps, including adding a new set of subscriptions.
        resizeDialog()
        requestPageData()
        bindEvents()
        super.show()
    }
}
