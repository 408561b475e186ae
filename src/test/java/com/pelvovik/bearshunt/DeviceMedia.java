/*
 * Registered by the tests under the "media" authority. add gives each file a sequential content
 * address, and query answers a known address with the file's path in the DATA column. call
 * registers the path passed as arg and returns its address in EXTRA_STREAM, and file maps an
 * address back to its file. The map is static, so all provider instances share it.
 */
package com.pelvovik.bearshunt;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The device's media store: the photos it knows by content address, each a file. */
public class DeviceMedia extends ContentProvider {

    private static final Map<Uri, File> FILES = new HashMap<>();

    /** Makes a file known to the media store; returns its content address. */
    public static Uri add(File file) {
        // Numbering starts at size plus one: the first file gets .../media/1 and the second
        // .../media/2. Nothing removes entries, so each address is unique.
        Uri uri = Uri.parse("content://media/external/images/media/" + (FILES.size() + 1));
        FILES.put(uri, file);
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // An unknown address gives an empty cursor that still has the DATA column, so callers see
        // zero rows rather than null.
        if (FILES.containsKey(uri)) {
            cursor.addRow(new Object[]{FILES.get(uri).getPath()});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is treated as a file path. Each call adds a new entry, even for a path already
        // added.
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    /** The file a content address stands for. */
    public static File file(Uri uri) {
        return FILES.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every address is reported as a JPEG, whatever its file holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update change nothing: insert returns null and the others report 0
        // rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
