/*
 * Turns bitmaps into other bitmaps or into text. It scales bitmaps down to a bounded size, encodes
 * them as JPEG and then Base64, rounds their corners by masking, and rasterises any Drawable.
 * Every method is static and independent, and none keeps state between calls.
 */
package com.pelvovik.bearshunt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: thumbnails, uploads as Base64 JPEG, and rounded corners.
 */
public class BitmapUtils {

    /**
     * Longest side of a scaled bitmap, in pixels.
     */
    private static final int SCALED_SIZE = 600;

    /**
     * The bitmap with its longer side scaled down to SCALED_SIZE, keeping its proportions; a smaller
     * bitmap is returned as it is.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap that is already small enough comes back as the same instance, so recycling the
        // result also recycles the caller's original.
        if (longer <= SCALED_SIZE) {
            return bitmap;
        }
        // Worked example: a 1200x800 bitmap gives a ratio of 0.5 and a 600x400 result. The int
        // casts truncate, so a 1000x333 bitmap gives a ratio of 0.6 and a 600x199 result.
        double ratio = (double) SCALED_SIZE / longer;
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
                (int) (bitmap.getHeight() * ratio), true);
    }

    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses in memory as JPEG at quality 90. Base64.DEFAULT then wraps the encoded text
        // into lines of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Draws an opaque rounded rectangle as a mask first. SRC_IN on the next draw keeps bitmap
        // pixels only where this mask was painted, so the corners end up transparent. Setting the
        // xfermode before this draw would leave nothing to mask against.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the bitmap is copied 1:1 with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned shared, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the max with 1 yields at least a 1x1
        // bitmap instead of an invalid size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
