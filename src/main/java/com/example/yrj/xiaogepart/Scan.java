/*
 * Screen that charges points to a customer whose id arrives as the result extra. A background POST
 * fetches that customer's phone number and points balance and shows them in the phone and code
 * views. On confirm, the typed amount and the displayed balance are parsed and compared. If the
 * balance covers the amount, a trade POST goes out with the customer id, this user's stored id,
 * the amount and the goods name. Only once the server answers does it open successbuy, carrying
 * phone, id, old balance and amount, and toast the server's reply.
 */
package com.example.yrj.xiaogepart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.args;
import com.example.yrj.daojiahuishou.entity.scanback;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Scan extends AppCompatActivity {
    String cphone;
    String ccode;
    String usercode;
    String userphone;

    private CommonTitleBar titleBar;
    TextView cid;
    TextView phone;
    TextView code;
    String bid;
    EditText write;
    Button sure;
    EditText money;
    String spend;
    String jifen;
    double spendAmount;
    double points;
    /**
     * Static, so the last loaded customer id is shared across instances; both background requests
     * send it as C_id.
     */
    public static String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        titleBar = findViewById(R.id.huishou_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int position, String title) {
                // Only title-bar action 2 is handled, and it behaves like the system back button.
                switch(position){
                    case 2:
                        onBackPressed();
                        break;
                }
            }
        });
        cid = findViewById(R.id.cid);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        write = findViewById(R.id.write);
        money = findViewById(R.id.mony);
        sure = findViewById(R.id.sure);
        SharedPreferences pref = getSharedPreferences("BrotherPrefsFile", MODE_PRIVATE);
        // Id of the logged-in user from the shared preferences file, sent as B_id with each trade;
        // it is null if never stored.
        bid = pref.getString("id", null);
        Intent intent = getIntent();
        userid = intent.getStringExtra("result");
        cid.setText(userid);
        sendRequestWithOkHttp1();//查询用户手机号和积分

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spend = money.getText().toString();
                // The balance is read back from the code view that showResponse1 fills, so it
                // reflects only what the lookup returned.
                jifen =  code.getText().toString();
                try {
                    // Double.valueOf throws NumberFormatException on empty or non-numeric text,
                    // such as an empty amount field, which shows the error toast and stops here.
                    spendAmount = Double.valueOf(spend);
                    points = Double.valueOf(jifen);
                } catch (NumberFormatException e) {
                    Toast.makeText(Scan.this,"积分有误",Toast.LENGTH_SHORT).show();
                    return;
                }

                // An equal balance is enough: balance 30 with amount 30 goes ahead, while balance
                // 25 with amount 30 shows the insufficient-balance toast.
                if (points < spendAmount){
                    Toast.makeText(Scan.this,"余额不足",Toast.LENGTH_SHORT).show();

                }
                else {
                    // successbuy reads these extras; cold carries the balance before the trade and
                    // cpay the amount as typed.
                    Intent intent1 = new Intent(Scan.this, successbuy.class);
                    intent1.putExtra("cphone",phone.getText().toString());
                    intent1.putExtra("cid",userid);
                    intent1.putExtra("cold",code.getText().toString());
                    intent1.putExtra("cpay",spend);
                    // The intent is started only after the server replies, so a trade that throws
                    // never reaches the success screen.
                    sendRequestWithOkHttp(intent1);
                }
            }
        });



    }

    //交易后台
    private void sendRequestWithOkHttp(final Intent done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("C_id", userid)
                            .add("B_id", bid)
                            .add("goods_points",spend)
                            .add("goods_name",write.getText().toString())
                            .build();
                    Request request = new Request.Builder()
                            .url(args.url("CTradeServlet"))
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // Any reply body counts as success here: the success screen opens first, then
                    // the body text is toasted.
                    startActivity(done);
                    showResponse(responseData);
                } catch (Exception e) {
                    // Any exception, including a network failure, toasts a fixed failure message
                    // instead.
                    showResponse("交易失败");
                }
            }
        }).start();
    }

    /**
     * Both requests use this to show a message on the UI thread.
     */
    private void showResponse(final String responseData) {
        Scan.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(Scan.this, responseData,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendRequestWithOkHttp1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody1 = new FormBody.Builder()
                            .add("C_id", userid)
                            .build();
                    Request request1 = new Request.Builder()
                            .url(args.url("CpointpnumServlet"))
                            .post(requestBody1)
                            .build();
                    Response response1 = client.newCall(request1).execute();
                    String responseData1 = response1.body().string();
                    showResponse1(responseData1);
                } catch (Exception e) {
                    // A failed lookup only toasts; the phone and balance views keep whatever they
                    // showed before.
                    showResponse("查询失败");
                }
            }
        }).start();
    }

    private void showResponse1(final String responseData1) {
        Scan.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //解析Json
                Gson gson= new Gson();
                // Gson maps the JSON keys C_pnum and C_points onto the scanback fields of the same
                // names.
                scanback customer = gson.fromJson(responseData1, scanback.class);
                cphone = customer.getC_pnum();
                ccode = customer.getC_points();

                phone.setText(cphone);
                // The balance placed here is what the confirm handler later parses as the
                // available points.
                code.setText(ccode);

            }
        });
    }
}
