/*
 * Holds a points value as a string, exposed only through a getter.
 */
package com.example.yrj.daojiahuishou.entity;

public class XiaogePoint {

    private String points;

    public String getPoints() {
        return points;
    }
}
