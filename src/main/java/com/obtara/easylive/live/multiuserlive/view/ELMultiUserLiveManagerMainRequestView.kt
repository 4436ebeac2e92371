/*
 * Shows the list of users who have applied, filled from RxBus update events for page 1 that are
 * delivered on the main thread. The view posts no request of its own and redraws only when such an
 * event arrives. The subscription is opened in init and disposed on detach.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortavio.databinding.ElMultiOperateApplyBinding
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.adapter.ELMultiUserLiveListAdapter
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMainDataEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ELMultiUserLiveManagerMainRequestView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(mContext, attrs, defStyle) {
    private val requestAdapter = ELMultiUserLiveListAdapter(mContext)
    private val binding: ElMultiOperateApplyBinding
    private val eventDisposable: Disposable
    init {
        binding = ElMultiOperateApplyBinding.inflate(LayoutInflater.from(mContext), this, true)
        binding.elMultiApplyRv.let {
            it.adapter = requestAdapter
            it.layoutManager = LinearLayoutManager(mContext)
        }
        // Updates for pages 2 and 3 belong to the invite view and are skipped here.
        eventDisposable = RxBus.getInstance().observeEvents(ELMultiUserLiveUpdateMainDataEvent::class.java).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { event ->
            val data = event.data
            // page 1: apply requests
            if (event.page==1) {
                // An empty reply becomes one type-4 placeholder row, so the list is never blank;
                // otherwise each applicant becomes one type-7 row, so two applicants give two
                // rows.
                if (data.isEmpty())requestAdapter.setItems(listOf(ELMultiUserLiveListAdapter.DataWrapper(4, desc = "暂无人申请")))
                else requestAdapter.setItems(data.flatMap {
                    listOf(
                        ELMultiUserLiveListAdapter.DataWrapper(7, it),
                    )
                })
            }
        }
    }

    /**
     * Ending the subscription here stops events from reaching the adapter after the view leaves
     * the window.
     */
    public override fun onDetachedFromWindow() {
        eventDisposable.dispose()
        super.onDetachedFromWindow()
    }
}
