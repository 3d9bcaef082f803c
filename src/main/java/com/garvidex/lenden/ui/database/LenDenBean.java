/*
 * Plain holder for one ledger row as DBHelper reads or writes it, with every field kept as a
 * String, the id and the date included. getAllLenDen builds these beans and updateLenDen reads
 * them back. The tests show that an update with a null title or date leaves those stored columns
 * unchanged.
 */
package com.garvidex.lenden.ui.database;

/**
 * One credit or debit entry; the amount is kept as text, as in the database.
 */
public class LenDenBean {
    /**
     * The row id as text, such as "2"; updateLenDen uses it to choose the row.
     */
    private String id;
    private String amount;
    private String title;
    private String desc;
    private String date;

    public LenDenBean() {
    }

    public LenDenBean(String id, String amount, String title, String desc, String date) {
        this.id = id;
        this.amount = amount;
        this.title = title;
        this.desc = desc;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
