/*
 * Maps content URIs under one authority to files in the share folder inside the app's cache
 * directory. getUri builds a URI from a file's name alone, and openFile turns the URI's last
 * segment back into a file in that folder and opens it read-only. Every URI reports an image type,
 * and querying, inserting, deleting and updating change nothing.
 */
package com.garrora.bubbleshooter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the images in the share folder, read-only, to the apps that a share grants them to.
 */
public class ShareProvider extends ContentProvider {
    private static final String AUTHORITY = "com.garrora.bubbleshooter.share";

    static File getShareFolder(Context context) {
        return new File(context.getCacheDir(), "share");
    }

    static Uri getUri(File sharedFile) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(sharedFile.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A name with no file behind it makes open throw FileNotFoundException to the reading app.
        File file = new File(getShareFolder(getContext()), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
