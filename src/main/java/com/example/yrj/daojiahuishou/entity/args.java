/*
 * Joins a servlet name onto a base server address, which the appservice system property can
 * replace, and holds two shared static strings.
 */
package com.example.yrj.daojiahuishou.entity;

public class args {


    public static String cphone;
    public static String ccode;

    //服务器地址，可用系统属性 appservice 改写
    public static String url(String servlet) {
        return System.getProperty("appservice", "http://203.0.113.10:8080/AppService/") + servlet;
    }
}
