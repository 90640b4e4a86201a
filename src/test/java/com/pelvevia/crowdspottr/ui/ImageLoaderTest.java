/*
 * Robolectric tests of ImageLoader.DisplayImage. The view shows the dummy_50x50 placeholder at
 * once, and the fetched bitmap replaces it later on the main looper. A second ImageLoader must
 * serve the same Bitmap object from a cache after the file is gone. A picture that cannot be
 * fetched leaves the placeholder in place.
 */
package com.pelvevia.crowdspottr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.android.R;
import com.pelvevia.crowdspottr.TestApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Assumes the view holds a BitmapDrawable, which both the placeholder and the fetched picture
     * are checked as.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void fetchedPictureIsShownAndThenServedFromTheCache() throws Exception {
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        FileOutputStream out = new FileOutputStream(png);
        // A 7 by 5 bitmap, so a width of 7 shows that the fetched picture has replaced the
        // placeholder.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String url = png.toURI().toString();

        final ImageView first = new ImageView(TestApp.app());
        new ImageLoader(TestApp.app()).DisplayImage(url, first);
        assertEquals(R.drawable.dummy_50x50, shadowOf(first.getDrawable()).getCreatedFromResId());
        TestApp.waitFor("the picture", () -> shown(first).getWidth() == 7);

        // With the file deleted, a new fetch would fail, so only the cache can produce the same
        // Bitmap object for the second view.
        png.delete();
        ImageView second = new ImageView(TestApp.app());
        new ImageLoader(TestApp.app()).DisplayImage(url, second);
        assertSame(shown(first), shown(second));
    }

    @Test
    public void pictureThatCantBeFetchedLeavesThePlaceholder() throws Exception {
        ImageView view = new ImageView(TestApp.app());
        new ImageLoader(TestApp.app()).DisplayImage("file:/no/such/picture.png", view);
        // The sleep gives the fetch thread time to fail; waitFor with a condition that is always
        // true just idles the main looper twice to run anything it posted.
        Thread.sleep(300);
        TestApp.waitFor("the fetch", () -> true);
        assertEquals(R.drawable.dummy_50x50, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
