/*
 * Binds a header row, created by the adapter for view type 5, by showing the wrapper's description
 * in the header text view; the wrapper's user record is not read.
 */
package com.obtara.easylive.live.multiuserlive.adapter

import com.tortavio.databinding.ElItemMultiMlHeaderBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ELMultiUserLiveListHeaderViewHolder(private val binding: ElItemMultiMlHeaderBinding) : ELMultiUserLiveListAdapter.Holder(binding.root) {

    override fun bind(wrapper: ELMultiUserLiveListAdapter.DataWrapper) {
        if (PatchProxy.proxy(arrayOf<Any?>(wrapper), this, changeQuickRedirect, false, 10058, arrayOf<Class<*>>(ELMultiUserLiveListAdapter.DataWrapper::class.java), Void.TYPE).isSupported) return
        // The text is replaced on every bind, so a recycled holder does not keep a previous row's
        // title.
        binding.elItemMultiMlHeaderTv.text = wrapper.desc
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
