/*
 * Holds one quote row. It is Serializable so HomeInfoActivity can read it from an intent extra.
 */
package com.calvitro.flqkl.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {
    private String symbol;
    /**
     * Current price, labeled 现价 on the details screen.
     */
    private double close;
    private double high;
    /**
     * Percentage change, shown by HomeInfoActivity with a % suffix.
     */
    private double degree;
    private String currency;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
