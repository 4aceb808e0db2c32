/*
 * Logs a collector in, or skips the form when "BrotherPrefsFile" already has isLogin set. A click
 * posts B_id and password to the BloginServlet URL on a worker thread, and showResponse moves the
 * result back to the UI thread. There an HTTP 2xx stores the id and the login flag and opens
 * XiaoGePage, while any other status shows the reply body as a toast. toPage finishes this
 * activity, so Back from the page does not return here.
 */
package com.example.yrj.daojiahuishou.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.args;
import com.example.yrj.xiaogepart.XiaoGePage;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE).getBoolean("isLogin", false)) {
            toPage();
            // The return keeps the login layout from being inflated for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        final EditText id = findViewById(R.id.login_id);
        final EditText password = findViewById(R.id.login_password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestWithOkHttp(id.getText().toString(), password.getText().toString());
            }
        });
    }

    /**
     * Android forbids network calls on the main thread, so each click runs the blocking execute on
     * a new thread; two quick clicks send two requests.
     */
    private void sendRequestWithOkHttp(final String bid, final String pass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("B_id", bid)
                            .add("password", pass)
                            .build();
                    Request request = new Request.Builder()
                            .url(args.url("BloginServlet"))
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Acceptance depends only on the status code (200–299), not on the body text:
                    // a 401 with "账号或密码错误" becomes that toast. A network or I/O exception is only
                    // printed, so the user sees nothing.
                    showResponse(response.isSuccessful(), bid, response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showResponse(final boolean accepted, final String bid, final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!accepted) {
                    Toast.makeText(LoginnActivity.this, responseData, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id saved here is the one XiaoGeHistory later reads to query orders.
                getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE).edit()
                        .putString("id", bid).putBoolean("isLogin", true).apply();
                toPage();
            }
        });
    }

    private void toPage() {
        startActivity(new Intent(this, XiaoGePage.class));
        finish();
    }
}
