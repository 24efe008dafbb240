package com.welteto.gameloan.bean;

/**
 * user/getStatusFlag reply. Field names serve as the JSON keys.
 */
public class AuthStatusBean {

    //认证状态
    private FlagBean flag;

    public FlagBean getFlag() {
        return flag;
    }

    public static class FlagBean {

        //信用授权: "0" 未授权
        private String zmxy;

        public String getZmxy() {
            return zmxy;
        }
    }
}
