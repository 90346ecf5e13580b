/*
 * Lets a user report faults on one device. onCreate reads the device type and id from the intent,
 * then starts two independent GET requests: one refills the shared faults list shown as a
 * check-box grid, the other reads the device's location and builds an Order from it. submit needs
 * at least one checked fault and an already built Order; it writes the chosen symptoms and any
 * user remark into the order and POSTs it. Each request has its own HttpHandler, which dismisses
 * the loading dialog where one was shown and shows the server's message or a fixed text on
 * failure.
 */
package com.ixtatra.android.hnkzy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.StringUtils;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.entities.db.CommonFault;
import com.ixtatra.smartmgr.entities.db.Order;
import com.ixtatra.smartmgr.entities.def.OrderExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RepairActivity extends BasicActivity {
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.gv_fault)
	McGridView mGvFault;
	@InjectView(R.id.txt_remark)
	EditText mTxtRemark;
	@InjectView(R.id.btn_submit)
	Button mBtnSubmit;

	/**
	 * Read from the "type" extra, -1 when absent, and sent as the type query parameter of the
	 * fault list request.
	 */
	private int type;
	private String did;
	/**
	 * The adapter holds this same list, and faultsHander refills it in place before notifying, so
	 * the field must not be reassigned.
	 */
	private List<CommonFault> faults = new ArrayList<>();
	private RepairAdapter repairAdapter;
	/**
	 * Set only when the schema reply carries a device with extended info; until then submit sends
	 * nothing.
	 */
	private Order order = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		// Must follow setContentView, because the views are looked up in the layout set there.
		ButterKnife.inject(this);
		mTvTitle.setText("故障报修");
		type = getIntent().getIntExtra("type", -1);
		did = getIntent().getStringExtra("did");
		repairAdapter = new RepairAdapter(this, faults);
		mGvFault.setAdapter(repairAdapter);
		// Both requests run at once, and only getFaults shows the loading dialog, so the grid can
		// be usable before the order exists.
		getFaults();
		getSchema();
	}

	@OnClick(R.id.btn_submit)
	void submit() {
		// With nothing checked, an error toast is shown and no request is made.
		if (repairAdapter.getSelectedSet().size() == 0) {
			TipsToastUtil.error(this, "请选择故障原因");
		} else {
			if (order != null) {
				order.setContent(repairAdapter.getSelectedString());

				// The remark starts as the same text as the content: a header line, then one
				// symptom per line.
				order.getOrderExtInfo().setRemark(order.getContent());

				// A blank remark field adds nothing; otherwise its text follows a CRLF and a label
				// line.
				if (!mTxtRemark.getText().toString().equals("")) {
					String remark = order.getOrderExtInfo().getRemark() + "\r\n客户备注：\r\n" + mTxtRemark.getText();
					order.getOrderExtInfo().setRemark(remark);
				}

				LoadingDialogUtil.show(RepairActivity.this, "加载中...");

				String url = serverAddress + "/order/reserve?sms=true";
				new HttpConnectionUtil(submitHander, headers).post(url, JsonUtil.toJson(order));
			}
		}
	}

	private void getFaults() {
		LoadingDialogUtil.show(this, "加载中...");

		// For example, type 3 gives "/fault/all?type=3", and a missing extra sends type=-1.
		String url = serverAddress + "/fault/all?type=" + type;
		HttpConnectionUtil connUtil = new HttpConnectionUtil(faultsHander, headers);
		connUtil.get(url);
	}

	private void getSchema() {
		String url = serverAddress + "/msg/dev/schema?did=" + did;
		HttpConnectionUtil connUtil = new HttpConnectionUtil(schemaHander, headers);
		connUtil.get(url);
	}

	/**
	 * isSelected maps a grid position to its checked state, and a missing key counts as unchecked.
	 */
	static class RepairAdapter extends BaseAdapter {
		private RepairActivity activity;
		private List<CommonFault> data;
		private Map<Integer, Boolean> isSelected = new HashMap<>();

		RepairAdapter(RepairActivity activity, List<CommonFault> data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New cells inflate R.layout.fault and keep their holder as the view tag, so a
			// recycled cell reuses its holder without new lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.fault, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CommonFault fault = (CommonFault) getItem(position);
			viewHolder.mTvName.setText(fault.getSymptom());
			// The listener is replaced on every bind, so the shared check box always writes to the
			// position it is currently showing; after it the box takes that position's state.
			viewHolder.mChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						isSelected.put(position, true);
						viewHolder.mRlRoot.setBackgroundResource(R.drawable.green_border);
						viewHolder.mTvName.setTextColor(Color.parseColor("#2fd4a0"));
					} else {
						isSelected.put(position, false);
						viewHolder.mRlRoot.setBackgroundResource(R.drawable.grey_border);
						viewHolder.mTvName.setTextColor(Color.parseColor("#48575c"));
					}
				}
			});
			// The listener is installed first, so when this changes the box's state it also
			// repaints the border and text colour for the cell's new position.
			viewHolder.mChk.setChecked(isSelected.containsKey(position) && isSelected.get(position));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap anywhere on the cell toggles the box through performClick, which runs
					// the listener above.
					viewHolder.mChk.performClick();
				}
			});

			return convertView;
		}

		/**
		 * Collects the symptom of each position mapped to true; for example, {0: true, 1: false,
		 * 2: true} yields the symptoms at 0 and 2. Two faults with equal symptom text appear once.
		 */
		Set<String> getSelectedSet() {
			Set<String> set = new HashSet<>();

			for (int key : isSelected.keySet()) {
				if (isSelected.containsKey(key) && isSelected.get(key)) {
					set.add(data.get(key).getSymptom());
				}
			}

			return set;
		}

		String getSelectedString() {
			Set<String> set = getSelectedSet();
			// HashSet order is unspecified, so the symptom lines may follow any order, each
			// separated by CRLF.
			return "已出现的故障现象如下：\r\n" + StringUtils.join(set.toArray(), "\r\n");
		}

		static class ViewHolder {
			@InjectView(R.id.tv_name)
			TextView mTvName;
			@InjectView(R.id.chk)
			CheckBox mChk;
			@InjectView(R.id.rl_root)
			RelativeLayout mRlRoot;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}

	private HttpHandler faultsHander = new HttpHandler() {
		@Override
		protected void succeeded(String json) {
			LoadingDialogUtil.dismiss();

			RESTResult<List<CommonFault>> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<List<CommonFault>>>() {
					});
			// The list is refilled in place, so the adapter sees the new items after
			// notifyDataSetChanged.
			faults.clear();
			for (CommonFault fault : result.getData()) {
				faults.add(fault);
			}
			repairAdapter.notifyDataSetChanged();
		}

		@Override
		protected void failed(String json) {
			LoadingDialogUtil.dismiss();

			RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
			});
			TipsToastUtil.error(RepairActivity.this, result.getMsg());
		}

		@Override
		protected void exception() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RepairActivity.this, "获取数据失败");
		}

		@Override
		protected void error() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RepairActivity.this, "获取数据失败");
		}
	};

	private HttpHandler schemaHander = new HttpHandler() {
		@Override
		protected void succeeded(String json) {
			RESTResult<DeviceRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceRSP>>() {
			});
			DeviceRSP rsp = result.getData();
			// Without a device or its extended info, order stays null and submit never posts.
			if (rsp.getDevice() != null && rsp.getDevice().getExtInfo() != null) {
				String city = rsp.getDevice().getExtInfo().getCity() != null ? rsp.getDevice().getExtInfo().getCity() : "";
				String addr = rsp.getDevice().getExtInfo().getLocation() != null ? rsp.getDevice().getExtInfo().getLocation() : "";
				
				// Split the device location into province, district and the remaining address around the city name
				int pos = addr.equals("") ? -1 : addr.indexOf(city);
				// If the address is empty, lacks the city name or starts with it, the province
				// falls back to the city. For example, city "C" and addr "P省C市D区R" give pos 3 and
				// prov "P省".
				String prov = pos <= 0 ? city : addr.substring(0, pos);
				
				String dist = "";
				if (!addr.equals("")) {
					// The trailing 省 is dropped, so the example gives prov "P".
					if (prov.endsWith("省")) {
						prov = prov.substring(0, prov.length() - 1);
					}
					
					// Everything up to and including the city name, when found, is dropped, then a
					// leading "市".
					if (pos >= 0) {
						// In the example, addr becomes "市D区R", and the leading 市 is removed next,
						// leaving "D区R".
						addr = addr.substring(pos + city.length(), addr.length());
					}
					
					if (addr.startsWith("市")) {
						addr = addr.substring(1, addr.length());
					}
					
					// The first marker found is used, tried in the order 区, 县, 旗, 市.
					pos = addr.indexOf('区');
					if (pos == -1) {
						pos = addr.indexOf('县');
					}
					if (pos == -1) {
						pos = addr.indexOf('旗');
					}
					if (pos == -1) {
						pos = addr.indexOf('市');
					}
					
					// A marker at index 0 is ignored; in the example, dist becomes "D区" and addr
					// "R".
					if (pos > 0) {
						dist = addr.substring(0, pos + 1);
						addr = addr.substring(pos + 1, addr.length());
					}
				}
				
				// A province containing any of these names is cut down to just that name.
				if (prov.contains("新疆")) {
					prov = "新疆";
				}
				if (prov.contains("内蒙古")) {
					prov = "内蒙古";
				}
				if (prov.contains("宁夏")) {
					prov = "宁夏";
				}
				if (prov.contains("青海")) {
					prov = "青海";
				}
				if (prov.contains("西藏")) {
					prov = "西藏";
				}
				if (prov.contains("云南")) {
					prov = "云南";
				}

				order = new Order();
				order.setOrderExtInfo(new OrderExtInfo());
				order.getOrderExtInfo().setTag(rsp.getDevice().getExtInfo().getTag());
				order.getOrderExtInfo().setNwkType(rsp.getDevice().getNwkType());
				order.getOrderExtInfo().setProv(prov);
				order.getOrderExtInfo().setCity(city);
				order.getOrderExtInfo().setDist(dist);
				order.getOrderExtInfo().setAddr(addr);
				order.getOrderExtInfo().setInstallTime(DateUtil.getCurrentDayMin());
				order.setOrderType(2);
				order.setDeviceIds(did);
			}
		}

		// getSchema never shows the loading dialog, so this handler's callbacks do not dismiss it.
		@Override
		protected void failed(String json) {
			RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
			});
			TipsToastUtil.error(RepairActivity.this, result.getMsg());
		}

		@Override
		protected void exception() {
			TipsToastUtil.error(RepairActivity.this, "获取数据失败");
		}

		@Override
		protected void error() {
			TipsToastUtil.error(RepairActivity.this, "获取数据失败");
		}
	};

	private HttpHandler submitHander = new HttpHandler() {
		@Override
		protected void succeeded(String json) {
			LoadingDialogUtil.dismiss();

			// Either button closes the activity once the order has been accepted.
			new IosAlertDialog(RepairActivity.this).builder().setTitle("提示").setMsg("工单已提交，服务人员将尽快与您联系！")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
		}

		@Override
		protected void failed(String json) {
			LoadingDialogUtil.dismiss();

			// A failed reply is parsed as a RESTResult so that the server's own message is shown.
			RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
			});
			TipsToastUtil.error(RepairActivity.this, result.getMsg());
		}

		@Override
		protected void exception() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RepairActivity.this, "提交数据失败");
		}

		@Override
		protected void error() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RepairActivity.this, "提交数据失败");
		}
	};
}
