/*
 * Holds one image chosen for a post: its source path, a preview Bitmap and the path of the file to
 * upload. Setting the path decides the upload file at once. An image of up to 800 KB is uploaded
 * unchanged; a larger one is decoded with subsampling, recompressed as JPEG and written to a cache
 * folder on external storage. getUpPath rebuilds that file if it has disappeared, and remove
 * deletes only a generated copy and recycles the preview Bitmap.
 */
package com.obdaren.app.entity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.belbelor.browser_chat.util.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发帖时图片选择实体类
 *
 */
public class PostMessageImageItem {
    private String path;
    /**
     * Path sent for upload: equal to path when the original is used, otherwise the generated JPEG
     * in the cache folder.
     */
    private String upPath;
    private int id;
    private Bitmap image;
    private long imageSize;

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PostMessageImageItem() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        // Recomputes upPath from the new path, which may decode and write a file on the calling
        // thread.
        setUpImageFile();
    }

    public PostMessageImageItem(int id) {
        super();
        this.id = id;
    }

    public PostMessageImageItem(Bitmap image) {
        super();
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * 设置上传图片文件
     */
    @SuppressLint("SimpleDateFormat")
    private void setUpImageFile() {
        File outFile;
        Bitmap bmp;
        try {
            File imageFile = new File(path);
            // Example: an original of 819200 bytes or less is uploaded directly; one byte more
            // sends it through recompression.
            if (imageFile.length() <= 800 * 1024) {
                upPath = path;
                return;
            }
            FileInputStream fin = new FileInputStream(imageFile);

            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");

            // Named after the current time with an upload.jpg suffix, inside Constant.FOLDER_CACHE
            // under the external storage root.
            outFile = new File(Environment.getExternalStorageDirectory()
                    + Constant.FOLDER_CACHE, sf.format(new Date()) + "upload.jpg");

            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            // Whole megabytes of the file are multiplied by 10, then divided by 10 in integer
            // arithmetic. A 2.5 MB file gives 2, then 20, then 2, so it is decoded at half width
            // and height. A file under 1 MB gives 0, which BitmapFactory treats as 1.
            int per = (int) (imageFile.length() / (1024 * 1024) * 10);
            per = (int) Math.rint(per / 10);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = per;
            bmp = BitmapFactory.decodeStream(fin, null, options);
            fin.close();
            // If decoding yields no Bitmap, the original is uploaded instead; the catch below
            // applies the same fallback to any exception in this block.
            if (bmp == null) {
                upPath = path;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            upPath = path;
            return;
        }

        //实例化一个输出流 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//将图片数据压缩存放在输出流中。 
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//获取图片的压缩数据。 
        int options2 = 100;
        // Compresses again while the result exceeds 1024 KB: the first pass in the loop uses
        // quality 100 again, and each later pass lowers it by 5.
        while (baos.toByteArray().length / 1024 > 1024) { //循环判断如果压缩后图片是否大于1M,大于继续压缩 
            baos.reset();//重置baos即清空baos 
            bmp.compress(Bitmap.CompressFormat.JPEG, options2, baos);//这里压缩options2%，把压缩后的数据存放到baos中 
            options2 -= 5;//每次都减少5 
        }
        // The decoded Bitmap is only needed for compression, so it is recycled once its bytes are
        // in baos.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle(); // 回收图片所占的内存
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());

        try {
            baos.close();
            FileOutputStream fout = new FileOutputStream(outFile);


            // A failure while writing falls back to the original path, so upPath is not set to a
            // partly written copy.
            copyStream(isBm, fout);
            isBm.close();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
            upPath = path;
            return;
        }

        upPath = outFile.getAbsolutePath();
    }
    private void copyStream(ByteArrayInputStream isBm, FileOutputStream os) throws IOException {
        byte[] buff = new byte[1024];
        try {
            while (true) {
                int length;
                // Copies in 1 KB chunks until end of stream. An IOException stops the copy and is
                // passed on, so the caller does not upload the partial file.
                length = isBm.read(buff);
                if (length == -1)
                    break;
                os.write(buff, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public boolean isCanDelete() {
        // True only when a separate upload copy was made, so remove does not delete the file at
        // path.
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(upPath) && !path.equals(upPath);
    }

    public String getUpPath() {
        // If the upload copy is gone, for example after remove, it is regenerated from path before
        // returning.
        if (new File(upPath).exists()) {
            return upPath;
        } else {
            setUpImageFile();
            return upPath;
        }
    }

    /**
     * 删除压缩后的上传文件并回收图片
     */
    public void remove() {
        if (isCanDelete()) {
            File file = new File(upPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Recycles the preview and drops the reference, so later getImage calls return null.
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
        }
    }
}
