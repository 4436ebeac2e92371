/*
 * Shows a dialog with the detail of one viewer sub-task and lets the viewer act on it. The task
 * data, anchor avatar, anchor id, session id and a remaining countdown in milliseconds arrive as
 * fragment arguments from newInstance. onCreateView reads them and inflates the binding, then
 * calls onViewReady, which renders the current sub-task through bindSubTask. A countdown task
 * still in status 0 listens on RxBus for countdown ticks, finish, sub-task updates and check
 * errors until onDismiss disposes that subscription. Claiming a reward, following the anchor or
 * opening the gift panel or bag all go through the API or RxBus, and most of them end by
 * dismissing the dialog.
 */
package com.obtara.easylive.live.viewertask

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.tortavio.R
import com.tortavio.databinding.ElLiveDialogViewerTaskDetailDialogBinding
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.model.ElEventPanelGiftEvent
import com.obtara.easylive.model.live.ELViewerTaskInfo
import com.obtara.easylive.net.manager.ELImageManager
import com.obtara.easylive.special.base.ELBaseDialogFragment
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.special.rx.IoScheduler
import com.obtara.easylive.special.rx.MainThreadScheduler
import com.obtara.easylive.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ELViewerTaskDetailDialogFragment : ELBaseDialogFragment() {

    private lateinit var binding: ElLiveDialogViewerTaskDetailDialogBinding
    /**
     * Handle for the RxBus subscription made in showCountdownTask; it is disposed when a new
     * subscription replaces it and in onDismiss.
     */
    private var disposable: Disposable? = null

    private var taskInfo: ELViewerTaskInfo? = null
    private var anchorAvatar: String? = null
    private var anchorId: Int = 0

    private var sessionId: Int = 0

    /**
     * Remaining countdown in milliseconds; 0 means the countdown view starts full at the
     * sub-task's own countDownTime.
     */
    private var countDownTime: Long = 0

    private fun parseColor(color: String): Int {
        return Color.parseColor(color)
    }

    private fun showFollowTask() {
        ViewUtils.show(binding.elLiveViewerTaskDetailUserinfo)
        binding.elLiveViewerTaskDetailUserinfoBgIv.backgroundTintList =
            ColorStateList.valueOf(parseColor("#fe7272"))
        binding.elLiveViewerTaskDetailContentBtnCl.setBackgroundResource(R.drawable.bg_el_viewer_task_detail_userinfo_follow)
        binding.elLiveViewerTaskDetailContentBtnIv.setBackgroundResource(R.drawable.ic_viewer_task_detail_follow)
        binding.elLiveViewerTaskDetailContentBtnTv.text = "关注"
        ELImageManager.loadImageWithPlaceholderAndSuffix(
            binding.elLiveViewerTaskDetailUserinfoIv.context,
            binding.elLiveViewerTaskDetailUserinfoIv,
            anchorAvatar,
            R.drawable.el_default_header,
            "_200_200.jpg"
        )
    }

    /**
     * Clears the tint set by showFollowTask, so the user-info background goes back to its untinted
     * look when the same views are rebound for a gift task.
     */
    private fun showSendGiftTask() {
        ViewUtils.show(binding.elLiveViewerTaskDetailUserinfo)
        binding.elLiveViewerTaskDetailUserinfoBgIv.backgroundTintList =
            null
        binding.elLiveViewerTaskDetailContentBtnCl.setBackgroundResource(R.drawable.bg_el_viewer_task_detail_userinfo_gift)
        binding.elLiveViewerTaskDetailContentBtnIv.setBackgroundResource(R.drawable.ic_viewer_task_detail_gift)
        binding.elLiveViewerTaskDetailContentBtnTv.text = "去送礼"
        ELImageManager.loadImageWithPlaceholderAndSuffix(
            binding.elLiveViewerTaskDetailUserinfoIv.context,
            binding.elLiveViewerTaskDetailUserinfoIv,
            anchorAvatar,
            R.drawable.el_default_header,
            "_200_200.jpg"
        )
    }

    /**
     * Maps the sub-task's gifts onto four fixed slots, each a group view, a count text and an
     * image.
     */
    private fun showGiftList(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        val list = listOf(
            Triple(
                binding.elLiveViewerTaskDetailGiftGroup1,
                binding.elLiveViewerTaskDetailGiftTv1,
                binding.elLiveViewerTaskDetailGiftIv1
            ),
            Triple(
                binding.elLiveViewerTaskDetailGiftGroup2,
                binding.elLiveViewerTaskDetailGiftTv2,
                binding.elLiveViewerTaskDetailGiftIv2
            ),
            Triple(
                binding.elLiveViewerTaskDetailGiftGroup3,
                binding.elLiveViewerTaskDetailGiftTv3,
                binding.elLiveViewerTaskDetailGiftIv3
            ),
            Triple(
                binding.elLiveViewerTaskDetailGiftGroup4,
                binding.elLiveViewerTaskDetailGiftTv4,
                binding.elLiveViewerTaskDetailGiftIv4
            )
        )

        // Hides every slot first, so slots left over from an earlier bind with more gifts do not
        // stay visible.
        list.forEach {
            ViewUtils.hide(it.first)
        }

        subTaskInfo.gift?.forEachIndexed { index, item ->
            val itemTriple = list.getOrNull(index) ?: return@forEachIndexed
            val group = itemTriple.first
            val text = itemTriple.second
            val img = itemTriple.third
            ViewUtils.show(group)
            text.text = item.num
            ELImageManager.loadImage(
                context,
                img,
                item.image
            )
        }

    }

    private fun showCountdownTask(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {

        if (subTaskInfo.status == 0) {
            ViewUtils.show(binding.elLiveViewerTaskDetailCountdown)

            // Subscribes to the shared task event stream only for a countdown task still in status
            // 0; the subscription lives until onDismiss disposes it. Calling this again disposes
            // the earlier subscription before storing the new handle.
            disposable?.dispose()
            disposable = RxBus.getInstance().observeEvents(ELViewerTaskEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is ELViewTaskCountdownUpdateEvent -> {
                            // Turns milliseconds into seconds for the countdown view; for example,
                            // 30500 ms becomes 30.5.
                            binding.elLiveViewerTaskDetailCountdown.startCountdown(it.millisUntilFinished / 1000f)
                        }

                        is ELViewTaskCountdownFinishEvent -> {
                            showCountdownFinished()
                        }

                        is ELViewerSubTaskUpdateEvent -> {
                            updateSubTaskInList(it.subTaskInfo)
                        }

                        is ELViewerTaskCheckErrorEvent -> {
                            dismissAllowingStateLoss()
                        }
                        else -> {}
                    }
                }

            // With no remaining time passed in, the countdown starts full at the sub-task total.
            // Otherwise, 45000 ms left on a 60 second task becomes updateProgress(45f, 60f).
            if (countDownTime == 0L) {
                subTaskInfo.countDownTime?.toFloat()
                    ?.let { binding.elLiveViewerTaskDetailCountdown.updateProgress(it, it) }
            } else {
                subTaskInfo.countDownTime?.toFloat()?.let {
                    binding.elLiveViewerTaskDetailCountdown.updateProgress(
                        countDownTime / 1000f, it
                    )
                }
            }

            // The claim button only becomes visible once showCountdownFinished runs, and the call
            // is bound to this fragment's lifecycle.
            ViewUtils.setOnClick(binding.elLiveViewerTaskDetailCountdownFinishBtn) {
                ApiManager.getInstance().chatApi
                    .receiveUserTask(
                        CurrentUser.getUserInfo().userId,
                        anchorId,
                        subTaskInfo.taskCode
                    )
                    .compose(LifecycleTransformers.bindSupportFragment<NewResponse<Any>>(this@ELViewerTaskDetailDialogFragment))
                    .subscribe(object : ResponseObserver<Any>() {
                        override fun onSuccess(data: Any) {
                            // Marks the current sub-task as finished (status 2) and rebinds it, so
                            // the bag button replaces the action area. The claimed task code is
                            // then broadcast to other listeners.
                            taskInfo?.currentSubTaskInfo?.let {
                                it.status = 2
                                bindSubTask(it)
                            }
                            RxBus.getInstance()
                                .post(ELViewerTaskReceiveAndUpdateEvent(taskInfo?.currentSubTaskInfo?.taskCode))
                        }
                    })

            }

        }
    }

    /**
     * Swaps the countdown view for the claim button and replaces the award subtitle with a claim
     * prompt.
     */
    private fun showCountdownFinished() {
        ViewUtils.show(binding.elLiveViewerTaskDetailCountdownFinishBtn)
        binding.elLiveViewerTaskDetailContainerSubtitle.text = "完成任务，领取奖励"
        ViewUtils.hide(binding.elLiveViewerTaskDetailCountdown)
    }

    private fun showFinishedTask() {
        ViewUtils.show(binding.elLiveViewerTaskDetailShowBag)
        ViewUtils.hide(binding.elLiveViewerTaskDetailContentFl)
        binding.elLiveViewerTaskDetailContainerSubtitle.text = "抢到奖励，已放入背包"

    }

    /**
     * Status 2 means the reward is already taken and only the bag entry is shown. Any other status
     * shows the action area for taskType 0 (countdown), 1 (follow) or 2 (send gift). Other task
     * types leave the buttons as they were.
     */
    private fun updateActionButtons(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        if (subTaskInfo.status == 2) {
            showFinishedTask()
        } else {
            ViewUtils.hide(binding.elLiveViewerTaskDetailShowBag)
            ViewUtils.show(binding.elLiveViewerTaskDetailContentFl)
            when (subTaskInfo.taskType) {
                0 -> {
                    showCountdownTask(subTaskInfo)
                }

                1 -> {
                    showFollowTask()
                }

                2 -> {
                    showSendGiftTask()
                }
            }
        }
    }

    /**
     * Paints the title with a pink-to-red gradient that runs from the origin to the title view's
     * current width and one line height, repeating beyond that.
     */
    private fun bindAwardText(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        val textHeight = binding.elLiveViewerTaskDetailTitle1.lineHeight.toFloat()
        val width = binding.elLiveViewerTaskDetailTitle1.width.toFloat()
        val shader = LinearGradient(
            0f,
            0f,
            width,
            textHeight,
            parseColor("#FF3D83"),
            parseColor("#F63A3A"),
            Shader.TileMode.REPEAT
        )
        val paint = binding.elLiveViewerTaskDetailTitle1.paint
        paint.setShader(shader)
        binding.elLiveViewerTaskDetailTitle1.text = subTaskInfo.awardText?.title

        binding.elLiveViewerTaskDetailContainerSubtitle.text = subTaskInfo.awardText?.desc
    }

    /**
     * Order matters: the award subtitle is set first, so that updateActionButtons can overwrite it
     * with the finished or claim text.
     */
    private fun bindSubTask(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        bindAwardText(subTaskInfo)

        updateActionButtons(subTaskInfo)

        showGiftList(subTaskInfo)

    }

    /**
     * Centres the dialog at its content size on a transparent background and stops taps outside it
     * from closing it. This does nothing when the dialog has no window yet.
     */
    private fun setupWindow() {
        dialog?.window?.let { window ->
            val attributes: WindowManager.LayoutParams = window.attributes
            attributes.x = 0
            attributes.gravity = Gravity.CENTER
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            dialog?.window?.setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.color.el_transparent, null
                )
            )
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.setWindowAnimations(R.style.ActionSheetAnimation) //添加动画
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Without a current sub-task there is nothing to show, so the dialog closes at once.
        taskInfo?.currentSubTaskInfo?.let {
            bindSubTask(it)
        } ?: dismissAllowingStateLoss()

        ViewUtils.setOnClick(binding.elLiveViewerTaskDetailContainerClose) {
            dismissAllowingStateLoss()
        }
        // Asks the panel, through RxBus, to open the bag side, then closes.
        ViewUtils.setOnClick(binding.elLiveViewerTaskDetailShowBag) {
            RxBus.getInstance().post(ElEventPanelGiftEvent().apply { setIsOpenBag(1) })
            dismissAllowingStateLoss()
        }
        // Task types other than 1 and 2 ignore taps on this button.
        ViewUtils.setOnClick(binding.elLiveViewerTaskDetailContentBtnCl) {
            if (taskInfo?.currentSubTaskInfo?.taskType == 1) {
                // 1关注 2去送礼
                requestFollow()
            } else if (taskInfo?.currentSubTaskInfo?.taskType == 2) {
                RxBus.getInstance().post(ElEventPanelGiftEvent())
                dismissAllowingStateLoss()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is set up before the views are inflated, and the arguments are read before
        // onViewReady uses them.
        setupWindow()
        taskInfo = arguments?.getSerializable("taskInfo") as? ELViewerTaskInfo
        // The avatar is stored with putString and read back here as a Serializable cast to String;
        // any other type gives null.
        anchorAvatar = arguments?.getSerializable("anchorAvatar") as? String
        anchorId = arguments?.getInt("anchorId") ?: 0
        sessionId = arguments?.getInt("sessionId") ?: 0
        // Missing arguments fall back to 0 or null, and a null taskInfo makes onViewReady dismiss
        // the dialog.
        countDownTime = arguments?.getLong("countDownTime") ?: 0
        binding = ElLiveDialogViewerTaskDetailDialogBinding.inflate(inflater, container, false)
        onViewReady(binding.root, savedInstanceState)
        return binding.root
    }

    private fun requestFollow() {
        // Follows the anchor, using the id as a string, with the session id and the activity's
        // shared parameter. The request runs on the IO scheduler and delivers its result on the
        // main thread.
        ApiManager.getInstance().userApi.followUser(anchorId.toString(), sessionId, LiveBaseActivity.primaryParam)
            .subscribeOn(IoScheduler.getIoScheduler())
            .observeOn(MainThreadScheduler.getMainThreadScheduler())
            .subscribe(object : ApiSubscriber<Any?>() {
                override fun onSuccess(resultDto: Any?) {
                    // A successful follow shows a toast and closes the dialog, so the user goes
                    // back to the live room.
                    onFollowSuccess(resultDto as String?)
                }

                fun onFollowSuccess(resultDto: String?) {
                    ToastUtils.showLong("已关注主播，点击福袋领奖励吧")
                    dismissAllowingStateLoss()
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops listening for countdown and task events before the dialog is torn down, so the
        // callbacks no longer touch this binding.
        disposable?.dispose()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // The dialog does not survive the fragment pausing; it closes whenever the host goes to
        // the background.
        dismissAllowingStateLoss()
    }

    /**
     * Finds the sub-task in the full list with the same task code, copies over only its status and
     * rebinds that list entry. An update whose task code is not in the list is ignored.
     */
    private fun updateSubTaskInList(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        taskInfo?.list?.find {
            it.taskCode == subTaskInfo.taskCode
        }?.let {
            it.status = subTaskInfo.status
            bindSubTask(it)
        }
    }

    companion object {
        /**
         * Packs the dialog inputs into arguments so they are still there when the fragment is
         * recreated. A null anchorId or sessionId is stored as 0.
         */
        fun newInstance(
            taskInfo: ELViewerTaskInfo?,
            anchorAvatar: String?,
            anchorId: Int?,
            sessionId: Int?,
            countDownTime: Long
        ): ELViewerTaskDetailDialogFragment {
            val fragment = ELViewerTaskDetailDialogFragment()
            val args = Bundle()
            args.putSerializable("taskInfo", taskInfo)
            args.putString("anchorAvatar", anchorAvatar)
            args.putInt("anchorId", anchorId ?: 0)
            args.putInt("sessionId", sessionId ?: 0)
            args.putLong("countDownTime", countDownTime)
            fragment.arguments = args
            return fragment
        }
    }
}
