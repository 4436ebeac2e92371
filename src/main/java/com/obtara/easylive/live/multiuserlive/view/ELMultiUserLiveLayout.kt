/*
 * Arranges nine fixed seat views in a grid of 2x2, 2x3 or 3x3 cells, chosen by how many seats hold
 * a uid, and fills the seats from bus events. A layout event stores the add-icon flag and the
 * current anchor uid. It then calls updateInfos, which frees the seats of absent uids and assigns
 * or refreshes seats by anchorId. Next, updateLayoutMode picks the grid, sorts occupied seats
 * first and requests a new measure and layout. A uid of -1 marks a free seat everywhere, and
 * onLayout places only the first layoutMode seats of the sorted list, so list order decides
 * positions.
 */
package com.obtara.easylive.live.multiuserlive.view

import com.obtara.easylive.viewutils.onClickThrottled
import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.tortavio.R
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.MultiUserLiveLogger
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMultiLayoutEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMultiLayoutSpeakersEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import com.obtara.easylive.live.multiuserlive.model.IntegerUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Comparator

class ELMultiUserLiveLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gap in pixels between cells, used both when sizing a cell and when offsetting it in
     * onLayout.
     */
    private var itemSpacing = ResourceHelper.getDimension2(R.dimen.el_dimen_2_dip).toInt()
    private var showAddIcon = false
    /**
     * Compared with each entry's anchorId to set the last argument of updateInfo; stays -1 until
     * the first layout event arrives.
     */
    private var currentAnchorUid = -1
    /**
     * Number of visible cells, one of 4, 6 or 9; seats at list positions from this value on are
     * hidden and not laid out.
     */
    private var layoutMode = 4

    /**
     * Size of one grid cell, recomputed in onMeasure and updateItemSize; 0 until the view has a
     * size.
     */
    var textureWidth: Int = 0
    var textureHeight: Int = 0

    /**
     * The uid passed on a seat click is read at click time and is -1 for a free seat.
     */
    var seatItemClick: ((uid: Int) -> Unit)? = null
    var seatMuteClick: ((isMute: Boolean, uid: Int) -> Unit)? = null

    private val disposables = CompositeDisposable()

    /**
     * One seat. While occupied, index holds the seat number from the server; after resortIndex it
     * holds the seat's position in the list.
     */
    private data class AudienceInfo(
        var index: Int,
        var uid: Int,
        val view: ELMultiMLItemView,
        var userInfo: ELMultiMLUserInfo? = null,
        var name: String = "",
        var isMute: Boolean = false,
        var showMuteIcon: Boolean = false,
        var isLeaving: Boolean = false,
        var isAnchor: Boolean = false,
        var showAddIcon: Boolean = false,
        var type: Int = 1,//liveType
    )

    /**
     * The list is reordered but never grows or shrinks, so at most nine users can be shown.
     */
    private val audienceInfos: MutableList<AudienceInfo> = mutableListOf(
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
        AudienceInfo(0, -1, ELMultiMLItemView(context)),
    )

    /**
     * Views are added in this initial order; later sorting changes only list order, not child
     * order, because onLayout positions children from list order.
     */
    init {
        for (audienceInfo in audienceInfos) {
            addView(audienceInfo.view)
        }
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Both subscriptions go through bindContext, so they follow the context's lifecycle. They
        // are also collected here so that onDetachedFromWindow can clear them and
        // onAttachedToWindow can subscribe again.
        disposables.add(
            RxBus.getInstance().observeEvents(ELMultiUserLiveUpdateMultiLayoutEvent::class.java)
                .compose(LifecycleTransformers.bindContext<ELMultiUserLiveUpdateMultiLayoutEvent>(context))
                .subscribe { t: ELMultiUserLiveUpdateMultiLayoutEvent ->
                    showAddIcon = t.showAddIcon
                    currentAnchorUid = t.currentAnchorUid
                    updateInfos(t.layoutInfos)
                }
        )
        disposables.add(
            RxBus.getInstance().observeEvents(ELMultiUserLiveUpdateMultiLayoutSpeakersEvent::class.java)
                .compose(LifecycleTransformers.bindContext<ELMultiUserLiveUpdateMultiLayoutSpeakersEvent>(context))
                .subscribe { t: ELMultiUserLiveUpdateMultiLayoutSpeakersEvent ->
                    refreshSpeakers(t.ids)
                }
        )
    }

    /**
     * Skipped before the first size pass. Example: width 600, 3 columns, spacing 2 gives 600 / 3 -
     * 2 * 2 = 196.
     */
    private fun updateItemSize() {
        if (width == 0 || height == 0) {
            return
        }
        val rowcol = getRowColData()
        textureWidth = width / rowcol.second - (rowcol.second - 1) * itemSpacing
        textureHeight = height / rowcol.first - (rowcol.first - 1) * itemSpacing
    }

    /**
     * Frees every local seat whose uid is absent from the new list. This runs whenever an occupied
     * seat's uid is missing from the list.
     */
    private fun releaseMissingSeats(list: List<ELMultiMLUserInfo>) {
        val existId = list.map { IntegerUtils.toInt(it.anchorId) }.toSet()
        val localIds = audienceInfos.filter { it.uid != -1 }.map { it.uid }
        if (localIds.any { it !in existId }) {
            // List minus set keeps the order of localIds; each uid in it is released through
            // releaseSeat.
            val offset = localIds - existId
            MultiUserLiveLogger.getInstance()
                .log("check,existId=${JsonUtil.toJson(existId)},localIds=${JsonUtil.toJson(localIds)},offset=${JsonUtil.toJson(offset)}")
            offset.forEach {
                releaseSeat(it)
            }
        }
    }

    /**
     * The pair is rows to columns; an unexpected mode falls back to 2x2.
     */
    private fun getRowColData(): Pair<Int, Int> = when (layoutMode) {
        4 -> 2 to 2
        6 -> 2 to 3
        9 -> 3 to 3
        else -> 2 to 2
    }

    private fun updateLayoutMode() {
        val existedCount = audienceInfos.filter { it.uid != -1 }.size
        // Example: 5 occupied seats give mode 6, which is 2 rows by 3 columns; 0 to 4 occupied
        // seats give 4.
        layoutMode = when (existedCount) {
            in 5..6 -> 6
            in 7..9 -> 9
            else -> 4
        }
        // Sorting comes before sizing so that visibility matches the new mode; requestLayout then
        // triggers onMeasure and onLayout.
        resortIndex()
        updateItemSize()
        invalidate()
        requestLayout()
    }

    private fun resortIndex() {
        // sortWith is stable, so free seats with equal indexes keep their relative order.
        audienceInfos.sortWith(ItemComparator())
        audienceInfos.forEachIndexed { index, audienceInfo ->
            audienceInfo.index = index
            // Example: with 3 occupied seats and mode 4, positions 0 to 3 stay visible, including
            // one free seat, which can show the add icon.
            audienceInfo.view.visibility = if (index >= layoutMode) GONE else VISIBLE
            audienceInfo.view.updateAddIcon(showAddIcon)
            // The listener is set again on every resort and reads audienceInfo.uid when clicked,
            // so it follows later uid changes.
            audienceInfo.view.onClickThrottled {
                seatItemClick?.invoke(audienceInfo.uid)
            }
        }
    }

    /**
     * Every child gets the same cell size from the parent spec sizes, and the parent's spec modes
     * are passed on to the children.
     */
    private fun measureItems(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        audienceInfos.forEach {
            val child = it.view
            val rowCol = getRowColData()
            textureWidth = widthSize / rowCol.second - (rowCol.second - 1) * itemSpacing
            textureHeight = heightSize / rowCol.first - (rowCol.first - 1) * itemSpacing

            val expectWidthSpec = MeasureSpec.makeMeasureSpec(
                textureWidth,
                widthMode
            )
            // Padding 0 is passed, so the child spec comes only from the cell size and the child's
            // layout params.
            val widthSpec = getChildMeasureSpec(
                expectWidthSpec,
                0,
                child.layoutParams.width
            )
            val expectHeightSpec = MeasureSpec.makeMeasureSpec(
                textureHeight,
                heightMode
            )
            val heightSpec = getChildMeasureSpec(
                expectHeightSpec,
                0,
                child.layoutParams.width
            )

            child.measure(widthSpec, heightSpec)
        }
    }

    /**
     * Only seats whose uid appears in the list get a wave update; other ids are ignored.
     */
    private fun refreshSpeakers(list: List<Int>) {
        audienceInfos.forEach {
            if (list.contains(it.uid)) {
                it.view.updateWave()
            }
        }
    }


    private fun updateInfos(list: List<ELMultiMLUserInfo>) {
        // Seats of uids absent from the list are freed first, so a uid that is still present keeps
        // its seat and newcomers can take the freed ones.
        releaseMissingSeats(list)
        // Entries whose seatNum or anchorId converts to -1 are skipped.
        list.forEach info@{ info ->
            if (IntegerUtils.toInt(info.seatNum) == -1 || IntegerUtils.toInt(info.anchorId) == -1) {
                return@info
            }
            //先把用户信息同步到相应的坑位内
            var audienceInfo =
                audienceInfos.firstOrNull { audienceInfo -> audienceInfo.uid == IntegerUtils.toInt(
                    info.anchorId
                ) }
            if (audienceInfo != null) {
                // Overwriting index with seatNum makes the comparator order occupied seats by
                // their server seat number.
                audienceInfo.index = IntegerUtils.toInt(info.seatNum)
                audienceInfo.uid = IntegerUtils.toInt(info.anchorId)
                // The last argument is true unless anchorId equals currentAnchorUid.
                audienceInfo.view.updateInfo(
                    info.name ?: "",
                    info.isMute(),
                    IntegerUtils.toInt(info.score),
                    IntegerUtils.toInt(info.liveType),
                    info.headphoto,
                    IntegerUtils.toInt(info.anchorId),
                    info.isSelf,
                    info.isTopAnchor,
                    info.anchorId == null || info.anchorId != currentAnchorUid
                ) {
                    // The mute callback pairs the view's value with this entry's anchorId,
                    // captured at this update.
                    seatMuteClick?.invoke(it, IntegerUtils.toInt(info.anchorId))
                }
                audienceInfo.userInfo = info
                audienceInfo.isAnchor = info.isAnchor
                audienceInfo.isMute = info.isMute()
                audienceInfo.type = IntegerUtils.toInt(info.liveType)
            } else {
                // A new uid takes the first free seat; if all nine are taken, the entry is
                // dropped.
                audienceInfo = audienceInfos.firstOrNull { it.uid == -1 }
                if (audienceInfo != null) {
                    audienceInfo.uid = IntegerUtils.toInt(info.anchorId)
                    audienceInfo.index = IntegerUtils.toInt(info.seatNum)
                    audienceInfo.view.updateInfo(
                        info.name ?: "",
                        info.isMute(),
                        IntegerUtils.toInt(info.score),
                        IntegerUtils.toInt(info.liveType),
                        info.headphoto,
                        IntegerUtils.toInt(info.anchorId),
                        info.isSelf,
                        info.isTopAnchor,
                        info.anchorId == null || info.anchorId != currentAnchorUid
                    ) {
                        seatMuteClick?.invoke(it, IntegerUtils.toInt(info.anchorId))
                    }
                    audienceInfo.userInfo = info
                    audienceInfo.isAnchor = info.isAnchor
                    audienceInfo.isMute = info.isMute()
                    audienceInfo.type = IntegerUtils.toInt(info.liveType)
                }
            }
        }
        // The layout is recomputed last.
        updateLayoutMode()
    }

    /**
     * Does not call updateLayoutMode, so the grid mode and sizes stay as they were until the next
     * update.
     */
    fun releaseAllSeats() {
        audienceInfos.forEach {
            releaseSeat(it.uid)
        }
    }

    /**
     * Returns false when no seat holds the uid; otherwise returns what the seat view reports from
     * hasSurface.
     */
    fun isSeatSpeaking(uid: Int) = audienceInfos.firstOrNull { it.uid == uid }?.view?.hasSurface() ?: false

    /**
     * Only the first seat with this uid is cleared, and its index is left unchanged; the layout is
     * not recomputed here.
     */
    fun releaseSeat(uid: Int) {
        audienceInfos.firstOrNull { it.uid == uid }?.let {
            it.uid = -1
            it.view.reset()
        }
    }

    override fun onDetachedFromWindow() {
        // clear disposes the subscriptions and empties the set, so size() is 0 when the view
        // attaches again.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The size check avoids subscribing twice on the first attach, because init has already
        // subscribed.
        if (disposables.size() == 0) {
            subscribeEvents()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Column comes from index % cols and row from index / cols. Example: in a 2x3 grid, index
        // 4 gives left = textureWidth + itemSpacing and top = textureHeight + itemSpacing.
        audienceInfos.take(layoutMode).forEachIndexed { index, audienceInfo ->
            val child = audienceInfo.view
            val cols = getRowColData().second
            val row = index % cols
            val col = index / cols
            val offsetWidth = row * itemSpacing
            val offsetHeight = col * itemSpacing
            child.layout(
                row * textureWidth + offsetWidth,
                col * textureHeight + offsetHeight,
                (row + 1) * textureWidth + offsetWidth,
                (col + 1) * textureHeight + offsetHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureItems(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are used whatever their mode, so wrap_content fills the space available.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

    /**
     * A null view is ignored. Otherwise the uid's own seat is reused, or else the first free seat
     * is claimed; the layout is recomputed even when no seat was found.
     */
    fun setTextureView(textureView: TextureView?, uid: Int) {
        if (textureView == null) {
            return
        }
        (audienceInfos.firstOrNull { it.uid == uid } ?: audienceInfos.firstOrNull { it.uid == -1 })?.let {
            it.uid = uid
            it.view.setTextureView(textureView)
        }
        updateLayoutMode()
    }

    // Occupied seats first, then by seat index
    private class ItemComparator : Comparator<AudienceInfo> {
        /**
         * Example: an occupied seat with index 5 sorts before a free seat with index 0; two free
         * seats compare by index.
         */
        private fun compareItems(item1: AudienceInfo, item2: AudienceInfo): Int = when {
            item1.uid != -1 && item2.uid == -1 -> -1
            item1.uid == -1 && item2.uid != -1 -> 1
            else -> item1.index.compareTo(item2.index)
        }

        override fun compare(o1: AudienceInfo, o2: AudienceInfo): Int = compareItems(o1, o2)
    }
}
