/*
 * An activity for the last setup step that names a device and binds it through the server. It
 * prefills a name field from the device in MemoryCache. On the complete button it puts the entered
 * name on that device and sends it by PUT, wrapped in a WaterMaleREQ. addDeviceHandler parses the
 * reply, sets the new-device flags in Comments and chooses a dialog by who owns the device. Every
 * dialog button leads to goHome.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.hnkzy.widget.dialog.SuccessShowDialog;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;

public class QRActivity extends BasicActivity   {
    @InjectView(R.id.tv_title) TextView mTvTitle;
    @InjectView(R.id.et_name) EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_down);
        // Injection must follow setContentView so the views exist, and initView must come after
        // injection because it uses the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView()
    {
        // The shared step counter goes up on every onCreate, so it also counts again when the
        // activity is recreated.
        Comments.step ++;
        mTvTitle.setText("最后一步：配置设备");
        // The field is prefilled only when a cached device exists and has a name; otherwise it
        // keeps its layout default.
        if(MemoryCache.getDevice() != null && MemoryCache.getDevice().getName() != null){
            etName.setText(MemoryCache.getDevice().getName());
        }
    }

    @OnClick(R.id.btn_complete11) void goToNext() {


        // Without a cached device no request is sent, and a toast reports that there is no device.
        if(MemoryCache.getDevice() != null)
        {
            // An empty name is rejected with a toast and nothing is sent.
            if (StringUtils.isEmpty(etName.getText().toString())) {
                TipsToastUtil.smile(QRActivity.this,"名字不能为空");
            }else
            {
                String name = etName.getText().toString();
                WaterMaleREQ waterMaleREQ = new WaterMaleREQ();
                MemoryCache.getDevice().setName(name);
                waterMaleREQ.setDevice(MemoryCache.getDevice());
                String url = serverAddress + "/ep/updatebrandver?";
                // The cid parameter is added only when a bound account id is set, for example
                // ".../ep/updatebrandver?cid=42". Without it the URL ends with the bare "?".
                if(!StringUtils.isEmpty(MemoryCache.getBindAccountId()))
                {
                    url = url+"cid="+MemoryCache.getBindAccountId();
                }
                // The server's reply is delivered to addDeviceHandler below.
                new HttpConnectionUtil(addDeviceHandler, headers).put(url, JsonUtil.toJson(waterMaleREQ));
            }

        }else{
            TipsToastUtil.smile(QRActivity.this, "无设备，不能完成");
        }
    }

    /**
     * The reply body is parsed as a RESTResult wrapping a DeviceRSP, which carries the owning
     * account and the device.
     */
    private HttpHandler addDeviceHandler = new HttpHandler(QRActivity.this) {
        @Override
        protected void succeeded(String response) {
            super.succeeded(response);
            RESTResult<DeviceRSP> result = JsonUtil.toObject(response, new TypeReference<RESTResult<DeviceRSP>>() {
            });
            Account account = result.getData().getAccount();
            Device device = result.getData().getDevice();
            // Both shared flags are set to the returned device's id before the ownership check, so
            // they change in all three outcomes.
            Comments.change_have_new_device = true;
            Comments.new_device = device.getId();

            String tips;
            // Three outcomes are possible. If the owner's id equals the bound account id (for
            // example both "42"), a success dialog is shown. If another account with a name owns
            // the device, the user is told to wait until that owner shares it. If there is no
            // account, or it has no name, an error dialog asks for a factory reset before binding.
            if(account != null && StringUtils.equals(account.getId(),MemoryCache.getBindAccountId()))
            {
                tips = "设备"+device.getName()+"已经成功绑定到了客户"+account.getName()+"的账号里.";
                showSucc(tips);
            }else if(account != null && !StringUtils.isEmpty(account.getName()))
            {
                new IosAlertDialog(QRActivity.this).builder().setTitle("分享设备提示").setMsg
                        ("您好，您所搜索到的设备已经被 " +
                                account.getName() + " 所有拥有,在他分享该设备后您才可以使用该设备")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goHome();
                            }
                        })
                        .show();
            }else
            {
                new IosAlertDialog(QRActivity.this).builder().setTitle("错误提示").setMsg("您好，您所搜索到的设备已经被未知用户所有拥有,请还原出厂后再进行绑定")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goHome();
                            }
                        }).show();
            }

        }

        @Override
        protected void failed(String response) {
            super.failed(response);
            // A failed, exception or error result shows the same toast and leaves the user on this
            // screen to retry.
            TipsToastUtil.error(QRActivity.this, "绑定设备失败");
        }

        @Override
        protected void exception() {
            super.exception();
            TipsToastUtil.error(QRActivity.this, "绑定设备失败");
        }

        @Override
        protected void error() {
            super.error();
            TipsToastUtil.error(QRActivity.this, "绑定设备失败");
        }
    };

    private void showSucc(String tips)
    {
        SuccessShowDialog successShowDialog = new SuccessShowDialog(QRActivity.this).builder();
        // The dialog cannot be cancelled, so its button, which calls goHome, is the only way to
        // leave it.
        successShowDialog.setCancelable(false);
        successShowDialog.setShowTitle(true);
        successShowDialog.setShowMessage(tips);
        successShowDialog.setPositiveButton("确  定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
        successShowDialog.show();
    }
    protected void goHome()
    {
        Intent intent = new Intent(QRActivity.this,MainActivity.class);
        // SINGLE_TOP reuses MainActivity if it is already at the top of the task instead of
        // starting another copy. This activity then finishes so it is not left on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }
}
