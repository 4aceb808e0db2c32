package com.example.yrj.daojiahuishou;

import com.example.yrj.zxing.activity.CaptureActivity;

//扫描下一位用户的二维码，与 CaptureActivity 同一步
public class Scan_qrcode extends CaptureActivity {
}
