// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): hands out
// the app's one push channel.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
