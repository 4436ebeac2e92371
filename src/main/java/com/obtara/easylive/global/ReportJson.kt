package com.obtara.easylive.global

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Objects keep their argument order, and no arguments give "[]".
 */
fun toJsonArray(vararg jsonObjects: JSONObject): String {
    val array = JSONArray()
    for (jsonObject in jsonObjects) {
        array.put(jsonObject)
    }
    return array.toString()
}

/**
 * @param type    上报的事件
 * @param userId  用户ID
 * @param time    事件时间（毫秒）
 */
fun createReport(type: String, userId: Int, time: Long): JSONObject {
    return createReportWithData(type, userId, time, "")
}

/**
 * @param type    上报的事件
 * @param userId  用户ID
 * @param time    事件时间（毫秒）
 * @param data    附加的数据
 */
fun createReportWithData(type: String, userId: Int, time: Long, data: String): JSONObject {
    val json = JSONObject()
    try {
        json.put("type", type)
        json.put("userid", userId)
        // Milliseconds become whole seconds by integer division, e.g. 1999 ms becomes 1.
        json.put("time", time / 1000)
        json.put("data", data)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return json
}
