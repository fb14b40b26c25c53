/*
 * Carries timing data for one HTTP request: the platform, a request id, the request and response
 * timestamps, the full request URL and the app version.
 */
package cn.belbelor.browser_chat.bean;

/**
 * It has only the all-arguments constructor and no no-argument one, so every instance is built
 * with all six values at once.
 */
public class HttpLogBean {
    /**
     * The fields have no access modifier, so code in the same package can read and write them
     * directly without the setters.
     */
    String platform;//        1       android、iphone
    String requestid;
    long requesttime;//      1       请求时间戳
    String requesturl;//      1       请求接口全路径
    long responsetime;//     1       返回时间戳
    String version;//         1       版本号

    /**
     * The arguments are assigned in declaration order; both timestamps are longs, so callers can
     * pass millisecond clock values unchanged.
     */
    public HttpLogBean(String platform,String requestid,long requesttime,
                       String requesturl,long responsetime,String version){
        this.platform = platform;
        this.requestid = requestid;
        this.requesttime = requesttime;
        this.requesturl = requesturl;
        this.responsetime = responsetime;
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public long getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(long requesttime) {
        this.requesttime = requesttime;
    }

    public String getRequesturl() {
        return requesturl;
    }

    public void setRequesturl(String requesturl) {
        this.requesturl = requesturl;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(long responsetime) {
        this.responsetime = responsetime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
