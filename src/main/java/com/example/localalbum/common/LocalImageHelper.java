/*
 * Holds the phone's image list and the album's picks in one process-wide instance that each init
 * call replaces; getInstance returns null until init has run. initImage fills the list from the
 * media store or, failing that, from a file scan. LocalAlbum reads the list through getAllImages
 * and writes its picks, resultOk and the limit's input currentSize here. initImage and
 * getAllImages share one lock, so the list is not read while it is being refilled.
 */
package com.example.localalbum.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The phone's pictures for the album, and what was picked there. initImage lists the images the
 * media store knows or, when it knows none, the image files under external storage, newest first.
 * The album puts the picks in getCheckedItems and sets resultOk; currentSize is the number of
 * pictures the post has already.
 */
public class LocalImageHelper {

    /**
     * Cap on the pictures in a post; the album subtracts currentSize from it.
     */
    public static final int MAX_PICTURES = 9;
    /**
     * Deepest folder level that scan lists, with the storage root at level 0.
     */
    private static final int MAX_DEPTH = 6;

    private static LocalImageHelper instance;

    private final Context context;
    private final List<LocalFile> checkedItems = new ArrayList<>();
    private final List<LocalFile> allImages = new ArrayList<>();
    private boolean resultOk;
    private int currentSize;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    /**
     * A new picking: nothing is picked yet.
     */
    public static void init(Context context) {
        // Keeps the application context, so the helper does not hold on to the activity that
        // called it.
        instance = new LocalImageHelper(context.getApplicationContext());
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public synchronized void initImage() {
        allImages.clear();
        List<File> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A failing query is logged and counts as no result, which leads to the file scan.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Only rows whose path names an existing file are kept.
                    if (path != null && new File(path).isFile()) {
                        files.add(new File(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The scan runs only when the media store gave nothing.
        if (files.isEmpty()) {
            scan(Environment.getExternalStorageDirectory(), 0, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Compares b before a, so the newest file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            allImages.add(new LocalFile(Uri.fromFile(file).toString()));
        }
    }

    private static void scan(File dir, int depth, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        // Unreadable folders and levels deeper than MAX_DEPTH are skipped; with the root at 0,
        // folders down to level 6 are listed.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            // Hidden files and folders, whose names start with a dot, are left out.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, depth + 1, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        // Locale.US keeps the lowercasing independent of the device locale, so "PHOTO.JPG" matches
        // .jpg.
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp");
    }

    public synchronized List<LocalFile> getAllImages() {
        // The live list, not a copy; initImage clears and refills it.
        return allImages;
    }

    public List<LocalFile> getCheckedItems() {
        // The live list, which the album clears and refills on 完成.
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * One picture: its uri (as text).
     */
    public static class LocalFile {
        private final String originalUri;

        public LocalFile(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getOriginalUri() {
            return originalUri;
        }
    }
}
