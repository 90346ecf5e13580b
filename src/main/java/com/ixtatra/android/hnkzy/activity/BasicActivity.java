/*
 * Base activity that the app's screens extend to share login state, request setup and reactions to
 * app-wide events. onCreate registers the activity with ActivityManager, subscribes two local
 * broadcast receivers, and copies the server host, device id and key from UserPreferences into
 * fields that subclasses use to build requests; onDestroy unregisters the receivers. The
 * security-key-invalid broadcast clears stored login data and sends every screen except the login
 * one back to LoginActivity. The timeout broadcast can replace the server host from a JSON
 * payload. Both forward an integer handleid to the handler, which turns 100 or 73 into an error
 * toast.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.Optional;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.constants.BroadcastAction;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.fragment.BasicFragment;
import com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference;
import com.ixtatra.android.hnkzy.preferences.UserPreferences;
import com.ixtatra.android.hnkzy.util.ActivityManager;
import com.ixtatra.android.hnkzy.util.PicUtil;
import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.devland.esperandro.Esperandro;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements BasicFragment.MyListener so that fragments can change the save flag through setSave.
 */
public class BasicActivity extends FragmentActivity implements BasicFragment.MyListener {

	// 服务地址
	protected String serverAddress;

	// 认证中的设备标识
	protected String dId;

	/**
	 * Built in onCreate with a single Authorization entry: "Basic " followed by dId and
	 * securityKey joined as stored.
	 */
	protected Map<String, String> headers;

	// 认证中的密钥
	protected String securityKey;

	protected String restUrl;

	public static final int type_top_wave = 1;
	public static final int type_bottom_wave = 2;


	/**
	 * Loaded once in onCreate. The timeout receiver and clearLoginInfo fetch their own instances
	 * instead of using this field.
	 */
	UserPreferences preferences;

	/**
	 * Receivers post their handleid here to show toasts on the thread that created the activity.
	 * Codes other than 100 and 73 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					TipsToastUtil.error(BasicActivity.this, "请求超时，请重试!");
					break;
				case 73:
					TipsToastUtil.error(BasicActivity.this, "您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码");
					break;
			}
		}

	};

	// 登录界面自身不响应
	BroadcastReceiver securityKeyInvalidReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// LoginActivity also receives this broadcast, so the check keeps the login screen from
			// clearing data and relaunching itself.
			if (!(BasicActivity.this instanceof LoginActivity)) {

				clearLoginInfo();
				Intent loginIntent = new Intent(BasicActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				finish();

				// getInt returns 0 when the extras have no handleid, and the handler ignores 0.
				Bundle bundle = intent.getExtras();
				int handleid = bundle.getInt("handleid");
				handler.sendEmptyMessage(handleid);

				new AddAliasTask(dId).execute();
			}

		}

	};

	BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int handleid = bundle.getInt("handleid");
			String json = bundle.getString("json");
			// Parses the payload as a RESTResult wrapping AuthRSP. When the result is null, the
			// stored host is kept and only handleid is forwarded.
			RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
			});
			if (result != null) {
				UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, BasicActivity.this);
				// Persists the new host so that later activities build serverAddress from it, and
				// updates this activity's own serverAddress. preferencesserverAddress is not
				// refreshed here.
				preferences.serverAddress(result.getData().getHost());
				serverAddress = "http://" + result.getData().getHost() + ":6767";
			}

			handler.sendEmptyMessage(handleid);
		}
	};
	/**
	 * Raw host as stored, without scheme or port. isLogin checks it for emptiness.
	 */
	protected String preferencesserverAddress;
	SystemBarTintManager tintManager;

	protected static final CommonLog log = LogFactory.createLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getAppManager().addActivity(this);

		// Going through LocalBroadcastManager means only broadcasts sent inside this app reach the
		// receivers. They stay registered until onDestroy.
		IntentFilter securityKeyInvalidFilter = new IntentFilter(BroadcastAction.SECURITY_KEY_INVALID);
		LocalBroadcastManager.getInstance(this).registerReceiver(securityKeyInvalidReceiver, securityKeyInvalidFilter);

		IntentFilter httpTimeoutFilter = new IntentFilter(BroadcastAction.HTTP_TIMEOUT);
		LocalBroadcastManager.getInstance(this).registerReceiver(timeoutReceiver, httpTimeoutFilter);

		restUrl = getResources().getString(R.string.rest_url);

		preferences = Esperandro.getPreferences(UserPreferences.class, this);

		serverAddress = "http://" + preferences.serverAddress() + ":6767";
		dId = preferences.deviceId();
		securityKey = preferences.securityKey();
		preferencesserverAddress = preferences.serverAddress();

		headers = new HashMap<String, String>();
		// For example, dId "d1" and securityKey "k9" give the header value "Basic d1k9".
		headers.put("Authorization", "Basic " + dId + securityKey);

		// 系统栏着色
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(false);
// 设置一个颜色给系统栏
		tintManager.setNavigationBarTintColor(getResources().getColor(R.color.bottom_grey_bottom));
		tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_green));

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// 波浪上部
		initWave(type_top_wave);

		// 波浪下部
		initWave(type_bottom_wave);
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sizes the chosen ImageView to the decoded bitmap's height and fills it with
	 * PicUtil.createRepeater output built for the screen width. type selects iv_wave with wave3,
	 * or iv_wave_bottom with wave_bottom.
	 */
	public void initWave(final int type) {
		// 波浪
		Bitmap bitmap = null;
		Resources res = getResources();
		ImageView iv_wave = null;
		if (type == type_top_wave) {
			View iv = findViewById(R.id.iv_wave);
			if (iv == null) {
				return;
			}
			iv_wave = (ImageView) iv;

			bitmap = BitmapFactory.decodeResource(res, R.drawable.wave3);
		} else if (type == type_bottom_wave) {
			View iv = findViewById(R.id.iv_wave_bottom);
			if (iv == null) {
				return;
			}
			iv_wave = (ImageView) iv;

			bitmap = BitmapFactory.decodeResource(res, R.drawable.wave_bottom);
		}

		int h = bitmap.getHeight();

		ViewGroup.LayoutParams lp = iv_wave.getLayoutParams();
		lp.height = h;
		iv_wave.setLayoutParams(lp);
		iv_wave.setImageBitmap(PicUtil.createRepeater(this, getScreenWith(), bitmap));
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(securityKeyInvalidReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(timeoutReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Every resource lookup resets the configuration to defaults, so values such as font scale do
	 * not follow system settings. Any exception during the update is swallowed and the resources
	 * are returned as they were.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		try {
			Configuration config = new Configuration();
			config.setToDefaults();

			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Exception e) {
		}
		return res;
	}

	@Optional
	@OnClick(R.id.tv_return)
	protected void goBack() {
		finish();
	}

	/**
	 * Treats the user as logged in only when the stored host, device id and key are all non-empty.
	 */
	protected boolean isLogin() {

		return !preferencesserverAddress.equals("") && !dId.equals("") && !securityKey.equals("");
	}

	/**
	 * Wipes every stored preference except isFirstInstall, which is read before the clear and
	 * written back afterwards. The cached sync data is then dropped too.
	 */
	protected void clearLoginInfo() {
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, BasicActivity.this);
		String firstInstall = preferences.isFirstInstall();
		preferences.clear();
		preferences.isFirstInstall(firstInstall);

		SyncRSPDataPerference.instance().clearSyncRspData();
	}

	protected int getScreenWith() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	protected int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rounds to the nearest pixel: 10 dip at density 1.5 gives 10 * 1.5 + 0.5 = 15.5, which the
	 * cast truncates to 15.
	 */
	protected int dip2px(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	protected void saveSyncRSP(SyncRSP syncRSP) {

		// For each incoming device whose service type is not IXTATRA, the power, network and extra
		// status are taken from the cached copy with the same id, replacing the values that
		// arrived. Devices with no cached match keep the incoming values.
		Iterator<Device> it = syncRSP.getDevs().iterator();
		while (it.hasNext()) {
			Device device = it.next();
			if(device.getSvrType()!=GenericEnums.ServiceType.IXTATRA) {
				Device d = SyncRSPDataPerference.instance().getDeviceById(device.getId());
				if (d != null) {
					device.setPowStatus(d.getPowStatus());
					device.setNwkStatus(d.getNwkStatus());
					device.setExtStatus(d.getExtStatus());
				}
			}

		}

		// Saved only after the loop, so the stored data already carries the cached statuses.
		SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);

	}

	/**
	 * Starts true. Fragments change it through setSave.
	 */
	protected boolean save = true;

	@Override
	public void setSave(boolean b) {
		save = b;
	}

	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;

		public AddAliasTask(String alias) {
			this.alias = alias;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return false;
		}

		@Override
		protected void onPostExecute(Boolean flag) {

		}
	}
}
