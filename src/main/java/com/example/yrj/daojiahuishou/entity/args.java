package com.example.yrj.daojiahuishou.entity;

public class args {


    public static String cphone;
    public static String ccode;
}
