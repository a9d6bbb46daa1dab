// Stand-in for Aliyun phone-number authentication SDK: result of the SDK's environment check.
package com.mobile.auth.gatewayauth.model;

public class InitResult {
}
