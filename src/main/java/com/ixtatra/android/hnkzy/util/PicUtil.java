/*
 * Puts a named picture into an ImageView, looking first in the shared soft-reference map
 * Comments.sImageCache, then in the file basePath/picName, and last requesting
 * restURL/fs?name=picName over HTTP. A picture read from disk is cached before show runs. A
 * picture from the network is cached, shown and written back as a PNG file so later lookups find
 * it on disk. show and showPicInImageView call each other, so a cleared reference restarts the
 * lookup.
 */
package com.ixtatra.android.hnkzy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.ixtatra.android.hnkzy.entity.ShowImage;
import com.ixtatra.android.log.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class PicUtil {
	private static PicUtil picUtil=null;
	
	public static PicUtil instance(){
		if(picUtil==null){
			picUtil=new PicUtil();
		}
		return picUtil;
	}

	public void showPicInImageView(Context context,String basePath,String restURL,ImageView iv,String picName){
		
		// An empty basePath falls back to Comments.basePath for both reading and writing the
		// picture file.
		if(com.ixtatra.smartmgr.common.util.StringUtils.isEmpty(basePath)){
			basePath=Comments.basePath;
		}
		
		// A present key does not guarantee a live bitmap; show checks the reference and restarts
		// the lookup if it was cleared.
		if(Comments.sImageCache.containsKey(picName)){
			show(context,basePath, restURL, iv, picName);
		}else{
			Bitmap bm = getBitmapFromFile(basePath,picName);
			if(bm==null){
				String url=restURL+"/fs?name="+picName;
				LogFactory.createLog().d("pic ulr:"+url);
				this.fetchPicture(context,basePath,url, iv, picName);
			}else{
				Comments.sImageCache.put(picName, new SoftReference<Bitmap>(bm));
				show(context,basePath, restURL, iv, picName);
			}
		}
	}
	
	private void show(Context context,String basePath,String restURL,ImageView iv,String picName){
		SoftReference<Bitmap> sb=Comments.sImageCache.get(picName);
		if(sb!=null){
			Bitmap bm=sb.get();
			// Removing the cleared entry first sends the restarted lookup to disk or network
			// instead of straight back here.
			if(bm==null){
				Comments.sImageCache.remove(picName);
				this.showPicInImageView(context,basePath, restURL,iv, picName);
			}else{
				iv.setImageBitmap(bm);
			}
		}else{
			this.showPicInImageView(context,basePath, restURL,iv, picName);
		}
	}
	
	public void clearImage(){
		Comments.sImageCache.clear();
	}
	
	private void fetchPicture(final Context context,final String basePath,String url,ImageView iv,String picName){
		
		// The view and the name travel with the request, so the callback knows which view to fill
		// and which key to cache under.
		ShowImage si=new ShowImage();
		
		si.setImageView(iv);
		si.setName(picName);

		new HttpConnectionUtil(new HttpHandler(context){
			@Override
			protected void succeeded(ShowImage showImage) {
				super.succeeded(showImage);
				Comments.sImageCache.put(showImage.getName(), new SoftReference<Bitmap>(showImage.getBm()));
				SoftReference<Bitmap> sb=Comments.sImageCache.get(showImage.getName());
				showImage.getImageView().setImageBitmap(sb.get());
				// Failures while writing the PNG copy are ignored; the bitmap is already shown and
				// cached by then.
				try{
					String fileName= basePath + "/" + showImage.getName();
					FileOutputStream fOut = new FileOutputStream(fileName);
					try{
						showImage.getBm().compress(Bitmap.CompressFormat.PNG, 100, fOut);
					}finally{
						fOut.close();
					}
				}catch(Exception e){
					
				}

			}
		}).getPicture(url, si);

	}
	
	 private Bitmap getBitmapFromFile(String basePath,String picName) {
		Bitmap bitmap = null;
		String fileName= basePath + "/" + picName;
		
		File file = new File(fileName);
		if(file !=null && file.exists() ){
			try {
				FileInputStream fi = new FileInputStream(fileName); 
				bitmap  = BitmapFactory.decodeStream(fi);
				fi.close();
			} catch (IOException e) {
				e.printStackTrace();
				bitmap=null;
			}
		}
		return bitmap;
	 }
	 
	 public static Bitmap createRepeater(Context context, int screenWidth, Bitmap bitmap) {
	        // The tile count is rounded up to cover screenWidth. For example, 1080 with a
	        // 500-pixel bitmap gives (1080+499)/500 = 3 tiles: a 1500-pixel strip with copies at x
	        // 0, 500 and 1000. The bitmap width must be non-zero.
	        int count = (screenWidth + bitmap.getWidth() - 1) / bitmap.getWidth();

	        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth() * count, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bmp);

	        for (int index = 0; index < count; ++index) {
	            canvas.drawBitmap(bitmap, bitmap.getWidth() * index, 0, null);
	        }

	        return bmp;
	    }
	}
