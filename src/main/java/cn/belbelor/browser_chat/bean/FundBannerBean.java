/*
 * One banner entry: picture path and link url, both strings. Implementing Serializable lets a
 * banner, or a list of them, be put whole into an Intent extra or Bundle.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

public class FundBannerBean implements Serializable {

    @Expose
    private String pic;
    @Expose
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
