package com.welteto.gameloan.sdk;

/**
 * 描述：回调状态
 */
public interface Status {

    /**
     * 手机认证失败
     */
    int PHONE_AUTH_FAIL = -1;

    /**
     * 身份认证失败
     */
    int PERSON_AUTH_FAIL = -2;

    /**
     * 下单失败
     */
    int ORDER_FAIL = -3;
}
