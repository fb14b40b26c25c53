/*
 * Holds one integer update result for a fund list, zero until set.
 */
package com.obdaren.app.dzfund;

public class UpdateFundListResult {
    private int updateResult=0;

    public void setUpdateResult(int updateResult) {
        this.updateResult = updateResult;
    }

    public int getUpdateResult() {
        return updateResult;
    }
}
