/*
 * Writes image and non-image files into a camera folder and a hidden folder on Robolectric's
 * external storage, then runs the local image scan. It checks that only the two camera images come
 * back, newest first, with URIs that resolve to their files again.
 */
package com.example.localalbum.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalImageHelperTest {

    /**
     * Writes a three-byte file and sets its modification time, which the expected order rests on.
     * The assert fails the test if the file system refuses to set the time.
     */
    private static File write(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void listsTheImagesOfTheFoldersNewestFirst() throws IOException {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File hidden = new File(Environment.getExternalStorageDirectory(), ".thumbnails");
        // mkdirs returns false where a folder already exists, so both folders must be created
        // fresh by this run.
        assertTrue(camera.mkdirs() && hidden.mkdirs());
        File older = write(camera, "old.jpg", 1_000_000L);
        File newer = write(camera, "new.PNG", 2_000_000L);
        // Neither this text file nor the image under .thumbnails may be listed, although both are
        // newer than the two expected images.
        write(camera, "notes.txt", 3_000_000L);
        write(hidden, "thumb.jpg", 3_000_000L);

        LocalImageHelper.init(RuntimeEnvironment.getApplication());
        LocalImageHelper helper = LocalImageHelper.getInstance();
        helper.initImage();
        List<LocalImageHelper.LocalFile> images = helper.getAllImages();

        assertEquals(2, images.size());
        // The first URI resolves through the image utility to new.PNG, the newer file. Its being
        // listed also shows that the upper-case extension is accepted.
        assertEquals(newer.getAbsolutePath(),
                ImageUtils.getAbsoluteImagePath(RuntimeEnvironment.getApplication(),
                        android.net.Uri.parse(images.get(0).getOriginalUri())));
        assertTrue(images.get(1).getOriginalUri().endsWith("/DCIM/Camera/old.jpg"));
        assertEquals(older.getName(), new File(images.get(1).getOriginalUri()).getName());
    }
}
