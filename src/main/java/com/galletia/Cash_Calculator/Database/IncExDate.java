package com.galletia.Cash_Calculator.Database;

/**
 * Holds one day of the income/expense book (table IncomeExpenceDate). date is "dd/MM/yyyy", day
 * the English weekday followed by a space; IncomeRs is the day's income (0 or more) and
 * ExpenceRs its expense (0 or less). id is public: callers read it both as a field and through
 * getId().
 */
public class IncExDate {
    public String id;
    private String date;
    private String day;
    private String IncomeRs;
    private String ExpenceRs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIncomeRs() {
        return IncomeRs;
    }

    public void setIncomeRs(String incomeRs) {
        IncomeRs = incomeRs;
    }

    public String getExpenceRs() {
        return ExpenceRs;
    }

    public void setExpenceRs(String expenceRs) {
        ExpenceRs = expenceRs;
    }
}
