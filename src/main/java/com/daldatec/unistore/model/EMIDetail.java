/*
 * Holds one instalment option as four strings with plain accessors. Nothing computes one value
 * from another here, so monthlyInstallment is not derived from interestRate and term, and each
 * value is kept in whatever format it arrives.
 */
package com.daldatec.unistore.model;

public class EMIDetail {

    private String interestPayable;

    private String interestRate;

    private String monthlyInstallment;

    /**
     * term is text, so callers must parse it before any arithmetic.
     */
    private String term;

    public String getInterestPayable() {
        return interestPayable;
    }

    public void setInterestPayable(String interestPayable) {
        this.interestPayable = interestPayable;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public void setMonthlyInstallment(String monthlyInstallment) {
        this.monthlyInstallment = monthlyInstallment;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
