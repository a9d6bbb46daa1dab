// Stand-in for Aliyun Mobile Analytics (MAN SDK): the service object that hands out the analytics.
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
