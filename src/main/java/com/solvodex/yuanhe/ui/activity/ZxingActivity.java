/*
 * Camera screen that decodes QR codes from live preview frames and hands the decoded text back to
 * the caller. The camera is opened in onResume and released in onPause, and the preview is
 * attached to the SurfaceView when its surface is created. Each delivered preview frame goes to
 * one reused QRCodeReader until a decode succeeds. On success, frame delivery stops, the result is
 * set and the activity finishes.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;

import java.io.IOException;

/**
 * 描述：扫描二维码，识别出的内容以结果码 2、参数 "ID" 返回
 */
public class ZxingActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Callers must compare against 2, not Activity.RESULT_OK, to pick up the scanned text.
     */
    private static final int RESULT_SCAN = 2;

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * One reader serves all frames, so it is reset after each decode attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public int bindLayout() {
        return R.layout.activity_zxing;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initBackTitleBar("扫一扫", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no argument, open() returns null if there is no back-facing camera, and it
            // throws RuntimeException when the camera is busy or access is denied.
            camera = Camera.open();
        } catch (RuntimeException e) {
            ToolLog.e("打开相机错误:", e.getMessage());
        }
        // Covers both failures, since camera starts out null and onPause sets it back to null.
        if (camera == null) {
            ToolToast.showShort(this, "无法打开相机");
            return;
        }
        camera.setPreviewCallback(this);
        // 预览画面在 surface 建好后再接上（surfaceCreated）
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives while the camera is being
            // released. Nulling the field then makes onResume and surfaceCreated treat the camera
            // as closed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can be created while no camera is open, for example after opening failed,
        // and then there is nothing to attach.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                ToolLog.e("相机预览错误:", e.getMessage());
            }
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
        // The preview size is read from the camera's current parameters on each frame, so it
        // always matches the buffer's layout.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 的前 width*height 字节就是亮度，二维码只看亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        // The crop is the whole frame (left 0, top 0, full width and height) and is not mirrored.
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Stopping frame delivery before finish prevents later frames from decoding again and
            // setting the result a second time.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("ID", result.getText());
            setResult(RESULT_SCAN, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有认出二维码，等下一帧
        } finally {
            // Runs after success and failure alike, clearing the reader's state before the next
            // frame.
            reader.reset();
        }
    }
}
