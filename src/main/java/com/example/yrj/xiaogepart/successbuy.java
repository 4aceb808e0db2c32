/*
 * Receipt screen shown after a trade. It fills customer id, phone and previous balance from the
 * extras Scan sets, and shows the remaining balance as previous balance minus amount paid.
 * Title-bar action 2 and the back button both open XiaoGePage, while con opens Scan_qrcode.
 */
package com.example.yrj.xiaogepart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.Scan_qrcode;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class successbuy extends AppCompatActivity {
        TextView cid;
        TextView cphone;
        TextView cold;
        TextView cnew;
        String pay;
        Button back;
        Button con;
        double newcode;

        private CommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successbuy);
        titleBar = findViewById(R.id.success_hujiao_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 is handled, and it starts XiaoGePage as a new activity instead of
                // going back.
                switch(action){
                    case 2:
                        Intent cus = new Intent(successbuy.this,XiaoGePage.class);
                        startActivity(cus);
                        break;
                }
            }
        });
        cid = findViewById(R.id.cid);
        cphone = findViewById(R.id.phone);
        cold = findViewById(R.id.old);
        cnew = findViewById(R.id.rest);
        back = findViewById(R.id.back);
        con = findViewById(R.id.con);
        Intent intent = getIntent();
        cid.setText(intent.getStringExtra("cid"));
        cphone.setText(intent.getStringExtra("cphone"));
        cold.setText(intent.getStringExtra("cold"));
        pay = intent.getStringExtra("cpay");
        // Both extras are parsed as doubles, so cold 100 and cpay 30 give 70.0, which
        // String.valueOf shows as "70.0". Scan has already parsed both strings, so they are
        // numeric here.
        newcode = Double.valueOf(intent.getStringExtra("cold")) - Double.valueOf(pay);
        cnew.setText(String.valueOf(newcode));


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent yes = new Intent(successbuy.this,XiaoGePage.class);
                startActivity(yes);
            }
        });

        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent no = new Intent(successbuy.this,Scan_qrcode.class);
                startActivity(no);
            }
        });

    }



}
