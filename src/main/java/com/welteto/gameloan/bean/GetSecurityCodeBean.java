package com.welteto.gameloan.bean;

/**
 * puser/sendSecurityCode reply. Both values are kept as text.
 */
public class GetSecurityCodeBean {

    //是否已实名: "0" 需填写姓名与身份证, "1" 不需要
    private String allAuthComplete;
    //重发间隔(秒)
    private String interval;

    public String getAllAuthComplete() {
        return allAuthComplete;
    }

    public String getInterval() {
        return interval;
    }
}
