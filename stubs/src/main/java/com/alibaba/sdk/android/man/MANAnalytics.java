// Stand-in for Aliyun Mobile Analytics (MAN SDK): records the events the app reports. Nothing is
// sent anywhere; the last registered user is kept (and logged) instead.
package com.alibaba.sdk.android.man;

public class MANAnalytics {

    private volatile String registeredUser = null;

    /** Reports that the user with this account signed up / signed in. */
    public void userRegister(String userNick) {
        // Kept here; the SDK reports it.
        registeredUser = userNick;
        System.out.println("[MAN analytics] userRegister " + userNick);
    }

    /** The account last reported by userRegister, or null. */
    public String getRegisteredUser() {
        return registeredUser;
    }
}
