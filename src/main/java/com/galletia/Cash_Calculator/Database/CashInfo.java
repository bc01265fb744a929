/*
 * Holds one row of cash-count data as strings, with getters and setters for each field and add
 * methods that merge a second value into a numeric field. Each add method parses the current value
 * and the argument as int, treats an empty string as zero, sums them and stores the result back as
 * text, so repeated calls build up totals. The field names match the column names of the CashCalc
 * table created by DatabaseHelper.
 */
package com.galletia.Cash_Calculator.Database;

public class CashInfo {
    private String id;
    private String time;
    private String name;
    /**
     * The numeric fields from here on hold integer values as text. Their add methods need both the
     * field and the argument to be non-null, with "" standing for zero, so the field must be set
     * before the first add call.
     */
    private String n2000;
    private String n500;
    private String n200;
    private String n100;
    private String n50;
    private String n20;
    private String n10;
    private String n05;
    private String n02;
    private String n01;
    private String tNotes;
    private String tRs;
    private String date;
    private String plusRs;
    /**
     * Capitalised unlike the other fields; getMinusRs, setMinusRs and addMinusRs use it directly,
     * without this.
     */
    private String MinusRs;
    private String payerName;
    private String phoneNo;
    private String accountNo;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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
        // Stores the name without leading and trailing whitespace, so "  abc " becomes "abc"; a
        // null argument throws NullPointerException from trim.
        this.name = name.trim();
    }

    public String getN2000() {
        return n2000;
    }

    public void setN2000(String n2000) {
        this.n2000 = n2000;
    }

    public String getN500() {
        return n500;
    }

    public void setN500(String n500) {
        this.n500 = n500;
    }

    public String getN200() {
        return n200;
    }

    public void setN200(String n200) {
        this.n200 = n200;
    }

    public String getN100() {
        return n100;
    }

    public void setN100(String n100) {
        this.n100 = n100;
    }

    public String getN50() {
        return n50;
    }

    public void setN50(String n50) {
        this.n50 = n50;
    }

    public String getN20() {
        return n20;
    }

    public void setN20(String n20) {
        this.n20 = n20;
    }

    public String getN10() {
        return n10;
    }

    public void setN10(String n10) {
        this.n10 = n10;
    }

    public String getN05() {
        return n05;
    }

    public void setN05(String n05) {
        this.n05 = n05;
    }

    public String getN02() {
        return n02;
    }

    public void setN02(String n02) {
        this.n02 = n02;
    }

    public String getN01() {
        return n01;
    }

    public void setN01(String n01) {
        this.n01 = n01;
    }

    public String gettNotes() {
        return tNotes;
    }

    public void settNotes(String tNotes) {
        this.tNotes = tNotes;
    }

    public String gettRs() {
        return tRs;
    }

    public void settRs(String tRs) {
        this.tRs = tRs;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlusRs() {
        return plusRs;
    }

    public void setPlusRs(String plusRs) {
        this.plusRs = plusRs;
    }

    public String getMinusRs() {
        return MinusRs;
    }

    public void setMinusRs(String minusRs) {
        MinusRs = minusRs;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * Example: with n2000 at "3" and an argument of "2", the sum is 5 and n2000 becomes "5"; ""
     * and "" both parse as 0. A non-empty value that is not an integer throws
     * NumberFormatException, and a null field or argument throws NullPointerException from
     * length().
     */
    public void addN2000(String n2000) {
        int tN2000 = this.n2000.length() > 0 ? Integer.parseInt(this.n2000) : 0;
        int tNewN2000 = n2000.length() > 0 ? Integer.parseInt(n2000) : 0;

        int temp =  tN2000 + tNewN2000;
        // A zero total is stored as "" rather than "0", so "4" plus "-4" leaves the field empty,
        // which is the empty-means-zero form the next add call expects.
        this.n2000 = temp != 0 ? temp+"" : "";
    }

    /**
     * Uses the same parse, sum and store steps as addN2000, on its own field; every add method
     * below follows the same pattern.
     */
    public void addN500(String n500) {
        int tN500 = this.n500.length() > 0 ? Integer.parseInt(this.n500) : 0;
        int tNewN500 = n500.length() > 0 ? Integer.parseInt(n500) : 0;

        int temp =  tN500 + tNewN500 ;
        this.n500 = temp != 0 ? temp+"" : "";
    }

    public void addN200(String n200) {
        int tN200 = this.n200.length() > 0 ? Integer.parseInt(this.n200) : 0;
        int tNewN200 = n200.length() > 0 ? Integer.parseInt(n200) : 0;

        int temp = tN200 +  tNewN200;
        this.n200 = temp != 0 ? temp+"" : "";
    }

    public void addN100(String n100) {
        int tN100 = this.n100.length() > 0 ? Integer.parseInt(this.n100) : 0;
        int tNewN100 = n100.length() > 0 ? Integer.parseInt(n100) : 0;

        int temp =  tN100 + tNewN100;
        this.n100 = temp != 0 ? temp+"" : "";
    }

    public void addN50(String n50) {
        int tN50 = this.n50.length() > 0 ? Integer.parseInt(this.n50) : 0;
        int tNewN50 = n50.length() > 0 ? Integer.parseInt(n50) : 0;

        int temp = tN50 +  tNewN50;
        this.n50 = temp != 0 ? temp+"" : "";
    }

    public void addN20(String n20) {
        int tN20 = this.n20.length() > 0 ? Integer.parseInt(this.n20) : 0;
        int tNewN20 = n20.length() > 0 ? Integer.parseInt(n20) : 0;

        int temp =  tN20 + tNewN20;
        this.n20 = temp != 0 ? temp+"" : "";
    }

    public void addN10(String n10) {
        int tN10 = this.n10.length() > 0 ? Integer.parseInt(this.n10) : 0;
        int tNewN10 = n10.length() > 0 ? Integer.parseInt(n10) : 0;

        int temp =  tN10 +  tNewN10;
        this.n10 = temp != 0 ? temp+"" : "";
    }

    public void addN05(String n05) {
        int tN05 = this.n05.length() > 0 ? Integer.parseInt(this.n05) : 0;
        int tNewN05 = n05.length() > 0 ? Integer.parseInt(n05) : 0;

        int temp =  tN05 + tNewN05;
        this.n05 = temp != 0 ? temp+"" : "";
    }

    public void addN02(String n02) {
        int tN02 = this.n02.length() > 0 ? Integer.parseInt(this.n02) : 0;
        int tNewN02 = n02.length() > 0 ? Integer.parseInt(n02) : 0;

        int temp = tN02 + tNewN02 ;
        this.n02 = temp != 0 ? temp+"" : "";
    }

    public void addN01(String n01) {
        int tN01 = this.n01.length() > 0 ? Integer.parseInt(this.n01) : 0;
        int tNewN01 = n01.length() > 0 ? Integer.parseInt(n01) : 0;

        int temp =  tN01 +  tNewN01 ;
        this.n01 = temp != 0 ? temp+"" : "";
    }

    /**
     * Only adds the given value to tNotes; it does not recompute tNotes from the individual
     * numeric fields.
     */
    public void addtNotes(String tNotes) {
        int tTNotes = this.tNotes.length() > 0 ? Integer.parseInt(this.tNotes) : 0;
        int tNewTNotes = tNotes.length() > 0 ? Integer.parseInt(tNotes) : 0;

        int temp =  tTNotes + tNewTNotes ;
        this.tNotes = temp != 0 ? temp+"" : "";
    }

    /**
     * The sum is a plain int, so totals beyond Integer.MAX_VALUE wrap around to negative values.
     */
    public void addtRs(String tRs) {
        int tTRs = this.tRs.length() > 0 ? Integer.parseInt(this.tRs) : 0;
        int tNewTRs = tRs.length() > 0 ? Integer.parseInt(tRs) : 0;

        int temp = tTRs +  tNewTRs ;
        this.tRs = temp != 0 ? temp+"" : "";
    }

    public void addPlusRs(String plusRs) {
        int tPlusRs = this.plusRs.length() > 0 ? Integer.parseInt(this.plusRs) : 0;
        int tNewPlusRs = plusRs.length() > 0 ? Integer.parseInt(plusRs) : 0;

        int temp = tPlusRs + tNewPlusRs;
        this.plusRs = temp != 0 ? temp+"" : "";
    }

    /**
     * The parameter minusRs differs from the field MinusRs only by case, so the bare MinusRs here
     * always means the field.
     */
    public void addMinusRs(String minusRs) {
        int tMinusRs = MinusRs.length() > 0 ? Integer.parseInt(MinusRs) : 0;
        int tNewMinusRs = minusRs.length() > 0 ? Integer.parseInt(minusRs) : 0;

        int temp =  tMinusRs + tNewMinusRs;
        MinusRs = temp != 0 ? temp+"" : "";
    }
}
