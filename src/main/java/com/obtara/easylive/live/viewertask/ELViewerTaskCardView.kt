/*
 * Shows or hides a card with a title, a subtitle and an animated gift image for the current
 * sub-task of an ELViewerTaskInfo. update decides whether the card is visible, fills the views
 * through bindSubTaskInfo and then subscribes to ELViewerTaskEvent on RxBus, so later countdown
 * ticks, countdown finishes and sub-task updates rewrite the same views. The subscription is the
 * shared state: each update replaces it, and the attach listener disposes it when the card leaves
 * its window. Every method first offers its call to PatchProxy and returns early when that reports
 * the call as handled.
 */
package com.obtara.easylive.live.viewertask

import com.obtara.easylive.viewutils.setGone
import com.obtara.easylive.viewutils.setVisible
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.tortavio.databinding.ElLiveViewViewerTaskCardBinding
import com.tortavio.image.image.target.ImageTarget
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.easylive.utils.TimeFormatUtils
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.animation.AnimatedDrawableHelper
import com.obtara.easylive.model.live.ELViewerTaskInfo
import com.obtara.easylive.net.manager.ELImageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Description : 观众粉丝值活动 卡片
 */
class ELViewerTaskCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns without running its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout's views are inflated with this card as their parent, so the binding fields reach
     * children of the card itself.
     */
    private val binding: ElLiveViewViewerTaskCardBinding
    /**
     * Disposed and reassigned on each subscribeEvents call and disposed again on detach, so at
     * most one handler from this card writes to its views.
     */
    private var subscription: Disposable? = null

    init {
        binding = ElLiveViewViewerTaskCardBinding.inflate(LayoutInflater.from(context), this)
        // Runs during construction, before the view can be attached, so the dispose branch is
        // taken on a fresh view; the detach listener is registered either way.
        if (!ViewCompat.isAttachedToWindow(this)) {
            subscription?.dispose()
        }
        // This card is passed twice: once as the view the listener unregisters from and once as
        // the owner of the subscription it disposes.
        addOnAttachStateChangeListener(CardAttachListener(this, this))
    }

    private fun bindSubTaskInfo(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        if (PatchProxy.proxy(arrayOf(subTaskInfo), this, changeQuickRedirect, false, 15846, arrayOf(ELViewerTaskInfo.ELViewSubTaskInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        // Status 1 shows the fixed title and hides the subtitle; any other status shows the award
        // title and a visible subtitle holding either a countdown or the plain text.
        if (subTaskInfo.status == 1) {
            binding.elViewViewerTaskCardSubtitle.setGone()
            binding.elViewViewerTaskCardTitle.text = "领取奖励"
        } else {
            binding.elViewViewerTaskCardTitle.text = subTaskInfo.awardText?.title
            when {
                // Countdown is in seconds, which formatDuration takes as is; null or 0 falls
                // back to the plain text, e.g. 90 becomes 00:01:30.
                subTaskInfo.countdown != null && subTaskInfo.countdown != 0 -> {
                    binding.elViewViewerTaskCardSubtitle.text = TimeFormatUtils.formatDuration(subTaskInfo.countdown!!.toInt())
                }
                else -> {
                    binding.elViewViewerTaskCardSubtitle.text = subTaskInfo.text
                }
            }
            binding.elViewViewerTaskCardSubtitle.setVisible()
        }

        // The gift image is loaded whatever the status, and the callback works on this card's
        // binding once the drawable is ready.
        ELImageManager.loadTarget(binding.elViewViewerTaskCardGift.context, subTaskInfo.image, object : ImageTarget<Drawable>() {
            override fun onResourceReady(drawableAnim: Drawable) {
                if (PatchProxy.proxy(arrayOf(drawableAnim), this, changeQuickRedirect, false, 15852, arrayOf(Drawable::class.java), Void.TYPE).isSupported) {
                    return
                }
                val drawableWrapper = AnimatedDrawableHelper(drawableAnim)
                if (drawableWrapper.drawable.isRunning) {
                    drawableWrapper.drawable.stop()
                }
                // The drawable is set on the gift view before the helper restarts it, and any run
                // already in progress is stopped first.
                binding.elViewViewerTaskCardGift.setImageDrawable(drawableWrapper.drawable)
                drawableWrapper.setLoopCount(-1)
                drawableWrapper.start()
            }
        })
    }

    private fun isTaskFinished(info: ELViewerTaskInfo): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 15847, arrayOf(ELViewerTaskInfo::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Finished means a non-null list with no entry of status 0 or 1: an empty list counts as
        // finished, while a null list gives null == false, which is false, so the card is not
        // hidden for that reason.
        return info.list?.any {
            it.status == 0 || it.status == 1
        } == false
    }

    private fun subscribeEvents() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15845, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // Every update call disposes the previous subscription and then resubscribes.
        subscription?.dispose()
        // observeOn moves handling to the main thread, since every branch below writes to views.
        subscription = RxBus.getInstance().observeEvents(ELViewerTaskEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ELViewerTaskEvent> {
                    override fun accept(t: ELViewerTaskEvent) {
                        if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 15851, arrayOf(ELViewerTaskEvent::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        // Only three event types change the card; others, such as
                        // ELViewerTaskReceiveAndUpdateEvent, fall to the empty else branch.
                        when (t) {
                            is ELViewTaskCountdownUpdateEvent -> {
                                // Milliseconds are cut to whole seconds, e.g. 90500 gives 90
                                // before formatting.
                                binding.elViewViewerTaskCardSubtitle.text = TimeFormatUtils.formatDuration((t.millisUntilFinished / 1000).toInt())
                            }
                            is ELViewTaskCountdownFinishEvent -> {
                                binding.elViewViewerTaskCardSubtitle.setGone()
                                binding.elViewViewerTaskCardTitle.text = "领取奖励"
                            }
                            is ELViewerSubTaskUpdateEvent -> {
                                // Only a status of 1 changes the views; other statuses leave the
                                // current title and subtitle as they are.
                                if (t.subTaskInfo.status == 1) {
                                    binding.elViewViewerTaskCardSubtitle.setGone()
                                    binding.elViewViewerTaskCardTitle.text = "领取奖励"
                                }
                            }
                            else -> {}
                        }
                    }

                })
    }

    /**
     * @param info 粉丝值任务列表
     * @param currentFansCount 当前粉丝值
     */
    fun update(info: ELViewerTaskInfo?, currentFansCount: Int?) {
        if (PatchProxy.proxy(arrayOf(info, currentFansCount), this, changeQuickRedirect, false, 15844, arrayOf(ELViewerTaskInfo::class.java, Int::class.javaObjectType), Void.TYPE).isSupported) {
            return
        }
        // Each of these cases hides the card and skips subscribing, so any earlier subscription is
        // left as it was.
        if (info == null || isTaskFinished(info) || currentFansCount == null) {
            setGone()
            return
        }
        val subTaskInfo = info.currentSubTaskInfo ?: run {
            setGone()
            return
        }
        setVisible()
        bindSubTaskInfo(subTaskInfo)

        // Subscribing last means events only reach views already filled by bindSubTaskInfo.
        subscribeEvents()
    }

    // 脱离窗口时取消订阅
    private class CardAttachListener(private val attachedView: View, private val cardView: ELViewerTaskCardView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15848, arrayOf(View::class.java), Void.TYPE).isSupported) {
                return
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15849, arrayOf(View::class.java), Void.TYPE).isSupported) {
                return
            }
            // The listener removes itself before disposing, so it acts once per registration.
            attachedView.removeOnAttachStateChangeListener(this)
            cardView.subscription?.dispose()
        }

    }

}
