/*
 * Shows an order summary built from MemoryCache and submits it. onCreate fills the screen with the
 * delivery address, the merchant and the cart items; the cart totals are summed here and the rows
 * are drawn by ProductAdapter. onStart refreshes the remark each time the screen comes to the
 * front. save reads the cache again at click time, builds a PaymentREQ and posts it as JSON.
 * addHander takes the reply, clearing the cart and opening the order detail on success; each of
 * its four callbacks dismisses the loading dialog shown before the post.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.entity.GoodsItem;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.AccountAddress;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.Location;
import com.ixtatra.smartmgr.entities.db.Product;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.PaymentREQ;

import java.text.NumberFormat;
import java.util.ArrayList;

public class SettleActivity extends BasicActivity {
    @InjectView(R.id.txt_name)
    TextView mTxtName;
    @InjectView(R.id.txt_phone)
    TextView mTxtPhone;
    @InjectView(R.id.txt_address)
    TextView mTxtAddress;
    @InjectView(R.id.layout_address_info)
    RelativeLayout mLayoutAddressInfo;
    @InjectView(R.id.txt_ep_name)
    TextView mTxtEpName;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.txt_origin_price)
    TextView mTxtOriginPrice;
    @InjectView(R.id.txt_discount_price)
    TextView mTxtDiscountPrice;
    @InjectView(R.id.txt_total_price)
    TextView mTxtTotalPrice;
    @InjectView(R.id.txt_remark)
    TextView mTxtRemark;

    /**
     * accAddr and ep are snapshots taken from MemoryCache in onCreate. save rechecks the cache's
     * address, not accAddr.
     */
    private AccountAddress accAddr;
    private Enterprise ep;
    private ProductAdapter productAdapter;
    /**
     * Stays null until setGoodsItems runs, so the adapter is first built with null and shows no
     * rows.
     */
    private SparseArray<GoodsItem> goodsItems;
    /**
     * Currency format in the device's default locale, capped at two decimals, so 3.456 is shown as
     * 3.46 with that locale's symbol.
     */
    private NumberFormat nf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        ButterKnife.inject(this);
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        productAdapter = new ProductAdapter(goodsItems);
        mRecyclerView.setAdapter(productAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Order matters here: setGoodsItems formats prices with nf and hands its data to
        // productAdapter, so both must already exist.
        setAccAddr();
        setEp();
        setGoodsItems();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the front, not only on creation, so a remark stored in
        // MemoryCache while another screen was on top shows up here.
        setRemark();
    }

    @OnClick(R.id.layout_remark)
    public void skipToRemarkActivity(){
        Intent intent = new Intent(this, RemarkActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_save)
    void save(){
        // Without a cached address or enterprise there is no order to submit.
        if (MemoryCache.getAccountAddress() == null) {
            TipsToastUtil.error(this, "请选择收货地址");
            return;
        }
        if (ep == null) {
            TipsToastUtil.error(this, "商家不存在");
            return;
        }
        // Each cart entry becomes a Product carrying only its id and, as size, its count. The id
        // is also added to the parallel prdIds list. The order follows the SparseArray's key
        // order, and an empty cart gives empty lists.
        PaymentREQ req = new PaymentREQ();
        req.setPrds(new ArrayList<Product>());
        req.setPrdIds(new ArrayList<Long>());
        req.setAccount(new Account());
        req.setContact(new Account());
        for (int i=0;i<MemoryCache.getGoodsItems().size();i++) {
            GoodsItem goodsItem = MemoryCache.getGoodsItems().valueAt(i);
            Product product = new Product();
            product.setId(goodsItem.id);
            product.setSize(goodsItem.count);
            req.getPrds().add(product);
            req.getPrdIds().add(goodsItem.id);
        }
        // dId comes from BasicActivity. The contact and its location are copied from the cached
        // address, with the district going into the area field.
        req.getAccount().setId(dId);
        req.getContact().setName(MemoryCache.getAccountAddress().getContactName());
        req.getContact().setPn(MemoryCache.getAccountAddress().getContactPn());
        req.getContact().setLocation(new Location());
        req.getContact().getLocation().setProv(MemoryCache.getAccountAddress().getProv());
        req.getContact().getLocation().setCity(MemoryCache.getAccountAddress().getCity());
        req.getContact().getLocation().setArea(MemoryCache.getAccountAddress().getDist());
        req.getContact().getLocation().setAddr(MemoryCache.getAccountAddress().getAddr());
        req.setRemark(MemoryCache.getRemark());

        // The dialog stays up until whichever addHander callback ends the request dismisses it.
        LoadingDialogUtil.show(this,"提交中...");
        // The merchant id travels as the eid query parameter, while the order itself is the JSON
        // body.
        String url = serverAddress+"/pay/add?eid="+ep.getId();
        HttpConnectionUtil connectionUtil = new HttpConnectionUtil(addHander, headers);
        connectionUtil.post(url,JsonUtil.toJson(req));

    }
    private HttpHandler addHander = new HttpHandler() {
        @Override
        protected void succeeded(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            // The cart in MemoryCache is emptied only after the server has accepted the order, and
            // before the order detail opens.
            MemoryCache.clearShopping();
            // data must hold the new order's numeric id as text; Long.parseLong throws
            // NumberFormatException for anything else.
            String id = result.getData().toString();
            Intent intent = new Intent(SettleActivity.this, OrderDetailActivity.class);
            intent.putExtra("id",Long.parseLong(id));
            intent.putExtra("epName",ep.getName());
            startActivity(intent);
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            // failed shows the server's own message, while exception and error below share one
            // generic message.
            TipsToastUtil.error(SettleActivity.this,result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(SettleActivity.this,"获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(SettleActivity.this,"获取数据失败");
        }
    };


    /**
     * Shows the address block only when the cache holds an address. getProv must not return null,
     * because equals is called on it.
     */
    private void setAccAddr(){
        accAddr = MemoryCache.getAccountAddress();
        if (accAddr != null){
            mTxtName.setText(accAddr.getContactName());
            mTxtPhone.setText(accAddr.getContactPn());
            // When province and city are equal, the city is left out to avoid repeating it. For
            // example, prov X, city X, dist D and addr A give "X D A", while city Y gives "X Y D
            // A".
            if (accAddr.getProv().equals(accAddr.getCity())) {
                mTxtAddress.setText(accAddr.getProv() + " "
                        + accAddr.getDist() + " "
                        + accAddr.getAddr());
            } else {
                mTxtAddress.setText(accAddr.getProv() + " "
                        + accAddr.getCity() + " "
                        + accAddr.getDist() + " "
                        + accAddr.getAddr());
            }
            mLayoutAddressInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutAddressInfo.setVisibility(View.GONE);
        }
    }

    private void setRemark(){
        // When isBlank reports the remark blank, a prompt is shown instead so the row still
        // invites a tap.
        if (!StringUtils.isBlank(MemoryCache.getRemark())){
            mTxtRemark.setText(MemoryCache.getRemark());
        } else {
            mTxtRemark.setText("点击添加备注");
        }
    }

    private void setEp(){
        // With no merchant, the name view keeps its layout text, and save later refuses to submit.
        ep = MemoryCache.getEp();
        if (ep != null){
            mTxtEpName.setText(ep.getName());
        }
    }

    private void setGoodsItems(){
        // getGoodsItems must not return null here, since size is called on the result below.
        goodsItems = MemoryCache.getGoodsItems();
        productAdapter.updateData(goodsItems);
        double totalOriPrice = 0.00;
        double totalPrice = 0.00;
        // Sums unit price times count for both prices. For example, one item with oriPrice 10,
        // price 8 and count 3 adds 30 to totalOriPrice and 24 to totalPrice, so the discount shown
        // is 6.
        for (int i=0;i<goodsItems.size();i++){
            totalOriPrice = totalOriPrice + goodsItems.valueAt(i).oriPrice*goodsItems.valueAt(i).count;
            totalPrice = totalPrice + goodsItems.valueAt(i).price*goodsItems.valueAt(i).count;
        }
        double totalDisPrice = totalOriPrice - totalPrice;
        mTxtOriginPrice.setText(nf.format(totalOriPrice));
        mTxtDiscountPrice.setText(nf.format(totalDisPrice));
        mTxtTotalPrice.setText(nf.format(totalPrice));
    }

    /**
     * An inner, non-static class, so rows can use the activity's nf. Rows are read by position
     * through valueAt, which walks the SparseArray in ascending key order.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder>{
        private SparseArray<GoodsItem> mData;

        ProductAdapter(SparseArray<GoodsItem> data){
            this.mData = data;
        }

        /**
         * Replaces the reference and redraws all rows; there is no item-level change notice.
         */
        public void updateData( SparseArray<GoodsItem> data){
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself. parent is still
            // passed so the row's layout params are resolved against it.
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_product_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GoodsItem gi = mData.valueAt(position);
            holder.mTxtName.setText(gi.name);
            holder.mTxtQuantity.setText("x "+gi.count);
            holder.mTxtOriPrice.setText(nf.format(gi.oriPrice));
            // Strike-through is added to the paint's flags, which keeps anti-aliasing. It runs on
            // every bind, so reused rows keep it.
            holder.mTxtOriPrice.getPaint().setFlags(holder.mTxtOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTxtPrice.setText(nf.format(gi.price));
        }

        @Override
        public int getItemCount() {
            // Null data counts as zero rows, which covers the adapter built in onCreate before
            // setGoodsItems supplies data.
            return mData == null ? 0 : mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.txt_name)
            TextView mTxtName;
            @InjectView(R.id.txt_quantity)
            TextView mTxtQuantity;
            @InjectView(R.id.txt_ori_price)
            TextView mTxtOriPrice;
            @InjectView(R.id.txt_price)
            TextView mTxtPrice;

            /**
             * ButterKnife.inject fills the four fields from the row view right after construction,
             * so they are set before any bind.
             */
            ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this,view);
            }
        }
    }
}
