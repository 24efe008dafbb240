/*
 * Carries a string under noReimbursement and a repayment URL, with plain accessors that store and
 * return the values unchanged.
 */
package com.welteto.gameloan.bean;

public class UnpayInfoBean {

    private String noReimbursement;
    private String repaymentUrl;

    public String getNoReimbursement() {
        return noReimbursement;
    }

    public void setNoReimbursement(String noReimbursement) {
        this.noReimbursement = noReimbursement;
    }

    public String getRepaymentUrl() {
        return repaymentUrl;
    }

    public void setRepaymentUrl(String repaymentUrl) {
        this.repaymentUrl = repaymentUrl;
    }
}
