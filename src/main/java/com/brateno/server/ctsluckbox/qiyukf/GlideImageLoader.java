package com.brateno.server.ctsluckbox.qiyukf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.ub18.ub1d.ub1b;
import com.bumptech.glide.load.ub18.ub1d.ub23;
import com.bumptech.glide.load.ub1a_2;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.ExecutionException;

/**
 * Image loader handed to the customer-service SDK; always loads through the application context.
 */
public class GlideImageLoader implements UnicornImageLoader {

  private Context context;

  public GlideImageLoader(Context context) {
    super();
    // Keeps the application context, so the loader does not hold on to an Activity.
    this.context = context.getApplicationContext();
  }
  public  static void displayImage(ImageView imageView, String imgPath, int defaultImageRes) {

    com.bumptech.glide.ub1c_2.ୱ(imageView)
      .ଧ(imgPath)
      .ଚନ(com.bumptech.glide.load.ub18.ub30.ub1c_2.ଚ(300))
      .ହ(((com.bumptech.glide.ub18.ub1a_2) new com.bumptech.glide.ub18.ub1a_2().ଵଷ(false)).ଥଗ(
        new ub1a_2<>(new ub23(),
          new ub1b(defaultImageRes))))
      .ଖଛ(imageView);
  }
  @Override
  public void loadImage(String uri, int width, int height, final ImageLoaderListener loadListener) {
    // Zero or negative sizes become Integer.MIN_VALUE, e.g. width 0 becomes -2147483648.
    if (width <= 0) {
      width = Integer.MIN_VALUE;
    }
    if (height <= 0) {
      height = Integer.MIN_VALUE;
    }

    com.bumptech.glide.ub1c_2.ଧ(context).କ().ଙଜ(uri).ଭବ(new com.bumptech.glide.ub18.ub35.ub1c_2<Bitmap>(width,height) {
      @Override
      public void ଜ(Bitmap resource, com.bumptech.glide.ub18.ub19.ub1d_2<? super Bitmap> transition) {
        // A null listener is allowed; the bitmap is then loaded but not delivered.
        if (loadListener != null) {
          loadListener.onLoadComplete(resource);
        }
      }

      // Load failures are not reported to loadListener, so it may never be called.
      @Override
      public void ଙ(Drawable errorDrawable) {

      }

      @Override
      public void ଚ(Drawable placeholder) {

      }

      @Override
      public void ଲ(Drawable placeholder) {

      }
    });
  }

  @Override
  public Bitmap loadImageSync(String uri, int width, int height) {

    // Blocks until the bitmap is ready; the width and height arguments are not used.
    try {
      //同步方法，需在非主线程调用
      return (Bitmap) com.bumptech.glide.ub1c_2.ଧ(context).କ().ଙଜ(uri).ଧଦ().get();

    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Returned when the load fails or the waiting thread is interrupted.
    return null;
  }
}
