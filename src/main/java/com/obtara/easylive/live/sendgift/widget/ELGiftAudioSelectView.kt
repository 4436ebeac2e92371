/*
 * Shows a recipient picker built from GiftSendManager's user pair: the anchor is bound into its
 * own layout and the remaining users fill a horizontal RecyclerView. refresh() must run first to
 * load the users, or hide the view when there is no pair or no anchor. Clicks on a row, on the
 * anchor layout or on the select-all toggle each compute a new id list and pass it through
 * saveSelectedIds, which sorts it and stores it in GiftSendManager.selectedIds. They then rebind
 * the anchor and diff the rows. The select-all text and state follow whether every loaded user is
 * selected.
 */
package com.obtara.easylive.live.sendgift.widget

import com.obtara.easylive.viewutils.animateToInvisible
import com.obtara.easylive.viewutils.animateToVisible
import com.obtara.easylive.viewutils.onClickThrottled
import com.obtara.easylive.viewutils.setGone
import com.obtara.easylive.viewutils.setVisible
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortavio.R
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.common.utils.StringResUtil
import com.obtara.easylive.live.sendgift.GiftSendManager
import com.obtara.easylive.live.view.ELCommonHeadView
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.model.mc.MCUser
import com.obtara.easylive.special.global.CurrentUser

class ELGiftAudioSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var anchorLayout: ConstraintLayout? = null
    private var adapter: SelectListAdapter? = null
    private var selectAllView: TextView? = null
    /**
     * Loaded by loadSelectData: a copy of the anchor at index 0, then the non-null mic users with
     * a non-zero id, minus the first entry whose id matches the logged-in user.
     */
    private var users: List<MCUser?>? = null
    private var currentUser: SimpleUserInfo? = null
    /**
     * Created with isSelect true; refreshList and updateAnchorSelected then overwrite isSelect
     * from the current id list.
     */
    private var anchorItem: SelectItemBean? = null

    init {
        inflate(context, R.layout.el_view_audio_select, this)
        initView()
    }

    /**
     * Binds the anchor layout the same way Holder.bindData binds a row, but sets no click
     * listener. The background animates only when its visibility actually has to change, so
     * rebinding with the same state does not restart the animation.
     */
    private fun bindItem(data: SelectItemBean, v: View) {
        val bg = v.findViewById<AppCompatImageView>(R.id.item_audio_select_view_bg_iv)!!
        val headView = v.findViewById<ELCommonHeadView>(R.id.item_audio_select_view_iv)!!
        if (data.isSelect) {
            if (bg.visibility != View.VISIBLE) {
                bg.animateToVisible()
            }
        } else {
            if (bg.visibility == View.VISIBLE) {
                bg.animateToInvisible()
            }
        }
        headView.setHeadPhotoWithoutDecor(data.userInfo.headphoto, "_100_100.jpg")
        val textView = v.findViewById<AppCompatTextView>(R.id.item_audio_select_view_tv)!!
        textView.backgroundTintList =
            ColorStateList.valueOf(ResourceHelper.getColor2(if (data.isSelect) R.color.el_base_red_text_color else R.color.el_base_txt_gray6))
        textView.text = if (data.isAnchor) StringResUtil.getString(R.string.el_gift_audio_select_anchor) else data.userInfo.position.toString()
        textView.setTextColor(ResourceHelper.getColor2(if (data.isSelect) R.color.white else R.color.el_base_txt_gray2))
    }

    /**
     * loadSelectData runs first; when it has hidden the view, the manager is not refreshed and the
     * list is not rebuilt.
     */
    fun refresh() {
        if (loadSelectData()) {
            return
        }
        GiftSendManager.getInstance().refreshUsers()
        refreshList()
    }

    /**
     * Returns true when there is nothing to select and the view has been hidden.
     */
    private fun loadSelectData(): Boolean {
        val pair = GiftSendManager.getInstance().userPair
        // With no pair there is nothing to pick from, so the whole view is gone.
        if (pair == null) {
            visibility = View.GONE
            return true
        }
        val user = pair.first
        val mcUsers = pair.second
        currentUser = user
        // A null mic list becomes an empty list, and entries that are null or have userid 0 are
        // dropped.
        val list = mcUsers?.filterNotNull()?.filter { it.userid != 0 }?.toMutableList() ?: ArrayList()
        if (user == null || user.userId == 0) {
            visibility = View.GONE
            return true
        } else {
            // anchorItem and the list's first entry are separate MCUser objects that carry the
            // same id and photo.
            val mAnchor = MCUser().also {
                it.userid = user.userId
                it.headphoto = user.headPhoto
            }
            anchorItem = SelectItemBean(mAnchor, isSelect = true, isAnchor = true)
            list.add(0, MCUser().also {
                it.userid = user.userId
                it.headphoto = user.headPhoto
            })
            // the logged-in user cannot send a gift to themselves
            list.find { it.userid == CurrentUser.getUserInfo().userId }
                ?.also { list.remove(it) }
        }
        users = list
        return false
    }

    /**
     * Rebuilds the selection against the current users. Stored ids no longer in the list are
     * dropped. If nothing was stored, or none of it is left, everyone is selected by default.
     */
    private fun refreshList() {
        // The cast assumes loadSelectData has already set users, which refresh guarantees by
        // returning early otherwise.
        val selectList = (users as List<*>).filterIsInstance<MCUser>()
        val selectedIds = GiftSendManager.getInstance().selectedIds
        // Example with user ids [10, 20, 30]: stored [20, 99] gives [20]; stored [99] filters to
        // empty and falls back to [10, 20, 30]; no stored ids also gives all three.
        val ids = if (selectedIds.isNullOrEmpty()) {
            ArrayList<Int>(selectList.map { it.userid })
        } else {
            ArrayList(selectedIds.filter { selectList.map { user -> user.userid }.contains(it) }
                .ifEmpty { selectList.map { it.userid } })
        }
        // The toggle is made visible on each refresh, because an earlier refresh with a single
        // user may have hidden it.
        selectAllView?.setVisible()
        if (selectList.size == 1) {
            selectAllView?.setGone()
        } else {
            if (ids.size == selectList.size) {
                markSelectAll()
            } else {
                markDeselectAll()
            }
        }
        // The ids are stored before anything is bound, so later clicks read this reconciled list
        // from the manager.
        saveSelectedIds(ids)
        anchorLayout?.run {
            anchorItem?.also {
                it.isSelect = ids.contains(it.userInfo.userid)
                bindItem(it, this)
            }
        }
        updateData2UI(ids)
    }

    private fun initView() {
        adapter = SelectListAdapter {
            listItemClickAction(it)
        }
        recyclerView = findViewById<RecyclerView>(R.id.view_audio_select_rv)!!.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        anchorLayout =
            findViewById<ConstraintLayout>(R.id.view_audio_select_anchor)?.apply {
                onClickThrottled {
                    anchorItem?.also {
                        listItemClickAction(it)
                    }
                }
            }
        selectAllView =
            findViewById<TextView>(R.id.view_audio_select_select_all_tv)?.apply {
                onClickThrottled { selectAllBtnAction(it) }
            }
    }

    /**
     * When the toggle is checked, the selection shrinks to the anchor's id only (or empty if
     * currentUser is null); otherwise it becomes every loaded id.
     */
    private fun selectAllBtnAction(v: View) {
        if (users?.size == 1) {
            return
        }
        val ids = if (isSelectAllChecked) {
            ArrayList<Int>().apply {
                currentUser?.userId?.also {
                    add(it)
                }
            }
        } else {
            ArrayList(users?.filterNotNull()?.map { it.userid } ?: emptyList())
        }
        saveSelectedIds(ids)
        updateData2UI(ids)
        // isSelectAllChecked still reports the state before this click, so this branch flips the
        // toggle.
        if (isSelectAllChecked) {
            markDeselectAll()
        } else {
            markSelectAll()
        }
        // The anchor is not a list row, so its selected state is pushed separately.
        updateAnchorSelected(ids.any { it == currentUser?.userId })
    }

    private fun updateAnchorSelected(f: Boolean) {
        anchorItem?.also {
            it.isSelect = f
            anchorLayout?.also {
                bindItem(anchorItem!!, it)
            }
        }

    }

    /**
     * Reads the toggle's selected flag; a missing view counts as unchecked.
     */
    private val isSelectAllChecked: Boolean
        get() = selectAllView?.isSelected == true

    private fun markDeselectAll() {
        selectAllView?.apply {
            isSelected = false
            text = context.getString(R.string.el_gift_audio_select_all)
        }
    }

    private fun markSelectAll() {
        selectAllView?.apply {
            isSelected = true
            text = context.getString(R.string.el_gift_audio_select_cancel)
        }
    }

    /**
     * Mutates the manager's list in place, or a new list when it has none. Deselecting the only
     * selected id is refused, so at least one recipient stays selected: with [10] selected,
     * clicking 10 changes nothing.
     */
    private fun listItemClickAction(itemBean: SelectItemBean) {
        val selectedIds = GiftSendManager.getInstance().selectedIds ?: ArrayList()
        val userid = itemBean.userInfo.userid
        if (selectedIds.contains(userid)) {
            if (selectedIds.size == 1) {
                // todo:提示
                return
            } else {
                selectedIds.remove(userid)
            }
        } else {
            selectedIds.add(userid)
        }
        saveSelectedIds(selectedIds)
        val selectedSize = selectedIds.size
        // users includes the anchor entry, so "all selected" means the anchor plus every row.
        if (users?.size == selectedSize) {
            markSelectAll()
        } else {
            markDeselectAll()
        }
        updateAnchorSelected(selectedIds.any { it == currentUser?.userId })
        updateData2UI(selectedIds)
    }

    /**
     * Rows leave out currentUser's id, because the anchor is shown in anchorLayout instead.
     */
    private fun updateData2UI(selectedIds: ArrayList<Int>) {
        val dataList = users?.filterNotNull()?.filter { it.userid != currentUser?.userId }?.mapTo(ArrayList()) {
            SelectItemBean(it, selectedIds.contains(it.userid), it.userid == currentUser?.userId)
        }
        // The old list is captured before it is replaced, so DiffUtil compares old rows with new
        // ones.
        val oldItems = adapter?.items

        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldItems?.size ?: 0
            }

            override fun getNewListSize(): Int {
                return dataList?.size ?: 0
            }

            // Rows count as the same item when they have the same userid, so a change in selection
            // is dispatched as a change and not as a move.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return (dataList?.getOrNull(newItemPosition)?.userInfo?.userid == oldItems?.getOrNull(
                    oldItemPosition
                )?.userInfo?.userid)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return SelectItemBean.isContentSame(dataList?.getOrNull(newItemPosition), oldItems?.getOrNull(oldItemPosition))
            }

            // Every change carries a non-null payload, so updates reach the payload overload of
            // onBindViewHolder.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return dataList
            }

        })
        // The adapter's items are swapped before dispatch so that its item count matches the new
        // list when the notifications arrive.
        adapter?.items = dataList
        adapter?.also(diffResult::dispatchUpdatesTo)
    }

    /**
     * Sorts in place by each id's index in users. Example: users [10, 20, 30] and selected [30,
     * 10] give [10, 30]. An id not in users has index -1 and sorts first.
     */
    private fun saveSelectedIds(selectedIds: ArrayList<Int>) {
        // keep the selected ids in the same order as the user list
        val userIds = users?.map { it?.userid }
        if (selectedIds.size > 1) {
            // A single id needs no ordering.
            selectedIds.sortWith(IndexComparator(userIds))
        }
        GiftSendManager.getInstance().selectedIds = selectedIds
    }

    private class SelectListAdapter(private val itemClick: (SelectItemBean) -> Unit) :
        RecyclerView.Adapter<SelectListAdapter.Holder>() {

        /**
         * Replaced only by updateData2UI; null means no rows.
         */
        var items: List<SelectItemBean>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.el_item_audio_select_view, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            items?.getOrNull(position)?.also {
                holder.bindData(it)
            }
        }

        /**
         * Payloads are ignored; the row is fully rebound.
         */
        override fun onBindViewHolder(
            holder: Holder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            items?.getOrNull(position)?.also {
                holder.bindData(it)
            }
        }

        /**
         * The background view is looked up once per holder, while the other views are found again
         * on each bind.
         */
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val bg = itemView.findViewById<AppCompatImageView>(R.id.item_audio_select_view_bg_iv)!!

            fun bindData(data: SelectItemBean) {
                val headView = itemView.findViewById<ELCommonHeadView>(R.id.item_audio_select_view_iv)!!
                if (data.isSelect) {
                    if (bg.visibility != View.VISIBLE) {
                        bg.animateToVisible()
                    }
                } else {
                    if (bg.visibility == View.VISIBLE) {
                        bg.animateToInvisible()
                    }
                }
                headView.setHeadPhotoWithoutDecor(data.userInfo.headphoto, "_100_100.jpg")

                val textView = itemView.findViewById<AppCompatTextView>(R.id.item_audio_select_view_tv)!!
                textView.backgroundTintList = ColorStateList.valueOf(
                    ResourceHelper.getColor2(
                        if (data.isSelect) R.color.el_base_red_text_color
                        else R.color.el_base_txt_gray6
                    )
                )
                textView.text = if (data.isAnchor) itemView.context.getString(R.string.el_gift_audio_select_anchor) else data.userInfo.position.toString()
                textView.setTextColor(ResourceHelper.getColor2(if (data.isSelect) R.color.white else R.color.el_base_txt_gray2))
                // The listener is set again on each bind, so a click reports the data most
                // recently bound to this row.
                itemView.onClickThrottled {
                    itemClick(data)
                }
            }
        }

    }

    /**
     * isSelect is a var because the shared anchorItem is updated in place on each selection
     * change.
     */
    data class SelectItemBean(
        val userInfo: MCUser,
        var isSelect: Boolean,
        val isAnchor: Boolean
    ) {
        companion object {
            /**
             * Returns false if either side is null. Besides userid, photo and position, the
             * selection flag counts as content, so toggling selection rebinds the row.
             */
            fun isContentSame(a: SelectItemBean?, b: SelectItemBean?): Boolean {
                return a != null && b != null &&
                        a.userInfo.userid == b.userInfo.userid &&
                        a.userInfo.headphoto == b.userInfo.headphoto &&
                        a.isSelect == b.isSelect && a.userInfo.position == b.userInfo.position

            }
        }
    }

    /**
     * Orders ids by their position in indexList; a null list gives every id index 0, so the order
     * is left unchanged.
     */
    private class IndexComparator(val indexList: List<Int?>?) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            val a = indexList?.indexOf(o1) ?: 0
            val b = indexList?.indexOf(o2) ?: 0
            return a.compareTo(b)
        }

    }
}
