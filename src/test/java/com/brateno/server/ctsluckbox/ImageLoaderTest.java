package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The image loader the app hands the customer-service SDK. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private UnicornImageLoader loader;
    private String png;

    @Before
    public void startAppAndWritePng() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        loader = Unicorn.getImageLoader();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dot.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png = file.getAbsolutePath();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    // Glide decodes on its own threads and delivers on the main looper.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Bitmap loadSync(String uri) throws Exception {
        FutureTask<Bitmap> task = new FutureTask<>(() -> loader.loadImageSync(uri, 0, 0));
        new Thread(task).start();
        idleUntil(task::isDone);
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void loadImageHandsBitmapToListener() throws Exception {
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        loader.loadImage(png, 0, 0, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                loaded.set(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
            }
        });
        idleUntil(() -> loaded.get() != null);
        assertNotNull(loaded.get());
        assertEquals(8, loaded.get().getWidth());
        assertEquals(6, loaded.get().getHeight());
    }

    @Test
    public void loadImageSyncReturnsBitmapOffMainThread() throws Exception {
        Bitmap bitmap = loadSync(png);
        assertEquals(8, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(3, 3));
    }

    @Test
    public void loadImageSyncGivesNullForMissingFile() throws Exception {
        assertNull(loadSync(png + ".missing"));
    }
}
