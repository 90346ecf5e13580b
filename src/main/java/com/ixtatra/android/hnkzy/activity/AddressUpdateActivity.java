/*
 * Edits an account address, starting from the one in MemoryCache when present or from an empty
 * AccountAddress. The contact, phone and detail text live in the EditTexts, while the province,
 * city, district and business area go straight into the shared address object when picked. Picking
 * a region, or opening with a stored one, fetches that region's business areas into bussList,
 * which the business sheet then lists. save copies the text fields into address, checks them, and
 * posts the whole object as JSON. saveHander then closes the screen or shows an error.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.ixtatra.android.widget.isodialog.ActionSheetDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.AccountAddress;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.lljjcoder.city.CityPickerView;
import com.lljjcoder.city.bean.CityBean;
import com.lljjcoder.city.bean.DistrictBean;
import com.lljjcoder.city.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class AddressUpdateActivity extends BasicActivity {
    @InjectView(R.id.et_contact)
    EditText mEtContact;
    @InjectView(R.id.et_contact_pn)
    EditText mEtContactPn;
    @InjectView(R.id.tv_pcd)
    TextView mTvPcd;

    @InjectView(R.id.et_addr)
    EditText mEtAddr;
    @InjectView(R.id.tv_business)
    TextView mTvBusiness;

    /**
     * Shared by the region picker, the business sheet and save. Each of them writes into this one
     * object.
     */
    private AccountAddress address = new AccountAddress();

    /**
     * Stays empty until a region is known and the business fetch succeeds, so the sheet shows no
     * items before that.
     */
    private List<String> bussList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_update);
        // Must come after setContentView, because the views have to exist before they can be
        // bound.
        ButterKnife.inject(this);
        if (MemoryCache.getAccountAddress() != null) {
            this.address = MemoryCache.getAccountAddress();
        }
        // Runs after the cached address is chosen, so the form shows the stored values.
        setAddress();
    }

    @OnClick(R.id.btn_save)
    void save() {
        // The text is copied before validating, so address keeps the typed values even when a
        // check fails.
        address.setContactName(mEtContact.getText().toString());
        address.setContactPn(mEtContactPn.getText().toString());
        address.setAddr(mEtAddr.getText().toString());


        // The checks run in order and only the first failure is shown. For example, with both name
        // and phone blank, only the contact prompt appears, and the phone format is checked last.
        if (StringUtils.isBlank(address.getContactName())) {
            TipsToastUtil.error(this, "请输入联系人");
        } else if (StringUtils.isBlank(address.getContactPn())) {
            TipsToastUtil.error(this, "请输入联系电话");
        } else if (StringUtils.isBlank(address.getAddr())) {
            TipsToastUtil.error(this, "请输入详细地址");
        } else if (StringUtils.isBlank(address.getProv())
                || StringUtils.isBlank(address.getCity())
                || StringUtils.isBlank(address.getDist())) {
            TipsToastUtil.error(this, "请选择地区");
        } else if (StringUtils.isBlank(address.getBusiness())) {
            TipsToastUtil.error(this, "请选择商圈");
        } else if (!StringUtils.isValidMPN(address.getContactPn())) {
            TipsToastUtil.error(this, "联系电话格式错误");
        } else {
            // Every saveHander callback dismisses this dialog.
            LoadingDialogUtil.show(this, "加载中...");
            String url = serverAddress + "/acc/addr/save";
            // serverAddress and headers are inherited, since this class does not declare them.
            new HttpConnectionUtil(saveHander, headers).post(url, JsonUtil.toJson(address));
        }
    }

    @OnClick(R.id.tv_business)
    void bussClick() {
        // Hides the soft keyboard before the sheet opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder()
                .setTitle("选择商圈")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // Sheet items follow bussList order, which the click handler relies on when mapping back.
        for (String b : bussList) {
            dialog.addSheetItem(b);
        }
        dialog.setSheetItems(address.getBusiness(), new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The sheet's index starts at 1, so which = 1 picks bussList.get(0).
                String b = bussList.get(which - 1);
                mTvBusiness.setText(b);
                address.setBusiness(b);
            }
        });
        dialog.show();

    }

    @OnClick(R.id.tv_pcd)
    void pcdClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        CityPickerView cityPicker;
        // The picker opens on the stored region only when all three parts are set. Otherwise it
        // uses its default position.
        if (address.getProv() != null && address.getCity() != null && address.getDist() != null) {
            cityPicker = new CityPickerView.Builder(this)
                    .province(address.getProv()).city(address.getCity()).district(address.getDist())
                    .cityCyclic(false).districtCyclic(false).visibleItemsCount(7)
                    .itemPadding(10)
                    .build();
        } else {
            cityPicker = new CityPickerView.Builder(this)
                    .cityCyclic(false).districtCyclic(false).visibleItemsCount(7)
                    .itemPadding(10)
                    .build();
        }

        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The choice goes into address at once, before any save.
                address.setProv(province.getName());
                address.setCity(city.getName());
                address.setDist(district.getName());

                // When province and city are equal, the city is left out. Prov "X", city "X", dist
                // "Y" shows "X Y".
                if (province.getName().equals(city.getName())) {
                    mTvPcd.setText(province.getName() + " " + district.getName());
                } else {
                    mTvPcd.setText(province.getName() + " " + city.getName() + " " + district.getName());
                }

                // Refreshes bussList for the new region. The business already stored in address is
                // left as it was.
                getBusinesses();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void setAddress() {
        if (address.getContactName() != null) {
            mEtContact.setText(address.getContactName());
        }
        if (address.getContactPn() != null) {
            mEtContactPn.setText(address.getContactPn());
        }
        if (address.getAddr() != null) {
            mEtAddr.setText(address.getAddr());
        }
        // Uses the same display rule as the picker callback, so a stored region shows the same way
        // as a freshly picked one.
        if (address.getProv() != null && address.getCity() != null && address.getDist() != null) {
            if (address.getProv().equals(address.getCity())) {
                mTvPcd.setText(address.getProv() + " " + address.getDist());
            } else {
                mTvPcd.setText(address.getProv() + " " + address.getCity() + " " + address.getDist());
            }

            // Loads business areas for the stored region so the sheet has items without a new
            // pick.
            getBusinesses();
        }
        if (address.getBusiness() != null) {
            mTvBusiness.setText(address.getBusiness());
        }
    }

    /**
     * Replaces bussList with the server's list on success. The other callbacks do nothing, so the
     * previous list stays.
     */
    private HttpHandler bussHander = new HttpHandler() {
        @Override
        protected void succeeded(String json) {
            TypeReference<RESTResult<List<String>>> ref = new TypeReference<RESTResult<List<String>>>() {
            };
            RESTResult<List<String>> result = JsonUtil.toObject(json, ref);
            // Clearing first keeps areas from an earlier region out of the list.
            bussList.clear();
            for (String busi : result.getData()) {
                bussList.add(busi);
            }
        }

        @Override
        protected void failed(String json) {

        }

        @Override
        protected void exception() {

        }

        @Override
        protected void error() {

        }
    };

    private void getBusinesses() {
        // The query carries the three region names exactly as stored in address.
        String url = serverAddress + "/bc/lst?prov=" + address.getProv() + "&city=" + address.getCity() + "&dist=" + address.getDist();
        new HttpConnectionUtil(bussHander, headers).get(url);
    }

    /**
     * Each path dismisses the loading dialog shown by save.
     */
    private HttpHandler saveHander = new HttpHandler() {
        @Override
        protected void succeeded(String json) {
            LoadingDialogUtil.dismiss();
            // On success the activity closes with no message.
            AddressUpdateActivity.this.finish();
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();

            TypeReference<RESTResult<Object>> ref = new TypeReference<RESTResult<Object>>() {
            };
            RESTResult<Object> result = JsonUtil.toObject(json, ref);
            // Shows the server's message from the failure body.
            TipsToastUtil.error(AddressUpdateActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            // Exceptions and errors both show the same generic message.
            TipsToastUtil.error(AddressUpdateActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(AddressUpdateActivity.this, "获取数据失败");
        }
    };
}
