/*
 * Holds one voting option as Gson maps it from JSON, with plain accessors. Only id is numeric; the
 * other fields are Strings.
 */
package cn.belbelor.browser_chat.postdetail.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * description :投票
 */

public class ContentBean {

    /**
     * id : 217
     * option : 123 三星
     * poll : false
     * percentage : 0
     * my_option : false
     */

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("option")
    @Expose
    private String option;
    /**
     * The sample sends poll and my_option as booleans and percentage as a number. Gson's String
     * adapter turns these into text, so false becomes "false" and 0 becomes "0". Callers must
     * therefore compare or parse these strings rather than test a boolean.
     */
    @SerializedName("poll")
    @Expose
    private String poll;
    @SerializedName("percentage")
    @Expose
    private String percentage;
    @SerializedName("my_option")
    @Expose
    private String myOption;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPoll() {
        return poll;
    }

    public void setPoll(String poll) {
        this.poll = poll;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getMyOption() {
        return myOption;
    }

    public void setMyOption(String myOption) {
        this.myOption = myOption;
    }
}
