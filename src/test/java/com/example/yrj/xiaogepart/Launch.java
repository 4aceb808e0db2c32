package com.example.yrj.xiaogepart;

import android.view.ViewGroup;
import android.widget.TextView;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import org.junit.Test;

// The host's part of a start, not a test: opens the launcher against the stand-in and prints its screen.
public class Launch extends AppTest {

    @Test
    public void launch() {
        ViewGroup screen = (ViewGroup) ((ViewGroup) start(LoginnActivity.class, null).findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            TextView view = (TextView) screen.getChildAt(i);
            System.out.println(view.getClass().getSimpleName() + ": " + view.getText() + " " + view.getHint());
        }
    }
}
