// Stand-in for Aliyun phone-number authentication SDK (PhoneNumberAuthHelper, the one-tap sign-in
// service). The real SDK asks the mobile operator for a token that proves this device's SIM
// number; the app posts that token to its server (/mobile), which turns it into the number.
// Here the "operator" is this class: the device's number is set with setDevicePhoneNumber (none
// by default = no SIM / no mobile data), and the token it hands out is "gatewayauth:" + number,
// which the stand-in school server reads back. The authorisation page is taken as confirmed at
// once, so getLoginToken hands the token straight to the TokenResultListener.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    public static final String TOKEN_PREFIX = "gatewayauth:";
    public static final String VENDOR = "standin";

    private static PhoneNumberAuthHelper instance;
    private static volatile String devicePhoneNumber = null;

    private TokenResultListener tokenListener;
    private boolean debugMode;
    private AuthUIConfig uiConfig;
    private final Map<String, AuthRegisterViewConfig> customViews = new LinkedHashMap<String, AuthRegisterViewConfig>();
    private boolean prefetched;
    private boolean authPageShown;

    private PhoneNumberAuthHelper() {
    }

    /** Sets the SIM number of this device (null: no SIM or no mobile data, every request fails). */
    public static void setDevicePhoneNumber(String number) {
        devicePhoneNumber = number;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.tokenListener = listener;
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        customViews.put(viewId, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Pre-fetches the number: vendor on success, a failure when the device has no number. */
    public void preLogin(int timeoutSec, PreLoginResultListener listener) {
        String number = devicePhoneNumber;
        if (number == null || number.isEmpty()) {
            prefetched = false;
            listener.onTokenFailed(VENDOR, failure("600008", "移动数据网络未开启"));
        } else {
            prefetched = true;
            listener.onTokenSuccess(VENDOR);
        }
    }

    /** Shows the authorisation page and, once confirmed, hands the login token to the listener. */
    public void getLoginToken(Context context, int timeoutMs) {
        TokenResultListener listener = tokenListener;
        if (listener == null) return;
        String number = devicePhoneNumber;
        if (number == null || number.isEmpty()) {
            listener.onTokenFailed(failure("600008", "移动数据网络未开启"));
            return;
        }
        authPageShown = true;
        if (debugMode) System.out.println("[gatewayauth] token for " + number);
        listener.onTokenSuccess(TOKEN_PREFIX + number);
    }

    /** Closes the authorisation page. */
    public void quitAuthActivity() {
        authPageShown = false;
    }

    private static String failure(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }
}
