package com.ralretia.cooler.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

  /**
   * 计算压缩尺寸
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    // 源图片的高度和宽度
    final int height = options.outHeight;
    final int width = options.outWidth;
    final int heightRatio = Math.round((float) height / (float) reqHeight);
    final int widthRatio = Math.round((float) width / (float) reqWidth);
    return Math.min(heightRatio, widthRatio);
  }

  /**
   * 图片按比例大小压缩
   *
   * @param res 资源
   * @param resId 资源 ID
   * @param reqWidth 目标宽度
   * @param reqHeight 目标高度
   */
  public static Bitmap decodeScaled(Resources res, int resId, int reqWidth,
      int reqHeight) {
    // 第一次解析将 inJustDecodeBounds 设置为 true，来获取图片大小
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);
    // 调用上面定义的方法计算 inSampleSize 值
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    // 使用获取到的 inSampleSize 值再次解析图片
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeResource(res, resId, options);
  }
}
