package com.galletia.Cash_Calculator.Database;

/**
 * Holds one income or expense entry (table IncomeExpence), every value kept as a String. Rs is
 * signed: above zero an income, below zero an expense; crDrId is "-1" or the id of the
 * credit/debit entry it was copied from.
 */
public class IncExInfo {
    private String id;
    private String dateId;
    private String time;
    private String Rs;
    private String remark;
    private String imgName;
    private String crDrId;
    private String viewId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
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

    public String getCrDrId() {
        return crDrId;
    }

    public void setCrDrId(String crDrId) {
        this.crDrId = crDrId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
