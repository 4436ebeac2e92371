/*
 * Binds one multi-user live list row from an ELMultiUserLiveListAdapter.DataWrapper. The wrapper's
 * type (6, 7 or 8 to 10) and the row's data choose the action button's label, its enabled look and
 * whether the refuse button shows. A click on either button changes the row at once and posts a
 * matching RxBus event carrying the user id and a "dataSourceType:" tag. A bus subscription, kept
 * in step with window attachment by the init listener, reruns initView when a request-failed event
 * names the bound user, which redraws the label and button state from data. bind must run first,
 * since it stores the wrapper that the failure filter reads.
 */
package com.obtara.easylive.live.multiuserlive.adapter

import android.view.View

import com.tortavio.R
import com.tortavio.databinding.ElItemMultiMlUserBinding
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveAgreeRequestEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveInviteEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveReadyApplyEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveReadyInviteEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRefuseRequestEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestFailedEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import com.obtara.easylive.live.multiuserlive.model.IntegerUtils
import com.obtara.easylive.live.util.LevelIconHelper
import com.obtara.easylive.live.util.LiveTextIconUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ELMultiUserLiveListUserViewHolder(private val binding: ElItemMultiMlUserBinding) :
    ELMultiUserLiveListAdapter.Holder(binding.root) {

    /**
     * Set only by bind, and only with a wrapper whose data is non-null. The failure subscriber
     * reads it, so it reflects whichever row this recycled holder last showed. While it is null,
     * the let in the subscriber does nothing, so no redraw happens.
     */
    private var dataWrapper: ELMultiUserLiveListAdapter.DataWrapper? = null
    /**
     * Subscribed when the holder is built and again on re-attach after a detach, not per bind. It
     * listens for every ELMultiUserLiveRequestFailedEvent on the bus and filters by the row currently bound.
     */
    private var disposable: Disposable = subscribeRequestFailed()

    /**
     * The stream is subscribed on the io scheduler and delivered on the main thread, so initView
     * touches views only from the UI thread.
     */
    private fun subscribeRequestFailed(): Disposable = RxBus.getInstance().observeEvents(ELMultiUserLiveRequestFailedEvent::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            object : Consumer<Any> {
                override fun accept(o: Any) {
                    onRequestFailed(o as ELMultiUserLiveRequestFailedEvent)
                }

                private fun onRequestFailed(event: ELMultiUserLiveRequestFailedEvent) {
                    // Other rows' failures are ignored. Rerunning initView with the same data
                    // redraws the label and enabled state from data, undoing the pending state a
                    // click set.
                    if (dataWrapper?.data?.userId == event.targetUid) {
                        dataWrapper?.let { initView(it) }
                    }
                }
            }

        )

    /**
     * Type 6 reads the apply description from info, 7 yields a fixed string, and 8 to 10 read the
     * invite description. Any other value returns an empty string. initView passes 8 for types 8,
     * 9 and 10 alike, which selects the same branch.
     */
    private fun getApplyStatusText(info: ELMultiMLUserInfo, sourceType: Int): String {
        var applyStatusTxt = ""
        when (sourceType) {
            6 -> applyStatusTxt =
                info.getApplyStatusDesc()
            7 -> applyStatusTxt = "同意"
            8,
            9,
            10 -> applyStatusTxt =
                info.getInviteStatusDesc()
        }
        return applyStatusTxt
    }

    /**
     * Rebuilds the whole row each time, whether called from bind or from the failure subscriber.
     * The description and friend icon are hidden first, so a recycled row keeps neither unless
     * type 6 shows them again.
     */
    private fun initView(wrapper: ELMultiUserLiveListAdapter.DataWrapper) {
        // On null data, views and click listeners from the previous draw stay in place.
        if (wrapper.data == null) {
            return
        }
        val data = wrapper.data
        ViewUtils.hide(binding.elItemMultiMlUserDesc)
        ViewUtils.hide(binding.elItemMultiMlUserFriendIv)
        when (wrapper.type) {
            6 -> {
                binding.elItemMultiMlUserActonBtn.setText(
                    getApplyStatusText(
                        data,
                        6
                    )
                )
                if (data.isDisableStatus()) {
                    disableActionButton()
                } else {
                    enableActionButton()
                }
                ViewUtils.hide(binding.elItemMultiMlUserRefuseBtn)
                if (data.isFriend()) {
                    ViewUtils.show(binding.elItemMultiMlUserFriendIv)
                }
                binding.elItemMultiMlUserDesc.text = data.desc
                ViewUtils.show(binding.elItemMultiMlUserDesc)
            }
            7 -> {
                // Only status 1 offers agree and refuse. A null or other status, such as 2, shows
                // the fixed rejected label with a disabled button.
                if (data.status != null && data.status?.toInt() == 1) {
                    ViewUtils.show(binding.elItemMultiMlUserRefuseBtn)
                    binding.elItemMultiMlUserActonBtn.setText(
                        getApplyStatusText(
                            data,
                            7
                        )
                    )
                    enableActionButton()
                } else {
                    setRejectedState()
                }
                if (data.isAnchor) {
                    ViewUtils.show(binding.elItemMultiMlUserLiveTag)
                } else {
                    ViewUtils.hide(binding.elItemMultiMlUserLiveTag)
                }
            }
            // Types 8, 9 and 10 share one display; they differ only in what a click posts.
            8, 9, 10 -> {
                binding.elItemMultiMlUserActonBtn.setText(
                    getApplyStatusText(
                        data,
                        8
                    )
                )
                if (data.isDisableStatus()) {
                    disableActionButton()
                } else {
                    enableActionButton()
                }
                ViewUtils.hide(binding.elItemMultiMlUserRefuseBtn)
                ViewUtils.hide(binding.elItemMultiMlUserLiveTag)
            }
        }

        // Listeners are replaced on every initView and capture this call's data and wrapper, so a
        // click acts on the row as last drawn.
        ViewUtils.setOnClick(
            binding.elItemMultiMlUserActonBtn
        ) {
            when (wrapper.type) {
                // The label changes and the button is disabled before posting, so further taps
                // post nothing until a failure event redraws the row.
                6 -> {
                    binding.elItemMultiMlUserActonBtn.text = "申请中"
                    disableActionButton()
                    //申请连接：（1）交互id（2）交互目标人id（3）来源列表
                    RxBus.getInstance().post(
                        ELMultiUserLiveReadyApplyEvent(
                            IntegerUtils.toInt(data.interactionId),
                            IntegerUtils.toInt(data.userId),
                            "dataSourceType:" + wrapper.type
                        )
                    )
                }
                // Refuse is hidden as well, so the row cannot be both agreed and refused.
                7 -> {
                    //同意连接：（1）交互目标人id（2）来源列表
                    ViewUtils.hide(binding.elItemMultiMlUserRefuseBtn)
                    binding.elItemMultiMlUserActonBtn.text = "已同意"
                    disableActionButton()
                    RxBus.getInstance().post(
                        ELMultiUserLiveAgreeRequestEvent(
                            IntegerUtils.toInt(data.userId),
                            "dataSourceType:" + wrapper.type
                        )
                    )
                }
                8, 9 -> {
                    //邀请连接：（1）交互目标人id（2）来源列表
                    binding.elItemMultiMlUserActonBtn.text = "邀请中"
                    disableActionButton()
                    RxBus.getInstance().post(
                        ELMultiUserLiveInviteEvent(
                            IntegerUtils.toInt(data.userId),
                            "dataSourceType:" + wrapper.type
                        )
                    )
                }
                // Type 10 only posts the event; the label and enabled state stay as drawn.
                10 -> {
                    //准备邀请：（1）交互目标人id（2）来源列表
                    RxBus.getInstance().post(
                        ELMultiUserLiveReadyInviteEvent(
                            IntegerUtils.toInt(data.userId),
                            "dataSourceType:" + wrapper.type
                        )
                    )
                }
                else -> {
                }
            }
        }

        ViewUtils.setOnClick(
            binding.elItemMultiMlUserRefuseBtn
        ) {
            // Reuses the rejected state that a non-1 status shows, then posts the refusal with the
            // user id.
            setRejectedState()
            RxBus.getInstance().post(
                ELMultiUserLiveRefuseRequestEvent(
                    IntegerUtils.toInt(data.userId),
                    "dataSourceType:" + wrapper.type
                )
            )
        }
        // This runs after the type branch for every type, so it decides the live tag's final
        // visibility.
        if (data.isAnchor) {
            ViewUtils.show(binding.elItemMultiMlUserLiveTag)
        } else {
            ViewUtils.hide(binding.elItemMultiMlUserLiveTag)
        }
        binding.elItemMultiMlUserLevelIv.setImageResource(
            LevelIconHelper.getUserLevelIcon(
                IntegerUtils.toInt(data.userLevel)
            )
        )
        binding.elItemMultiMlUserGenderTv.setImageResource(LiveTextIconUtils.getGenderIcon(IntegerUtils.toInt(data.gender)))
        binding.elItemMultiMlUserName.text = data.name
        binding.elItemMultiMlUserHead.setHeadPhotoWithColorRing(
            data.headphoto,
            R.color.white,
            "_200_200.jpg"
        )
    }

    /**
     * Disabled look is a grey background, muted text and isEnabled false. For each of types 6 to
     * 10, initView ends in this or enableActionButton, so a recycled row does not keep the
     * previous row's state.
     */
    private fun disableActionButton() {
        binding.elItemMultiMlUserActonBtn.setBackgroundResource(R.drawable.el_shape_f5f5f5_conner_15)
        binding.elItemMultiMlUserActonBtn.setTextColor(ResourceHelper.getColor2(R.color.el_base_txt_white4))
        binding.elItemMultiMlUserActonBtn.isEnabled = false
    }

    private fun enableActionButton() {
        binding.elItemMultiMlUserActonBtn.setBackgroundResource(R.drawable.el_corner_80_red)
        binding.elItemMultiMlUserActonBtn.setTextColor(ResourceHelper.getColor2(R.color.white))
        binding.elItemMultiMlUserActonBtn.isEnabled = true
    }

    /**
     * Shared by type 7 with a status other than 1 and by the refuse click.
     */
    private fun setRejectedState() {
        ViewUtils.hide(binding.elItemMultiMlUserRefuseBtn)
        binding.elItemMultiMlUserActonBtn.text = "已拒绝" //已拒绝
        disableActionButton()
    }

    /**
     * A wrapper without data is skipped. dataWrapper then still points at the earlier row, so
     * failure events keep matching the previous user.
     */
    override fun bind(wrapper: ELMultiUserLiveListAdapter.DataWrapper) {
        if (wrapper.data == null) {
            return
        }
        this.dataWrapper = wrapper
        initView(wrapper)
    }

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The isDisposed check stops the first attach from replacing the subscription made
                // at construction, so a holder has at most one live subscription.
                if (disposable.isDisposed) {
                    disposable = subscribeRequestFailed()
                }
            }
            override fun onViewDetachedFromWindow(v: View) {
                // Disposed on detach; onViewAttachedToWindow subscribes again when the row
                // is re-attached.
                disposable.dispose()
            }
        })
    }
}
