/*
 * Gson fills this holder from the customer lookup reply in Scan, so the field names C_pnum and
 * C_points must match the JSON keys exactly.
 */
package com.example.yrj.daojiahuishou.entity;

public class scanback {

    private String C_pnum;
    private String C_points;

    public scanback(){}

    public String getC_pnum() {
        return C_pnum;
    }

    public void setC_pnum(String C_pnum) {
        this.C_pnum = C_pnum;
    }

    public String getC_points() {
        return C_points;
    }

    public void setC_points(String C_points) {
        this.C_points = C_points;
    }
}
