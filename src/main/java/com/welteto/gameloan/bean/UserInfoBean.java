package com.welteto.gameloan.bean;

/**
 * puser/getIdentityInfo reply. Field names serve as the JSON keys.
 */
public class UserInfoBean {

    //用户ID
    private String pUserid;
    //令牌
    private String accessToken;
    //认证状态
    private FlagBean flag;

    public String getPUserid() {
        return pUserid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public FlagBean getFlag() {
        return flag;
    }

    public static class FlagBean {

        //是否全部认证完成: "0" 否, "1" 是
        private String allAuthComplete;

        public String getAllAuthComplete() {
            return allAuthComplete;
        }
    }
}
