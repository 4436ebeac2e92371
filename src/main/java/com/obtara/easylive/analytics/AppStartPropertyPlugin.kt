/*
 * Adds a "ua" property, taken from DeviceInfoUtils.getUserAgent(), to Sensors Analytics events
 * whose filter names the $AppStart event.
 */
package com.obtara.easylive.analytics

import com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertiesFetcher
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertyFilter
import com.obtara.easylive.utils.DeviceInfoUtils

class AppStartPropertyPlugin : SAPropertyPlugin() {
    companion object {

    }

    override fun isMatchedWithFilter(filter: SAPropertyFilter?): Boolean {
        // A null filter or event makes this false, so no property is added.
        return "\$AppStart" == filter?.event
    }

    override fun properties(fetcher: SAPropertiesFetcher?) {
        fetcher?.properties?.put("ua", DeviceInfoUtils.getUserAgent())
    }
}
