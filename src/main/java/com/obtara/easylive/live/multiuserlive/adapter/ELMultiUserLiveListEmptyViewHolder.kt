/*
 * Binds an empty-state row by copying the wrapper's description into its one text view; the
 * adapter builds this holder for any view type other than 5 through 10.
 */
package com.obtara.easylive.live.multiuserlive.adapter

import com.tortavio.databinding.ElItemMultiMlEmptyBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ELMultiUserLiveListEmptyViewHolder(private val binding: ElItemMultiMlEmptyBinding) : ELMultiUserLiveListAdapter.Holder(binding.root) {

    override fun bind(wrapper: ELMultiUserLiveListAdapter.DataWrapper) {
        if (PatchProxy.proxy(arrayOf<Any?>(wrapper), this, changeQuickRedirect, false, 10057, arrayOf<Class<*>>(ELMultiUserLiveListAdapter.DataWrapper::class.java), Void.TYPE).isSupported) return
        // An empty desc, the DataWrapper default, leaves the text blank.
        binding.elItemMultiMlEmptyTv.text = wrapper.desc
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
