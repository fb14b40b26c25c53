/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): a web page to share, with
 * its title, description and thumbnail. Nothing is sent anywhere.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
