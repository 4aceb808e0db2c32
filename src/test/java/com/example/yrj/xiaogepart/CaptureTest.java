/*
 * Calls CaptureActivity's preview callback by hand: a blank frame must start nothing, and a frame
 * holding a QR code for "2001" must start Scan with that text.
 */
package com.example.yrj.xiaogepart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import com.example.yrj.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class CaptureTest extends AppTest {

    @Test
    public void aFrameWithACustomersCodeStartsScanAndABlankOneNothing() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, new Intent());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // 640*480*3/2 = 460800 bytes is one NV21 frame, assuming the camera reports a 640x480
        // preview size.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertNull(next(capture));

        BitMatrix code = new QRCodeWriter().encode("2001", BarcodeFormat.QR_CODE, 640, 480);
        for (int i = 0; i < 640 * 480; i++) {
            // Pixel i sits at x = i % 640, y = i / 640, so i = 641 is (1, 1). Dark modules become
            // 0 and all other pixels 255 in the luminance plane, and the chroma bytes keep 255.
            frame[i] = code.get(i % 640, i / 640) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent scan = shadowOf(capture).getNextStartedActivity();
        assertEquals(Scan.class.getName(), scan.getComponent().getClassName());
        assertEquals("2001", scan.getStringExtra("result"));
    }
}
