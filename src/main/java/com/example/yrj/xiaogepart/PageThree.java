/*
 * Settings-style fragment that shows the logged-in id from the BrotherPrefsFile preferences, a
 * randomly chosen rating and a points total fetched from the server. onActivityCreated wires it
 * together. It looks up views on the host activity and starts a background POST whose JSON reply
 * is handed back to the UI thread. It also builds a four-item menu that opens history, QR
 * scanning, an update toast or the about screen. Logging out clears the isLogin flag, tells the
 * server on another thread, marks the shared UserState offline and opens the login screen.
 */
package com.example.yrj.xiaogepart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.AboutActivity;
import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.UserState;
import com.example.yrj.daojiahuishou.entity.XiaogePoint;
import com.example.yrj.daojiahuishou.entity.args;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import com.example.yrj.zxing.activity.CaptureActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressLint("ValidFragment")
public class PageThree extends Fragment {
    private TextView xiaoge_points;
    private TextView xiaoge_pingfen;
    private String[] data = {"历史订单","扫描二维码","检查更新","关于我们"};
    /**
     * Application-wide state object handed in by the host; here it is only used to mark the user
     * offline on logout.
     */
    UserState myapplication;
    @SuppressLint("ValidFragment")
    PageThree(UserState app){
        myapplication = app;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the existing view instead of inflating again. Otherwise it inflates without
        // attaching, because the fragment manager adds the returned view to the container itself.
        if (getView() == null){
            return inflater.inflate(R.layout.xiaogesetting,container,false);
        }
        return getView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views are found through the host activity, so their ids must exist in the
        // hierarchy the activity shows when this runs.
        xiaoge_points = getActivity().findViewById(R.id.xiaoge_points);
        xiaoge_pingfen = getActivity().findViewById(R.id.xiaoge_pingfen);
        Button login_out = getActivity().findViewById(R.id.xiaoge_login_out);
        TextView id = getActivity().findViewById(R.id.xiaoge_id);
        // Only the last of the 30 passes decides the rating. u is 1 to 10, so u % 4 is 0 for 4 and
        // 8, 1 for 1, 5 and 9, 2 for 2, 6 and 10, and 3 for 3 and 7. A final u of 7 shows 4.7, 4.5
        // and 4.6 each have chance 3/10, and 4.4 and 4.7 have 2/10.
        Random random = new Random();
        for (int i = 0;i < 30; i++){
            int u = random.nextInt(10) + 1;
            int ID = u % 4;
            if (ID == 0){
                xiaoge_pingfen.setText("4.4");
            }else if (ID == 1){
                xiaoge_pingfen.setText("4.5");
            }else if (ID == 2){
                xiaoge_pingfen.setText("4.6");
            }else{
                xiaoge_pingfen.setText("4.7");
            }
        }
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"退出登录啊",Toast.LENGTH_SHORT).show();
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("退出登录")
                        .setMessage("是否确认退出登录?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The login flag is cleared before anything else; apply() saves it
                                // in the background without blocking this click handler.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("isLogin",false);
                                editor.apply();
                                // The server notification runs on its own thread, so the state
                                // change and navigation below do not wait for it.
                                logout();
                                myapplication.setBro_state("离线");
                                Intent intent = new Intent(getContext(),LoginnActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("MyTag","Click NO");
                            }
                        })
                        .create();
                dialog.show();
            }
        });
        // This is the same preferences file and id key that the points request and logout read; a
        // missing id gives null.
        SharedPreferences pref = getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
        String id_main = pref.getString("id", null);
        // The points fetch starts here, and its reply arrives later on the UI thread to fill
        // xiaoge_points.
        sendRequestWithOkHttp();
        id.setText(id_main);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data);
        // Unlike the views above, the list is looked up in this fragment's own view.
        ListView listView = getView().findViewById(R.id.xiaoge_operation);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions 0 to 3 follow the order of the data array: history, QR scan, update
                // check, about.
                if (pos == 0){
                    Intent intent = new Intent(getActivity(),XiaoGeHistory.class);
                    startActivity(intent);
                }else if (pos == 1){
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                }else if(pos == 2){
                    Toast.makeText(getContext(),"木有木有更新", Toast.LENGTH_SHORT).show();
                }else if (pos == 3){
                    Intent intent = new Intent(getActivity(),AboutActivity.class);
                    startActivity(intent);
                }else if (pos == 3){
                    Toast.makeText(getContext(),"木有木有更新", Toast.LENGTH_SHORT).show();
                }else if (pos == 4){
                    Toast.makeText(getContext(),"计B513出品", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Runs OkHttp's blocking execute() on a new thread, since Android forbids network calls on the
     * main thread. It posts the form field B_id to BpointweightServlet, and any failure is only
     * printed, leaving the points text unchanged.
     */
    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id is read again inside the thread, from the same preferences file the
                    // screen reads.
                    SharedPreferences pref = getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
                    String id = pref.getString("id", null);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("B_id",id)
                            .build();
                    Request request = new Request.Builder()
                            .url(args.url("BpointweightServlet"))
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // The raw body string is passed on as it is; parsing happens on the UI thread.
                    showResponse(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Switches to the UI thread because views may only be changed there. The body must be JSON
     * that Gson can map to XiaogePoint, and its points value is shown with a " 分" suffix, so
     * points 120 displays "120 分".
     */
    private void showResponse(final String responseData) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                XiaogePoint xiaogePoint = gson.fromJson(responseData,XiaogePoint.class);
                xiaoge_points.setText(xiaogePoint.getPoints() + " 分");
            }
        });
    }

    private void logout() {

        new Thread(new Runnable() {
            // These fields of the anonymous Runnable are set when it is constructed, so the
            // preferences are read on the calling thread before the new thread starts.
            SharedPreferences prefs = getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
            String id = prefs.getString("id", null);

            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(args.url("BlineoffServlet?B_id="+id+"&code=0"))
                        .build();
                try{
                    Response response = client.newCall(request).execute();
                    // Closing the response releases its connection even though the body is never
                    // read.
                    response.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

        }).start();

    }
}
