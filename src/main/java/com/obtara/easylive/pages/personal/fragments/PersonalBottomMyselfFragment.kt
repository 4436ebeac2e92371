/*
 * Builds the "myself" section of a personal page: a data-bound header with top-up, wallet, bag and
 * history shortcuts, and a four-column grid of menu entries. Each entry opens a route through
 * SchemeRouter. Shared state lives in an activity-scoped PersonalPageViewModel. A userInfo change
 * rebinds the header and rebuilds the grid, while a showSignPoint change rebuilds only the grid
 * adapter. showSignPoint is set from three places: the remote activity config fetched when the
 * view is created, local broadcasts that show or hide the badge, and an RxBus sign-in event that
 * hides it. Other local broadcasts make the view model reload user info, and the result comes back
 * through the userInfo observer.
 */
package com.obtara.easylive.pages.personal.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.multipart.UrlEncodingHelper
import com.google.gson.Gson
import com.nirvana.tools.core.AppUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obtara.easylive.R
import com.obtara.easylive.api.ApiTransformers
import com.obtara.easylive.databinding.ElFragmentPersonalBottomMyBinding
import com.obtara.easylive.databinding.ElItemPersonalBottomMyBinding
import com.obtara.easylive.global.ServerConfigManager
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.model.ELMessageEvent
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.special.base.ELBaseFragment
import com.obtara.easylive.special.common.SchemeRouter
import com.obtara.easylive.special.rx.ConsumerCallback
import com.obtara.easylive.statistics.model.ELActionNodeReport
import com.obtara.easylive.utils.AnalyticsHelper
import com.obtara.easylive.utils.AppUtils2
import com.obtara.easylive.utils.PrefsUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable

/**
 * Owns a broadcast receiver that createContentView registers and onDestroy unregisters, so those
 * two steps must stay paired.
 */
class PersonalBottomMyselfFragment : ELBaseFragment() {

    /**
     * Starts as a standalone instance only so the property is never null. createContentView
     * replaces it with the activity's shared instance, which every click handler and menu item
     * then reads.
     */
    private var viewModel: PersonalPageViewModel = PersonalPageViewModel()

    private lateinit var dataBinding: ElFragmentPersonalBottomMyBinding
    /**
     * Stays null until createContentView registers a receiver. The null check in onDestroy means a
     * fragment whose view was never created has nothing to unregister.
     */
    private var userInfoReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        userInfoReceiver?.run {
            // Uses the same application-context LocalBroadcastManager as the registration in
            // createContentView.
            LocalBroadcastManager.getInstance(AppUtils2.getAppContext())
                .unregisterReceiver(userInfoReceiver!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.rootView = inflater.inflate(R.layout.el_fragment_personal_bottom_my, container, false)
        // bind returns null when the inflated layout is not a data-binding layout, so the !! makes
        // a wrong layout fail here rather than at first use.
        dataBinding = DataBindingUtil.bind(this.rootView)!!

        // Scoped to the activity, so this fragment shares the model with anything else that asks
        // the same activity's provider. activity!! throws if the fragment is not attached.
        ViewModelProvider(
            activity!!,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
        ).get(PersonalPageViewModel::class.java).also {
            // Any user info change rebinds the header and rebuilds both the layout manager and the
            // menu, because the verify entry's label and click depend on truename.
            it.userInfo.observe(this, object : Observer<SimpleUserInfo> {
                override fun onChanged(info: SimpleUserInfo?) {
                    KTVLog.e("PersonalBottomMyselfFragment observe userinfo changed ")
                    dataBinding.setViewModel(viewModel)
                    KTVLog.e("PersonalBottomMyselfFragment setupFromUserInfo from observe")
                    setupLayoutManager()
                }
            })

            // Only the adapter is rebuilt, which is enough for the sign entry's dot to pick up the
            // new value.
            it.showSignPoint.observe(this, object : Observer<Boolean> {
                override fun onChanged(b: Boolean?) {
                    KTVLog.e("PersonalBottomMyselfFragment observe showSignPoint changed " + b)
                    setupMenuAdapter()
                }
            })
        }.also {
            viewModel = it
        }

        // 初始化签到入口显示状态
        ServerConfigManager.getInstance().fetchActivityConfigs(object : Callable<Void?> {
            // Overwrites showSignPoint with the server's check-in flag. If the config or its
            // checkin part is missing, the value becomes null, and setupMenuAdapter treats null as
            // hidden.
            override fun call(): Void? {
                KTVLog.e(
                    "PersonalPageFragment from getActivityConfigsFromService set showSignPoint = " +
                            ServerConfigManager.getInstance().getActivityConfigs()?.checkin?.ischeckinenabled() + " "
                )

                viewModel.showSignPoint.value =
                    ServerConfigManager.getInstance().getActivityConfigs()?.checkin?.ischeckinenabled()
                return null
            }
        })

        // Lets LiveData expressions in the layout refresh while this fragment's lifecycle is
        // active.
        dataBinding.lifecycleOwner = this
        dataBinding.setOnClickListener(View.OnClickListener {
            // Every branch routes through the activity, so a click that arrives after detach is
            // dropped.
            if (activity == null) {
                return@OnClickListener
            }
            when (it.id) {
                R.id.tv_top_up -> { // 充值
                    // isShow == 1 picks the first-recharge report label. A null userInfo or
                    // firstRecharge falls through to the plain top-up label, and both cases open
                    // the same payment route.
                    if (viewModel.userInfo.value?.firstRecharge?.isShow == 1) {
                        ELActionNodeReport.reportClick("我tab", "首充送豪礼")
                    } else {
                        ELActionNodeReport.reportClick("我tab", "充值")
                    }

                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=payment"
                    )
                }

                R.id.wallet_container -> {
                    // index=1 is passed as a fixed value, and userId is inserted as it currently
                    // stands in the view model.
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=elmyproduct&userid=${viewModel.userId}&index=1"
                    )
                }

                R.id.my_bag_container -> {
                    // The destination comes entirely from server config, so this branch has no
                    // fixed route of its own.
                    SchemeRouter.handleUrl(
                        activity,
                        ServerConfigManager.getInstance().getServerConfig().weexResource.wdpage
                    )
                }

                R.id.my_historical_record -> { // 观看历史
                    // This is a Map, so Gson writes it as {"userid":"<id>"}, as SchemeRouter sends it.
                    val param = mapOf("userid" to viewModel.userId.toString())

                    val json = Gson().toJson(param)

                    // For userId 42 the JSON {"userid":"42"} is URL-encoded as UTF-8, so its
                    // braces and quotes travel as one query value appended after "&params=" to the
                    // server-configured history route.
                    SchemeRouter.handleUrl(
                        activity,
                        ServerConfigManager.getInstance().getServerConfig().weexResource.elMyViewHistory + "&params=" + UrlEncodingHelper.encode(
                            json,
                            StandardCharsets.UTF_8.name()
                        )
                    )
                }
            }
        })

        // Four actions signal that user data may have changed and trigger a network reload. The
        // two badge actions set showSignPoint directly, with no reload.
        userInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                val action = intent.action
                // Intents without an action are ignored rather than matched against the when.
                if (action == null) return
                when (action) {
                    "com.obtara.easylive.broadcastupdate_userinfo",
                    "com.obtara.easylive.broadcastupdate_setting_account_change",
                    "com.obtara.easylive.broadcastupdate_follow_change",
                    "com.obtara.easylive.broadcastgold" -> {
                        KTVLog.e("from BroadcastReceiver getUserInfoFromNet")
                        // The reload's result arrives later through the userInfo observer, which
                        // rebinds the header and rebuilds the menu.
                        viewModel.getUserInfoFromNet()
                    }

                    "com.obtara.easylive.broadcastpersonal_sign_badge_hide" -> {
                        KTVLog.e("PersonalPageFragment from BroadcastReceiver set showSignPoint = false")
                        viewModel.showSignPoint.value = false
                    }

                    "com.obtara.easylive.broadcastpersonal_sign_badge_show" -> {
                        KTVLog.e("PersonalPageFragment from BroadcastReceiver set showSignPoint = true")
                        viewModel.showSignPoint.value = true
                    }
                }
            }
        }
        // The filter must list every action the receiver handles, because an action missing here
        // never reaches onReceive.
        LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).registerReceiver(
            userInfoReceiver!!,
            IntentFilter().apply {
                addAction("com.obtara.easylive.broadcastupdate_userinfo")
                addAction("com.obtara.easylive.broadcastgold")
                addAction("com.obtara.easylive.broadcastupdate_follow_change")
                addAction("com.obtara.easylive.broadcastupdate_setting_account_change")
                addAction("com.obtara.easylive.broadcastpersonal_sign_badge_hide")
                addAction("com.obtara.easylive.broadcastpersonal_sign_badge_show")
            }
        )

        // Only the kHasSignInSuccess event is acted on. Other events and null payloads pass
        // through without effect, and the subscription is bound to this fragment's lifecycle by
        // the transformer.
        RxBus.getDefault().observeEvents(ELMessageEvent::class.java)
            .compose(ApiTransformers.bindToLifecycle(this))
            .subscribe(object : ConsumerCallback<ELMessageEvent?>() {
                override fun onValue(eventResult: ELMessageEvent?) {
                    eventResult?.run {
                        when (event) {
                            "kHasSignInSuccess" -> {
                                KTVLog.e("PersonalPageFragment from ELEventBus kHasSignInSuccess set showSignPoint = false")
                                // 隐藏签到入口
                                viewModel.showSignPoint.value = false

                                // 埋点
                                AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "签到")
                            }
                        }
                    }
                }
            })

        // rootView was assigned from the inflation above, so the returned view is the one the
        // binding and observers are attached to.
        return rootView
    }

    /**
     * Four columns give three rows for the twelve menu entries. The manager is replaced on every
     * user info change, and the adapter is then rebuilt to match.
     */
    private fun setupLayoutManager() {
        dataBinding.recyclerView.layoutManager = GridLayoutManager(activity, 4)
        setupMenuAdapter()
    }

    /**
     * text and drawable are resource ids. OnClickListener is the per-entry tap handler, and
     * showPoint drives the dot. Only the sign and strategy entries pass showPoint, so every other
     * entry keeps the default false.
     */
    data class Item(
        @StringRes val text: Int,
        @DrawableRes val drawable: Int,
        val OnClickListener: View.OnClickListener,
        var showPoint: Boolean = false
    )


    /**
     * Builds a new list and adapter on every call, capturing showSignPoint, truename and the
     * stored strategy version as they are at that moment. Any later change shows only after this
     * is called again, which the observers and the strategy click do.
     */
    private fun setupMenuAdapter() {
        /**
         * Read once per build; the click lambdas capture this object, so a newer server config
         * reaches them only after the next rebuild.
         */
        val weexResource = ServerConfigManager.getInstance().serverConfig.weexResource
        val list = listOf( // 菜单需要信息从这里取
            Item(
                R.string.el_personal_menu_item_sign,
                R.drawable.el_menu_personal_sign,
                View.OnClickListener {
                    // A null showSignPoint counts as false for this entry's dot.
                    SchemeRouter.handleUrl(activity, weexResource.checkin)
                },
                viewModel.showSignPoint.value ?: false
            ),
            Item(
                R.string.el_personal_menu_item_angel,
                R.drawable.el_menu_personal_angel,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=elmyangel&userid=" + viewModel.userId
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_noble_buy,
                R.drawable.el_menu_personal_vip,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        weexResource.noble_purchasePage
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_prop_shop,
                R.drawable.el_menu_personal_console,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        weexResource.shop
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_my_prop,
                R.drawable.el_menu_personal_prop,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        weexResource.my_prop
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_my_vip,
                R.drawable.el_menu_personal_my_vip,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        weexResource.my_noble
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_level,
                R.drawable.el_menu_personal_level,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=elmylevel"
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_my_follow,
                R.drawable.el_menu_personal_relationship,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=elmyrelation&userid=" + viewModel.userId
                    )
                }
            ),
            Item(
                if (viewModel.userInfo.value?.truename.isNullOrEmpty()) {
                    // The label is fixed when the list is built: a null or empty truename gives
                    // the not-verified label, anything else gives the verified one.
                    R.string.el_personal_menu_item_not_verify
                } else R.string.el_personal_menu_item_verify_success,
                R.drawable.el_menu_personal_verify,
                View.OnClickListener {
                    AnalyticsHelper.onEvent(activity, "实名认证_进入机器")
                    // Once a truename exists, a tap only records the analytics event and opens
                    // nothing.
                    if (viewModel.userInfo.value?.truename.isNullOrEmpty()) {
                        SchemeRouter.handleUrl(activity, "xiaochangmars://?ac=authidentity&type=0")
                    }
                }
            ),
            Item(
                R.string.el_personal_menu_item_obs,
                R.drawable.el_menu_personal_obs,
                View.OnClickListener {
                    ELActionNodeReport.reportClick("我的tab", "直播数据")
                    // An https address is passed to the same SchemeRouter used for app-scheme
                    // routes.
                    SchemeRouter.handleUrl(
                        activity,
                        "https://live.example/tianwen/site/marsapp/live-data/index/main"
                    )
                }
            ),
            Item(
                R.string.el_personal_menu_item_strategy,
                R.drawable.el_menu_personal_strategy,
                View.OnClickListener {
                    AnalyticsHelper.onEvent(activity, "information_page_method_click")
                    // Storing the current version name before rebuilding makes the new strategy
                    // entry compare equal and hide its dot. Example: stored "" and current version
                    // "5.0" show the dot; after one tap both are "5.0" and the dot stays hidden
                    // until the version name changes.
                    PrefsUtils.putStringSafe("mylive_strategy_point", AppUtils.getVersionName(activity))
                    setupMenuAdapter()
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=webview&url=" + URLEncoder.encode("https://live.example/app/apppages/strategys/index.html")
                    )
                },
                AppUtils.getVersionName(activity) != PrefsUtils.getString("mylive_strategy_point", "")
            ),
            Item(
                R.string.el_personal_menu_item_setting,
                R.drawable.el_menu_personal_setting,
                View.OnClickListener {
                    SchemeRouter.handleUrl(
                        activity,
                        "xiaochangmars://?ac=elsetting"
                    )
                }
            )
        )
        /**
         * The anonymous adapter indexes the captured list directly by position. Its content never
         * changes; only a new adapter replaces it.
         */
        dataBinding.recyclerView.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // Inflated with a null parent, so the item root's layout params are not resolved
                // against the RecyclerView.
                val view = View.inflate(parent.context, R.layout.el_item_personal_bottom_my, null)
                return ViewHolder(view)
            }

            override fun getItemCount() = list.size

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                holder.bind(list[position])
            }

        }
    }

    /**
     * Declared inner so the fragment's anonymous adapter can construct it. Each holder binds one
     * grid cell through data binding.
     */
    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The !! fails fast if the item layout is not a data-binding layout.
         */
        private val binding: ElItemPersonalBottomMyBinding = DataBindingUtil.bind(view)!!

        fun bind(item: Item) {
            binding.labelText.setText(item.text)
            binding.imageFirst.setImageResource(item.drawable)
            // The click is set on the whole cell, so a tap on either the icon or the label
            // triggers the entry.
            binding.root.setOnClickListener(item.OnClickListener)
            // GONE rather than INVISIBLE, so a hidden dot takes no space in the cell.
            binding.imageSecond.visibility =
                if (item.showPoint) View.VISIBLE else View.GONE
        }
    }
}
