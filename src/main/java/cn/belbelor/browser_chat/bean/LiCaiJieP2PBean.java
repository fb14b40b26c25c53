/*
 * Carries a list of strings that Gson reads from the "ptop_select" JSON key; the list stays null
 * if the key is missing.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiCaiJieP2PBean {

    @SerializedName("ptop_select")
    @Expose
    private List<String> ptopSelect = null;

    public List<String> getPtopSelect() {
        return ptopSelect;
    }

    public void setPtopSelect(List<String> ptopSelect) {
        this.ptopSelect = ptopSelect;
    }

}
