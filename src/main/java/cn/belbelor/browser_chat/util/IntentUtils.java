/*
 * Builds a view intent that lets another app open a PDF through a content URI from FileProvider.
 */
package cn.belbelor.browser_chat.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import cn.belbelor.browser_chat.MyApplication;

import java.io.File;

public class IntentUtils {

    /**
     * 用其他应用打开 PDF；文件经 authority 的 FileProvider 授权读取
     */
    public static Intent getPdfIntent(File file, String authority, boolean isNewTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        intent.setDataAndType(FileProvider.getUriForFile(MyApplication.getInstance(), authority, file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isNewTask) {
            // Needed when the intent is started from a non-activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
