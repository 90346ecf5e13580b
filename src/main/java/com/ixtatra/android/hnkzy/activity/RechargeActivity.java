/*
 * Shows a recharge screen for one enterprise, whose id arrives as the eid intent extra. onCreate
 * fetches the enterprise record. epHandler records whether that enterprise pays through a WeChat
 * official account, and getEpInfoAfter then shows either the account's QR code or a grid of
 * products. The products are loaded into the prods list, which the adapter shares. Submit either
 * opens WeChat or posts a payment for the selected product, and on success it passes the returned
 * id to PayActivity. RechargeAdapter keeps a single selected position and pushes that product's
 * credited amount into the button text through setText.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.PicRunnable;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Product;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.EnterpriseREQ;
import com.ixtatra.smartmgr.entities.reqs.PaymentREQ;
import com.ixtatra.smartmgr.entities.resp.ProductRSP;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BasicActivity {
	@InjectView(R.id.gv_prod)
	GridView mGvProd;
	@InjectView(R.id.btn_submit)
	Button mBtnSubmit;
	/**
	 * Created only in the product branch of getEpInfoAfter and null in WeChat mode; submit checks
	 * appWxCodePay before touching it.
	 */
	private RechargeAdapter rechargeAdapter;

	@InjectView(R.id.ll_pro)
	LinearLayout llPro;

	@InjectView(R.id.ll_wxCode_pay)
	LinearLayout llWxCodePay;

	@InjectView(R.id.iv_wxcode)
	ImageView ivWxcode;

	@InjectView(R.id.tv_wxcode)
	TextView tvWxcode;

	/**
	 * Shared by reference with rechargeAdapter, so prodsHander refills this same list and only has
	 * to notify the adapter.
	 */
	private List<Product> prods = new ArrayList<Product>();
	/**
	 * Enterprise id from the launching intent, appended to the enterprise, product-list and
	 * payment URLs.
	 */
	private String eid;

	private boolean appWxCodePay = false;// 该企业是否是使用微信公众号支付(产品支付)

	private String code;// 微信公众号code


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Views are injected after setContentView and before any request, since the handlers write
		// to these fields.
		ButterKnife.inject(this);
		initWave(1);

		eid = getIntent().getStringExtra("eid");
		getEpInfo();

	}

	private void getEpInfo() {
		LoadingDialogUtil.show(this, "加载中...");
		String url = serverAddress + "/ep/view/app?id=" + eid;
		HttpConnectionUtil connect = new HttpConnectionUtil(epHandler, headers);
		connect.get(url);
	}

	/**
	 * Picks one of two layouts from appWxCodePay. The WeChat branch highlights the account name
	 * and requests the QR image. The other branch builds the adapter over prods and requests the
	 * product list.
	 */
	private void getEpInfoAfter() {
		if (appWxCodePay) {
			llWxCodePay.setVisibility(View.VISIBLE);
			llPro.setVisibility(View.GONE);
			mBtnSubmit.setText("跳转微信");
			String text = "请关注" + code + "微信公众号完成充值!";
			tvWxcode.setText(matcherSearchText(Color.BLUE, text, code));
			getPic();
		}else {
			mBtnSubmit.setText("立即充值");
			llWxCodePay.setVisibility(View.GONE);
			llPro.setVisibility(View.VISIBLE);
			rechargeAdapter = new RechargeAdapter(this, prods);
			mGvProd.setAdapter(rechargeAdapter);
			getProds();
		}
	}

	/**
	 * WeChat mode survives parsing only when a non-empty WeChat code is present, so the WeChat
	 * branch of getEpInfoAfter always has an account name to show.
	 */
	HttpHandler epHandler = new HttpHandler(this, true) {
		@Override
		protected void succeeded(String json) {
			RESTResult<EnterpriseREQ> ret = JsonUtil.toObject(json,
					new TypeReference<RESTResult<EnterpriseREQ>>() {
					});
			if (ret != null && ret.getData() != null) {
				EnterpriseREQ er = ret.getData();
				appWxCodePay = er.getExtend().getAppWxCodePay();
				if (appWxCodePay) {
					if (StringUtils.isEmpty(er.getWxCode())) {
						appWxCodePay = false;
					}else {
						code = er.getWxCode();
					}
				}
			}
		}

		// getEpInfoAfter reads the appWxCodePay and code left by succeeded; if no data was parsed,
		// appWxCodePay keeps its false default and the product grid is chosen.
		@Override
		protected void otherHandleMessage(Message msg) {
			super.otherHandleMessage(msg);
			getEpInfoAfter();
		}

		@Override
		protected void failed(String json) {
			super.failed(json);
		}

		@Override
		protected void exception() {
			super.exception();
		}

		@Override
		protected void error() {
			super.error();
		}
	};

	/**
	 * Colours only the first occurrence of keyWord. For example, "pay abc now" with keyWord "abc"
	 * gives start 4 and a span over 4..7. If keyWord does not occur, the text comes back unstyled.
	 * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the colour.
	 */
	public static CharSequence matcherSearchText(int color, String string, String keyWord){
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		int start = string.indexOf(keyWord);
		if (start!= -1) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			builder.setSpan(colorSpan, start, start + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Registers the wxAppId string resource with the WeChat SDK and launches the WeChat app; no
	 * payment data is passed along.
	 */
	public void toWx(){
		final String appid = getString(R.string.wxAppId);

		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

		msgApi.registerApp(appid);
		msgApi.openWXApp();
	}

	@OnClick(R.id.btn_submit)
	void submit() {
		if (appWxCodePay) {
			toWx();
		}else {
			// Product mode needs a checked row; getSelectItem returns null while selectedPosition
			// is -1.
			if (rechargeAdapter.getSelectItem() == null) {
				TipsToastUtil.error(this, "请选择充值商品");
				return;
			}
			Product prod = (Product) rechargeAdapter.getSelectItem();
			// The request holds exactly one product id and an account carrying only the inherited
			// dId.
			PaymentREQ payment = new PaymentREQ();
			payment.setPrdIds(new ArrayList<Long>());
			payment.setAccount(new Account());
			payment.getPrdIds().add(prod.getId());
			payment.getAccount().setId(dId);

			LoadingDialogUtil.show(this, "提交中...");
			String url = serverAddress + "/pay/add?eid=" + eid;
			HttpConnectionUtil connect = new HttpConnectionUtil(addHander,
					headers);
			connect.post(url, JsonUtil.toJson(payment));
		}
	}

	private HttpHandler prodsHander = new HttpHandler() {
		@Override
		protected void succeeded(String json) {
			LoadingDialogUtil.dismiss();
			RESTResult<List<ProductRSP>> ret = JsonUtil.toObject(json,
					new TypeReference<RESTResult<List<ProductRSP>>>() {
					});
			// Clearing first makes a repeated load replace the products instead of appending
			// duplicates.
			prods.clear();
			for (ProductRSP rsp : ret.getData()) {
				prods.add(rsp.getPrd());
			}
			rechargeAdapter.notifyDataSetChanged();
		}

		@Override
		protected void failed(String json) {
			LoadingDialogUtil.dismiss();
			RESTResult<Object> ret = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Object>>() {
					});
			TipsToastUtil.error(RechargeActivity.this, ret.getMsg());
		}

		@Override
		protected void exception() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RechargeActivity.this, "获取数据失败");
		}

		@Override
		protected void error() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RechargeActivity.this, "获取数据失败");
		}
	};

	HttpHandler bitmapHandler = new HttpHandler(this, true) {

		@Override
		protected void succeeded(Bitmap bitmap) {
			ivWxcode.setImageBitmap(bitmap);
			LoadingDialogUtil.dismiss();

			// After the image is displayed, the bitmap, Comments.basePath and code are handed to
			// PicRunnable on a new thread, keeping that work off the handler's thread.
			PicRunnable runnable = new PicRunnable(bitmap, Comments.basePath, code);
			Thread t = new Thread(runnable);
			t.start();
		}

		@Override
		protected void error() {
			LoadingDialogUtil.dismiss();
			super.error();
		}

		@Override
		protected void exception() {
			LoadingDialogUtil.dismiss();
			super.exception();
		}

		@Override
		protected void failed(String json) {
			LoadingDialogUtil.dismiss();
			super.failed(json);
		}
	};

	private HttpHandler addHander = new HttpHandler() {
		@Override
		protected void succeeded(String json) {
			LoadingDialogUtil.dismiss();
			RESTResult<Object> ret = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Object>>() {
					});
			// The data's string form is parsed as a long and passed as PayActivity's id extra; a
			// non-numeric value makes parseLong throw.
			String id = ret.getData().toString();
			Intent payIntent = new Intent(RechargeActivity.this,
					PayActivity.class);
			payIntent.putExtra("id", Long.parseLong(id));
			startActivity(payIntent);
			// Finishing removes the recharge screen, so backing out of PayActivity does not return
			// here.
			finish();
		}

		@Override
		protected void failed(String json) {
			LoadingDialogUtil.dismiss();
			RESTResult<Object> ret = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Object>>() {
					});
			TipsToastUtil.error(RechargeActivity.this, ret.getMsg());
		}

		@Override
		protected void exception() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RechargeActivity.this, "获取数据失败");
		}

		@Override
		protected void error() {
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(RechargeActivity.this, "获取数据失败");
		}
	};

	/**
	 * Requests the enterprise's products with fixed status and types filters; prodsHander fills
	 * prods and dismisses the dialog.
	 */
	private void getProds() {
		LoadingDialogUtil.show(this, "加载中...");
		String url = serverAddress + "/prd/lst?status=1"
				+ "&eid=" + eid + "&types=5";
		HttpConnectionUtil connect = new HttpConnectionUtil(prodsHander,
				headers);
		connect.get(url);
	}

	/**
	 * Requests the QR image for the official account named by code from WeChat's open platform;
	 * bitmapHandler displays it.
	 */
	public void getPic(){
		String url = "http://open.weixin.qq.com/qr/code?username="+code;
		HttpConnectionUtil connect = new HttpConnectionUtil(
				bitmapHandler, headers);
		connect.getPicture(url);
	}

	/**
	 * Adapter over the activity's product list with single selection; selectedPosition is -1 when
	 * nothing is selected.
	 */
	static class RechargeAdapter extends BaseAdapter {
		private RechargeActivity activity;
		private List<Product> data;
		private int selectedPosition = -1;

		public RechargeAdapter(RechargeActivity activity,List<Product> data) {
			this.activity = activity;
			this.data = data;
		}

		/**
		 * Returns the selected product, or null before any row has been checked.
		 */
		public Object getSelectItem() {
			return selectedPosition == -1 ? null : getItem(selectedPosition);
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

		public View getView(int position, View cv, ViewGroup pv) {
			final ViewHolder holder;
			View convertView = cv;
			// A recycled row already carries its holder as its tag. A new row is inflated without
			// being attached to the parent and is tagged with a fresh holder.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.recharge_list_item, pv,
						false);
				holder = new ViewHolder(convertView);

				convertView.setTag(holder);
			}
			Product prod = (Product) getItem(position);
			holder.mTvName.setText("充"
					+ subZeroAndDot(prod.getCurPrice().toString()) + "元");
			// With curPrice 100 and an ext amount of 120, remain is 20 and amount is 120. The row
			// then reads 充100元 and 送20元, and checking it sets the button to 立即充值(到账120元). Without
			// ext info, remain is 0 and amount equals curPrice.
			double remain=0.00,amount = prod.getCurPrice();
			if (prod.getExtInfo()!=null) {
				remain = prod.getExtInfo().getAmount() - prod.getCurPrice();
				amount = prod.getExtInfo().getAmount();
			}
			holder.mTvPrice.setText("送"
					+ subZeroAndDot(String.format("%.2f", remain)) + "元");
			// The radio id equals the position, so findViewById(selectedPosition) can find the
			// previously checked row to uncheck. It is null when that row is not in the view tree.
			holder.mRbProd.setId(position);
			final double finalAmount = amount;
			// The listener is replaced before the setChecked calls below. When those calls change
			// the state, this row's listener handles it: a recycled row being unchecked drops its
			// highlight, and the selected row being checked regains its highlight and button text.
			holder.mRbProd
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Unchecks the previous radio by its id. If that row is off screen
								// the lookup finds nothing, and getView unchecks it once it is
								// rebound, because its position no longer matches
								// selectedPosition.
								if (selectedPosition != -1) {
									RadioButton tempButton = (RadioButton) activity
											.findViewById(selectedPosition);
									if (tempButton != null) {
										tempButton.setChecked(false);
									}
								}
								// The radio's id is its position. For example, checking row 2
								// after row 0 unchecks radio 0 and sets selectedPosition to 2.
								selectedPosition = buttonView.getId();
								holder.mRlRoot.setSelected(true);
								holder.mTvName.setSelected(true);
								holder.mTvPrice.setSelected(true);
								activity.setText(subZeroAndDot(String.valueOf(finalAmount)));
							} else {
								holder.mRlRoot.setSelected(false);
								holder.mTvName.setSelected(false);
								holder.mTvPrice.setSelected(false);
							}
						}
					});
			if (position == selectedPosition) {
				holder.mRbProd.setChecked(true);
			} else {
				holder.mRbProd.setChecked(false);
			}
			// A tap anywhere on the row goes to the radio; performClick on an already checked
			// RadioButton leaves it checked, so tapping the selected row keeps the selection.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.mRbProd.performClick();
				}
			});
			return convertView;
		}

		static class ViewHolder {
			@InjectView(R.id.tv_name)
			TextView mTvName;
			@InjectView(R.id.rb_prod)
			RadioButton mRbProd;
			@InjectView(R.id.tv_price)
			TextView mTvPrice;
			@InjectView(R.id.rl_root)
			RelativeLayout mRlRoot;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}

		/**
		 * Strips trailing zeros, then a trailing dot, only when a dot follows the first character.
		 * So 120.50 becomes 120.5 and 20.00 becomes 20, while 100 keeps its zeros.
		 */
		private String subZeroAndDot(String s) {
			if (s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");// 去掉多余的0
				s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
			return s;
		}
	}
	
	/**
	 * Puts the credited amount on the submit button; the adapter calls it each time a row is
	 * checked.
	 */
	public void setText(String amount){
		mBtnSubmit.setText("立即充值(到账"+amount+"元)");
	}

}
