/*
 * Application subclass that keeps one string state, written through its setter.
 */
package com.example.yrj.daojiahuishou.entity;

import android.app.Application;

public class UserState extends Application {

    private String bro_state;

    public void setBro_state(String bro_state) {
        this.bro_state = bro_state;
    }
}
