/*
 * Shows one record fetched from the server, using the id passed in the launching Intent. onCreate
 * builds the layout around an empty image list, shows a loading dialog and sends a GET whose
 * outcome goes to loadHandler. On success the parsed record is kept in ad, and setAd copies its
 * title, creation time, content and image paths into the views. setAd refills the data list that
 * ImageAdapter reads. The link button opens ad's url through an ACTION_VIEW Intent and is hidden
 * when that url is empty.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.PicUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.util.ArrayList;
import java.util.List;

public class AdDetailActivity extends BasicActivity {
    @InjectView(R.id.tv_url_title)
    TextView mTvUrlTitle;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.lv_images)
    McListView mLvImages;

    private ImageAdapter imageAdapter;

    /**
     * Shared by reference with imageAdapter, so setAd refreshes the images by changing this list
     * in place rather than replacing it.
     */
    private List<String> data = new ArrayList<>();

    private String id;

    /**
     * Null until loadHandler succeeds; setAd and goUrl read it.
     */
    private Activite ad;

    @InjectView(R.id.btn_url)
    Button mBtnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Injection must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.inject(this);
        // The caller must pass the record id as the "id" string extra; it becomes the query
        // parameter of the view request.
        id = getIntent().getStringExtra("id");
        imageAdapter = new ImageAdapter(this, serverAddress, data);
        mLvImages.setAdapter(imageAdapter);
        LoadingDialogUtil.show(this, "加载中...");
        // Example: with id "42" the request goes to serverAddress followed by /atv/view?id=42.
        String url = serverAddress + "/atv/view?id=" + id;
        new HttpConnectionUtil(loadHandler, headers).get(url);
    }

    private HttpHandler loadHandler = new HttpHandler() {
        @Override
        protected void succeeded(String json) {
            // Each of the four callbacks dismisses the dialog first, so it closes whatever the
            // outcome.
            LoadingDialogUtil.dismiss();
            RESTResult<Activite> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Activite>>() {
                    });
            // A null data field leaves ad null, and setAd then changes no view.
            ad = result.getData();
            setAd();
        }

        @Override
        protected void failed(String json) {
            LoadingDialogUtil.dismiss();
            RESTResult<Object> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Object>>() {
                    });
            // On failure the body is still parsed as a RESTResult, and its msg is what the user
            // sees.
            TipsToastUtil.error(AdDetailActivity.this, result.getMsg());
        }

        @Override
        protected void exception() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(AdDetailActivity.this, "获取数据失败");
        }

        @Override
        protected void error() {
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(AdDetailActivity.this, "获取数据失败");
        }
    };

    /**
     * 跳转链接
     */
    @OnClick(R.id.btn_url)
    void goUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(ad.getUrl());
        intent.setData(content_url);
        startActivity(intent);
    }

    private void setAd() {
        if (ad != null) {
            mTvUrlTitle.setText(ad.getUrlTitle());
            // Without a creation time the time view keeps whatever text the layout gave it.
            if (ad.getCreateTime() != null) {
                mTvCreateTime.setText("发布于：" + DateUtil.format(ad.getCreateTime(), "yyyy年MM月dd日 HH时mm分"));
            }
            mTvContent.setText(ad.getContent());
            // A null image list keeps the images already shown; a non-null one replaces them
            // wholesale.
            if (ad.getImages() != null) {
                data.clear();
                data.addAll(ad.getImages());
                // Needed because the adapter holds this same list and redraws only when notified.
                imageAdapter.notifyDataSetChanged();
            }
            // An empty url hides the button; any other url shows it again.
            if (StringUtils.isEmpty(ad.getUrl())) {
                mBtnUrl.setVisibility(View.GONE);
            } else {
                mBtnUrl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapts the list of image paths. Each row is sized to a 16:9 height of the screen width, and
     * its image is loaded through PicUtil relative to serverAddress.
     */
    static class ImageAdapter extends BaseAdapter {
        private Context context;
        private String serverAddress;
        private List<String> data;
        private String defaultDir;

        public ImageAdapter(Context context, String serverAddress, List<String> data) {
            this.context = context;
            this.serverAddress = serverAddress;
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
            // The row id is just the position, so ids do not follow an image when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder kept in its tag; a new row is inflated and tagged,
            // so later recycling can find its holder.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_image, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            ViewGroup.LayoutParams lp = viewHolder.mIv.getLayoutParams();
            // Example: on a 1080-pixel-wide screen, 1080 * 9 / 16 = 607, because integer division
            // drops the .5.
            lp.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            viewHolder.mIv.setLayoutParams(lp);
            // The stored path is handed to PicUtil together with serverAddress, and PicUtil loads
            // it into mIv.
            String imageUrl = (String) getItem(position);
            PicUtil.instance().showPicInImageView(context, defaultDir,
                    serverAddress, viewHolder.mIv, imageUrl);
            return convertView;
        }

        static class ViewHolder {
            @InjectView(R.id.iv)
            ImageView mIv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
