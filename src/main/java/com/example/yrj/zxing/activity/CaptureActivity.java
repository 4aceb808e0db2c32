/*
 * Reads QR codes from the camera preview. onResume opens the camera and registers this activity
 * for preview frames, and onPause releases it. Once the SurfaceView's surface exists,
 * surfaceCreated attaches it as the preview display and starts the preview. onPreviewFrame tries
 * to decode each frame; on the first success it starts Scan with the decoded text as the "result"
 * extra and finishes.
 */
package com.example.yrj.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.yrj.xiaogepart.Scan;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Relies on onResume having opened the camera already; an IOException here is only
            // printed, and then no preview runs.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads only the first width*height bytes, the luminance plane of the default NV21 format;
        // for 640x480 that is 307200 of 460800 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Stops further frames, so one code starts just one Scan screen.
            camera.setPreviewCallback(null);
            Intent intent = new Intent(this, Scan.class);
            intent.putExtra("result", result.getText());
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            //此帧没有二维码，继续扫描
        }
    }
}
