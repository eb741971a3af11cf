/*
 * Supplies images to the Unicorn SDK through Glide, either asynchronously with a listener or by
 * blocking until a bitmap is ready. It also offers a static helper that shows a cropped, rounded
 * image in an ImageView. The SDK-facing loads use the application context, so they are not tied to
 * an Activity's lifecycle.
 */
package com.brateno.server.ctsluckbox.qiyukf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements UnicornImageLoader {

  private Context context;

  public GlideImageLoader(Context context) {
    super();
    this.context = context.getApplicationContext();
  }
  /**
   * Crossfades over 300 ms and applies center-crop before rounding; the third argument is used as
   * the corner radius in pixels.
   */
  public  static void displayImage(ImageView imageView, String imgPath, int defaultImageRes) {

    Glide.with(imageView)
      .load(imgPath)
      .transition(DrawableTransitionOptions.withCrossFade(300))
      .apply(new RequestOptions().skipMemoryCache(false).transform(
        new MultiTransformation<>(new CenterCrop(),
          new RoundedCorners(defaultImageRes))))
      .into(imageView);
  }
  @Override
  public void loadImage(String uri, int width, int height, final ImageLoaderListener loadListener) {
    // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so a width or height of 0 or less loads
    // that side at the image's own size; for example (0, 200) becomes (original, 200).
    if (width <= 0) {
      width = Integer.MIN_VALUE;
    }
    if (height <= 0) {
      height = Integer.MIN_VALUE;
    }

    Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>(width,height) {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The listener may be null; results are then discarded.
        if (loadListener != null) {
          loadListener.onLoadComplete(resource);
        }
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        if (loadListener != null) {
          // The failure exception carries only the uri, not Glide's cause.
          loadListener.onLoadFailed(new Exception("image load failed: " + uri));
        }
      }

      @Override
      public void onLoadStarted(Drawable placeholder) {

      }

      @Override
      public void onLoadCleared(Drawable placeholder) {

      }
    });
  }

  @Override
  public Bitmap loadImageSync(String uri, int width, int height) {

    try {
      //同步方法，需在非主线程调用
      return Glide.with(context).asBitmap().load(uri).submit().get();

    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }
}
