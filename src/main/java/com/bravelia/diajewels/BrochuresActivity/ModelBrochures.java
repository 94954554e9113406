/*
 * Holds one brochure's id, name and image URL; AdapterBrochures reads the name and URL and fetches
 * no image when the URL is empty.
 */
package com.bravelia.diajewels.BrochuresActivity;

public class ModelBrochures {
    String itemid, itemname, imgurl;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
