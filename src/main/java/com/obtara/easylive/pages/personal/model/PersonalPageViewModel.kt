/*
 * Holds the state of a personal page for the user in userId, as LiveData the UI observes: profile,
 * works, follow and blacklist flags. The two fetch methods load the profile and the works from
 * separate APIs on the main thread and post the results into userInfo and userWork. Both do
 * nothing while userId is still 0, so it must be set before they are called. myCoinsRightText and
 * getUserInfoString read whatever profile userInfo holds at call time.
 */
package com.obtara.easylive.pages.personal.model

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.obtara.easylive.R
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.base.BaseViewModel
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.special.api.ApiProvider
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.special.model.personal.PersonalProductInfos

import java.io.Serializable
import java.net.URLEncoder

class PersonalPageViewModel : BaseViewModel(), Serializable {

    var userId: Int = 0

    val showSignPoint = MutableLiveData<Boolean>()
    val userWork = MutableLiveData<PersonalProductInfos>()
    var userInfo: MutableLiveData<SimpleUserInfo> = MutableLiveData()
    var isSetInBlackList: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * isFollow starts as false so observers get a value before any follow state is known, while
     * the other LiveData start empty.
     */
    var isFollow: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { this.value = false }

    val myCoinsRightText: String?
        get() {
            // The first-recharge text wins only when firstRecharge exists and its isShow is 1;
            // with isShow 0 or no firstRecharge, the coins string is used, with null coins if no
            // profile is loaded yet.
            return if (userInfo.value?.firstRecharge != null && userInfo.value?.firstRecharge?.isShow == 1) {
                val firstReCharge: SimpleUserInfo.FirstRecharge? = userInfo.value?.firstRecharge
                firstReCharge?.text
            } else {
                ResourceHelper.getFormattedString(R.string.el_personal_coins, userInfo.value?.coins)
            }
        }

    fun getUserInfoString(): String {
        // Turns the current profile into JSON and URL-encodes it so it can travel as a URL
        // parameter.
        return URLEncoder.encode(Gson().toJson(userInfo.value), "UTF-8")
    }

    fun getUserInfoFromNet() {
        if (userId == 0) {
            return
        }
        ApiManager.getInstance().micApi.getUserInfo(userId)
                .compose(mainThreadTag())
                .subscribe(object : ResponseObserver<SimpleUserInfo>() {

                    override fun onSuccess(simpleUserInfo: SimpleUserInfo?) {
                        KTVLog.e("PersonalPageViewModel from getDataFromNet set userinfo")
                        // Only when the page shows the logged-in user is the fetched profile also
                        // saved globally, before it is posted to the page.
                        if (CurrentUser.isCurrentUserId(userId)) {
                            //是个人自己的话，要保存数据
                            CurrentUser.saveUserInfo(simpleUserInfo)
                        }
                        userInfo.value = simpleUserInfo
                    }
                })
    }

    fun getUserWorkFromNet() {
        if (userId == 0) {
            return
        }
        ApiProvider.getInstance().userContentApi.getUserWork(userId)
                .compose(mainThreadTag())
                .subscribe(object : ApiSubscriber<PersonalProductInfos>() {
                    override fun onSuccess(result: PersonalProductInfos) {
                        KTVLog.e("PersonalPageViewModel from getDataFromNet set userinfo UserWork")
                        userWork.value = result
                    }
                })
    }
}
