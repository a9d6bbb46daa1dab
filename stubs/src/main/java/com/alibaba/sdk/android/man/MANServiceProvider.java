// Stand-in for Aliyun Mobile Analytics (MAN SDK, com.alibaba.sdk.android.man): gives the one
// MANService of the app.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
