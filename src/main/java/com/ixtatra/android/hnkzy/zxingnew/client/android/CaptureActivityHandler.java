/*
 * Two threads share the work. The main-thread handler owns state and talks to the camera and the
 * activity. decodeHandler, on its own looper, only runs decode and answers by posting
 * DECODE_SUCCEEDED or DECODE_FAILED back. state gates the loop: PREVIEW keeps requesting frames,
 * SUCCESS stops requests until a restart, and DONE stops everything. quitSynchronously ends both
 * the preview and the decode thread.
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.ixtatra.android.hnkzy.zxingnew.Result;
import com.ixtatra.android.hnkzy.zxingnew.client.android.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop of CaptureActivity on the main thread: asks the camera for one preview frame,
 * decodes it on the "decode" thread with ZXing, and either asks for the next frame or hands the code
 * to CaptureActivity.handleDecode. After a hand-over it waits for RESTART_PREVIEW (6), which the
 * activity sends when the code was not usable.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT are handled by decodeHandler; DECODE_SUCCEEDED, DECODE_FAILED and
     * RESTART_PREVIEW by this handler.
     */
    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int QUIT = 4;
    public static final int RESTART_PREVIEW = 6;

    private enum State {
        /**
         * PREVIEW: frames are being decoded. SUCCESS: a code was handed over, or decoding has not
         * started, so no frame is requested. DONE: stopped for good, and restart has no effect.
         */
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    /**
     * After construction the reader is used only on the decode thread, which handles one message
     * at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    /**
     * decodeFormats null means every format; the charset is the one assumed for byte segments.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Caller hints are copied first, so POSSIBLE_FORMATS and CHARACTER_SET given here override
        // the same keys in baseHints.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty vector counts as null: no format restriction, so the reader tries every format.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // A daemon thread never keeps the process from exiting.
        decodeThread.setDaemon(true);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    // Quitting the decode looper ends the thread, which is what the join in
                    // quitSynchronously waits for.
                    Looper.myLooper().quit();
                }
            }
        };
        // SUCCESS lets the restart below pass its check and switch to PREVIEW; starting in PREVIEW
        // would skip the first frame request.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // Set before the hand-over, so a DECODE_FAILED still queued requests no frame,
                // while a later RESTART_PREVIEW can resume.
                state = State.SUCCESS;
                // No thumbnail of the code is made; the activity does not show one.
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // Example: in PREVIEW, a frame with no code asks for the next frame; after DONE or
                // SUCCESS, the failure is dropped and the loop stays stopped.
                if (state == State.PREVIEW) {
                    cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread; waits at most half a second for the thread.
     */
    public void quitSynchronously() {
        // Set first, so a result or failure arriving meanwhile requests no new frame.
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT queues behind any DECODE already waiting, so the thread may finish that frame
        // first.
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results already queued from the decode thread, so they are not handled after
        // quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.startPreview();
            // Only one frame is requested; each next one comes from the DECODE_FAILED case, so
            // frames are decoded one at a time.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * Runs on the decode thread. The whole frame is searched; the luminance is the Y plane of NV21.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            com.google.zxing.Result raw = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
            result = new Result(raw.getText(), byteSegments(raw), raw.getResultPoints(),
                    raw.getBarcodeFormat());
        } catch (ReaderException e) {
            // no code in this frame
        } catch (RuntimeException e) {
            // a frame of the wrong size
        } finally {
            // reset clears the reader's state after every frame, found or not, so the next
            // decodeWithState starts fresh.
            reader.reset();
        }
        // Both answers go to this handler and so run on the main looper, not on the decode thread.
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    private static byte[] byteSegments(com.google.zxing.Result raw) {
        Map<ResultMetadataType, Object> metadata = raw.getResultMetadata();
        // ZXing stores byte segments as a list of byte arrays; a code with no byte segments has no
        // entry, so null is returned.
        Object segments = metadata == null ? null : metadata.get(ResultMetadataType.BYTE_SEGMENTS);
        if (!(segments instanceof List)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object segment : (List<?>) segments) {
            // Segments are joined in order; for example, arrays of 3 and 5 bytes give 8 bytes.
            out.write((byte[]) segment, 0, ((byte[]) segment).length);
        }
        return out.toByteArray();
    }
}
