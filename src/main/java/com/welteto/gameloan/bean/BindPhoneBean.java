package com.welteto.gameloan.bean;

/**
 * user/bindingPhone reply. Field names serve as the JSON keys.
 */
public class BindPhoneBean {

    //认证状态
    private FlagBean flag;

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
