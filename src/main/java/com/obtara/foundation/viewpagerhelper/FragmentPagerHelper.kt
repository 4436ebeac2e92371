/*
 * Finds a Fragment's page index inside a ViewPager. getFragmentPosition prefers the number at the
 * end of the fragment's tag. Without a tag, it looks the fragment up in a
 * FragmentStatePagerAdapter's internal list by reflection. parseFragmentTagIndex reads the number
 * after the first "f" in the tag. Both return -1 when no index is found, and both return a
 * supported PatchProxy result instead of running the body.
 */
package com.obtara.foundation.viewpagerhelper

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.ReflectUtil
import java.util.ArrayList

class FragmentPagerHelper {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * 获取Fragment在ViewPager中的索引：tag不为空时解析tag中":"后的数字，
         * 否则通过反射读取FragmentStatePagerAdapter的mFragments并返回其中的索引。
         */
        fun getFragmentPosition(fragment: Fragment, viewPager: ViewPager?): Int {
            val patchParams = arrayOf<Any?>(fragment, viewPager)
            val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20455, arrayOf<Class<*>>(Fragment::class.java, ViewPager::class.java), Integer.TYPE)
            if (patch.isSupported) return patch.result as Int

            // The result stays -1 when the tag is empty and the pager or adapter does not match,
            // or when the lookup fails.
            var position = -1
            val tag = fragment.tag
            if (!TextUtils.isEmpty(tag) && tag != null) {
                val index = tag.lastIndexOf(":")
                // Parses everything after the last ":", e.g. "tab:3" gives 3; a tag without ":"
                // is parsed whole, and a non-numeric rest throws NumberFormatException.
                val result = tag.substring(index + 1)
                position = Integer.parseInt(result)
            } else if (viewPager != null && viewPager.adapter is FragmentStatePagerAdapter) {
                val adapter = viewPager.adapter
                if (adapter is FragmentStatePagerAdapter) {
                    try {
                        // Reads the adapter's private mFragments list, whose slots line up with
                        // page positions. indexOf gives -1 if the fragment is absent, and any
                        // reflection or cast failure is printed and leaves -1.
                        val field = ReflectUtil.findField(adapter, "mFragments")
                        val list = field.get(adapter)
                        position = (list as ArrayList<*>).indexOf(fragment)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            return position
        }

        /**
         * 解析Fragment在ViewPager中tag的索引
         */
        fun parseFragmentTagIndex(fragment: Fragment): Int {
            val patchParams = arrayOf<Any>(fragment)
            val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20456, arrayOf<Class<*>>(Fragment::class.java), Integer.TYPE)
            if (patch.isSupported) return patch.result as Int

            var position = -1
            val tag = fragment.tag
            if (!TextUtils.isEmpty(tag) && tag != null) {
                // For "f4", indexOf gives 0 and 4 is parsed. A tag with no "f" is parsed whole,
                // and a non-numeric rest throws NumberFormatException.
                val index = tag.indexOf("f")
                val result = tag.substring(index + 1)
                position = Integer.parseInt(result)
            }
            return position
        }

    }

}
