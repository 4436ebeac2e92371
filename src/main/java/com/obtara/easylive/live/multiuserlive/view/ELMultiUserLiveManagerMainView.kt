/*
 * Hosts a two-page pager, with the invite page at position 0 and the request page at position 1,
 * under a tab bar and three buttons. Selecting a page posts a data-request event on RxBus. The
 * close button opens a confirmation dialog whose confirm button posts a close event. The intro and
 * setting buttons post their own open events.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tortavio.databinding.ElMultiOperateMainBinding
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveMainCloseMultiEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenIntroEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveOpenSettingEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestMainDataEvent
import com.obtara.easylive.live.util.LiveDialogs

class ELMultiUserLiveManagerMainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout becomes this view's child before the init
     * block reads its children.
     */
    private val binding: ElMultiOperateMainBinding = ElMultiOperateMainBinding.inflate(LayoutInflater.from(
        context
    ), this, true)

    /**
     * Titles are indexed by pager position, so their order must match pageViews.
     */
    private val tabTitles = mutableListOf("邀请连线", "申请连线")
    /**
     * Both pages are built once in init, and the adapter adds and removes these same instances.
     */
    private val pageViews = mutableListOf<View>()
    private val pagerAdapter: MainPagerAdapter

    init {
        pageViews.add(ELMultiUserLiveManagerMainInviteView(context))
        pageViews.add(ELMultiUserLiveManagerMainRequestView(context))
        pagerAdapter = MainPagerAdapter(pageViews)
        binding.elMultiViewpager.adapter = pagerAdapter
        binding.elMultiViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                // Position 1 sends code 1, and every other position (here only 0) sends code 2.
                if (position == 1) {
                    RxBus.getInstance().post(ELMultiUserLiveRequestMainDataEvent(1, "MainPage:select request"))
                } else {
                    RxBus.getInstance().post(ELMultiUserLiveRequestMainDataEvent(2, "MainPage:select invite"))
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding.elMultiTabLayout.setupWithViewPager(binding.elMultiViewpager)
        ViewUtils.setOnClick(binding.elMultiClose) {
            // Neither button does anything besides its listener. Continue only dismisses the
            // dialog, while confirm posts the close event and then dismisses it.
            LiveDialogs.showTwoButtonDialog(context, "是否结束本次连线", "", "继续连线", "确认关闭", ContinueConnectListener, CloseMultiListener)
        }
        ViewUtils.setOnClick(binding.elMultiIntro) {
            RxBus.getInstance().post(ELMultiUserLiveOpenIntroEvent("MainPage"))
        }
        ViewUtils.setOnClick(binding.elMultiSetting) {
            RxBus.getInstance().post(ELMultiUserLiveOpenSettingEvent("MainPage"))
        }
    }

    /**
     * The listeners are stateless singletons with no reference to this view, so every dialog can
     * share them.
     */
    private object ContinueConnectListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    private object CloseMultiListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            RxBus.getInstance().post(ELMultiUserLiveMainCloseMultiEvent("MainPage"))
            di.dismiss()
        }
    }

    private inner class MainPagerAdapter(private val views: List<View>): PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views.get(position)
            // The view is reused, so it must have been detached by destroyItem before the pager
            // asks for it again, because addView rejects a child that already has a parent.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            }
        }

        override fun getItemPosition(obj: Any): Int {
            // The page set never changes, so notifyDataSetChanged does not rebuild the pages.
            return POSITION_UNCHANGED
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return obj === view
        }

        override fun getCount(): Int {
            // The count comes from views, so a view without a matching entry in tabTitles would
            // make getPageTitle throw.
            return views.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }
}
