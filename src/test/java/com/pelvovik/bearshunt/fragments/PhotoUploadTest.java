/*
 * Checks the two steps a photo goes through before upload. AlbumFragment.scaleImage shrinks a
 * bitmap so its longer side fits 1200 pixels and the proportions stay the same.
 * BitmapUtils.encodeToBase64 turns a bitmap into Base64 text that decodes back to JPEG bytes.
 */
package com.pelvovik.bearshunt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.util.Base64;

import com.pelvovik.bearshunt.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a photo is prepared for upload: scaled down to 1200 px at most, and sent as Base64 JPEG. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @Test
    public void largePhotosAreScaledKeepingProportionsSmallOnesKept() {
        // For 4000 x 3000 the longer side, 4000, becomes 1200, a factor of 0.3, so the height
        // becomes 3000 x 0.3 = 900.
        Bitmap landscape = AlbumFragment.scaleImage(Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888));
        assertEquals(1200, landscape.getWidth());
        assertEquals(900, landscape.getHeight());
        // Here the height is the longer side: 3000 becomes 1200 (factor 0.4), so the width becomes
        // 1500 x 0.4 = 600.
        Bitmap portrait = AlbumFragment.scaleImage(Bitmap.createBitmap(1500, 3000, Bitmap.Config.ARGB_8888));
        assertEquals(600, portrait.getWidth());
        assertEquals(1200, portrait.getHeight());
        Bitmap small = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Below the limit the very same Bitmap instance comes back, not a scaled copy.
        assertSame(small, AlbumFragment.scaleImage(small));
    }

    @Test
    public void uploadIsBase64OfJpeg() {
        byte[] jpeg = Base64.decode(BitmapUtils.encodeToBase64(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)), Base64.DEFAULT);
        // Every JPEG starts with the start-of-image marker bytes 0xFF 0xD8, so these two bytes
        // show the decoded data is JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }
}
