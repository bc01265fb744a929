package com.galletia.Cash_Calculator.Database;

/**
 * Holds one credit/debit entry of a person (table CreditDebit), every value kept as a String. Rs
 * is signed: above zero a credit, below zero a debit. date holds date and time as "dd/MM/yyyy
 * hh:mm a"; EClosingBal is the running closing balance worked out by the list, not stored.
 */
public class CrDrInfo {
    private String id;
    private String name;
    private String date;
    private String time;
    private String Rs;
    private String remark;
    private String imgName;
    private String viewId;
    private String incExId;
    private String EClosingBal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRs() {
        return Rs;
    }

    public void setRs(String Rs) {
        this.Rs = Rs;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getIncExId() {
        return incExId;
    }

    public void setIncExId(String incExId) {
        this.incExId = incExId;
    }

    public String getEClosingBal() {
        return EClosingBal;
    }

    public void setEClosingBal(String EClosingBal) {
        this.EClosingBal = EClosingBal;
    }
}
