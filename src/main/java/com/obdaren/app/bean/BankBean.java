/*
 * Gson holder for a bank list, read from the JSON key bankarray into ComBank entries.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.ComBank;
import java.util.List;

public class BankBean {

    @Expose
    private List<ComBank> bankarray;

    public List<ComBank> getBankarray() {
        return bankarray;
    }

    public void setBankarray(List<ComBank> bankarray) {
        this.bankarray = bankarray;
    }
}
