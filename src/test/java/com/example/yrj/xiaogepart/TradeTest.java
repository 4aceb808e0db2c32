/*
 * Tests a trade end to end: Scan opened as if scanning had returned a customer id, the payment,
 * the success screen and its buttons, and the order appearing in XiaoGeHistory.
 */
package com.example.yrj.xiaogepart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.Scan_qrcode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TradeTest extends AppTest {

    /**
     * Starts Scan the way CaptureActivity does, with the customer id in "result", and waits until
     * the code field is filled. It then enters goods "旧报纸" for 30 points and presses sure.
     */
    private static Scan pay(String customer) throws InterruptedException {
        logIn();
        Scan scan = start(Scan.class, new Intent().putExtra("result", customer));
        waitFor(() -> !text(scan, R.id.code).isEmpty());
        ((TextView) scan.findViewById(R.id.write)).setText("旧报纸");
        ((TextView) scan.findViewById(R.id.mony)).setText("30");
        scan.findViewById(R.id.sure).performClick();
        return scan;
    }

    @Test
    public void tradeTakesThePointsAndShowsTheRest() throws Exception {
        Scan scan = pay("2001");
        assertEquals("13800000001", text(scan, R.id.phone));
        waitFor(() -> "交易成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server has taken 30 from customer 2001's 500 points.
        assertEquals("470", server.customers.get("2001")[1]);
        successbuy done = start(successbuy.class, shadowOf(scan).getNextStartedActivity());
        assertEquals("500", text(done, R.id.old));
        // The screen started from Scan's intent shows the balance before the trade (500) and after
        // it (470.0).
        assertEquals("470.0", text(done, R.id.rest));
    }

    @Test
    public void tooFewPointsNoAmountOrNoServerOpensNothing() throws Exception {
        Scan scan = pay("2002");
        // Checked right after the click, without waiting.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // With the server stopped, an empty amount and then 10 are tried; the test expects the
        // toast "交易失败" and no screen opened.
        server.http.stop(0);
        for (String amount : new String[] {"", "10"}) {
            ((TextView) scan.findViewById(R.id.mony)).setText(amount);
            scan.findViewById(R.id.sure).performClick();
        }
        waitFor(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(scan));
    }

    @Test
    public void successbuyGoesBackToThePageOrScansTheNextCode() {
        successbuy done = start(successbuy.class, new Intent().putExtra("cold", "500").putExtra("cpay", "30"));
        done.findViewById(R.id.back).performClick();
        assertEquals(XiaoGePage.class.getName(), next(done));
        done.findViewById(R.id.con).performClick();
        assertEquals(Scan_qrcode.class.getName(), next(done));
        ((ViewGroup) done.findViewById(R.id.success_hujiao_titlebar)).getChildAt(0).performClick();
        // The title bar's first child is its back control, which also leads to XiaoGePage.
        assertEquals(XiaoGePage.class.getName(), next(done));
    }

    @Test
    public void historyListsTheTrade() throws Exception {
        pay("2001");
        waitFor(() -> "交易成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView history = start(XiaoGeHistory.class, new Intent()).listView;
        // Collector 1001 made only one trade in this test, so the history holds one row in the
        // format goods, points, customer.
        waitFor(() -> history.getCount() == 1);
        assertEquals("旧报纸  30 分  用户 2001", history.getItemAtPosition(0));
    }
}
