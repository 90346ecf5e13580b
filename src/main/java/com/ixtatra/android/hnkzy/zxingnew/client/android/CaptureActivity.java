/*
 * Runs a camera barcode scan screen and routes each decoded or typed code by the shape of its text
 * and by the caller's "type" intent extra. handleDecode is the hub. JSON payloads become a
 * QRFlowItem that is sent to the flow-verify endpoint. Weixin links, '#'-prefixed ids and
 * ten-digit numbers are either posted on the EventBus in card mode or looked up through the qrcode
 * endpoint, and other text is queried as a tag in device-search mode. Each request replies through
 * one of the HttpHandler fields, which either opens the next screen via gotoNextActivity or calls
 * failQR to schedule a preview restart. The camera opens only once the preview surface exists,
 * tracked by hasSurface across onResume, the surface callbacks and onPause.
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.google.zxing.BarcodeFormat;
import com.ixtatra.android.hnkzy.Event.StringEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.activity.BasicActivity;
import com.ixtatra.android.hnkzy.activity.ConsumptionActivity;
import com.ixtatra.android.hnkzy.activity.EasyConfigActivity;
import com.ixtatra.android.hnkzy.activity.PayActivity;
import com.ixtatra.android.hnkzy.activity.WasherActivity;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.DecodeUrl;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.zxingnew.Result;
import com.ixtatra.android.hnkzy.zxingnew.client.android.camera.CameraManager;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.QRRSP;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so surfaceCreated can open the camera once the preview surface
 * is ready; results reach later screens through the static state in MemoryCache and Comments.
 */
public class CaptureActivity extends BasicActivity implements
        SurfaceHolder.Callback {

    /**
     * Vibration length in milliseconds for each decode, passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 50L;

    /**
     * Created lazily by initCamera, handleDecode, failQR or successQR, and quit and nulled in
     * onPause, so getHandler can return null while paused or when opening the camera failed.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to either open the camera
     * at once or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null on each onResume and passed, with characterSet, to every
     * CaptureActivityHandler this screen creates.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean playBeep;
    private boolean vibrate;
    private Button cancelScanButton;
    /**
     * Text of the latest decode; the JSON branch may swap it for a re-decoded variant,
     * weixinHandler may replace it with server data, and existHandler stores it as the tag.
     */
    private String result_String;
    private SurfaceView surfaceView;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Scan mode from the "type" extra; it selects the handleDecode branches, the checks in
     * decodeQr and the target in gotoNextActivity, and any value outside the three scan modes
     * makes handleDecode return the raw text as the activity result.
     */
    private int type = Comments.TYPE_SCAN_MAIN;
    @InjectView(R.id.btn_input)
    TextView btnInput;
    String input = null;
    IosAlertDialog dialog;

    /**
     * Handles the share-visit reply from autoShare: success stores the returned string as
     * Comments.new_device, raises change_have_new_device and closes the screen, while every
     * failure path goes through failQR so scanning resumes.
     */
    HttpHandler autoShareHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String msg) {
            super.succeeded(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            TipsToastUtil.smile(CaptureActivity.this, "分享设备成功");
            Comments.change_have_new_device = true;
            Comments.new_device = result.getData();
            back();
        }

        ;

        @Override
        protected void failed(String msg) {
            super.failed(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            failQR(result.getMsg());
        }

        ;

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;
    };

    /**
     * Flow item parsed from the latest JSON payload, either straight from the scan or from
     * weixinHandler; decodeQr posts it and qrVerifyHandler copies it into MemoryCache.
     */
    QRFlowItem qr;

    /**
     * Handles the flow-verify reply. On success it caches qr and stores the returned eid both as
     * the enterprise id and as the bind account id, then search mode opens setup, card mode posts
     * the MAC on the EventBus and closes, and other modes pass the returned Device to
     * gotoNextActivity.
     */
    HttpHandler qrVerifyHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String msg) {
            super.succeeded(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<QRRSP> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<QRRSP>>() {
            });
            QRRSP qrrsp = result.getData();
            // qr has to be set before the verify request; without it the scan is reported as
            // failed and the preview restart is scheduled.
            if (qr != null) {
                MemoryCache.setQr(qr);
                MemoryCache.setEid(qrrsp.getEid());
                MemoryCache.setBindAccountId(qrrsp.getEid());
                if (type == Comments.TYPE_SCAN_SEARCH_DEVICE) {
                    gotoNextActivity(null);
                } else if (type == Comments.TYPE_SCAN_CARD) {
                    EventBus.getDefault().post(new StringEvent(qr.getMac()));
                    finish();
                } else {
                    gotoNextActivity(qrrsp.getDevice());
                }
            } else {
                failQR("经销商不存在");
            }
        }

        ;

        @Override
        protected void failed(String msg) {
            super.failed(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            failQR(result.getMsg());
        }

        ;

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;
    };

    /**
     * Handles the tag lookup from decodeTag, which only runs in device-search mode. A non-null
     * Enterprise supplies the cached eid, and a synthetic WIFI SETUP_WPM flow item carrying the
     * tag is cached before gotoNextActivity(null) opens setup.
     */
    HttpHandler existHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String msg) {
            super.succeeded(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<Enterprise> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<Enterprise>>() {
            });
            Enterprise enterprise = result.getData();
            if (enterprise != null) {
                MemoryCache.setEid(enterprise.getId());
                QRFlowItem qr = new QRFlowItem();
                qr.setTag(result_String);
                qr.setNwk(GenericEnums.DeviceNwkType.WIFI);
                qr.setFlow(GenericEnums.QRFlowType.SETUP_WPM);
                MemoryCache.setQr(qr);
                gotoNextActivity(null);
            } else {
                failQR("经销商不存在");
            }
        }

        ;

        @Override
        protected void failed(String msg) {
            super.failed(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            failQR(result.getMsg());
        }

        ;

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;
    };

    /**
     * Handles the qrcode-by-id lookup. Data wrapped in braces is parsed as a flow item and sent
     * through decodeQr, and other non-empty data is used as a tag in search mode only. Example:
     * data "{...}" goes to decodeQr, data "ABC123" in search mode goes to decodeTag, and empty
     * data fails.
     */
    HttpHandler weixinHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String msg) {
            super.succeeded(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            String data = result.getData();
            if (!StringUtils.isEmpty(data) && data.startsWith("{") && data.endsWith("}")) {
                qr = JsonUtil.toObject(data, new TypeReference<QRFlowItem>() {
                });
                decodeQr();
            } else if (!StringUtils.isEmpty(data) && type == Comments.TYPE_SCAN_SEARCH_DEVICE) {
                // existHandler keeps result_String as the tag, so it becomes the tag looked up
                result_String = data;
                decodeTag(data);
            } else {
                failQR("二维码数据不正确");
            }
        }

        ;

        @Override
        protected void failed(String msg) {
            super.failed(msg);
            LoadingDialogUtil.dismiss();
            RESTResult<String> result = JsonUtil.toObject(msg, new TypeReference<RESTResult<String>>() {
            });
            failQR(result.getMsg());
        }

        ;

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            failQR("网络获取失败");
        }

        ;
    };

    private int type_return = 1;
    private int type_continue = 2;

    private MediaPlayer mediaPlayer;
    /**
     * Rewinds the beep after each play so the next start() in playBeepSoundAndVibrate replays it
     * from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Returns the manager created in onCreate; one instance serves the activity's whole life,
     * opened in initCamera and closed in onPause.
     */
    CameraManager getCameraManager() {
        return cameraManager;
    }

    private CameraManager cameraManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera);
        ButterKnife.inject(this);
        // A missing or empty title extra falls back to the default caption.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            tvTitle.setText("扫一扫");
        } else {
            tvTitle.setText(title);
        }
        type = getIntent().getIntExtra("type", Comments.TYPE_SCAN_MAIN);
        cancelScanButton = (Button) this.findViewById(R.id.btn_cancel_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // The manager must exist before the viewfinder receives it and before onResume can open
        // the camera.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        hasSurface = false;
        // Card mode hides the manual-entry link but keeps its layout space, because INVISIBLE is
        // used rather than GONE.
        if (type == Comments.TYPE_SCAN_CARD) {
            btnInput.setVisibility(View.INVISIBLE);
        }
        // Requests the camera permission and shows the library's rationale dialog when asked to;
        // onResume does not wait for the grant.
        per();
    }

    private void per() {
        AndPermission.with(this)
                .permission(Permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(CaptureActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause the camera reopens now; otherwise opening is deferred to
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

        // Pre-Honeycomb devices need push buffers for a camera preview surface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // The beep is skipped unless the ringer is in normal mode; vibration is enabled
        // regardless.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        cancelScanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        btnInput.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    /**
     * Opens the manual ID dialog. Confirmed text must be non-empty and 10, 11, 12 or 15 characters
     * long as typed. It is then trimmed, lower-cased, stripped of non-alphanumerics and prefixed
     * with '#', so it takes the '#id' branch of handleDecode. Example: "AB-12-CD" (8 chars) is
     * rejected, while "AB12CD34EF12" becomes "#ab12cd34ef12".
     */
    @OnClick(R.id.btn_input)
    void input() {
        dialog = new IosAlertDialog(CaptureActivity.this).builder();
        dialog.setTitle("手动输入").showInput().setMsg("如果扫码失败，请输入屏幕上ID号，并点击确认键开始使用")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String input = dialog.getInput();
                        if (StringUtils.isEmpty(input)) {
                            TipsToastUtil.error(CaptureActivity.this, "输入为空");
                            return;
                        }
                        if (input.length() != 12 && input.length() != 15 && input.length() != 10 && input.length() != 11) {
                            TipsToastUtil.error(CaptureActivity.this, "数据长度不正确");
                            return;
                        }
                        input = input.trim().toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
                        // The strip above removes any typed '#', so the prefix is always added
                        // here.
                        if (!input.startsWith("#")) {
                            input = "#" + input;
                        }
                        // Wraps the text as a Result with the other arguments null, so the manual
                        // path reuses handleDecode exactly like a camera scan.
                        Result result = new Result(input, null, null, null);

                        handleDecode(result, null);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
        // Message 101 arrives 150 ms later so handlerM can raise the soft keyboard once the dialog
        // is on screen.
        Message message = handlerM.obtainMessage(101);
        handlerM.sendMessageDelayed(message, 150);
    }


    private Handler handlerM = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101:
                    if (dialog != null)
                        dialog.showSoftInput();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isintercept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            isintercept = true;
        } else {
            isintercept = super.onKeyDown(keyCode, event);
        }
        return isintercept;
    }


    private void back() {
        CaptureActivity.this.finish();
    }

    /**
     * Stops the decode handler before closing the camera driver; nulling it makes the next resume
     * or decode build a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The beep player lives as long as the screen, as initBeepSound reuses it on each resume.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * @param surfaceHolder surfaceHolder
     *                      初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this,
                    decodeFormats, null, characterSet, cameraManager);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for a new surfaceCreated before opening the camera.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused or before the camera has opened.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void handleDecode(Result result,
                             Bitmap barcode) {
        playBeepSoundAndVibrate();
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this,
                    decodeFormats, null, characterSet, cameraManager);
        }
        result_String = result.getText();
        log.d("re:" + result_String);
        // Empty text only toasts; no preview restart is scheduled.
        if (result_String.equals("")) {
            Toast.makeText(CaptureActivity.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (type == Comments.TYPE_SCAN_SEARCH_DEVICE || type == Comments.TYPE_SCAN_MAIN || type == Comments.TYPE_SCAN_CARD) {
                if (result_String.startsWith("{") && result_String.endsWith("}")) {//{"flow":4,"mac":"1",..}是json
                    // If the JSON text fails isMatchQR, the UTF-8, GB2312 and ISO-8859-1
                    // renderings of the result are tried in turn, and the last one tried is kept
                    // even when none matches.
                    if (!StringUtils.isEmpty(result_String) && !StringUtils.isMatchQR(result_String)) {
                        result_String = result.getMess_utf_8();
                        if (!StringUtils.isMatchQR(result_String)) {
                            result_String = result.getMess_gb2312();
                            if (!StringUtils.isMatchQR(result_String)) {
                                result_String = result.getMess_iso_8859_1();
                            }
                        }
                    }
                    qr = JsonUtil.toObject(result_String, new TypeReference<QRFlowItem>() {
                    });
                    decodeQr();
                } else if (result_String.startsWith("http://weixin")) {//http://weixin.xxxxx.xxx?id=xxxx&key=xxxxx
                    // Example: a link ending "?id=42&key=k" yields id "42", which card mode posts
                    // directly and other modes look up via the qrcode endpoint.
                    Map<String, String> params = DecodeUrl.URLRequest(result_String);
                    if (params.containsKey("id") && !StringUtils.isEmpty(params.get("id"))) {
                        String id = params.get("id");
                        if (type == Comments.TYPE_SCAN_CARD) {
                            EventBus.getDefault().post(new StringEvent(id));
                            finish();
                        } else {
                            String url = serverAddress + "/dev/wp/qrcode?id=" + id;
                            new HttpConnectionUtil(weixinHandler, headers).get(url);
                        }
                    } else {
                        failQR("无效的二维码");
                    }
                } else if (result_String.startsWith("#")) {//#xxxxxx
                    // Example: "#ab12" gives the id "ab12".
                    String id = result_String.substring(1);
                    if (type == Comments.TYPE_SCAN_CARD) {
                        EventBus.getDefault().post(new StringEvent(id));
                        finish();
                    } else {
                        String url = serverAddress + "/dev/wp/qrcode?id=" + id;
                        new HttpConnectionUtil(weixinHandler, headers).get(url);
                    }
                } else if (StringUtils.isNumLength(result_String, 10)) {//10位纯数字
                    if (type == Comments.TYPE_SCAN_CARD) {
                        EventBus.getDefault().post(new StringEvent(result_String));
                        finish();
                    } else {
                        String url = serverAddress + "/dev/wp/qrcode?id=" + result_String;
                        new HttpConnectionUtil(weixinHandler, headers).get(url);
                    }
                } else {
                    if (type == Comments.TYPE_SCAN_SEARCH_DEVICE) {//其他内容作为标签查询
                        decodeTag(result_String);
                    } else {
                        failQR("无效的二维码");
                    }
                }
            } else {
                // Modes outside scanning hand the raw text back to the caller as RESULT_OK with
                // the extra "result".
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result_String);
                resultIntent.putExtras(bundle);
                this.setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }

        }

    }

    /**
     * URL-encodes the tag as UTF-8 so spaces and symbols survive the query string; existHandler
     * handles the reply.
     */
    private void decodeTag(String tag) {
        String url = null;
        try {
            url = serverAddress + "/ep/view-tag?tag=" + URLEncoder.encode(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpConnectionUtil(existHandler, headers).get(url);
    }

    /**
     * Search mode rejects non-intelligent devices, the default workflow, GPRS items without a MAC,
     * and any flow other than share-lease, checked in that order before posting. Other modes post
     * the item unchecked. Example: a GPRS item with no MAC and a SETUP_WPM flow reports the
     * missing information, not the share-lease message.
     */
    private void decodeQr() {
        if (type == Comments.TYPE_SCAN_SEARCH_DEVICE) {
            if (qr.getNwk() == GenericEnums.DeviceNwkType.NON_INTELLIGENT) {
                failQR("传统净水器请走订单安装流程");
                return;
            }
            if (qr.getFlow() == GenericEnums.QRFlowType.DEFAULT_WORKFLOW) {
                failQR("无效的二维码");
                return;
            }
            if (qr.getNwk() == GenericEnums.DeviceNwkType.GPRS && StringUtils.isEmpty(qr.getMac())) {
                failQR("缺少必要的信息");
                return;
            }
            if (qr.getFlow() != GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE) {
                failQR("只能扫公开设备二维码");
                return;
            }
        }
        // The qr item is sent as the JSON body; qrVerifyHandler handles the reply.
        String url = serverAddress + "/pub/qr/flow/verify?type=1";
        new HttpConnectionUtil(qrVerifyHandler, headers).post(url, JsonUtil.toJson(qr));
    }

    /**
     * Picks the next screen from the mode and the cached flow item. Search mode opens setup. Main
     * mode opens payment for PRODUCT_CARD or RF_CARD flows, passing the card kind as "type", or
     * opens a device screen for share-lease items with a MAC. Anything else fails. Callers must
     * cache the item first, since it reads MemoryCache.getQr.
     */
    private void gotoNextActivity(Device device) {
        if (type == Comments.TYPE_SCAN_SEARCH_DEVICE) {
            startActivity(new Intent(this, EasyConfigActivity.class));
            finish();
        } else if (type == Comments.TYPE_SCAN_MAIN && (MemoryCache.getQr().getFlow() == GenericEnums.QRFlowType.PRODUCT_CARD || MemoryCache.getQr().getFlow() == GenericEnums.QRFlowType.RF_CARD)) {
            Intent intent = new Intent(this, PayActivity.class);
            if (MemoryCache.getQr().getFlow() == GenericEnums.QRFlowType.RF_CARD) {
                intent.putExtra("type", Comments.TYPE_CARD_RF);
            } else {
                intent.putExtra("type", Comments.TYPE_CARD_PRO);
            }
            startActivity(intent);
            finish();
        } else if (type == Comments.TYPE_SCAN_MAIN && MemoryCache.getQr().getFlow() == GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE && !StringUtils.isEmpty(MemoryCache.getQr().getMac())) {
            // The lower-cased MAC becomes the device id, which also sets the "favor" extra through
            // Comments.allFavs.
            String did = DeviceUtils.convertToValidId(MemoryCache.getQr().getMac().toLowerCase());
            Intent intent = null;
            // Only a device whose type equals WASHING_MACHINE opens the washer screen; a null
            // device or type opens the consumption screen.
            if (device != null && device.getType() != null && device.getType().equals(GenericEnums.DeviceType.WASHING_MACHINE)) {
                intent = new Intent(this, WasherActivity.class);
            } else {
                intent = new Intent(this, ConsumptionActivity.class);
            }
            intent.putExtra("did", did);
            if (Comments.allFavs != null && Comments.allFavs.contains(did)) {
                intent.putExtra("favor", true);
            } else {
                intent.putExtra("favor", false);
            }
            startActivity(intent);
            finish();
        } else {
            failQR("无效的二维码");
        }
    }

    /**
     * Posts the flow item as JSON to the share-visit endpoint; autoShareHandler handles the reply.
     */
    private void autoShare(QRFlowItem qr) {
        String url = serverAddress + "/share/visit";
        new HttpConnectionUtil(autoShareHandler, headers).post(url, JsonUtil.toJson(qr));
    }

    /**
     * Shows the message, then sends RESTART_PREVIEW to the decode handler 1500 ms later, creating
     * the handler first if none exists.
     */
    private void failQR(String msg) {
        TipsToastUtil.error(CaptureActivity.this, msg);
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this,
                    decodeFormats, null, characterSet, cameraManager);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, 1500);
        }
    }

    /**
     * Shows the message and closes the screen when type equals type_return (1); any other value
     * schedules the same 1500 ms RESTART_PREVIEW as failQR. The parameter shadows the scan-mode
     * field.
     */
    private void successQR(String msg, int type) {
        TipsToastUtil.smile(CaptureActivity.this, msg);
        if (type == type_return) {
            finish();
        } else {
            if (handler == null) {
                handler = new CaptureActivityHandler(CaptureActivity.this,
                        decodeFormats, null, characterSet, cameraManager);
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, 1500);
            }
        }
    }

    /**
     * Prepares the beep player once, only when beeping is allowed, from the raw beep resource on
     * the music stream, and ties the volume keys to that stream. An IOException drops the player,
     * so playBeepSoundAndVibrate stays silent.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays the prepared beep when allowed, and vibrates for VIBRATE_DURATION ms while vibrate is
     * set, which onResume always does.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

}
