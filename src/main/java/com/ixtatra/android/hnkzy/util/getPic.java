/*
 * Decodes bitmaps from files or resources at a reduced size with BitmapFactory, mostly using the
 * RGB_565 pixel format. The getBitmapByLM variants first decode the whole image only to learn its
 * size, then decode again with an inSampleSize derived from the target size. getBitmapByMartix and
 * getBitmapByLarge instead scale a decoded bitmap with a Matrix. All methods are static and share
 * no state beyond the preset target sizes.
 */
package com.ixtatra.android.hnkzy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixtatra.android.log.LogFactory;

public class getPic {
	/**
	 * Preset target sizes: the M pair (80x60) is used when type is 1, and the H pair (160x120) for
	 * any other type.
	 */
	public static final int WIDTH_NEED_M = 80;
	public static final int HEIGHT_NEED_M = 60;
	public static final int WIDTH_NEED_H = 160;
	public static final int HEIGHT_NEED_H = 120;

	public static Bitmap getBitmapByLM(String pathname, int type) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// This full decode only supplies the width and height; null means the file is missing or
		// could not be decoded, and the method then returns null.
		Bitmap imgBitmap = new BitmapFactory().decodeFile(pathname, options);
		if (imgBitmap == null) {
		} else {
			float realWidth = imgBitmap.getWidth();
			float realHeight = imgBitmap.getHeight();
			int WIDTH_NEED;
			int HEIGHT_NEED;
			if (type == 1) {
				WIDTH_NEED = WIDTH_NEED_M;
				HEIGHT_NEED = HEIGHT_NEED_M;
			} else {
				WIDTH_NEED = WIDTH_NEED_H;
				HEIGHT_NEED = HEIGHT_NEED_H;
			}
			//  值越大图像尺寸越小	
			int scaleW = (int) (realWidth / WIDTH_NEED);
			int scaleH = (int) (realHeight / HEIGHT_NEED);
			// The larger truncated ratio wins, with a minimum of 1. A 640x480 file with type 1
			// gives 8 and 8, so sampling by 8 yields about 80x60; a 100x50 file gives 1 and 0, so
			// it is decoded at full size.
			int scale = scaleW > scaleH ? scaleW : scaleH;
			scale = scale < 1 ? 1 : scale;
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出

			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = scale;// 压缩到原来的 1/scale

			imgBitmap = new BitmapFactory()
					.decodeFile(pathname, options);
			bitmap = imgBitmap;

		}

		return bitmap;
	}

	public static Bitmap getBitmapByLM(Context context, int pic, int WIDTH_NEED,
			int HEIGHT_NEED) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		
		Bitmap imgBitmap =   BitmapFactory.decodeResource(context.getResources(), pic); 
		
		if (imgBitmap == null) {
		} else {
			float realWidth = imgBitmap.getWidth();
			float realHeight = imgBitmap.getHeight();
			// Unlike the file-path variants, this ratio is rounded up. For example, 500x300
			// against 160x120 gives 3.125 and 2.5, so the sample size becomes 4.
			float scaleW=realWidth/WIDTH_NEED;
			float scaleH=realHeight/HEIGHT_NEED;
			float scale =scaleW>scaleH?scaleW:scaleH;
			scale = scale < 1 ? 1 : scale;
			int scale2=(int)scale;
			if(scale2<scale){
				scale2++;
			}
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = scale2;// 压缩到原来的 1/scale
			imgBitmap = new BitmapFactory()
					.decodeResource(context.getResources(), pic, options);
			bitmap = imgBitmap;
		}

		return bitmap;
	}
	
	public static Bitmap getBitmapByMartix(Context context, int pic, int width,
			int height) {
		LogFactory.createLog("camera").d("getBitmapByMartix进来的w:" + width + "  h:" + height);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap imgBitmap = BitmapFactory.decodeResource(context.getResources(), pic, options);

		int bmpWidth = imgBitmap.getWidth();
		int bmpHeight = imgBitmap.getHeight();

		// 缩放图片的尺寸
		float scaleWidth = (float) width / bmpWidth;
		float scaleHeight = (float) height / bmpHeight;
		// A zero width or height sets that axis's ratio to 1 before the smaller ratio is taken.
		if(width==0){
			scaleWidth=1;
		}
		if(height==0){
			scaleHeight=1;
		}
		
		LogFactory.createLog("camera").d("getBitmapByMartix bmp w:" + bmpWidth + "  h:" + bmpHeight);
		LogFactory.createLog("camera").d("getBitmapByMartix scaleWidth w:" + scaleWidth + "  h:" + scaleHeight);
		Matrix matrix = new Matrix();

		// 保持宽、高缩放比例一致
		float scale = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;
		// 放大时只放大超出部分的三分之一
		if (scale > 1.0f) {
			// Enlargement is damped to a third of the excess, while shrinking is applied in full.
			// A 200x100 resource asked for 400x300 gives min(2, 3) = 2 and a final scale of about
			// 1.33.
			scale = 1.0f + ((scale - 1.0f) / 3.0f);
		}
		
		// 缩放图片动作
		matrix.postScale(scale, scale);
		// Filtering is off, so scaled pixels are not smoothed.
		return Bitmap.createBitmap(imgBitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
	}

	public static Bitmap getBitmapByLM(Context context, int pic, int scalew) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		
		// This first decode only serves as a null check; the caller's scalew becomes inSampleSize
		// unchanged.
		Bitmap imgBitmap =   BitmapFactory.decodeResource(context.getResources(), pic); 
		
		if (imgBitmap == null) {
		} else {
			int scale =scalew;
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = scale;// 压缩到原来的 1/scale
			imgBitmap = new BitmapFactory()
					.decodeResource(context.getResources(), pic, options);
			bitmap = imgBitmap;
		}

		return bitmap;
	}
	
	// 根据路径获得图片信息并按比例压缩，返回bitmap

	public static Bitmap getBitmapByLM(String pathname, int WIDTH_NEED,
			int HEIGHT_NEED) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Uses the same sizing as the type-based variant, but with the target width and height
		// supplied by the caller.
		Bitmap imgBitmap = new BitmapFactory().decodeFile(pathname, options);
		if (imgBitmap == null) {
		} else {
			float realWidth = imgBitmap.getWidth();
			float realHeight = imgBitmap.getHeight();
			
			int scaleW = (int) (realWidth / WIDTH_NEED);
			int scaleH = (int) (realHeight / HEIGHT_NEED);
			int scale = scaleW >scaleH ? scaleW :scaleH;
			scale = scale < 1 ? 1 : scale;
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出

			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = scale;// 压缩到原来的 1/scale
			

			imgBitmap = new BitmapFactory()
					.decodeFile(pathname, options);
			bitmap = imgBitmap;

		}

		return bitmap;
	}

	public static Bitmap getBitmap(String pathname) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		opts.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		
		// Full-size decode with RGB_565; returns null when the file cannot be decoded.
		return new BitmapFactory().decodeFile(pathname, opts);
		
	}
	// 得到大背景
	public static Bitmap getBitmapByLarge(String pathname, int width,
			int height, int chosetype) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		opts.inPreferredConfig = Bitmap.Config.RGB_565;// 防止内存溢出
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		
		Bitmap imgBitmap = new BitmapFactory().decodeFile(pathname, opts);
		if (imgBitmap != null) {
			int realWidth = imgBitmap.getWidth();
			int realHeight = imgBitmap.getHeight();
			 // The scale follows the height ratio only and is applied to both axes, which keeps
			 // the aspect ratio.
			 float s=(float)height/realHeight;
			 			 
			 System.out.println("ss:"+s);
			 // chosetype 0 turns any shrink into a fixed 0.9 and caps growth at 1.3; chosetype 1
			 // never enlarges; other values keep the raw ratio. For a 1000-pixel-high image,
			 // height 800 gives 0.9 (type 0) or 0.8 (type 1), and height 1500 gives 1.3 or 1.0.
			 if (chosetype ==0){
				 if (s<1){
					  s=0.9f;
				 }else{
					 if(s>1.3) {s=1.3f;};
				 }
			 }else if(chosetype ==1){
				 if (s>=1){
					  s=1.0f;
				 }
			 }
			 System.out.println("sss"+s);
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);
			Bitmap resizedBitmap = Bitmap.createBitmap(imgBitmap, 0, 0,
			realWidth, realHeight, matrix, true);
			
			imgBitmap = resizedBitmap;
		}

		return imgBitmap;
	}

}
