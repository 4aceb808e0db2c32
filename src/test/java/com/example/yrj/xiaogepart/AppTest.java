/*
 * Base for the Robolectric tests. Before each test it starts an AppService HTTP server from
 * stubs/appservice.txt and publishes its /AppService/ URL in the "appservice" system property, and
 * after each test it stops the server. The static helpers log in, start activities and read what
 * they did.
 */
package com.example.yrj.xiaogepart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import appservice.AppService;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppService server;

    @Before
    public void startServer() throws Exception {
        server = AppService.start(0, "stubs/appservice.txt");
        // Port 0 lets the system pick a free port, which is read back here from the bound address.
        System.setProperty("appservice", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/AppService/");
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), and runs queued main-looper
        // work on each pass so that runOnUiThread callbacks execute. It fails if the condition
        // still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void logIn() {
        // Writes the keys LoginnActivity stores on success, so activities start as collector 1001.
        RuntimeEnvironment.getApplication().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("id", "1001").putBoolean("isLogin", true).apply();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String next(Activity activity) {
        // Removes the next recorded intent from the queue, so repeated calls return successive
        // starts, and null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
