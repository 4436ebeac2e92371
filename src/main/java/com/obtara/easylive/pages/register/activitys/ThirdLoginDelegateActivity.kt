/*
 * Runs a third-party login on behalf of the login activity. onCreate finds the newest
 * ELLoginActivity, picks a social platform from the "type" extra, gives it the login activity's
 * listener and starts the login from this activity. Any result this activity receives is passed
 * back to the login activity, and then this activity finishes. If there is no login activity, no
 * known type or no platform, it finishes at once.
 */
package com.obtara.easylive.pages.register.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obtara.easylive.lifecycle.ActivityStack
import com.obtara.easylive.share.SinaPlatform
import com.obtara.easylive.share.SocialPlatform
import com.obtara.easylive.share.WeChatPlatform
import com.obtara.easylive.special.model.AccountType

class ThirdLoginDelegateActivity : AppCompatActivity() {

    private var loginActivity: ELLoginActivity? = null

    private fun findLoginActivity() : ELLoginActivity? {
        val list = ActivityStack.getActivities()
        var target : Activity? = null
        if (list != null) {
            // Walks the list backwards from its end, so the last ELLoginActivity in the list is
            // the one found.
            val iterator = list.listIterator(list.size)
            while (iterator.hasPrevious()) {
                val activity = iterator.previous()
                if (activity is ELLoginActivity) {
                    target = activity
                    break
                }
            }
        }
        return target as? ELLoginActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the login activity, then closes this one.
        loginActivity?.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras, finish() is called and its Unit result becomes type, which matches no
        // account type and lands in the else branch.
        val type = this.intent.extras?.getSerializable("type") ?: finish()
        loginActivity = findLoginActivity()
        if (loginActivity == null) {
            finish()
            return
        }

        // QQ reuses the login activity's own instance, so it may be null, and this activity then
        // finishes.
        val platform : SocialPlatform? = when(type) {
            AccountType.ACCOUNT_TYPE_SINA -> {
                SinaPlatform(this)
            }
            AccountType.ACCOUNT_TYPE_QQ -> {
                loginActivity?.qqShare
            }
            AccountType.ACCOUNT_TYPE_WEIXIN -> {
                WeChatPlatform()
            }
            else -> {
                null
            }
        }

        if (platform != null) {
            val listener = loginActivity?.socialListener
            platform.setListener(listener)
            platform.login(this)
        } else {
            finish()
        }
    }
}
