/*
 * Turns a list of image names into pager pages: instantiateItem creates an ImageView per position,
 * adds it to the container and starts loading its image, and destroyItem removes that same view.
 * Every page carries a click listener that opens AdDetailActivity with the one ad id given at
 * construction. The page count follows the image list, which is held by reference.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtatra.android.hnkzy.activity.AdDetailActivity;
import com.ixtatra.android.hnkzy.util.PicUtil;

import java.util.List;

/**
 * Banner pages of one ad: one ImageView per image name, loaded through PicUtil from the server's
 * /fs. A tap on any page opens the ad's AdDetailActivity.
 */
public class MainPagerAdapter extends PagerAdapter {

    private Context context;
    private String serverAddress;
    private String adId;
    private List<String> images;

    public MainPagerAdapter(Context context, String serverAddress, String adId, List<String> images) {
        this.context = context;
        this.serverAddress = serverAddress;
        this.adId = adId;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the ImageView itself, so identity is enough to
        // match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every page opens the same ad, whichever image was tapped.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdDetailActivity.class);
                intent.putExtra("id", adId);
                context.startActivity(intent);
            }
        });
        // The view must be in the container before it is returned, or the pager would have nothing
        // to show.
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loading goes through PicUtil's shared instance using the server address and the image
        // name at this position.
        PicUtil.instance().showPicInImageView(context, null, serverAddress, iv, images.get(position));
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view instantiateItem added, so pages that scroll away do not build up in the
        // container.
        container.removeView((View) object);
    }
}
