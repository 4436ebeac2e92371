/*
 * Feeds a RefreshAdapter with a flat list of DataWrapper rows, each carrying a view type, an
 * optional user record and a description. A row's type picks which holder onCreateDataViewHolder
 * inflates, and onBindDataViewHolder passes the whole wrapper to that holder's bind. setItems is
 * the only way the rows change, and it redraws the whole list.
 */
package com.obtara.easylive.live.multiuserlive.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortavio.databinding.ElItemMultiMlEmptyBinding
import com.tortavio.databinding.ElItemMultiMlHeaderBinding
import com.tortavio.databinding.ElItemMultiMlUserBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import com.obtara.easylive.live.view.refresh.RefreshAdapter
import java.io.Serializable

class ELMultiUserLiveListAdapter(context: Context) : RefreshAdapter(context) {

    /**
     * The adapter's own list; setItems copies entries in, so later edits to the caller's list have
     * no effect here.
     */
    private val items = mutableListOf<DataWrapper>()

    override fun getDataCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10050, arrayOf<Class<*>>(), Int::class.java)
        if (result.isSupported) return result.result as Int
        return items.size
    }

    override fun getDataViewType(i: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(i), this, changeQuickRedirect, false, 10049, arrayOf<Class<*>>(Int::class.java), Int::class.java)
        if (result.isSupported) return result.result as Int
        // No bounds check; i must be below getDataCount, which the recycler guarantees.
        return items[i].type
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, i), this, changeQuickRedirect, false, 10048, arrayOf<Class<*>>(RecyclerView.ViewHolder::class.java, Int::class.java), Void.TYPE).isSupported) return
        // Every holder made by onCreateDataViewHolder extends Holder, so this check only skips
        // foreign holders.
        if (holder is Holder) {
            holder.bind(items[i])
        }
    }

    override fun onCreateDataViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(group, i), this, changeQuickRedirect, false, 10047, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), RecyclerView.ViewHolder::class.java)
        if (result.isSupported) return result.result as RecyclerView.ViewHolder
        // Here i is the view type from getDataViewType, not a position. For example, a row with
        // type 5 gets the header holder, type 7 the user holder, and type 0 or 11 the empty
        // holder, since every unlisted value falls to else.
        return when (i) {
            5 -> ELMultiUserLiveListHeaderViewHolder(
                ElItemMultiMlHeaderBinding.inflate(LayoutInflater.from(group.context), group, false))
            6, 7, 8, 9, 10 -> ELMultiUserLiveListUserViewHolder(ElItemMultiMlUserBinding.inflate(LayoutInflater.from(group.context), group, false))
            else -> ELMultiUserLiveListEmptyViewHolder(ElItemMultiMlEmptyBinding.inflate(LayoutInflater.from(group.context), group, false))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<DataWrapper>) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 10051, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) return
        // Clearing before adding means passing an empty list leaves the adapter with no data rows.
        this.items.clear()
        this.items.addAll(list)
        // Every row is rebound because no per-row difference is computed.
        notifyDataSetChanged()
    }

    /**
     * Base for the row holders; bind receives the full wrapper so each holder reads only the
     * fields it needs.
     */
    abstract class Holder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(wrapper: DataWrapper)
    }

    /**
     * type should be a value handled in onCreateDataViewHolder; data defaults to null and desc to
     * an empty string, so rows that only show text can leave data out.
     */
    data class DataWrapper(val type: Int, val data: ELMultiMLUserInfo? = null, val desc: String = "") : Serializable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
