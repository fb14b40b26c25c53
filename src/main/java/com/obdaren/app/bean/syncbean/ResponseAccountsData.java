/*
 * Holds one page of AccountInfo rows from a download reply. Gson only sets keys that appear in the
 * reply, so a missing key leaves total at 0 and accounts null.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.AccountInfo;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseAccountsData {

    @Expose
    private int total;
    @Expose
    private List<AccountInfo> accounts;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }
}
