/*
 * Builds event records as JSONObjects with type, userid, time and data fields, and joins any
 * number of them into one JSON array string. createEvent is buildEvent with an empty data value.
 */
package com.obtara.easylive.global

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object EventJson {


    /**
     * 将以[JSONObject]方式给出的所有Event拼接为Json数组字符串
     */
    @JvmStatic
    fun toJsonArrayString(vararg jsonObjects: JSONObject): String {

        val jsonArray = JSONArray()
        for (jsonObject in jsonObjects) {
            jsonArray.put(jsonObject)
        }
        return jsonArray.toString()
    }


    /**
     * 根据对应的参数,组装一个没有data数据的[JSONObject]类型Event
     */
    @JvmStatic
    fun createEvent(type: String, userId: Int, times: Long): JSONObject {
        return buildEvent(type, userId, times, "")
    }

    /**
     * 根据对应的参数,组装一个[JSONObject]类型Event(包含data数据)
     */
    @JvmStatic
    fun buildEvent(type: String, userId: Int, times: Long, data: String?): JSONObject {

        val event = JSONObject()
        try {
            event.put("type", type)
            event.put("userid", userId)
            // Converts milliseconds to whole seconds by integer division, so 1500 becomes 1.
            event.put("time", times / 1000)
            // createEvent passes an empty string here, so its events still carry a data key.
            event.put("data", data)
        } catch (e: JSONException) {
            // The event is still returned, holding whatever fields were set before the failure.
            e.printStackTrace()
        }

        return event
    }


}
