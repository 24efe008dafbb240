package com.welteto.gameloan.bean;

import java.util.List;

/**
 * One row of the person screen: an icon resource id, its description and its range options.
 */
public class ModulItemBean {

    //图标
    private int icon;
    //描述
    private String desc;
    //可选范围
    private List personRangeInfos;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List getPersonRangeInfos() {
        return personRangeInfos;
    }

    public void setPersonRangeInfos(List personRangeInfos) {
        this.personRangeInfos = personRangeInfos;
    }
}
