/*
 * Reports the app/init result: succ after the init data is stored, fail with the server's code and
 * message.
 */
package com.welteto.gameloan.sdk;

/**
 * 描述：初始化SDK回调
 */
public interface InitCallback {

    void succ();

    void fail(String code, String msg);
}
