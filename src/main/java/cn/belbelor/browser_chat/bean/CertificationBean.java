/*
 * Holds a single certification flag that Gson reads from the "certification" JSON key; the two
 * statics give its values, 1 for certified and 0 for not.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificationBean {

    public static int CERTIFICATION_YES = 1;
    public static int CERTIFICATION_NO = 0;

    @SerializedName("certification")
    @Expose
    private int certification;

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }
}
