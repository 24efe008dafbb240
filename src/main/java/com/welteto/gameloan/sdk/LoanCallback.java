package com.welteto.gameloan.sdk;

/**
 * 描述：贷款用户申请完成各主要步骤后的回调接口
 */
public interface LoanCallback {

    /**
     * 步骤完成后的回调
     */
    void succ();

    /**
     * 步骤失败后的回调
     *
     * @param status 参考Status中的常量值
     */
    void fail(int status, String errMsg);
}
