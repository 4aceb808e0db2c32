/*
 * Lists the logged-in collector's past orders. onCreate reads the saved id from "BrotherPrefsFile"
 * and posts it to the BhistoryServlet URL on a worker thread. showResponse then parses the body on
 * the UI thread as a JSON array of string arrays and fills the ListView with one text row per
 * order.
 */
package com.example.yrj.xiaogepart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.yrj.daojiahuishou.entity.args;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XiaoGeHistory extends AppCompatActivity {
    /**
     * Package-private so code in the same package can read the rows once they are loaded.
     */
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // If no id was ever saved, null is passed on as B_id.
        sendRequestWithOkHttp(getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE).getString("id", null));//查询历史订单
    }

    private void sendRequestWithOkHttp(final String bid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("B_id", bid)
                            .build();
                    Request request = new Request.Builder()
                            .url(args.url("BhistoryServlet"))
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    // The HTTP status is not checked, so any body goes to the parser; exceptions
                    // from the call are only printed, which leaves the list empty.
                    showResponse(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showResponse(final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //每条订单：商品名、积分、用户ID
                ArrayAdapter<String> rows = new ArrayAdapter<>(XiaoGeHistory.this, android.R.layout.simple_list_item_1);
                // Each inner array needs at least three entries, for example ["旧报纸","30","2001"]
                // becomes "旧报纸  30 分  用户 2001".
                for (String[] order : new Gson().fromJson(responseData, String[][].class)) {
                    rows.add(order[0] + "  " + order[1] + " 分  用户 " + order[2]);
                }
                listView.setAdapter(rows);
            }
        });
    }
}
