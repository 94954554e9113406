/*
 * Holds the twenty string fields of one ordered item. Getters cover description, due date, image
 * URL, date, quantity, status, weight, tag and remarks, the values CartShow_Adapter shows. The
 * other fields have setters only.
 */
package com.bravelia.diajewels.MyOrderActivity;

// One ordered item, as OrdernoItemsActivity reads it from the order's item list.
public class CartShowObject {
    /**
     * Every field is null until its setter runs. CartShow_Adapter calls isEmpty() on profile_img,
     * so that field must be set to a string, empty when there is no image.
     */
    String idesc, duedate, profile_img, date, qty, status, cart_id, itemwt, stamp, tgno, gwt, orderno, remarks, username, mobile, activity, remarksize, remarks1, oremarks, ord_remark;

    public String getIdesc() {
        return idesc;
    }

    public void setIdesc(String idesc) {
        this.idesc = idesc;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    /**
     * Image URL for the row; an empty string tells CartShow_Adapter to skip the download.
     */
    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Kept as text; the adapter prefixes it, so "2" shows as "Qty - 2".
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    /**
     * Shown as "Wt. - " followed by this value.
     */
    public String getItemwt() {
        return itemwt;
    }

    public void setItemwt(String itemwt) {
        this.itemwt = itemwt;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    /**
     * Shown as "Tag - " followed by this value.
     */
    public String getTgno() {
        return tgno;
    }

    public void setTgno(String tgno) {
        this.tgno = tgno;
    }

    public void setGwt(String gwt) {
        this.gwt = gwt;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setRemarksize(String remarksize) {
        this.remarksize = remarksize;
    }

    public void setRemarks1(String remarks1) {
        this.remarks1 = remarks1;
    }

    public void setOremarks(String oremarks) {
        this.oremarks = oremarks;
    }

    public void setOrd_remark(String ord_remark) {
        this.ord_remark = ord_remark;
    }
}
