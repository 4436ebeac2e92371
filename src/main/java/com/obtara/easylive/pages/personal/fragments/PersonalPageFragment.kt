/*
 * Shows a user's profile page inside a collapsing app bar and handles follow/unfollow, photo,
 * edit, follower, guardian and contributor-rank clicks. createContentView inflates the binding,
 * takes an activity-scoped PersonalPageViewModel and observes its userInfo LiveData. Each userInfo
 * change rebinds the layout, rebuilds click and scroll handling in initDataBinding, and swaps in a
 * bottom fragment for the owner or for a visitor. Follow results update the same LiveData, which
 * re-triggers that observer, then broadcast the change and send report events.
 */
package com.obtara.easylive.pages.personal.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.volley.toolbox.multipart.UrlEncodingHelper
import com.tortavio.weex.R
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.obtara.easylive.api.ApiTransformers
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.ApiFactory
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.api.ResultObserver
import com.obtara.easylive.base.LazyLoadBaseFragment
import com.obtara.easylive.databinding.ElActivityPersonalMainPageBinding
import com.obtara.easylive.global.ServerConfigManager
import com.obtara.easylive.global.LiveResultPoller
import com.obtara.easylive.global.createReport
import com.obtara.easylive.global.report
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.model.ELRankHideResult
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel
import com.obtara.easylive.rxbus.BaseRxObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.special.base.ELBaseFragment
import com.obtara.easylive.special.common.BroadcastSender
import com.obtara.easylive.special.common.SchemeRouter
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.special.model.LoginSuccessEvent
import com.obtara.easylive.utils.AppUtil
import com.obtara.easylive.utils.DisplayUtil
import com.obtara.easylive.utils.StringUtils
import com.obtara.easylive.utils.ToastUtils
import java.nio.charset.StandardCharsets

class PersonalPageFragment : LazyLoadBaseFragment() {
    /**
     * newInstance stores the target id under the "userId" argument key, which createContentView
     * reads back with a default of 0.
     */
    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(userId: Int): Fragment = PersonalPageFragment().apply {
            arguments = Bundle().apply {
                putInt("userId", userId)
            }
        }
    }

    private lateinit var databinding: ElActivityPersonalMainPageBinding
    /**
     * Starts as a standalone instance and is replaced by the activity-scoped view model in
     * createContentView whenever an activity is attached.
     */
    private var viewModel: PersonalPageViewModel = PersonalPageViewModel()
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Stops the shared live-result poller, then asks the view model to fetch user info from
        // the network on every visibility callback.
        LiveResultPoller.getInstance().stopPolling()
        viewModel.getUserInfoFromNet()
    }


    /**
     * Runs on every userInfo change, so everything it registers must be safe to repeat; the offset
     * listener below is removed before being re-added for that reason.
     */
    private fun initDataBinding() {
        KTVLog.e("PersonalPageFragment initDataBinding after userinfo changed")
        databinding.lifecycleOwner = this@PersonalPageFragment
        databinding.setOnClickListener(View.OnClickListener { v: View? ->
            var schemeUrl = ""
            when (v?.id) {
                R.id.id_edit -> {
                    schemeUrl = "xiaochangmars://?ac=eleditpersonal&userinfo=" +
                            databinding.viewModel!!.getUserInfoString()
                }
                R.id.content_image -> {
                    schemeUrl = "xiaochangmars://?ac=elmyheadphoto&userinfo=" +
                            databinding.viewModel!!.getUserInfoString()
                }
                R.id.id_follower -> {
                    schemeUrl = "xiaochangmars://?ac=follower&userid=" + databinding.viewModel!!.userId +
                            "&gender=" + databinding.viewModel!!.userInfo.value?.gender
                }
                R.id.id_followed -> {
                    schemeUrl = "xiaochangmars://?ac=followee&userid=" + databinding.viewModel!!.userId +
                            "&gender=" + databinding.viewModel!!.userInfo.value?.gender
                }
                R.id.id_follow -> {
                    // Only an isfollow of exactly 0 follows; 1 or a null userInfo takes the
                    // unfollow branch.
                    if (databinding.viewModel?.userInfo?.value?.isfollow == 0) {
                        ApiManager.getInstance().userApi
                            .followUser(databinding.viewModel?.userId.toString(), 0, LiveBaseActivity.primaryParam)
                            .compose(ApiTransformers.bindLifecycle(this))
                            .subscribe(object : ResultObserver<String>() {
                                override fun onSuccess(result: String) {
                                    ToastUtils.showShort("关注成功！")
                                    databinding.viewModel?.userInfo?.value?.isfollow = 1
                                    databinding.viewModel?.userInfo?.value?.apply {
                                        // Increments the fan count, e.g. 5 becomes 6; a null count
                                        // becomes 0.
                                        fanNum = databinding.viewModel?.userInfo?.value?.fanNum?.plus(1) ?: 0
                                    }
                                    // Reassigning the same object to the LiveData notifies
                                    // observers, which rebinds the view and re-runs
                                    // initDataBinding with the new follow state and fan count.
                                    databinding.viewModel?.userInfo?.value = databinding.viewModel?.userInfo?.value
                                    databinding.viewModel?.isFollow?.value = true

                                    databinding.viewModel?.userInfo?.value?.let {
                                        BroadcastSender.sendPersonalFollowChangeBroadcast(true, it.userId)
                                    }
                                    // Report events are sent only after the server confirms the
                                    // follow.
                                    databinding.viewModel?.userId?.let { sendFollowEvents(it) }
                                }
                            }.apply { enableErrorToast() })
                    } else {
                        ApiManager.getInstance().userApi
                            .cancelFollow(databinding.viewModel?.userId.toString(), null)
                            .compose(ApiTransformers.bindLifecycle(this))
                            .subscribe(object : ResultObserver<String>() {
                                override fun onSuccess(result: String) {
                                    ToastUtils.showShort("取消关注成功！")
                                    databinding.viewModel?.userInfo?.value?.isfollow = 0
                                    databinding.viewModel?.userInfo?.value?.apply {
                                        // Decrements the fan count, e.g. 6 becomes 5; a null count
                                        // becomes 0.
                                        fanNum = databinding.viewModel?.userInfo?.value?.fanNum?.minus(1) ?: 0
                                    }
                                    databinding.viewModel?.userInfo?.value = databinding.viewModel?.userInfo?.value
                                    databinding.viewModel?.isFollow?.value = false

                                    databinding.viewModel?.userInfo?.value?.let {
                                        BroadcastSender.sendPersonalFollowChangeBroadcast(false, it.userId)
                                    }
                                    databinding.viewModel?.userId?.let { sendFollowEvents(it) }
                                }
                            }.apply { enableErrorToast() })
                    }
                }
                R.id.rl_guardian -> {
                    // Appends URL-encoded JSON to the server-configured notice URL; userId 42 with
                    // nickname Ann gives {"bigtypeid":42,"title":"Ann"} encoded as UTF-8 after
                    // "&params=".
                    schemeUrl = ServerConfigManager.getInstance().serverConfig.weexResource.elNotice +
                            "&params=" + UrlEncodingHelper.encode(
                        Gson().toJson(
                            mapOf(
                                "bigtypeid" to databinding.viewModel!!.userId,
                                "title" to databinding.viewModel!!.userInfo.value?.nickName
                            )
                        ),
                        StandardCharsets.UTF_8.name()
                    )
                }
                R.id.tv_children_list -> {
                    // Fetches the contribution list first so that its generalListHide flag can be
                    // passed as hideType in the rank page URL.
                    ApiFactory.getInstance().liveRoomService
                        .fetchContributionList(databinding.viewModel!!.userId)
                        .compose(ApiTransformers.bindLifecycle(this))
                        .subscribe(object : ResponseObserver<ELRankHideResult>() {
                            override fun onSuccess(result: ELRankHideResult) {
                                SchemeRouter.handleUrl(
                                    this@PersonalPageFragment.activity,
                                    "xiaochangmars://?ac=elmycontributorrank&rankuserid=" + databinding.viewModel!!.userId + "&hideType=" + result.generalListHide
                                )
                            }
                        }.apply { enableErrorToast() })
                }
            }
            SchemeRouter.handleUrl(activity, schemeUrl)
        })
        // The owner's own page hides the toolbar entirely; other users' pages get the collapsing
        // title behaviour set up below.
        if (UserSession.isCurrentUserId(databinding.viewModel?.userId ?: 0)) {
            databinding.toolbar.visibility = View.GONE
        } else {
            databinding.titleBar.setBackIcon(R.drawable.el_backbtn_white)
            databinding.titleBar.setTitleText("")
            var params = databinding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
            // Toolbar height is status bar plus the title bar dimension, e.g. 63 px + 132.0 px
            // gives 195 px after toInt truncation.
            params.height = (AppUtil.getStatusBarHeight(
                activity
            )
                    + databinding.toolbar.resources.getDimension(com.tortavio.R.dimen.el_title_bar_height)).toInt()
            databinding.toolbar.layoutParams = params
            // Top padding equal to the status bar height keeps the title bar contents below it
            // while the toolbar draws behind it.
            databinding.toolbar.setPadding(0, AppUtil.getStatusBarHeight(
                activity
            ), 0, 0)
            databinding.collapsingToolbar.contentScrim = null
            // Removes the listener from a previous initDataBinding call so scroll listeners do not
            // pile up across userInfo changes.
            offsetListener?.let { databinding.appBarLayout.removeOnOffsetChangedListener(it) }
            offsetListener = object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    //向上偏移越多，verticalOffset越小
                    if (verticalOffset == 0) {
                        return
                    } else if (appBarLayout.height +
                        verticalOffset >= databinding.toolbar.height +
                        DisplayUtil.dpToPx(10f)
                    ) {
                        // Acts only when a real title is showing, so the scrim and icon change
                        // once per transition rather than on every scroll frame.
                        if (StringUtils.isNotBlank(databinding.titleBar.title.text.trim().toString())) {
                            databinding.collapsingToolbar.setContentScrim(null)
                            // A single space is set instead of an empty title; the trim above
                            // treats it as empty on the next check.
                            databinding.titleBar.setTitleText(" ")
                            databinding.titleBar.setBackIcon(R.drawable.el_backbtn_white)
                        }
                    } else {
                        // Switches to a white scrim, the user's nickname and a black back icon
                        // once the collapse threshold is crossed.
                        if (StringUtils.isBlank(databinding.titleBar.title.text.toString())) {
                            databinding.collapsingToolbar.setContentScrimResource(com.tortavio.base.R.color.el_white)
                            databinding.titleBar.setTitleText(databinding.viewModel?.userInfo?.value?.nickName)
                            databinding.titleBar.setBackIcon(R.drawable.el_backbtn_black)
                        }
                    }
                }
            }.also { databinding.appBarLayout.addOnOffsetChangedListener(it) }
        }
    }


    fun sendFollowEvents(userId: Int) {
        // Sends two reports with the current time: "follow" under the logged-in user's id and
        // "fans" under the followed user's id.
        report(
            activity, createReport(
                "follow", UserSession.getUserInfo().userId, System.currentTimeMillis()
            )
        )
        report(
            activity, createReport("fans", userId, System.currentTimeMillis())
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // After a login, the view model's userId becomes the logged-in user's id; the subscription
        // is bound to this fragment's lifecycle.
        RxBus.getDefault().observeEvents(LoginSuccessEvent::class.java)
            .compose(ApiTransformers.bindLifecycle(this))
            .subscribe(object : BaseRxObserver<LoginSuccessEvent>() {
                override fun onRxBusEvent(messageEvent: LoginSuccessEvent) {
                    viewModel.userId = UserSession.getUserInfo().userId
                }
            })
        // Inflated with no parent and not attached, since the base class receives the returned
        // root view.
        databinding = DataBindingUtil.inflate(layoutInflater, R.layout.el_activity_personal_main_page, null, false)
        activity?.let {
            // The view model is scoped to the activity, so fragments in the same activity share
            // one instance and its userId is overwritten from this fragment's arguments.
            val mViewModel = ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it.application)
            ).get(
                PersonalPageViewModel::class.java
            ).apply {
                userId = arguments?.getInt("userId", 0) ?: 0
                // Clears earlier observers from this fragment before observing, so a recreated
                // view does not register a duplicate onChanged.
                userInfo.removeObservers(this@PersonalPageFragment)
                userInfo.observe(this@PersonalPageFragment, object : Observer<SimpleUserInfo?> {
                    override fun onChanged(t: SimpleUserInfo?) {
                        KTVLog.e("PersonalPageFragment observe userinfo changed")
                        databinding.viewModel = viewModel
                        // isFollow is true only when isfollow equals 1; 0 or a null userInfo gives
                        // false.
                        viewModel.isFollow.value = viewModel.userInfo.value?.isfollow == 1
                        initDataBinding()
                        // Requires a non-null userInfo value; a null posted to the LiveData would
                        // throw here.
                        if (viewModel.userInfo.value!!.isVipUser()) {
                            databinding.idText.setTypeface(Typeface.DEFAULT_BOLD)
                        } else {
                            databinding.idText.setTypeface(Typeface.DEFAULT)
                        }
                        // The choice is made again on each change, so a login that alters userId
                        // can switch between the owner and visitor bottom fragments.
                        var fragment: ELBaseFragment = if (UserSession.isCurrentUserId(viewModel.userId)) {
                            PersonalBottomMyselfFragment()
                        } else {
                            PersonalBottomOtherFragment()
                        }
                        // replace swaps out any bottom fragment added by an earlier userInfo
                        // change instead of stacking a second one.
                        childFragmentManager.beginTransaction()
                            .replace(R.id.id_root, fragment).commit()
                    }
                })
            }
            // Runs before the observer can fire, because LiveData only dispatches to started
            // owners, so onChanged sees the shared instance in this field.
            this.viewModel = mViewModel
        }
        // Data binding and click handling are set up later in the userInfo observer, not when this
        // root view is returned.
        return databinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
