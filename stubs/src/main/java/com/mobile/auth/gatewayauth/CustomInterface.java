// Stand-in for Aliyun phone-number authentication SDK: click handler of a view the app adds to
// the authorisation page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
