/*
 * Reports which feed items in a RecyclerView count as exposed, each time the list settles, its
 * data changes or its page becomes visible again. trackExposure waits for the owner to start,
 * picks an exposure calculator (reused from a ViewModel where possible) and builds a listener that
 * watches scrolling, lifecycle and pager visibility. Exposure is computed only when the list is
 * idle and the page can be seen: the calculator's positions are filtered and mapped through the
 * FeedCardAdapter and handed to setItems. When no adapter is set yet, a placeholder adapter
 * detects when the real one replaces it.
 */
package com.obtara.foundation.feedexposure

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.obtara.easylive.utils.IoHelper
import com.obtara.foundation.viewpagerhelper.FragmentPagerHelper
import com.obtara.foundation.viewpagerhelper.PageSelectedFrom
import com.obtara.foundation.viewpagerhelper.ViewTreeUtils
import com.obtara.foundation.viewpagerhelper.ViewPagerVisibilityHelper
import com.obtara.foundation.viewpagerhelper.isFocusedVisible

/**
 * 为给定的 RecyclerView 中的 Item 交由 [FeedCardAdapter] 做曝光事件的回调，其过程包含以下几个步骤
 *  - [FeedCardAdapter.isItemExposable]
 *  - [FeedCardAdapter.getItem]
 *  - [FeedCardAdapter.setItems]
 */
class FeedCardExposureTracker {

    /**
     * 指定哪些场景要触发重复曝光
     */
    private lateinit var needRepeatExposureScenes: Array<out PageSelectedFrom>

    /**
     * Replaced on every trackExposure call; exposeCurrentItems reads this field, so it must be
     * assigned before that method runs.
     */
    private lateinit var feedExposureListener: FeedExposureListener<*>

    /**
     * 跟踪注册到 Adapter 上的数据观察者，以便销毁时取消注册
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * 为 true 时跳过下一次 Adapter 数据变更回调
     */
    private var suppressNextChange: Boolean = false

    /**
     * @param lifecycleOwner 与 Feed 卡片组件 view 绑定的 LifecycleOwner
     * @param recyclerView Feed 卡片 view
     * @param exposureCallback 指示曝光事件的触发时机
     * @param exposureStrategy 指定曝光 Item 的策略
     * @param needRepeatExposureScenes 指定从哪些场景进入组件时需要主动刷新状态，默认是组件最小的可见状态时才会触发曝光
     */
    fun <T> trackExposure(
        lifecycleOwner: LifecycleOwner,
        recyclerView: RecyclerView,
        exposureCallback: FeedCardAdapter<T>,
        exposureStrategy: ExposurePositionCalculator<RecyclerView>,
        vararg needRepeatExposureScenes: PageSelectedFrom
    ) {
        // Deferral happens only when the owner is below STARTED and the list is also outside the
        // window's view tree; either condition alone lets tracking start now.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !isRecyclerViewShown(lifecycleOwner, recyclerView)) {
            lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onStart() {
                    // The observer removes itself before re-entering, so the deferred call runs
                    // once and the re-check then passes because the state is at least STARTED.
                    lifecycleOwner.lifecycle.removeObserver(this)
                    trackExposure(lifecycleOwner, recyclerView, exposureCallback, exposureStrategy, *needRepeatExposureScenes)
                }
            })
            return
        }

        // Must be set before the listener is built, because the listener reads this field in
        // onPageSelected2.
        this.needRepeatExposureScenes = needRepeatExposureScenes

        var refreshExposure = true
        var exposureCalculator = exposureStrategy
        // 如果指定了曝光场景为 PageSwitch 时，则不跟踪与重用 ViewModel
        if (PageSelectedFrom.PageSwitch !in needRepeatExposureScenes) {
            val viewModel = getOrCreateViewModel(lifecycleOwner, recyclerView)
            // A stored calculator means this page was tracked before, so the first dispatch does
            // not ask for a refresh; a fresh ViewModel gives true.
            refreshExposure = viewModel.exposureCalculator == null
            exposureCalculator = viewModel.exposureCalculator ?: exposureStrategy
            viewModel.exposureCalculator = exposureCalculator
        }

        // The listener registers itself as a lifecycle observer in its constructor, so it is built
        // only after the calculator is settled.
        feedExposureListener = FeedExposureListener(
            lifecycleOwner,
            recyclerView,
            exposureCallback,
            exposureCalculator
        )
        recyclerView.addOnScrollListener(feedExposureListener)
        val recyclerViewAdapter = recyclerView.adapter
        // RecyclerView unregisters its observer from the old adapter when setAdapter is called, so
        // the placeholder's unregister hook fires when the real adapter arrives.
        if (recyclerViewAdapter == null) {
            recyclerView.adapter = PlaceholderAdapter(object : UnregisterObserver {
                override fun unregisterObserver(observer: RecyclerView.AdapterDataObserver) {
                    // Posted so it runs after setAdapter returns, when recyclerView.adapter
                    // already holds the new adapter.
                    IoHelper.getMainHandler().post {
                        exposeCurrentItems(recyclerView, refreshExposure)
                    }
                }
            })
        } else {
            exposeCurrentItems(recyclerView, refreshExposure)
        }
    }

    /**
     * Feed 卡片是否可见
     */
    private fun isRecyclerViewShown(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView): Boolean {
        // Owners that are neither Fragment nor FragmentActivity count as shown, so they are never
        // deferred.
        return when (lifecycleOwner) {
            is Fragment -> {
                ViewTreeUtils.isDescendantOf(recyclerView, lifecycleOwner.activity?.window?.decorView)
            }

            is FragmentActivity -> {
                ViewTreeUtils.isDescendantOf(recyclerView, lifecycleOwner.window?.decorView)
            }

            else -> true
        }
    }

    /**
     * 获取或创建曝光跟踪的 ViewModel
     */
    private fun getOrCreateViewModel(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView): FeedCardExposureViewModel {
        // A plain instance stored nowhere; it is only the result when the owner has no
        // ViewModelStore and no pager match applies.
        var viewModel = FeedCardExposureViewModel()
        if (lifecycleOwner is ViewModelStoreOwner) {
            viewModel = ViewModelProvider(lifecycleOwner, ViewModelProvider.NewInstanceFactory()).get(FeedCardExposureViewModel::class.java)
        }
        val context = recyclerView.context
        // A Fragment inside a ViewPager may have its own ViewModelStore cleared when the pager
        // drops it, so the state is kept on the Activity instead, keyed by pager id and page
        // index. A Fragment outside a pager keeps the state in its own ViewModel.
        if (viewModel.exposureCalculator == null && lifecycleOwner is Fragment && context is ViewModelStoreOwner) {
            val parent = lifecycleOwner.view?.parent
            var parentView: View? = null
            // Stays -1 when the Fragment's view sits directly in neither a ViewPager nor a
            // ViewPager2 page container, and the Fragment's own ViewModel is then kept.
            val indexInViewPager = when {
                parent is ViewPager -> {
                    parentView = parent
                    FragmentPagerHelper.getFragmentPosition(lifecycleOwner, parent)
                }
                parent?.parent is ViewPager2 -> {
                    parentView = parent?.parent as View
                    FragmentPagerHelper.parseFragmentTagIndex(lifecycleOwner)
                }
                else -> {
                    -1
                }
            }
            if (indexInViewPager != -1 && parentView != null) {
                // 按 ViewPager 的 id 与 Fragment 所在位置关联 ViewModel
                val bindViewModel = ViewModelProvider(context, ViewModelProvider.NewInstanceFactory()).get(FeedCardExposureViewModel::class.java)
                // For example pager id 2131 at page 3 gives "2131-3", so each page of each pager
                // gets its own child ViewModel inside the Activity's.
                val key = "${parentView.id}-$indexInViewPager"
                return bindViewModel.children.getOrPut(key) { FeedCardExposureViewModel() }
            }
        }
        return viewModel
    }

    /**
     * Adapter 有数据时立即分发一次曝光，并注册数据观察者在数据变化后再次分发
     */
    private fun exposeCurrentItems(recyclerView: RecyclerView, refreshExposure: Boolean) {
        val adapter = recyclerView.adapter ?: return
        // An empty adapter skips the immediate dispatch; the observer registered below covers data
        // that arrives later.
        if (adapter.itemCount != 0) {
            feedExposureListener.dispatchExposure(recyclerView, RecyclerView.SCROLL_STATE_IDLE, refreshExposure)
        }

        // Only the most recent observer is kept in the field, and onDestroy unregisters that one.
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {

            // Holds the refresh flag for the first data change only; after any dispatch it becomes
            // true, so later changes always ask for a refresh.
            private var pendingExposure = refreshExposure

            override fun onChanged() {
                // Consumes the flag: exactly one onChanged call is skipped per true value. Only
                // onChanged is overridden, so range-change notifications do not trigger exposure
                // here.
                if (suppressNextChange) {
                    suppressNextChange = false
                    return
                }
                val run: () -> Unit = {
                    feedExposureListener.dispatchExposure(recyclerView, RecyclerView.SCROLL_STATE_IDLE, pendingExposure)
                    pendingExposure = true
                }
                // RecyclerView 已请求 layout，或尚无子 View 但 Adapter 有数据时，等待下一次 layout 后再分发曝光，否则直接分发
                if (recyclerView.isLayoutRequested || (recyclerView.childCount == 0 && adapter.itemCount > 0)) {
                    // Without laid-out children the calculator would see no positions, so dispatch
                    // waits for the next global layout.
                    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed first so the listener fires once for this change, not on
                            // every later layout.
                            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            run.invoke()
                        }
                    })
                } else {
                    run.invoke()
                }
            }
        }
        adapter.registerAdapterDataObserver(adapterDataObserver!!)
    }

    /**
     * Gathers scroll, lifecycle and pager-visibility signals into one dispatchExposure path, gated
     * by canExpose and the idle scroll state.
     */
    private inner class FeedExposureListener<T>(
        private val lifecycleOwner: LifecycleOwner,
        private val recyclerView: RecyclerView,
        private val exposureCallback: FeedCardAdapter<T>,
        private val exposureStrategy: ExposurePositionCalculator<RecyclerView>
    ) : RecyclerView.OnScrollListener(), ViewPagerVisibilityHelper.PageVisibilityListener, LifecycleObserver {

        private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

        /**
         * Remembers a requested refresh while dispatch is blocked (scrolling or hidden), so the
         * next allowed dispatch still refreshes.
         */
        private var visibleFlag = false

        /**
         * False until refreshVisibility finds the page visible; cleared on page hide or pause.
         */
        private var canExpose: Boolean = false

        /**
         * Only a classic ViewPager parent is detected; in that case pager callbacks replace the
         * resume and pause handling below.
         */
        private var inViewPager = false

        init {
            if (lifecycleOwner is Fragment && lifecycleOwner.view?.parent is ViewPager) {
                ViewPagerVisibilityHelper.attach(lifecycleOwner, this)
                inViewPager = true
            }
            lifecycleOwner.lifecycle.addObserver(this)
            refreshVisibility()
        }

        override fun onPageShown() {
        }

        override fun onPageHidden() {
            canExpose = false
        }

        /**
         * A scene listed in needRepeatExposureScenes forces a refresh; otherwise a pending refresh
         * flag is kept rather than cleared.
         */
        override fun onPageSelected2(pageSelectedFrom: PageSelectedFrom, fromTimeline: Boolean) {
            refreshVisibility()
            visibleFlag = pageSelectedFrom in needRepeatExposureScenes || visibleFlag
            dispatchExposure(recyclerView, scrollState, visibleFlag)
        }

        fun dispatchExposure(recyclerView: RecyclerView, newState: Int, refreshExposure: Boolean) {
            // Scroll callbacks and data callbacks can race; a stale state such as IDLE passed
            // while the list is DRAGGING is dropped without changing any field.
            if (recyclerView.scrollState != newState) {
                // 传入状态与 RecyclerView 当前滚动状态不一致时不分发
                return
            }
            scrollState = newState
            visibleFlag = refreshExposure
            // visibleFlag has already been stored, so a refresh requested during a drag is applied
            // when onScrollStateChanged later reports IDLE.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !canExpose) return
            visibleFlag = false
            // Positions rejected by isItemExposable are dropped before getItem is called, so
            // getItem sees only exposable positions.
            val positions = exposureStrategy.calculateExposedPositions(recyclerView, refreshExposure)
            val newItems = positions
                .filter(exposureCallback::isItemExposable)
                .map(exposureCallback::getItem)
            exposureCallback.setItems(newItems)
        }

        fun refreshVisibility() {
            canExpose = when (lifecycleOwner) {
                is Fragment -> lifecycleOwner.isFocusedVisible()
                else -> true
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Outside a pager, resume is treated as a page selection with the PageResume scene, so
            // it refreshes only if that scene was requested.
            if (!inViewPager) {
                onPageSelected2(PageSelectedFrom.PageResume, true)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (!inViewPager) {
                onPageHidden()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            lifecycleOwner.lifecycle.removeObserver(this)
            recyclerView.removeOnScrollListener(this)
            // Unregistering from the placeholder adapter would also fire its hook, so this runs
            // only against whatever adapter is current.
            adapterDataObserver?.let { recyclerView.adapter?.unregisterAdapterDataObserver(it) }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Passes the remembered flag, so a settle after scrolling refreshes only when a
            // refresh was pending.
            dispatchExposure(recyclerView, newState, visibleFlag)
        }
    }

    /**
     * Reports zero items; it exists only to notice, through the unregister hook, that a real
     * adapter has replaced it.
     */
    private class PlaceholderAdapter(
        private val unregisterObserver: UnregisterObserver
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        /**
         * super runs first so the observer is detached before the tracker is told.
         */
        override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            super.unregisterAdapterDataObserver(observer)
            unregisterObserver.unregisterObserver(observer)
        }

        override fun getItemCount(): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPlaceholderHolder(parent, viewType)
        }

        fun createPlaceholderHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            return PlaceholderViewHolder(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPlaceholder((holder as PlaceholderViewHolder), position)
        }

        fun bindPlaceholder(holder: PlaceholderViewHolder, position: Int) {
        }

        class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    }

    private interface UnregisterObserver {
        fun unregisterObserver(observer: RecyclerView.AdapterDataObserver)
    }
}
