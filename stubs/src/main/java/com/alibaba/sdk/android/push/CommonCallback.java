// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.CommonCallback): the answer to a
// request made of the push channel (CloudPushService.register).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
