/*
 * Returns a per-install identifier stored under "key_uuid". When the stored value is missing or
 * blank, a random UUID string is Base64-encoded, saved and returned, so later calls get the same
 * value.
 */
package com.obtara.easylive.live.auth;

import android.content.Context;
import android.util.Base64;

import com.obtara.easylive.common.data.prefs.KeyValueStore;

import java.util.UUID;

public class DeviceIdHelper {
    public static String getOrCreateUuid(Context context) {
        String uuid = KeyValueStore.getInstance().getString("key_uuid", "");
        if (uuid == null || uuid.trim().length() == 0) {
            byte[] uuidBytes = UUID.randomUUID().toString().getBytes();
            uuid = Base64.encodeToString(uuidBytes, Base64.DEFAULT);
            KeyValueStore.getInstance().putString("key_uuid", uuid);
        }
        return uuid;
    }
}
