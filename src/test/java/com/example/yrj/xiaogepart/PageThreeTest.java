/*
 * Tests the collector page in XiaoGePage against the local server: the header fields, the four
 * entries of the operations list, and logging out through a confirmation dialog.
 */
package com.example.yrj.xiaogepart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.example.yrj.daojiahuishou.AboutActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import com.example.yrj.zxing.activity.CaptureActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PageThreeTest extends AppTest {

    private XiaoGePage open() throws InterruptedException {
        logIn();
        XiaoGePage page = start(XiaoGePage.class, new Intent());
        // The page counts as loaded once the points field reads "120 分", and both tests wait for
        // this first.
        waitFor(() -> "120 分".equals(text(page, R.id.xiaoge_points)));
        return page;
    }

    @Test
    public void showsTheCollectorAndOperationsOpenHistoryScannerUpdatesAndAbout() throws Exception {
        XiaoGePage page = open();
        assertEquals("1001", text(page, R.id.xiaoge_id));
        // Accepts one-decimal ratings from 4.4 to 4.7, such as "4.5".
        assertTrue(text(page, R.id.xiaoge_pingfen).matches("4\\.[4-7]"));
        ListView operations = page.findViewById(R.id.xiaoge_operation);
        // Item 2 opens nothing; it shows the toast checked after the loop instead.
        String[] opens = {XiaoGeHistory.class.getName(), CaptureActivity.class.getName(), null, AboutActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            operations.performItemClick(null, i, i);
            assertEquals(opens[i], next(page));
        }
        assertEquals("木有木有更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutAsksFirstThenGoesOfflineAndToLogin() throws Exception {
        XiaoGePage page = open();
        // Each pass first checks that nothing has started and the login flag is still set, so the
        // second pass proves the negative button changed neither; LoginnActivity opens only after
        // the positive one.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertNull(next(page));
            assertTrue(page.getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE).getBoolean("isLogin", false));
            page.findViewById(R.id.xiaoge_login_out).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LoginnActivity.class.getName(), next(page));
        // The server stores the collector's online code from the request's code parameter, so "0"
        // shows that the logout reached it.
        waitFor(() -> "0".equals(server.collectors.get("1001")[2]));
    }
}
