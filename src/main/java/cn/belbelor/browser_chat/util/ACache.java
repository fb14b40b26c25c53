/*
 * Stores strings, JSON, bitmaps and drawables on disk under the app cache directory, one file per
 * key. Each typed put turns its value into bytes and hands them to putBytes, which writes an
 * 8-byte expiry time before the data. Each typed get goes through getBytes, which reads that
 * header, deletes an expired file and returns the remaining bytes. Strings use UTF-8 and images
 * are stored as PNG. putBytes, getBytes and remove are synchronized on the shared instance, so
 * reads and writes of a key do not interleave.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用缓存目录下的键值缓存，每个键一个文件（以键的 MD5 命名）。文件以到期时间（毫秒，0 为永不过期）开头，
 * 读取时已过期的条目被删除并返回 null。saveTime 以秒计。
 */
public class ACache {

    /**
     * Created once by get and then shared; its directory comes from the first context passed in.
     */
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the directory if absent; if that fails, the problem surfaces later as an
        // IOException caught in putBytes.
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not hold on to an activity.
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        // A save time of zero means the entry never expires.
        put(key, value, 0);
    }

    public void put(String key, String value, int saveTime) {
        try {
            // A null value throws NullPointerException, which this catch does not handle.
            putBytes(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the bytes; bitmaps are
        // always stored without expiry.
        value.compress(Bitmap.CompressFormat.PNG, 100, out);
        putBytes(key, out.toByteArray(), 0);
    }

    public void put(String key, Drawable value) {
        // Sizes below 1, such as -1 for a drawable with no intrinsic size, are raised to 1 so
        // createBitmap gets a valid size. The drawable is then stretched to fill the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, value.getIntrinsicWidth()), Math.max(1, value.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        value.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        value.draw(canvas);
        put(key, bitmap);
    }

    public String getAsString(String key) {
        byte[] bytes = getBytes(key);
        try {
            // UTF-8 matches the encoding used by put.
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        // Text that fails to parse also yields null, the same as a missing key.
        return value == null ? null : API.stringToJSONObject(value);
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        return value == null ? null : API.stringToJSONArray(value);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] bytes = getBytes(key);
        // decodeByteArray returns null for bytes that are not an image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Drawable getAsDrawable(String key) {
        Bitmap bitmap = getAsBitmap(key);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's MD5, so keys of any length or character set share one flat
        // directory.
        return new File(cacheDir, MD5.getMD5(key));
    }

    private synchronized void putBytes(String key, byte[] data, int saveTime) {
        // saveTime is in seconds, and the L suffix keeps the multiplication in long, e.g. 3600
        // becomes now + 3600000 ms. Zero or a negative value stores 0, meaning no expiry.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            // The deadline is always the first 8 bytes, which getBytes reads back with readLong.
            out.writeLong(deadline);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] getBytes(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            // On expiry the stream is closed before delete so the file is released, and the caller
            // gets the same null as for a missing key.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies the rest of the file after the 8-byte header, 8 KB at a time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A file shorter than 8 bytes, or any read error, is treated as absent.
            return null;
        }
    }
}
