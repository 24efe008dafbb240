/*
 * Holds the option lists for income, marital status and education, each a list of id and content
 * pairs. The setters let a caller replace a whole list, while each item class has only getters and
 * is filled from the reply.
 */
package com.welteto.gameloan.bean;

import java.util.List;

/**
 * misc/personalConfig reply: the options of each personal field. Field names serve as the JSON
 * keys.
 */
public class PersonRangeBean {

    //收入
    private List<IncomeBean> income;
    //婚姻
    private List<MaritalBean> marital;
    //学历
    private List<EducationBean> education;

    /**
     * Returns null until the reply or setIncome supplies a list, so callers must handle a missing
     * list.
     */
    public List<IncomeBean> getIncome() {
        return income;
    }

    public void setIncome(List<IncomeBean> income) {
        this.income = income;
    }

    public List<MaritalBean> getMarital() {
        return marital;
    }

    public void setMarital(List<MaritalBean> marital) {
        this.marital = marital;
    }

    public List<EducationBean> getEducation() {
        return education;
    }

    public void setEducation(List<EducationBean> education) {
        this.education = education;
    }

    /**
     * The three item classes have the same shape but stay separate types, so each list keeps its
     * own element type and a parser fills each one from its own key.
     */
    public static class IncomeBean {

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }

    public static class MaritalBean {

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }

    public static class EducationBean {

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
