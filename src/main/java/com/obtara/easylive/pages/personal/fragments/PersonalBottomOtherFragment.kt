/*
 * Shows the works section of a personal page: a live card, a filtered playback list, a grid of up
 * to four short videos, up to four gallery photos and up to three angel avatars. createContentView
 * inflates and binds the layout, takes PersonalPageViewModel from the host activity, and observes
 * its userInfo and userWork LiveData. Each userWork change runs updateAll, which pushes the data
 * into the section holders. The sections are inner classes that look up their child views once and
 * report taps through listener interfaces; the fragment turns those taps into activity launches.
 * For a profile other than the current user's, a relation query stores a black-list flag in the
 * view model, and updateAll passes that flag to the playback list.
 */
package com.obtara.easylive.pages.personal.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tortavio.base.R
import com.hw.ycshareelement.YcShareElement
import com.hw.ycshareelement.transition.ShareElementInfo
import com.hw.ycshareelement.transition.IShareElements
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.ApiTransformers
import com.obtara.easylive.api.ResultObserver
import com.obtara.easylive.databinding.ElFragmentPersonalBottomOtherBinding
import com.obtara.easylive.live.util.AppResources
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.net.manager.ELImageManager
import com.obtara.easylive.pages.personal.activity.GalleryViewActivity
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel
import com.obtara.easylive.pages.personal.views.LiveSessionListHolder
import com.obtara.easylive.pages.personal.views.SessionCardHolder
import com.obtara.easylive.special.base.ELBaseFragment
import com.obtara.easylive.special.common.SchemeRouter
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.special.model.personal.PersonalProductInfos
import com.obtara.easylive.special.model.personal.ShortVideo
import com.obtara.easylive.special.model.user.PhotoInfo
import com.obtara.easylive.special.screenrecord.ScreenRecordPlayerActivity
import com.obtara.easylive.utils.AnalyticsHelper
import com.obtara.easylive.utils.DisplayUtil
import com.obtara.easylive.utils.ValidateUtils

class PersonalBottomOtherFragment : ELBaseFragment() {

    /**
     * Scoped to the host activity through ViewModelProvider, so every fragment of that activity
     * that asks for PersonalPageViewModel gets this same instance and its LiveData.
     */
    private lateinit var viewModel: PersonalPageViewModel
    private lateinit var dataBinding: ElFragmentPersonalBottomOtherBinding
    /**
     * The four section holders stay null until createContentView builds them, so updateAll uses
     * safe calls and skips any section not yet created.
     */
    private var liveSection: SessionCardHolder? = null
    private var playbackSection: LiveSessionListHolder? = null
    private var shortVideoSection: ShortVideoSection? = null
    private var gallerySection: GallerySection? = null
    private var cache: HashMap<*, *>? = null

    /**
     * Asks the user API for the relation with viewModel.userId and turns the returned status code
     * into the isSetInBlackList flag. Nothing here observes that flag, so the playback list only
     * sees a new value the next time userWork changes and updateAll runs.
     */
    private fun loadBlackListStatus() {
        val anchorApi = ApiManager.getInstance().userApi
        anchorApi.checkUserRelation(viewModel.userId)
            .compose(ApiTransformers.bindToLifecycle(this))
            .subscribe(object : ResultObserver<Int>() {
                override fun onSuccess(t: Int) {
                    applyBlackListStatus(t)
                }

                private fun applyBlackListStatus(status: Int) {
                    // statuses 4 and 6 mean the user is on the black list
                    viewModel.isSetInBlackList.value =
                        status == 4
                            || status == 6
                }
            })
    }

    /**
     * Removes, in place, every session whose status is neither "live" nor "video", and returns the
     * same list; null gives a new empty list. Walking backwards keeps removeAt from shifting
     * entries that are still to be checked. Example: statuses [live, ended, video] become [live,
     * video], with index 1 removed. The list belongs to the view model's userWork value, so that
     * data loses the entries too.
     */
    private fun filterSessions(list: ArrayList<SessionInfo>?): ArrayList<SessionInfo> {
        list ?: return ArrayList()
        var i = list.size
        while (--i >= 0) {
            if ("live" != list[i].status
                && "video" != list[i].status) {
                list.removeAt(i)
            }
        }
        return list
    }


    /**
     * Does nothing while userWork is null. It reads the current black-list flag and userInfo value
     * rather than waiting for them, so their values at the moment of the call are the ones shown.
     */
    private fun updateAll() {
        val data = viewModel.userWork.value
        if (data != null) {
            liveSection?.bind(data.live)

            val playbackData = filterSessions(data.playback)
            playbackSection?.bindSessions(
                playbackData,
                viewModel.isSetInBlackList.value == true)

            shortVideoSection?.bindData(data.shortvideo)

            gallerySection?.bindData(data.gallery)
            // data.playback is the list filterSessions just shrank, so the background is gray when
            // no live or video session is left, and white otherwise.
            this@PersonalBottomOtherFragment.rootView.setBackgroundColor(
                if (ValidateUtils.isEmptyList(data.playback)) AppResources.getColor(
                    R.color.el_background_all_gray
                )
                else AppResources.getColor(
                    R.color.el_background_all_white
                )
            )

            val simpleUserInfo = viewModel.userInfo.value
            if (simpleUserInfo != null) {
                // All three avatars are hidden first, so a shorter angel list does not leave old
                // avatars on screen. Each following check shows one more slot. Example: a list of
                // two shows avatars one and two and leaves the third gone. Entries after the third
                // are ignored.
                dataBinding.elPersonalMiddleAngel1.visibility = View.GONE
                dataBinding.elPersonalMiddleAngel2.visibility = View.GONE
                dataBinding.elPersonalMiddleAngel3.visibility = View.GONE
                if ((simpleUserInfo.angellist?.size ?: 0) > 0) {
                    dataBinding.elPersonalMiddleAngel1.visibility = View.VISIBLE
                    ELImageManager.loadCircleImageWithSuffix(
                        activity,
                        dataBinding.elPersonalMiddleAngel1,
                        simpleUserInfo.angellist!![0].headphoto,
                        "_100_100.jpg"
                    )
                }
                if ((simpleUserInfo.angellist?.size ?: 0) > 1) {
                    dataBinding.elPersonalMiddleAngel2.visibility = View.VISIBLE
                    ELImageManager.loadCircleImageWithSuffix(
                        activity,
                        dataBinding.elPersonalMiddleAngel2,
                        simpleUserInfo.angellist!![1].headphoto,
                        "_100_100.jpg"
                    )
                }
                if ((simpleUserInfo.angellist?.size ?: 0) > 2) {
                    dataBinding.elPersonalMiddleAngel3.visibility = View.VISIBLE
                    ELImageManager.loadCircleImageWithSuffix(
                        activity,
                        dataBinding.elPersonalMiddleAngel3,
                        simpleUserInfo.angellist!![2].headphoto,
                        "_100_100.jpg"
                    )
                }
            }
        }
    }

    /**
     * Requests fresh works only when the fragment is visible to the user, is not hidden, and has a
     * view. The result comes back through the userWork LiveData, whose observer calls updateAll.
     * Because it is public, other code can call it to refresh.
     */
    fun loadUserWork() {
        if (!userVisibleHint || hidden) {
            return
        }
        if (rootView == null) {
            return
        }
        viewModel.getUserWorkFromNet()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is the base-class field that loadUserWork and updateAll check and change.
        rootView = inflater.inflate(R.layout.el_fragment_personal_bottom_other, container, false)
        dataBinding = DataBindingUtil.bind(rootView)!!
        // The fragment must be attached when this runs: with no activity the expression is null
        // and the trailing !! throws.
        viewModel = if (activity == null) {
            null
        } else {
            ViewModelProvider(
                activity!!, ViewModelProvider.AndroidViewModelFactory.getInstance(
                    activity!!.application
                )
            )[PersonalPageViewModel::class.java]
        }!!
        // A userInfo change only rebinds the binding's variable. The angel avatars are drawn in
        // updateAll, so they refresh only on the next userWork change.
        viewModel.userInfo
            .observe(this, Observer<SimpleUserInfo> {
                dataBinding.setViewModel(viewModel)
                KTVLog.e("PersonalBottomOtherFragment observe userInfo changed ")
            })
        // Observing with the fragment as owner stops updates once the fragment is destroyed.
        // Because this is registered before loadUserWork, the first result is sure to reach
        // updateAll.
        viewModel.userWork
            .observe(this, Observer<PersonalProductInfos> {
                KTVLog.e("PersonalBottomOtherFragment observe userWork changed ")
                KTVLog.e("PersonalBottomOtherFragment updateAll from userWork observe changed")
                this.updateAll()
            })
        // Lets binding expressions that read LiveData in the layout update automatically under
        // this fragment's lifecycle.
        dataBinding.setLifecycleOwner(this)
        // Only the angel and relation containers are routed, each to a scheme URL with the viewed
        // user's id appended. Other clicked ids do nothing.
        dataBinding.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.angel_container -> SchemeRouter.handleUrl(
                    activity,
                    "xiaochangmars://?ac=elmyangel&userid=" + viewModel.userId
                )
                R.id.relation_container -> SchemeRouter.handleUrl(
                    activity,
                    "xiaochangmars://?ac=elmyrelation&userid=" + viewModel.userId
                )
            }
        })
        liveSection = SessionCardHolder(dataBinding.elPersonalLive, activity)

        // The "more" actions of playback, short videos and gallery all open
        // PersonalProductionActivity with request code 141. They differ only in the type argument:
        // 2 here, 0 for short videos and 1 for the gallery.
        playbackSection = LiveSessionListHolder(dataBinding.elPersonalPlayback as ViewGroup, activity, View.OnClickListener {
            startActivityForResult(
                PersonalProductionActivity.createIntent(
                    activity,
                    2,
                    viewModel.userId
                ),
                141
            )
        })
        shortVideoSection = ShortVideoSection(dataBinding.elPersonalShortVideo as ViewGroup, object : SectionListener {
            override fun onMoreClick() {
                AnalyticsHelper.onEvent(
                    activity, "个人主页_作品_小视频_更多"
                )
                startActivityForResult(
                    PersonalProductionActivity.createIntent(
                        activity,
                        0,
                        viewModel.userId
                    ),
                    141
                )
            }

            // The takeIf lets a tap through only when position is inside the current list.
            // Example: with two videos, tapping slot index 2 gives 2 > 2, which is false, so
            // nothing starts. The player gets the whole list plus the start position, with request
            // code 102.
            override fun onItemClick(itemView: View, position: Int) {
                AnalyticsHelper.onEvent(
                    activity, "个人主页_作品_小视频_点击小视频"
                )

                (viewModel.userWork.value?.shortvideo?.size ?: 0).takeIf {it>position  }
                    ?.let {

                        startActivityForResult(
                            ScreenRecordPlayerActivity.createIntent(
                                activity,
                                viewModel.userId,
                                position,
                                viewModel.userWork.value?.shortvideo
                            ),
                            102
                        )
                    }
            }
        })
        gallerySection = GallerySection(dataBinding.elPersonalGallery as ViewGroup,
            object : GalleryListener {
                override fun onAddClick() {
                }

                override fun onMoreClick() {

                    AnalyticsHelper.onEvent(
                        activity, "个人主页_作品_相册_更多"
                    )
                    startActivityForResult(
                        PersonalProductionActivity.createIntent(
                            activity,
                            1,
                            viewModel.userId
                        ),
                        141
                    )
                }

                override fun onItemClick(itemView: View, position: Int) {

                    AnalyticsHelper.onEvent(
                        activity, "个人主页_作品_相册_点击照片"
                    )
                    (viewModel.userWork.value?.gallery?.size ?: 0).takeIf {it>position  }?.let {
                        // Started through ActivityCompat on the host activity, not the fragment,
                        // so request code 140 comes back to the activity's onActivityResult. The
                        // options bundle carries the shared-element transition from the tapped
                        // ImageView, whose transition name bindData set to the photo URL.
                        val intent = GalleryViewActivity.createIntent(
                            activity,
                            viewModel.userId,
                            viewModel.userWork.value?.gallery,
                            position
                        )
                        // shared element transition from the tapped photo
                        val bundle = YcShareElement.buildOptionsBundle(activity!!, IShareElements {
                            arrayOf(ShareElementInfo<Parcelable>(itemView))
                        })
                        ActivityCompat.startActivityForResult(activity!!, intent, 140, bundle)
                    }
                }
            })

        // The relation check runs only when the page belongs to someone other than the logged-in
        // user.
        if (!UserSession.isCurrentUserId(viewModel.userId)) {
            loadBlackListStatus()
        }

        // Called after every observer and section exists, so the response can be drawn at once.
        loadUserWork()
        // The inflated view is not attached (attachToRoot is false), so its getRootView() is the view
        // itself.
        return rootView.rootView
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    fun clearCache() {
        if (cache != null) cache!!.clear()
    }

    /**
     * The cache is cleared with the view, while the fragment instance itself may be kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * position is the index of the tapped slot in the fixed grid, not checked against the data.
     * Callers check it against the current list.
     */
    interface SectionListener {
        fun onMoreClick()
        fun onItemClick(itemView: View, position: Int)
    }

    /**
     * Adds the gallery's extra "add" button to the section callbacks.
     */
    interface GalleryListener : SectionListener {
        fun onAddClick()
    }

    /**
     * Inner class, so it reads the fragment's viewModel, resources and activity directly.
     */
    private inner class ShortVideoSection internal constructor(
        parent: ViewGroup,
        listener: SectionListener
    ) {
        private val imageViews: ArrayList<ImageView> = ArrayList(4)
        private val textViews: ArrayList<TextView> = ArrayList(4)

        private lateinit var emptyView: TextView
        private lateinit var contentView: ViewGroup

        init {
            initViews(parent, listener)
        }

        private fun initViews(group: ViewGroup, listener: SectionListener) {
            group.findViewById<View>(R.id.el_personal_production_shotVideo_more)!!.setOnClickListener {
                listener.onMoreClick()
            }

            emptyView = group.findViewById<TextView>(R.id.el_personal_production_shotVideo_empty)!!
            contentView = group.findViewById<ViewGroup>(R.id.el_personal_production_shotVideo_content)!!

            // Layout contract: each child of the content group is a row whose first child is a
            // frame holding the ImageView at index 0 and the count TextView at index 1. Any other
            // shape fails the casts. The slot index i is captured separately for each click
            // listener.
            for (i in 0 until contentView.childCount) {
                val row = contentView.getChildAt(i) as ViewGroup
                val frame = row.getChildAt(0) as ViewGroup
                imageViews.add(frame.getChildAt(0) as ImageView)
                textViews.add(frame.getChildAt(1) as TextView)

                frame.setOnClickListener {
                    listener.onItemClick(it, i)
                }
            }
        }

        /**
         * Fills the first data.size slots and clears the rest up to four. The list must not be
         * longer than the number of slots, or imageViews[i] throws. Example: one video fills slot
         * 0 and blanks slots 1 to 3, so old thumbnails do not stay. A null or empty list shows the
         * empty text instead.
         */
        fun bindData(data: List<ShortVideo>?) {
            if (ValidateUtils.isNotEmptyList(data)) {
                contentView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                var i = 0
                while (i < data!!.size) {
                    ELImageManager.loadImage(
                        contentView.context,
                        imageViews[i],
                        data[i].webp)
                    textViews[i].text = data[i].commendnum.toString()

                    // The filled heart is used when iscommended equals 1, and the outline heart
                    // for any other value.
                    val drawable = resources.getDrawable(
                        if (data[i].iscommended == 1) R.mipmap.el_ic_live_praise_heart_sel else R.mipmap.el_ic_live_praise_heart_nor,
                        activity?.theme
                    )
                    // setCompoundDrawables draws with the drawable's own bounds, unlike the
                    // WithIntrinsicBounds variant. Without this call the heart would have zero
                    // size and would not show.
                    drawable.setBounds(
                        0,
                        0,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    textViews[i].setCompoundDrawables(drawable, null, null, null)
                    i++
                }
                while (i < 4) {
                    imageViews[i].setImageDrawable(null)
                    textViews[i].text = ""
                    textViews[i].setCompoundDrawables(null, null, null, null)
                    i++
                }
            } else {
                contentView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                // The empty message depends on whether the page belongs to the logged-in user.
                emptyView.setText(if (UserSession.isCurrentUserId(viewModel.userId))
                    R.string.el_personal_empty_short_video_me
                else
                    R.string.el_personal_empty_other)
            }
        }
    }

    /**
     * The init block wires every view once, including the "add" button, which is visible only on
     * the logged-in user's own page. bindData then toggles between content and empty state.
     */
    private inner class GallerySection internal constructor(
        parent: ViewGroup,
        listener: GalleryListener
    ) {
        private val imageViews = arrayOfNulls<ImageView>(4)

        private lateinit var contentView: ViewGroup
        private lateinit var addView: View
        private lateinit var emptyView: View
        private lateinit var emptyText: TextView

        init {

            parent.findViewById<View>(R.id.el_personal_production_gallery_more)!!.setOnClickListener {
                listener.onMoreClick()
            }
            addView = parent.findViewById<View>(R.id.el_personal_production_gallery_add)!!
            emptyView = parent.findViewById<View>(R.id.el_personal_production_gallery_empty)!!
            emptyText =
                parent.findViewById<TextView>(R.id.el_personal_production_gallery_empty_tv)!!
            contentView = parent.findViewById<ViewGroup>(R.id.el_personal_production_gallery_content)!!

            // Each direct child of the content group must be an ImageView. The array holds four,
            // so a fifth child throws.
            for (i in 0 until contentView.childCount) {
                imageViews[i] = contentView.getChildAt(i) as ImageView
                imageViews[i]!!.setOnClickListener {
                    listener.onItemClick(it, i)
                }
            }

            addView.setOnClickListener {
                listener.onAddClick()
            }
            addView.visibility =
                if (UserSession.isCurrentUserId(viewModel.userId)) View.VISIBLE else View.GONE
            emptyView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
        }

        /**
         * As with short videos, the list must not be longer than the four image slots. Slots after
         * the data are cleared.
         */
        fun bindData(data: List<PhotoInfo>?) {
            if (ValidateUtils.isNotEmptyList(data)) {
                contentView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                for (i in data!!.indices) {
                    // The URL is used as the transition name so the gallery viewer's
                    // shared-element transition can match this ImageView.
                    ViewCompat.setTransitionName(imageViews[i]!!, data[i].url)
                    ELImageManager.loadRoundedImage(
                        contentView.context,
                        imageViews[i],
                        data[i].url,
                        0,
                        DisplayUtil.dpToPx(3f),
                        ".jpg"
                    )
                }
                for (i in data.size until imageViews.size) {
                    // Resource id 0 sets no drawable, which clears the slot's old image.
                    imageViews[i]!!.setImageResource(0)
                }
            } else {
                contentView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE

                if (UserSession.isCurrentUserId(viewModel.userId)) {
                    emptyText.setText(R.string.el_personal_empty_gallery_me)
                    // On the user's own page the empty view is pulled up with a -25dp top margin.
                    // The other branch resets the margin to 0, so a page that was drawn both ways
                    // does not keep the shift. Setting layoutParams again makes the view lay out
                    // with the new margin.
                    val layoutParams = emptyView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = DisplayUtil.dpToPx(-25f)
                    emptyView.layoutParams = layoutParams
                } else {

                    emptyText.setText(R.string.el_personal_empty_other)
                    val layoutParams = emptyView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = 0
                    emptyView.layoutParams = layoutParams

                }
            }
        }
    }
}
