/*
 * Static helpers for Android Bitmaps cover null-safe recycling, saving to a file, scaling,
 * rotating, rounded-corner or circular cropping, capturing views into bitmaps, and choosing a
 * decode inSampleSize. Most transforms allocate a new Bitmap and leave the input alone.
 * rotateBitmap and generateViewsDrawingCache instead recycle the bitmaps they consume, so callers
 * must not touch those afterwards. The capture helpers build one tall bitmap by drawing each piece
 * at a running vertical offset. The sample-size helpers first run a bounds-only decode
 * (inJustDecodeBounds) and derive the factor from the reported outWidth and outHeight.
 */
package com.brivezo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap工具
 * 
 * 
 */
public final class BitmapUtil {

  /**
   * 安全的回收该图
   */
  public static void recycleBitmap(Bitmap bm){
    // Null-safe and idempotent: an already-recycled bitmap is skipped. A GC is requested only
    // after an actual recycle.
    if(null!= bm && !bm.isRecycled()){
      bm.recycle();
      System.gc();
    }
  }

  /**
   * 判断该图是否可用
   * @param bm
   * @return
   */
  public static boolean isEnable(Bitmap bm){
    return null!= bm && !bm.isRecycled();
  }


  /**
   * 将Bitmap保存为一个文件
   * 
   * @param bm
   * @param filePath
   * @return
   */
  public static boolean convertBitmap2File(Bitmap bm, String filePath){
    // Defaults to JPEG at quality 100; the PNG variant below shares the same path.
    return convertBitmap2File(bm, Bitmap.CompressFormat.JPEG, 100, filePath);
  }

  /**
   * 将Bitmap保存为PNG
   * 
   * @param bm
   * @param filePath
   * @return
   */
  public static boolean convertBitmap2PNGFile(Bitmap bm, String filePath){
    return convertBitmap2File(bm, Bitmap.CompressFormat.PNG, 100, filePath);
  }

  /**
   * 将Bitmap保存为一个文件
   * 
   * @param bm
   * @param format
   *          Bitmap格式
   * @param quality
   *          质量
   * @param filePath
   * @return
   */
  public static boolean convertBitmap2File(Bitmap bm, Bitmap.CompressFormat format, int quality,
      String filePath){
    boolean result = false;
    // A null bitmap or empty path returns false without touching the file system.
    if(null!= bm && !TextUtil.isEmpty(filePath)){
      FileOutputStream fos = null;
      try{
        File file = new File(filePath);
        // createNewFile's result is ignored. An existing file is simply truncated by the
        // FileOutputStream that follows.
        file.createNewFile();
        fos = new FileOutputStream(file);

        // The compress return value is not checked. result becomes true as soon as flush completes
        // without throwing.
        bm.compress(format, quality, fos);
        fos.flush();

        result = true;
      }catch(Exception e){
        e.printStackTrace();
      }finally{
        // fos goes to Utility.close on both success and failure. It is still null when creating or
        // opening the file threw.
        Utility.close(fos);
      }
    }
    return result;
  }

  /**
   * 缩放
   * 
   * @param bm
   * @param outWidth
   * @param outHeight
   * @return
   */
  public static Bitmap zoomBitmap(Bitmap bm, int outWidth, int outHeight){
    Bitmap targetBitmap = null;
    if(null!= bm){
      try{
        // filter=false gives nearest-neighbour scaling. The input is not recycled, and an Error
        // such as running out of memory silently yields null.
        targetBitmap = Bitmap.createScaledBitmap(bm, outWidth, outHeight, false);
      }catch(Exception e){
        e.printStackTrace();
      }catch(Error e){
      }
    }
    return targetBitmap;
  }

  /**
   * 旋转
   * 
   * @param bm
   * @param degrees
   * @return
   */
  public static Bitmap rotateBitmap(Bitmap bm, float degrees){
    Bitmap targetBitmap = null;
    if(null!= bm){
      try{
        Matrix matrix = new Matrix();
        // The output is sized to the rotated bounds, so a 200x100 bitmap rotated by 90 degrees
        // yields a 100x200 one.
        matrix.postRotate(degrees);

        // The input is recycled only after a rotated copy exists; on failure it stays usable and
        // null is returned. An identity rotation may hand back the input itself, which is kept.
        targetBitmap =
            Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        // 回收老的
        if(targetBitmap!= bm){
          recycleBitmap(bm);
        }
      }catch(Exception e){
        e.printStackTrace();
        targetBitmap = null;
      }catch(Error e){
        e.printStackTrace();
        targetBitmap = null;
      }
    }
    return targetBitmap;
  }

  /**
   * 给所传Bitmap对象添加一个圆角的边框，并生成新的Bitmap转换后的Bitmap 返回转换出来的Bitmap对象
   * 
   * @param bm
   *          被转换的Bitmap
   * @param roundPx
   *          圆角
   */
  public static Bitmap getRoundedCornerBitmap(Bitmap bm, float roundPx){
    // Alias that delegates directly to convertRoundedCornerBitmap.
    return convertRoundedCornerBitmap(bm, roundPx);
  }

  /**
   * 给所传Bitmap对象添加一个圆角的边框，并生成新的Bitmap转换后的Bitmap 返回转换出来的Bitmap对象
   * 
   * @param bm
   *          被转换的Bitmap
   * @param roundPx
   *          圆角
   */
  public static Bitmap convertRoundedCornerBitmap(Bitmap bm, float roundPx){
    if(null!= bm){
      // Draws into a new ARGB_8888 bitmap so the cut corners can be transparent. The input is not
      // recycled, and a null input is returned as is.
      Bitmap resultBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(resultBitmap);
      final Paint paint = new Paint();
      final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
      final RectF rectF = new RectF(rect);
      paint.setAntiAlias(true);
      // Clears to transparent, then paints an opaque rounded mask. The color only needs to be
      // opaque, because SRC_IN keeps source pixels only where the mask was drawn.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bm, rect, rect, paint);
  
      // Reassigning bm lets the single return hand back the new bitmap.
      bm = resultBitmap;
    }

    return bm;
  }

  /**
   * 将转入的Bitmap转换为从中心截取的圆形
   * 
   * @param bitmap
   *          转入的Bitmap
   * @return
   *          返回转换后的Bitmap
   */
  public static Bitmap convertRoundedBitmap(Bitmap bitmap){
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float roundPx;
    float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
    
    // Portrait or square input keeps the top square rather than a centered one. For example,
    // 100x150 uses src (0,0,100,100) and gives a 100x100 output with radius 50.
    if(width <= height){
      // Integer division happens before the float conversion, so a width of 101 gives a radius of
      // 50.0.
      roundPx = width / 2;
      
      top = 0;
      bottom = width;
      left = 0;
      right = width;
      
      height = width;
      
      dst_left = 0;
      dst_top = 0;
      dst_right = width;
      dst_bottom = width;
    }
    else{
        roundPx = height / 2;
        
        // Landscape input crops equally from both sides. For example, 150x100 gives clip 25 and
        // src (25,0,125,100). An odd difference such as 151x100 gives src width 101, scaled into a
        // 100-wide square.
        float clip = (width - height) / 2;
        left = clip;
        right = width - clip;
        top = 0;
        bottom = height;
        width = height;
        
        dst_left = 0;
        dst_top = 0;
        dst_right  = height;
        dst_bottom = height;
    }
    
    // The output is a square whose side is the shorter of the input's two sides.
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    
    final Paint paint = new Paint();
    final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
    final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
    final RectF rectF = new RectF(dst);
    
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    
    paint.setColor(0xff424242);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, src, dst, paint);
    
    return output;
  }
  
  /**
   * 生成View的DrawingCache,生成失败时销毁缓存并返回null
   */
  public static Bitmap generateViewDrawingCache(View view){
    Bitmap bitmap = null;
    if(null!= view){
      // Destroying first forces a fresh cache. One retry is made before giving up. The returned
      // bitmap is the view's own drawing cache, so recycling it affects the view's cache.
      view.destroyDrawingCache();
      view.buildDrawingCache();
      bitmap = view.getDrawingCache();
      if(null== bitmap){
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();
        if(null== bitmap){
          // 失败
          view.destroyDrawingCache();
          bitmap = null;
        }
      }
    }
    return bitmap;
  }

  /**
   * 生成两个View的DrawingCache合并后的Bitmap
   * 
   * <pre>
   * 该算法有一个约束
   *  1、需要放在被滚动view<view>上方,<svView>置于其下的View
   * </pre>
   * @param view
   * @param svView
   * @param background
   * @return
   */
  public static Bitmap generateViewsDrawingCache(View view, ScrollView svView, Drawable background){
    /**
     * 生成该view的Cache
     */
    // View is drawn above svView. Both caches are read without null checks. Width is the larger of
    // the two and height the sum, e.g. 720x100 over 720x2000 gives 720x2100.
    Bitmap bitmapTop = BitmapUtil.generateViewDrawingCache(view);

    /**
     * 整个View
     */
    Bitmap bitmapBottom =
        BitmapUtil.generateScrollViewDrawingCache(svView, background);

    // 两者最大宽度
    int maxWidth =
        bitmapTop.getWidth() > bitmapBottom.getWidth() ? bitmapTop.getWidth() : bitmapBottom
            .getWidth();
    // 两者高度之和
    int totalHeight = bitmapTop.getHeight() + bitmapBottom.getHeight();

    // ARGB_8888 leaves the area right of the narrower source transparent.
    Bitmap targetBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(targetBitmap);
    // view的Cache
    canvas.drawBitmap(bitmapTop, 0, 0, null);
    // svView的Cache
    canvas.drawBitmap(bitmapBottom, 0, bitmapTop.getHeight(), null);

    // 回收bitmapTop和bitmapBottom
    recycleBitmap(bitmapTop);
    // Both sources are recycled after drawing, including the drawing cache that belongs to view.
    recycleBitmap(bitmapBottom);
    return targetBitmap;
  }

  /**
   * 生成整个ScrollView的Cache
   * 
   * @param scrollView
   * @param background
   * @return
   */
  public static Bitmap generateScrollViewDrawingCache(ScrollView scrollView,
      Drawable background){
    Bitmap targetBitmap = null;
    if(null!= scrollView){
      // 获取scrollView实际高度
      int i = 0;
      int h = 0;
      // First pass sums child heights; a null child keeps height 0 and is skipped when drawing.
      int count = scrollView.getChildCount();
      int[] childHeights = new int[count];
      for(i = 0; i < count; i++){
        View item = scrollView.getChildAt(i);
        if(null!= item){
          childHeights[i] = item.getHeight();
          h += childHeights[i];
        }
      }
      // Width comes from the ScrollView itself, height from its children. A child 2000 px tall
      // inside an 800 px viewport thus gives a 2000 px tall bitmap.
      int scrollViewWidth = scrollView.getWidth();
      int scrollViewHeight = h;
      try{
        // RGB_565 has no alpha channel. A zero width or height makes createBitmap throw, which is
        // caught and turns into null.
        targetBitmap =
            Bitmap.createBitmap(scrollViewWidth, scrollViewHeight, Bitmap.Config.RGB_565);
        // 绘制的画布
        Canvas canvas = new Canvas(targetBitmap);
        // 绘制背景
        if(null!= background){
          background.setBounds(0, 0, scrollViewWidth, scrollViewHeight);
          background.draw(canvas);
        }
        // 填充数据
        int offsetY = 0;
        for(i = 0; i < count; i++){
          View item = scrollView.getChildAt(i);
          if(null!= item){
            // Each child is drawn into its own temporary bitmap, copied at offsetY, then recycled
            // at once to limit peak memory.
            Bitmap itemCache =
                Bitmap.createBitmap(scrollViewWidth, childHeights[i], Bitmap.Config.RGB_565);
            Canvas itemCanvas = new Canvas(itemCache);
            item.draw(itemCanvas);

            canvas.drawBitmap(itemCache, 0, offsetY, null);

            offsetY += childHeights[i];
            // 回收itemCache
            recycleBitmap(itemCache);
          }
        }
      }catch(Exception e){
        e.printStackTrace();
        targetBitmap = null;
      }catch(Error e){
        // Errors such as running out of memory return null without logging.
        targetBitmap = null;
      }
    }
    return targetBitmap;
  }

  /**
   * 生成AbsListView中所有子View合并后的Cache
   * 
   * @param listView
   * @param background
   * @return
   */
  public static Bitmap generateAbsListViewDrawingCache(AbsListView listView,
      Drawable background){
    Bitmap targetBitmap = null;
    if(null!= listView){
      // 获取listView实际高度
      int i = 0;
      int h = 0;
      // getChildCount covers only the attached child views, so only the rows currently on screen
      // are captured.
      int count = listView.getChildCount();
      int[] childHeights = new int[count];
      for(i = 0; i < count; i++){
        View item = listView.getChildAt(i);
        if(null!= item){
          childHeights[i] = item.getHeight();
          h += childHeights[i];
        }
      }
      int listViewWidth = listView.getWidth();
      int listViewHeight = h;
      try{
        targetBitmap =
            Bitmap.createBitmap(listViewWidth, listViewHeight, Bitmap.Config.RGB_565);
        // 绘制的画布
        Canvas canvas = new Canvas(targetBitmap);
        // 绘制背景
        if(null!= background){
          background.setBounds(0, 0, listViewWidth, listViewHeight);
          background.draw(canvas);
        }
        // 填充数据
        int offsetY = 0;
        for(i = 0; i < count; i++){
          View item = listView.getChildAt(i);
          if(null!= item){
            Bitmap itemCache =
                Bitmap.createBitmap(listViewWidth, childHeights[i], Bitmap.Config.RGB_565);
            Canvas itemCanvas = new Canvas(itemCache);
            item.draw(itemCanvas);

            canvas.drawBitmap(itemCache, 0, offsetY, null);

            offsetY += childHeights[i];
            // 回收itemCache
            recycleBitmap(itemCache);
          }
        }
      }catch(Exception e){
        e.printStackTrace();
        targetBitmap = null;
      }catch(Error e){
        targetBitmap = null;
      }
    }

    return targetBitmap;
  }
 
  /**
   * 获取显示该图片的最佳sampleSize,该函数作为一个兼容的函数<br>
   * 该函数无法完美的适用所有屏LCD,在极端情况下将会引起OOM异常
   */
  public static int calculateSampleSize(String filePath, final int outWidth, final int outHeight){
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // The bounds-only decode fills outWidth and outHeight without allocating pixels.
    BitmapFactory.decodeFile(filePath, options);

    int bmWidth = options.outWidth;
    int bmHeight = options.outHeight;

    int widthb = 1, heightb = 1;

    // Integer ratios round down, e.g. 1000/300 gives 3. A target of -1 or 0, or a target not
    // smaller than the image, leaves the ratio at 1.
    if(bmWidth > outWidth && outWidth > 0){
      widthb = bmWidth / outWidth;
    }
    if(bmHeight > outHeight && outHeight > 0){
      heightb = bmHeight / outHeight;
    }
    // Both -1 gives 1, width -1 gives the height ratio, and height -1 with a positive width gives
    // the width ratio. Otherwise the larger ratio wins, e.g. 4000x3000 into 1000x1000 gives widthb
    // 4 and heightb 3, so 4. The value is not rounded to a power of two.
    if(outWidth == -1 && outHeight == -1){
      options.inSampleSize = 1;
    }else if(outWidth == -1 && outHeight > 0){
      options.inSampleSize = heightb;
    }else if((outHeight != -1 || outWidth <= 0) && widthb < heightb){
      options.inSampleSize = heightb;
    }else{
      options.inSampleSize = widthb;
    }
    return options.inSampleSize;
  }
  
  /**
   * 获取显示该图片的最佳sampleSize,该函数作为一个兼容的函数<br>
   * 该函数无法完美的适用所有屏LCD,在极端情况下将会引起OOM异常
   */
  public static int calculateSampleSize(byte[] data, final int outWidth, final int outHeight){
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // data must be non-null, since data.length is read before decoding.
    BitmapFactory.decodeByteArray(data, 0, data.length, options);

    int bmWidth = options.outWidth;
    int bmHeight = options.outHeight;

    int widthb = 1, heightb = 1;

    if(bmWidth > outWidth && outWidth > 0){
      widthb = bmWidth / outWidth;
    }
    if(bmHeight > outHeight && outHeight > 0){
      heightb = bmHeight / outHeight;
    }
    // Same branch rules as the file-path variant above.
    if(outWidth == -1 && outHeight == -1){
      options.inSampleSize = 1;
    }else if(outWidth == -1 && outHeight > 0){
      options.inSampleSize = heightb;
    }else if((outHeight != -1 || outWidth <= 0) && widthb < heightb){
      options.inSampleSize = heightb;
    }else{
      options.inSampleSize = widthb;
    }
    return options.inSampleSize;
  }
  
  /**
   * 根据给定的最小边长和最大像素数,生成解码该图片所用的Options
   * 
   * @param filePath
   * @param minSideLength
   * @param maxNumOfPixels
   * @return
   */
  public static BitmapFactory.Options computeSampleSize(String filePath, int minSideLength,
      int maxNumOfPixels){
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    // Bounds are read first so computeSampleSize can use outWidth and outHeight. The returned
    // options are then ready for a real decode.
    BitmapFactory.decodeFile(filePath, opts);

    opts.inSampleSize = computeSampleSize(opts, minSideLength, maxNumOfPixels);
    opts.inJustDecodeBounds = false;
    return opts;
  }

  /**
   * 计算图片缩小的比例
   * 
   * @param options
   * @param minSideLength
   * @param maxNumOfPixels
   * @return
   */
  public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
      int maxNumOfPixels){
    // The helper sets inJustDecodeBounds to true, so the reset to false below must follow it.
    int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

    int roundedSize;
    options.inJustDecodeBounds = false;
    // Up to 8 the size rounds up to the next power of two, e.g. 3 gives 4 and 5 gives 8. Above 8
    // it rounds up to a multiple of 8, e.g. 9 gives 16.
    if(initialSize <= 8){
      roundedSize = 1;
      while(roundedSize < initialSize){
        roundedSize <<= 1;
      }
    }else{
      roundedSize = (initialSize + 7) / 8 * 8;
    }
    return roundedSize;
  }

  /**
   * 根据所给的长宽设置图片压缩比例
   * 
   * @param options
   * @param minSideLength
   * @param maxNumOfPixels
   * @return
   */
  private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
      int maxNumOfPixels){
    options.inJustDecodeBounds = true;
    double w = options.outWidth;
    double h = options.outHeight;
    // lowerBound is the smallest factor keeping the pixel count within maxNumOfPixels. For
    // 4000x3000 with a limit of 1,000,000, sqrt(12) is about 3.46, giving 4.
    int lowerBound =
        (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    // upperBound is the largest factor keeping both sides at least minSideLength. For 4000x3000
    // with 500 it is min(8, 6) = 6, and without a side limit it is 128.
    int upperBound =
        (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
            Math.floor(h / minSideLength));

    // For example, a minSideLength of 1000 gives upper 3 against lower 4 for 4000x3000, so 4 is
    // returned.
    if(upperBound < lowerBound){
      // return the larger one when there is no overlapping zone.
      return lowerBound;
    }

    // With both limits given and overlapping, upperBound is used. The 4000x3000 example gives 6,
    // which computeSampleSize then rounds to 8.
    if((maxNumOfPixels == -1) && (minSideLength == -1)){
      return 1;
    }else if(minSideLength == -1){
      return lowerBound;
    }else{
      return upperBound;
    }
  }
}
