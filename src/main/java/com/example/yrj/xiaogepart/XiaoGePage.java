/*
 * Hosts the PageThree fragment as the whole screen and passes it the Application object, which
 * must be a UserState or the cast throws ClassCastException.
 */
package com.example.yrj.xiaogepart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yrj.daojiahuishou.entity.UserState;

public class XiaoGePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PageThree((UserState) getApplication()))
                .commit();
    }
}
