/*
 * Gson-mapped top-level payload with two lists: RecordsArray entries, each nesting its own
 * repayments, and AccountsArray entries. Either list is null when its key is absent from the JSON.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncOffToOn {
    @Expose
    @SerializedName("recordsArray")
    private List<RecordsArray> recordsArray;
    @Expose
    @SerializedName("accountsArray")
    private List<AccountsArray> accountsArray;

    public List<RecordsArray> getRecordsArray() {
        return recordsArray;
    }

    public void setRecordsArray(List<RecordsArray> recordsArray) {
        this.recordsArray = recordsArray;
    }

    public List<AccountsArray> getAccountsArray() {
        return accountsArray;
    }

    public void setAccountsArray(List<AccountsArray> accountsArray) {
        this.accountsArray = accountsArray;
    }
}
