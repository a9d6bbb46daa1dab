// Stand-in for Aliyun phone-number authentication SDK (com.mobile.auth.gatewayauth): receives the
// result of PhoneNumberAuthHelper.getLoginToken.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
