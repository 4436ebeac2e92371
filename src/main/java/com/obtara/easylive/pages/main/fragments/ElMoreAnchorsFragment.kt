/*
 * Shows a full-screen dialog holding an end-side drawer that lists live sessions in a two-column
 * grid. onCreateView configures the window, inflates the layout and wires the views in
 * onViewReady, which posts the drawer open after 100 ms. Once the drawer has opened,
 * refreshAnchors fetches data, and AnchorsObserver then fills HomePageHotAdapter or puts an empty
 * or error state in the placeholder view. Closing the drawer, from the backdrop or a card tap,
 * dismisses the dialog. listTopOffset is written from the title's layout, or from the fallback in
 * showAnchors, and ItemDecoration reads it for the first row; every method first asks PatchProxy
 * whether to skip its own body.
 */
package com.obtara.easylive.pages.main.fragments

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.R
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor
import com.obtara.easylive.live.moreanchors.ElSpaceOccupyingView
import com.obtara.easylive.model.ELLiveResult
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.pages.main.adapters.HomePageHotAdapter
import com.obtara.easylive.special.base.ELBaseDialogFragment
import com.obtara.easylive.special.model.HomePageTabInfo
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder
import com.obtara.easylive.utils.AppContextHolder
import com.obtara.easylive.utils.DeviceInfoUtils
import com.obtara.easylive.utils.EmptyUtils

/**
 * @description 展示更多主播的抽屉
 */
class ElMoreAnchorsFragment : ELBaseDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // top inset of the first grid row, derived from the title's bottom
    private var listTopOffset = 0

    /**
     * Created in onViewReady and read by AnchorsObserver through the fragment; while it is still
     * null, the safe call in showAnchors skips setLiveResult.
     */
    private var adapter: HomePageHotAdapter? = null

    /**
     * Makes the dialog window fill the screen and draw under a transparent status bar. Cancel on
     * outside touch is turned off because the window covers everything, so closing goes through
     * the drawer instead.
     */
    private fun configureDialogWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16913, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        dialog?.window?.let { window ->
            val wl = window.attributes
            wl.x = 0
            wl.gravity = Gravity.CENTER
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = wl
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, dark status-bar icons are requested and content is laid out
                // behind the status bar; older versions get only the transparent bar colour.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            dialog?.window?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(resources, R.color.el_transparent, null))
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Each findViewById result is asserted non-null, so a layout missing any of these ids throws
     * here rather than later.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 16914, arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported) return
        val dl: DrawerLayout = view.findViewById<DrawerLayout>(R.id.el_more_anchors_dl)!!
        val cl: View = view.findViewById<View>(R.id.el_more_anchors_cl)!!
        val rv: RecyclerView = view.findViewById<RecyclerView>(R.id.el_more_anchors_rv)!!
        val occupyingView = view.findViewById<ElSpaceOccupyingView>(R.id.el_more_anchors_space_view)!!
        val tv: TextView = view.findViewById<TextView>(R.id.el_more_anchors_tv)!!

        dl.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                if (PatchProxy.proxy(arrayOf<Any>(drawerView, slideOffset), this, changeQuickRedirect, false, 16924, arrayOf<Class<*>>(View::class.java, Float::class.java), Void.TYPE).isSupported) return
            }

            override fun onDrawerOpened(drawerView: View) {
                if (PatchProxy.proxy(arrayOf<Any>(drawerView), this, changeQuickRedirect, false, 16925, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
                dl.isEnabled = true
                // Data is requested only after the drawer has finished opening, so the loading
                // message set at the end of onViewReady stays visible until then.
                refreshAnchors(rv, occupyingView)
            }

            override fun onDrawerClosed(drawerView: View) {
                if (PatchProxy.proxy(arrayOf<Any>(drawerView), this, changeQuickRedirect, false, 16926, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
                // Every close, whether from the backdrop click or a card click, ends the whole
                // dialog; dismissAllowingStateLoss does not throw if state was already saved.
                dismissAllowingStateLoss()
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // The drawer stays disabled until it has fully opened once, when onDrawerOpened enables it
        // again.
        dl.isEnabled = false
        cl.setOnClickListener(CloseDrawerClickListener(dl))
        // Opening is deferred through a posted runnable, so the drawer slides in after the dialog
        // appears instead of starting open.
        dl.postDelayed(OpenDrawerRunnable(dl), 100)
        adapter = HomePageHotAdapter(activity).apply {
            setTabInfo(getString(R.string.el_live_more_anchors_source), HomePageTabInfo(
                    "热门", "视频热门页", 2, "video"))
            setItemClickListener(object : HotLiveViewHolder.OnCardClickListener {
                override fun onCardClick(view: View?, sessionInfo: SessionInfo?, position: Int) {
                    if (PatchProxy.proxy(arrayOf(view, sessionInfo, position), this, changeQuickRedirect, false, 16922, arrayOf<Class<*>>(View::class.java, SessionInfo::class.java, Int::class.java), Void.TYPE).isSupported) return
                    // Only closes the drawer; onDrawerClosed then dismisses the dialog.
                    dl.closeDrawer(GravityCompat.END)
                }
            })
            this.setHasStableIds(true)
        }

        val glm = GridLayoutManager(activity, 2)
        rv.layoutManager = glm
        rv.adapter = adapter
        // The span count passed here must match the GridLayoutManager's 2, or the column
        // arithmetic in ItemDecoration no longer lines up with the real columns.
        rv.addItemDecoration(ItemDecoration(2,
                DensityUtils.dimenToPx(requireContext(), R.dimen.el_dimen_4_dip)))
        // Running total of vertical scroll kept in the closure. For example, scrolling down 40 px
        // and then up 10 px leaves 30, so the title is shifted up 30 px and moves with the list.
        var yOffset = 0
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, changeQuickRedirect, false, 16929, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.java,
                                Int::class.java), Void.TYPE).isSupported) return
                yOffset += dy
                tv.translationY = (-yOffset).toFloat()
            }
        })
        // If the title already has a valid layout, the offset is computed at once; otherwise a
        // one-shot listener waits for its first layout. The value is half of the title's bottom
        // plus 10 dip: a bottom of 200 px and a dimen of 30 px give 115.
        if (ViewCompat.isLaidOut(tv) && !tv.isLayoutRequested) {
            listTopOffset = (tv.bottom + DensityUtils.dimenToPx(requireContext(),
                    R.dimen.el_dimen_10_dip)) / 2
        } else {
            tv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    if (PatchProxy.proxy(arrayOf(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 16923, arrayOf<Class<*>>(View::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java), Void.TYPE).isSupported) return
                    // Removed first so the offset is computed only once, from the first layout
                    // pass.
                    v.removeOnLayoutChangeListener(this)
                    listTopOffset = (tv.bottom + DensityUtils.dimenToPx(
                            requireContext(), R.dimen.el_dimen_10_dip)) / 2
                }
            })
        }
        occupyingView.showLoading(getString(R.string.el_loading_message_tip))
    }

    /**
     * Single entry point for both the drawer-open callback and the retry button; it only forwards
     * to fetchAnchors.
     */
    private fun refreshAnchors(rv: View, occupyingView: ElSpaceOccupyingView) {
        if (PatchProxy.proxy(arrayOf(rv, occupyingView), this, changeQuickRedirect, false, 16916, arrayOf<Class<*>>(View::class.java, ElSpaceOccupyingView::class.java), Void.TYPE).isSupported) return
        fetchAnchors(rv, occupyingView)
    }

    private fun fetchAnchors(rv: View, occupyingView: ElSpaceOccupyingView) {
        if (PatchProxy.proxy(arrayOf(rv, occupyingView), this, changeQuickRedirect, false, 16915, arrayOf<Class<*>>(View::class.java, ElSpaceOccupyingView::class.java), Void.TYPE).isSupported) return
        // When this check returns true, no request is made, so a retry tapped inside the 500 ms
        // window leaves the loading message showing.
        if (DeviceInfoUtils.isRapidClickWithinInterval(500)) {
            return
        }
        // The result is bound to the application context, not to this fragment. The observer can
        // therefore still run after the dialog is dismissed, so it checks that the fragment is
        // still added before using it.
        ApiManager.getInstance().historyApi.getclassifiedrankbycatagory(300, 2,
                60000L,
                CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name).compose(
                LifecycleTransformers.bindContext(AppContextHolder.getAppContext())).subscribe(
                AnchorsObserver(this, rv, occupyingView))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 16911, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) return
        super.onCreate(savedInstanceState)
        // The style is set before the dialog is built, so the no-title flag and
        // right_more_anchor_style theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.right_more_anchor_style)
    }

    /**
     * A patch-supplied view is returned as is. Otherwise the window is configured, then the layout
     * is inflated and wired, in that order. DialogFragment builds its dialog before onCreateView,
     * so dialog?.window is available to configureDialogWindow.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val changeQuickRedirect = changeQuickRedirect
        val clsArr = arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
        val redirect = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 16912, clsArr, View::class.java)
        if (redirect.isSupported) {
            return redirect.result as View
        }
        configureDialogWindow()
        val view: View = inflater.inflate(R.layout.el_fragment_more_anchors, container, false)
        onViewReady(view, savedInstanceState)
        return view
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16919, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        super.onDestroyView()
    }

    /**
     * Spreads spacing so the outer edges get the full amount and the gap between columns adds up
     * to it. With spacing 8: column 0 gets left 8, right 4, and column 1 gets left 4, right 8.
     * With spacing 9, integer division gives 9/4 and 5/9, still a 9 px middle gap. Only the first
     * row gets top = listTopOffset, which is read at layout time, so later updates take effect on
     * the next pass.
     */
    private inner class ItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, changeQuickRedirect, false, 16921, arrayOf<Class<*>>(Rect::class.java, View::class.java, RecyclerView::class.java,
                            RecyclerView.State::class.java), Void.TYPE).isSupported) return
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            outRect.bottom = spacing
            if (position < spanCount) {
                outRect.top = listTopOffset
            }
        }
    }

    /**
     * Attached to the backdrop view; closing the drawer leads to dismissal through onDrawerClosed.
     */
    private class CloseDrawerClickListener(var drawerLayout: DrawerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16927, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
            drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Posted from onViewReady; it opens the drawer from the end side.
     */
    private class OpenDrawerRunnable(var drawerLayout: DrawerLayout) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16928, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
            drawerLayout.openDrawer(GravityCompat.END)
        }
    }

    /**
     * Keeps the fragment and both views so a retry can rerun the request with the same views
     * without going back through onViewReady.
     */
    private class AnchorsObserver(private val fragment: ElMoreAnchorsFragment,
                                  private val anchorListRv: View,
                                  private val occupyingView: ElSpaceOccupyingView) : ResponseObserver<ELLiveResult>() {
        override fun onSuccess(result: ELLiveResult?) {
            if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 16931, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) return
            showAnchors(result)
        }

        /**
         * A patch result is returned directly. Otherwise the placeholder switches to a
         * network-error message with a retry listener, and the base observer decides the return
         * value.
         */
        override fun handleBusinessError(error: Throwable?): Boolean {
            val changeQuickRedirect = changeQuickRedirect
            val clsArr = arrayOf<Class<*>>(Throwable::class.java)
            val redirect = PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 16932, clsArr, Boolean::class.java)
            if (redirect.isSupported) {
                return redirect.result as Boolean
            }
            val emptyTip = ResourceHelper.getString(R.string.error_network_simple)
            occupyingView.showMessage(emptyTip, RetryClickListener(this))
            return super.handleBusinessError(error)
        }

        private fun showAnchors(result: ELLiveResult?) {
            if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 16930, arrayOf<Class<*>>(ELLiveResult::class.java), Void.TYPE).isSupported) return
            // Results that arrive after the fragment is detached are dropped here, since getString
            // and requireContext below need an attached fragment.
            if (!fragment.isAdded) return
            if (EmptyUtils.isListNotEmpty(result?.sessioninfos)) {
                anchorListRv.visibility = View.VISIBLE
                occupyingView.visibility = View.GONE
                (fragment.adapter)?.setLiveResult(result)
                val topOffset = fragment.listTopOffset
                // Zero means the title had not been laid out yet, so half of 92 dip is used as a
                // fallback top inset for the first row.
                if (topOffset == 0) {
                    fragment.listTopOffset = (DensityUtils.dimenToPx(fragment.requireContext(),
                            R.dimen.el_dimen_92_dip)) / 2
                }
                return
            }
            // A null result or an empty sessioninfos list ends up here: the list is hidden and the
            // empty-state text shown.
            anchorListRv.visibility = View.GONE
            occupyingView.visibility = View.VISIBLE
            occupyingView.setEmptyText(fragment.getString(R.string.el_empty_for_hot))
            occupyingView.showEmpty()
        }

        /**
         * Shows loading again and reruns refreshAnchors with the observer's stored views, so a new
         * AnchorsObserver handles the next response.
         */
        private class RetryClickListener(private val observer: AnchorsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16933, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
                val occupyingView = observer.occupyingView
                occupyingView.showLoading(observer.fragment.getString(R.string.el_loading_message_tip))
                val fragment = observer.fragment
                fragment.refreshAnchors(observer.anchorListRv, observer.occupyingView)
            }
        }
    }
}
