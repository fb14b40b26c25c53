/*
 * Carries the account list under the key accountInfoList. Gson writes each AccountInfo through its
 * own exposed fields, and leaves a null list out by default.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.AccountInfo;
import java.util.List;

/**
 * 离线同步数据Request类,放账户数据
 */
public class RequestAccountOff2OnData {

    @Expose
    private List<AccountInfo> accountInfoList;

    public List<AccountInfo> getAccountInfoList() {
        return accountInfoList;
    }

    public void setAccountInfoList(List<AccountInfo> accountInfoList) {
        this.accountInfoList = accountInfoList;
    }
}
