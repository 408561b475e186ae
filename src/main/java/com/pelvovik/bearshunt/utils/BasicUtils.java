package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvovik.bearshunt.connection.RestAdapterManager;

import java.io.IOException;
import java.util.Collection;

/**
 * Small helpers shared by the screens.
 */
public class BasicUtils {

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Address of a photo that the server stores under the given path.
     */
    public static Uri getPhotoUri(String path) {
        return Uri.parse(RestAdapterManager.getImagePrefix() + "/" + path);
    }

    /**
     * The file path of a picked image, from the media store's DATA column, which decodeFile needs.
     * A provider without a file path gives no cursor, no row or no such column, and then null.
     */
    public static String getPicturePath(Context context, Uri image) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(image, filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        return picturePath;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rotation in degrees that the photo's EXIF orientation asks for; 0 when the file has none.
     */
    public static int getBitmapOrientation(String filePath) {
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null || orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
