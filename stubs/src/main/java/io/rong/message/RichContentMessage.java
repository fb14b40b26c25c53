/*
 * Plain stand-in for the RongCloud IM service (io.rong.message): a card with a title, a text, an
 * image URL and a link.
 */
package io.rong.message;

public class RichContentMessage {

    private final String mTitle;
    private final String mContent;
    private String mUrl;

    public RichContentMessage(String title, String content, String imgUrl) {
        this(title, content, imgUrl, "");
    }

    public RichContentMessage(String title, String content, String imgUrl, String url) {
        mTitle = title;
        mContent = content;
        mUrl = url;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        return new RichContentMessage(title, content, imgUrl, url);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** The card as the conversation shows it. */
    @Override
    public String toString() {
        return mTitle + "\n" + mContent + (mUrl == null || mUrl.isEmpty() || mContent.contains(mUrl) ? "" : "\n" + mUrl);
    }
}
