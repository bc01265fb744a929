package com.galletia.Cash_Calculator.Database;

/**
 * Holds one person of the credit/debit ledger (table CreditDebitName), every stored value kept as
 * a String. date is the person's last activity as "dd/MM/yyyy hh:mm a" and may be null for old
 * rows. pos and isSelect are not stored: the list sets them while it shows the person.
 */
public class CrDrNameInfo {
    private String id;
    private String name;
    private String phno;
    private String date;
    private String time;
    private int pos;
    private boolean isSelect;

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

    public String getPhno() {
        return phno;
    }

    public void setPhno(String phno) {
        this.phno = phno;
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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
