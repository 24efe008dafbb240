/*
 * Wraps one OrderInfoBean, which carries a loan order's identifiers, amounts, description and
 * billing date, all as strings. OrderHelper.buildOrderList reads every field except loanid to
 * build its display lines. No field is parsed or checked here, so a wrong value only shows up when
 * a caller converts it.
 */
package com.welteto.gameloan.bean;

public class OrderBean {

    //订单信息
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Static, so an OrderInfoBean can be created and filled without an enclosing OrderBean.
     */
    public static class OrderInfoBean {

        //订单id
        private String loanid;
        //借款单号
        private String loanOrderid;
        //借款款项
        private String loanAmount;
        //订单描述
        private String orderDescription;
        //还款款项
        private String repaymentAmount;
        //厂商单号.
        private String partnerOrderid;
        //出账日
        private String billingDateLoan;

        public String getLoanid() {
            return loanid;
        }

        public void setLoanid(String loanid) {
            this.loanid = loanid;
        }

        public String getLoanOrderid() {
            return loanOrderid;
        }

        public void setLoanOrderid(String loanOrderid) {
            this.loanOrderid = loanOrderid;
        }

        /**
         * Returns the raw string, which buildOrderList reads as hundredths: "5000" is shown as
         * 50.0 with the unit appended.
         */
        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        public void setOrderDescription(String orderDescription) {
            this.orderDescription = orderDescription;
        }

        public String getPartnerOrderid() {
            return partnerOrderid;
        }

        public void setPartnerOrderid(String partnerOrderid) {
            this.partnerOrderid = partnerOrderid;
        }

        /**
         * Read the same way as the loan amount: parsed as a double and divided by 100, so a null
         * or non-numeric value throws in buildOrderList.
         */
        public String getRepaymentAmount() {
            return repaymentAmount;
        }

        public void setRepaymentAmount(String repaymentAmount) {
            this.repaymentAmount = repaymentAmount;
        }

        public String getBillingDateLoan() {
            return billingDateLoan;
        }

        public void setBillingDateLoan(String billingDateLoan) {
            this.billingDateLoan = billingDateLoan;
        }
    }
}
