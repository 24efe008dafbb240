/*
 * Holds two strings, a grant flag and a grant page URL, set and read through plain accessors with
 * no parsing or checks.
 */
package com.welteto.gameloan.bean;

public class AuthZMBean {

    // 是否需要授权
    private String needGrant;

    // 授权页地址
    private String url;

    public String getNeedGrant() {
        return needGrant;
    }

    public void setNeedGrant(String needGrant) {
        this.needGrant = needGrant;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
