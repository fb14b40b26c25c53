package cn.belbelor.browser_chat.xrich;

import android.net.Uri;

/**
 * One piece of a rich text: type 0 is text (content is the text), type 1 an image (content is
 * its path on the server or its url; uri, when set, is the local picture shown while writing).
 */
public class EditItem {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    private int type;
    private String content;
    private Uri uri;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
