/*
 * Gson-mapped request body carrying an int investid and two update-time strings, sent under
 * snake_case keys.
 */
package com.obdaren.app.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestDataBean {
    /**
     * An int, so it is sent as 0 when it was never set.
     */
    @Expose
    @SerializedName("investid")
    private int investid;
    @Expose
    @SerializedName("accounts_updatetime")
    private String accountsUpdatetime;
    @Expose
    @SerializedName("records_updatetime")
    private String recordsUpdatetime;

    public String getRecordsUpdatetime() {
        return recordsUpdatetime;
    }

    public void setRecordsUpdatetime(String recordsUpdatetime) {
        this.recordsUpdatetime = recordsUpdatetime;
    }

    public String getAccountsUpdatetime() {
        return accountsUpdatetime;
    }

    public void setAccountsUpdatetime(String accountsUpdatetime) {
        this.accountsUpdatetime = accountsUpdatetime;
    }

    public int getInvestid() {
        return investid;
    }

    public void setInvestid(int investid) {
        this.investid = investid;
    }

}
