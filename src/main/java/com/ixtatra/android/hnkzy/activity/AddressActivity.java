/*
 * Lists the account's addresses and lets the user add, edit, delete, or pick one as default.
 * onStart starts the refresh layout, whose listener calls getAddrs, and addrHander then replaces
 * mData in place and ends the refresh on every outcome. Adding and editing both open
 * AddressUpdateActivity, passing the address to edit through MemoryCache rather than the Intent;
 * adding passes null. A confirmed delete calls the delete endpoint and refreshes again on success.
 * Tapping a row calls the default endpoint and closes the screen on success.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.AccountAddress;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BasicActivity {
    @InjectView(R.id.rv_addr)
    RecyclerView mRvAddr;
    @InjectView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private AddressAdapter mAdapter;

    /**
     * The same list object the adapter reads, so the handlers change it in place and then notify.
     */
    private List<AccountAddress> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.inject(this);

        mAdapter = new AddressAdapter(mData);
        mRvAddr.setAdapter(mAdapter);
        mRvAddr.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setPrimaryColorId(R.color.top_green).setAccentColorId(R.color.white));
        // Every refresh, whether a user pull or an autoRefresh call, comes through this listener
        // to getAddrs.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAddrs();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart rather than onCreate reloads the list each time the screen comes
        // back to the foreground, such as after the update screen closes.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 添加地址
     */
    @OnClick(R.id.tv_add)
    void skipToAddressUpdateActivity() {
        // Clears any address left in MemoryCache from an earlier edit, so that address is not
        // passed on when adding.
        MemoryCache.setAccountAddress(null);
        Intent intent = new Intent(AddressActivity.this, AddressUpdateActivity.class);
        startActivity(intent);
    }

    /**
     * An inner, non-static class, so its listeners can start activities and call delAddr and
     * defAddr on the enclosing activity.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        private List<AccountAddress> mData;

        AddressAdapter(List<AccountAddress> data) {
            this.mData = data;
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_item, parent, false);
            return new AddressAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AddressAdapter.ViewHolder holder, int position) {
            // Kept final so the listeners below capture this row's address. The listeners are set
            // again on every bind, replacing those a recycled holder carried for its previous
            // item.
            final AccountAddress address = mData.get(position);
            holder.mTxtName.setText(address.getContactName());
            holder.mTxtMobile.setText(address.getContactPn());
            holder.mTxtBusiness.setText(address.getBusiness());
            String addr;
            // When province and city are equal the city is left out, so it is not repeated.
            // Example: prov "X", city "X", dist "D", addr "A" gives "XDA"; with city "Y" it gives
            // "XYDA".
            if (address.getProv().equals(address.getCity())) {
                addr = address.getProv() + address.getDist() + address.getAddr();
            } else {
                addr = address.getProv() + address.getCity() + address.getDist() + address.getAddr();
            }
            holder.mTxtAddress.setText(addr);
            // 编辑
            holder.mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemoryCache.setAccountAddress(address);
                    Intent intent = new Intent(AddressActivity.this, AddressUpdateActivity.class);
                    startActivity(intent);
                }
            });
            // 删除地址
            holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IosAlertDialog(AddressActivity.this).builder().setTitle("确认删除？")
                            .setMsg("你确定要删除？一旦删除将不可恢复")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete request is sent only from the dialog's positive
                                    // button.
                                    delAddr(address.getId());
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            // 选为默认
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row outside its buttons marks it as the default; defHander
                    // closes the screen on success.
                    defAddr(address.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.txt_name)
            TextView mTxtName;
            @InjectView(R.id.txt_mobile)
            TextView mTxtMobile;
            @InjectView(R.id.txt_business)
            TextView mTxtBusiness;
            @InjectView(R.id.txt_address)
            TextView mTxtAddress;
            @InjectView(R.id.btn_delete)
            ImageButton mBtnDelete;
            @InjectView(R.id.btn_edit)
            ImageButton mBtnEdit;

            ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Each of the four outcomes calls finishRefresh, so the header animation stops whatever the
     * result.
     */
    private HttpHandler addrHander = new HttpHandler() {
        @Override
        protected void succeeded(String json) {
            RESTResult<List<AccountAddress>> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<List<AccountAddress>>>() {
                    });
            mData.clear();
            // The whole list is replaced on each load; clearing and refilling keeps the reference
            // that the adapter holds.
            mData.addAll(result.getData());
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.finishRefresh();
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(AddressActivity.this, result.getMsg());
            mRefreshLayout.finishRefresh();
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
            mRefreshLayout.finishRefresh();
        }

        @Override
        protected void error() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
            mRefreshLayout.finishRefresh();
        }
    };

    private void getAddrs() {
        // Fetches the address list with the shared headers field attached to the request.
        String url = serverAddress + "/acc/addr/lst";
        new HttpConnectionUtil(addrHander, headers).get(url);
    }

    private HttpHandler delHander = new HttpHandler() {
        // On success the list is reloaded through autoRefresh and getAddrs, so it shows the
        // server's state after the delete rather than a local removal.
        @Override
        protected void succeeded(String json) {
            // 刷新列表
            mRefreshLayout.autoRefresh();
        }

        @Override
        protected void failed(String json) {
            // A failed delete shows the server's message and leaves the list unchanged.
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(AddressActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
        }
    };

    private void delAddr(String id) {
        // Example: id "7" requests serverAddress followed by /acc/addr/del?id=7.
        String url = serverAddress + "/acc/addr/del?id=" + id;
        new HttpConnectionUtil(delHander, headers).get(url);
    }

    private HttpHandler defHander = new HttpHandler() {
        // On success the screen finishes, returning to the screen below it in the back stack.
        @Override
        protected void succeeded(String json) {
            // 关闭当前页面
            finish();
        }

        @Override
        protected void failed(String json) {
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            TipsToastUtil.error(AddressActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            TipsToastUtil.error(AddressActivity.this, "获取数据失败");
        }
    };

    private void defAddr(String id) {
        String url = serverAddress + "/acc/addr/def?id=" + id;
        // Unlike delete, no refresh follows, because success closes this screen.
        new HttpConnectionUtil(defHander, headers).get(url);
    }
}
