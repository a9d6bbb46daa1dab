// Stand-in for Aliyun phone-number authentication SDK: receives the result of
// PhoneNumberAuthHelper.preLogin (number pre-fetch).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
