/*
 * Runs a decode loop between the main thread and a worker HandlerThread named "decode". The
 * constructor starts the preview and asks the camera for one frame, which reaches the worker
 * handler as MSG_FRAME; the worker decodes it and posts MSG_DECODED or MSG_FAILED back to this
 * main-looper handler. A failure requests the next frame, so one frame at a time is in flight. A
 * success clears running, which stops further requests and makes later messages ignored;
 * quitSynchronously ends the loop from outside.
 */
package com.selravo.wjz.scan.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravo.wjz.scan.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan: asks the camera for a frame, decodes it with zxing on a worker thread and either
 * hands the result to the screen or asks for the next frame.
 */
public class CaptureHandler extends Handler {
    /**
     * MSG_FRAME goes only to the worker handler; MSG_DECODED and MSG_FAILED come back to this
     * handler.
     */
    static final int MSG_FRAME = 1;
    static final int MSG_DECODED = 2;
    static final int MSG_FAILED = 3;

    private final CaptureHost host;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only from decode on the worker thread, and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    /** decodeMode is kept for the screens; every format zxing reads is tried. */
    public CaptureHandler(CaptureHost host, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper, so handleMessage and onDecoded run on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.host = host;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // arg1 and arg2 carry the width and height, as CameraManager.requestPreviewFrame packs
        // them.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // The preview must run before the first request, since requestPreviewFrame returns without
        // doing anything while not previewing.
        cameraManager.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    /** Decodes one NV21 frame; the crop rectangle, when the screen gives one, limits the search. */
    void decode(byte[] data, int width, int height) {
        Result result = null;
        Rect crop = host.getCropRect();
        try {
            // The whole frame is used when the crop is null, empty or reaches past the right or
            // bottom edge; for a 640x480 frame, a crop with right 700 decodes all 640x480 pixels.
            // A crop the source rejects throws IllegalArgumentException and counts as a failed
            // frame.
            PlanarYUVLuminanceSource source = crop == null || crop.isEmpty()
                    || crop.right > width || crop.bottom > height
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            // Clears the state decodeWithState keeps, after both success and failure.
            reader.reset();
        }
        // A code that accept rejects is sent as MSG_FAILED, so the loop goes on to the next frame.
        if (result != null && accept(result)) {
            obtainMessage(MSG_DECODED, result).sendToTarget();
        } else {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    /** Whether a decoded code ends the scan; by default every code does. */
    protected boolean accept(Result result) {
        return true;
    }

    protected void onDecoded(Result result) {
        host.handleDecode(result, new Bundle());
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case MSG_DECODED:
                // Cleared before onDecoded so that no message handled later requests another
                // frame.
                running = false;
                onDecoded((Result) msg.obj);
                break;
            case MSG_FAILED:
                requestFrame();
                break;
            default:
                break;
        }
    }

    /** Stops scanning and waits for the worker thread to end. */
    public void quitSynchronously() {
        running = false;
        // stopPreview also clears the pending one-shot callback, so no new frame reaches the
        // worker; the join then waits at most 500 ms.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the worker posted before it stopped.
        removeMessages(MSG_DECODED);
        removeMessages(MSG_FAILED);
    }

    public void quit() {
        quitSynchronously();
    }
}
