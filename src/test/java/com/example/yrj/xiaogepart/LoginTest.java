/*
 * Tests LoginnActivity against the local server. A wrong password shows the server's refusal and
 * opens nothing, the right one opens XiaoGePage and saves the id, and a saved login skips the
 * form.
 */
package com.example.yrj.xiaogepart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensThePage() throws Exception {
        LoginnActivity login = start(LoginnActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.login_id)).setText("1001");
        ((TextView) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        // The server answers a bad password with status 401 and this text, which the activity
        // shows as its toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(login));

        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // isFinishing turns true only after the accepted path calls finish, so this waits for the
        // worker thread's reply.
        waitFor(login::isFinishing);
        assertEquals(XiaoGePage.class.getName(), next(login));
        assertEquals("1001", login.getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE).getString("id", null));
    }

    @Test
    public void loggedInCollectorGoesStraightToThePage() {
        logIn();
        assertEquals(XiaoGePage.class.getName(), next(start(LoginnActivity.class, new Intent())));
    }
}
