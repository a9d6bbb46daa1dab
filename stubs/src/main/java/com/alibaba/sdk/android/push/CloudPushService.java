// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.CloudPushService): this device's push
// channel. No push server is contacted: register() gives the device its push id (made once per install and
// kept in the app's preferences), the id the app's server addresses pushes to. Pushes themselves are
// delivered to the app's AliyunMessageIntentService (see there).
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "standin_alipush";
    private static final String KEY_DEVICE_ID = "device_id";

    private volatile String deviceId;

    public CloudPushService() {
    }

    /** Registers the device for pushes; on success the callback gets the device id. */
    public void register(Context context, CommonCallback callback) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = p.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        // onFailed is never called here, while the SDK calls it when registration fails.
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /** The device's push id; empty until register() has succeeded. */
    public String getDeviceId() {
        String id = deviceId;
        return id == null ? "" : id;
    }
}
