/*
 * Drives the viewer-task card: it fetches task info for the current user and taskId, draws it on
 * cardView, and reacts to card clicks. A status 1 subtask is claimed, and a status 0 one opens the
 * detail dialog. Unfinished subtasks of taskType 0 run a countdown, and on finish the subtask is
 * reported with checkUserTask. taskInfo, taskId and remainingTime are shared by the click handler,
 * the timer, the RxBus subscription and the public entry points, and loadState blocks overlapping
 * requests. requestViewerTaskInfo must run first so taskId is set, and owner must be a Fragment
 * because several calls cast it.
 */
package com.obtara.easylive.live.viewertask

import com.obtara.easylive.viewutils.onClickThrottled
import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.receiver.fragment.LiveMicViewerFragment
import com.obtara.easylive.model.live.ELViewerTaskInfo
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 管理当前观众任务
 */
class ELViewerTaskController(private val cardView: ELViewerTaskCardView, private val owner: LifecycleOwner, private val cardClick: (statusDesc: String) -> Unit) : LifecycleObserver {
    /**
     * 任务信息
     */
    private var taskInfo: ELViewerTaskInfo? = null

    /**
     * 根据taskId来请求对应的任务列表数据
     */
    private var taskId = 0

    /**
     * Stored with source only to be passed on to the detail dialog.
     */
    private var sourceType: Int? = 0

    private var source: String? = null
    private var countdownTimer: TaskCountdown? = null
    /**
     * Milliseconds left on the running countdown, written on each tick and reset to 0 on finish;
     * while it is 0, onAppInForeground does nothing.
     */
    private var remainingTime: Long = 0L

    /**
     * 0 : 未在加载
     * 非0 : 加载中
     */
    private var loadState = 0

    /**
     * Kept so a dialog that is already visible is not shown a second time.
     */
    private var detailDialog: ELViewerTaskDetailDialogFragment? = null
    private var eventSubscription: Disposable? = RxBus.getInstance().observeEvents(ELViewerTaskEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Consumer<ELViewerTaskEvent> {
            override fun accept(event: ELViewerTaskEvent) {
                onEvent(event)
            }

            @Throws(java.lang.Exception::class)
            @SuppressLint("CheckResult")
            private fun onEvent(event: ELViewerTaskEvent) {
                if (event is ELViewerTaskReceiveAndUpdateEvent) {
                    // A receive-and-update event reloads only when a current subtask is already
                    // known, and it rebroadcasts the fresh info as ELViewerTaskUpdateEvent before
                    // redrawing.
                    if (taskInfo != null && taskInfo?.currentSubTaskInfo != null) { // 任务列表有数据才去请求更新
                        loadTaskInfo({ taskInfo ->
                            // 子任务领取后刷新任务信息
                            RxBus.getInstance().post(ELViewerTaskUpdateEvent(taskInfo))
                            showTaskInfo(taskInfo)
                        })
                    }
                } else if (event is ELViewerTaskCheckErrorEvent) {
                    // A check-error event, which TaskErrorSubscriber posts on code 210, always
                    // reloads.
                    loadTaskInfo({
                        showTaskInfo(it)
                    })
                }
            }
        })

    /**
     * 展示任务信息的卡片并且完成任务卡片的点击事件处理:
     * 1.已完成任务: 通知服务端领取任务，领取任务完成展示任务详情
     * 2.未完成任务: 展示任务详情
     * 未完成的倒计时任务开始倒计时
     */
    private fun showTaskInfo(info: ELViewerTaskInfo?) {
        // Stored even when null, so later clicks, the timer and onSubTaskChanged all read this
        // value.
        this.taskInfo = info
        cardView.update(info, taskId)

        // Each call replaces the listener, so a click acts on the info from the latest call;
        // statuses other than 0 and 1 do nothing except report statusDesc through cardClick.
        cardView.onClickThrottled { taskInfoCard ->
            if (info == null) return@onClickThrottled
            val current = info.currentSubTaskInfo
            if (current == null) return@onClickThrottled
            if (current.status != null && current.status == 1) {
                // Captured before the claim because loadTaskInfo overwrites taskInfo; the dialog
                // then shows the old info with status forced to 2, and the card is redrawn with
                // the new one.
                val last = taskInfo
                claimSubTaskReward(current) { updatedInfo ->
                    if (last != null) {
                        last.currentSubTaskInfo?.status = 2
                        showDetailDialog(last)
                    }
                    showTaskInfo(updatedInfo)
                }
            } else if (current.status != null && current.status == 0) {
                taskInfo?.let { showDetailDialog(it) }
            }
            cardClick(current.statusDesc)
        }

        if (info != null) {
            val current = info.currentSubTaskInfo
            // addObserver may run on every redraw; LifecycleRegistry ignores an observer it
            // already holds.
            if (current != null && current.taskType == 0) { // 需要倒计时
                if (current.status != null && current.status == 0) { // 未完成的状态
                    owner.getLifecycle().addObserver(this)
                    val countDownTime = current.countDownTime
                    if (countDownTime != null) {
                        // The value is treated as seconds: 30 becomes a 30000 ms timer that ticks
                        // every 1000 ms.
                        startCountdown(countDownTime.toInt())
                    }
                }
            }
        }
    }

    /**
     * 领取完成任务，弹出任务详情对话框
     */
    private fun showDetailDialog(taskInfo: ELViewerTaskInfo?) {
        // Only a visible dialog blocks a new one; one that was added but is not yet visible does
        // not.
        if (detailDialog?.isVisible == true) {
            return
        }
        detailDialog =
            ELViewerTaskDetailDialogFragment.newInstance(taskInfo, source, taskId, sourceType, remainingTime)
        detailDialog?.show(
            (owner as Fragment).childFragmentManager,
            ELViewerTaskDetailDialogFragment::class.java.getSimpleName()
        )
    }

    /**
     * 领取任务信息来刷新任务信息
     */
    @SuppressLint("CheckResult")
    private fun claimSubTaskReward(info: ELViewerTaskInfo.ELViewSubTaskInfo, onLoaded: (taskInfo: ELViewerTaskInfo) -> Unit) {
        // Once the server accepts the claim, the whole task info is reloaded and handed to
        // onLoaded; if the claim fails, onLoaded is never called.
        ApiManager.getInstance().chatApi
            .receiveUserTask(
                CurrentUser.getUserInfo().userId,
                taskId,
                info.taskCode)
            .compose(LifecycleTransformers.bindContext<NewResponse<Any>>((owner as Fragment).context))
            .subscribe(object: ResponseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    loadTaskInfo(onLoaded)
                }
            })
    }


    /**
     * 开启任务倒计时
     */
    private fun startCountdown(duration: Int) {
        // Cancelling first keeps only one timer posting ticks.
        countdownTimer?.cancel()
        countdownTimer = TaskCountdown(duration * 1000L, 1000L)
        countdownTimer?.start()
    }

    /**
     * Copies the new status into the list entry with the same taskCode and redraws; it does
     * nothing when there is no task info or no matching entry.
     */
    private fun updateSubTaskStatus(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo) {
        val taskInfo = taskInfo ?: return
        val targetTaskInfo =
            taskInfo.list?.find { it.taskCode == subTaskInfo.taskCode }
        if (taskInfo.list == null || targetTaskInfo == null) return
        targetTaskInfo.status = subTaskInfo.status
        showTaskInfo(taskInfo)
    }

    /**
     * remainingTime is left as it is, so a later onAppInForeground restarts the countdown.
     */
    fun cancelCountdown() {
        countdownTimer?.cancel()
    }

    inner class TaskCountdown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        inner class TaskErrorSubscriber : ResponseObserver<Any>() {
            override fun handleBusinessResponse(response: NewResponse<Any>?): Boolean {
                // Code 210 shows the server message and triggers a reload through the check-error
                // event; returning true marks the response as handled, and other codes get the
                // default handling.
                if (response != null && response.code == 210) {
                    ToastUtils.showLong(response.msg)
                    RxBus.getInstance().post(ELViewerTaskCheckErrorEvent())
                    return true
                }
                return super.handleBusinessResponse(response)
            }

            override fun onSuccess(t: Any?) {
                // Nothing to do
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Every tick broadcasts the milliseconds left so listeners can show them.
            RxBus.getInstance().post(ELViewTaskCountdownUpdateEvent(millisUntilFinished))
            this@ELViewerTaskController.remainingTime = millisUntilFinished

        }

        override fun onFinish() {
            // 倒计时结束后上报当前子任务
            taskInfo?.currentSubTaskInfo?.apply {
                ApiManager.getInstance().chatApi
                    .checkUserTask(
                        CurrentUser.getUserInfo().userId,
                        this@ELViewerTaskController.taskId,
                        taskCode
                    )
                    .compose(LifecycleTransformers.bindContext<NewResponse<Any>>((this@ELViewerTaskController.owner as Fragment).context))
                    .subscribe(TaskErrorSubscriber())
            }
            // Resetting to 0 stops onAppInForeground from restarting a finished countdown.
            remainingTime = 0L
        }

    }

    /**
     * The countdown restarts from the subtask's full countDownTime rather than from remainingTime,
     * and the task info is then reloaded whether or not a timer was started.
     */
    fun onAppInForeground() {
        if (remainingTime == 0L) return
        // 继续倒计时
        val subTaskInfo = taskInfo?.currentSubTaskInfo
        if (subTaskInfo != null) {
            if (subTaskInfo.taskType == 0 && subTaskInfo.status == 0) { // 未完成才需要进行倒计时
                subTaskInfo.countDownTime?.let { startCountdown(it.toInt()) }
            }
        }

        loadTaskInfo({ taskInfo ->
            showTaskInfo(taskInfo)
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        countdownTimer?.cancel()
        eventSubscription?.dispose()
    }

    /**
     * 当前子任务发生变化时, 用最新的子任务信息来更新显示的卡片信息
     */
    fun onSubTaskChanged(subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo?) {
        subTaskInfo ?: return
        // Updates for any subtask other than the current one are ignored.
        if (subTaskInfo.taskCode != taskInfo?.currentCode) return
        if (subTaskInfo.taskType == 0
            && subTaskInfo.status == 1
        ) { // 倒计时任务完成了
            // A finished countdown task gets its own event; all other changes go out as
            // ELViewerSubTaskUpdateEvent, and both paths then update the stored status.
            RxBus.getInstance().post(ELViewTaskCountdownFinishEvent(subTaskInfo.taskCode))
        } else { // 倒计时结束了该子任务完成了 或者 非倒计时任务完成了:
            RxBus.getInstance().post(ELViewerSubTaskUpdateEvent(subTaskInfo))
        }
        updateSubTaskStatus(subTaskInfo)
    }

    /**
     * 请求任务状态
     */
    @SuppressLint("CheckResult")
    fun requestViewerTaskInfo(taskId: Int?, source: String?, sourceType: Int?) {
        // Returns before any state changes, so a mic viewer never loads or shows a task.
        if (owner is LiveMicViewerFragment) {
            // 连麦观众先不显示任务
            return
        }

        // A call made while a load is in flight is dropped, not queued.
        if (loadState != 0) {
            return
        }

        // A null taskId clears the card but keeps the previous taskId.
        if (taskId == null) {
            showTaskInfo(null)
            return
        }

        this.taskId = taskId
        this.source = source
        this.sourceType = sourceType

        // A nonzero taskId stored here marks a load as in progress until one of the callbacks
        // below resets it.
        loadState = taskId

        // On success loadState goes back to 0 through onLoaded for a non-null body, and in
        // loadTaskInfo for an empty one.
        this.loadTaskInfo({
            showTaskInfo(it)
            loadState = 0
        }, onFailed = {
            showTaskInfo(null)
            loadState = 0
        })
    }

    /**
     * Always requests the taskId field, so callers rely on requestViewerTaskInfo having set it.
     */
    @SuppressLint("CheckResult")
    private fun loadTaskInfo(onLoaded: (taskInfo: ELViewerTaskInfo) -> Unit, onFailed: (() -> Unit)? = null) {
        ApiManager.getInstance().chatApi
            .getViewerTaskInfo(CurrentUser.getUserInfo().userId, taskId)
            .compose(LifecycleTransformers.bindContext<NewResponse<ELViewerTaskInfo>>((owner as Fragment).context))
            .subscribe(object : ResponseObserver<ELViewerTaskInfo>() {
                override fun onSuccess(info: ELViewerTaskInfo?) {
                    updateInfo(info)
                }

                private fun updateInfo(info: ELViewerTaskInfo?) {
                    taskInfo = info
                    // taskInfo is replaced even by a null body. The callback runs only for
                    // non-null info, and a null body clears loadState.
                    info?.let { onLoaded(it) }
                    if (info == null) loadState = 0
                }

                // A business error calls onFailed and clears loadState before the default error
                // handling runs.
                override fun handleBusinessError(e: Throwable?): Boolean {
                    onFailed?.invoke()
                    loadState = 0
                    return super.handleBusinessError(e)
                }
            })
    }
}
