/*
 * Carries the outcome of a fund user update as four integers, each starting at zero and read or
 * written through its own getter and setter; toString prints all four on one line.
 */
package com.obdaren.app.dzfund;

public class UpdateFundUserResult {
    private int updateResult=0;
    private int hasAccounted=0;
    private int hasTested=0;
    private int hasInvested=0;

    public void setUpdateResult(int updateResult){
        this.updateResult =updateResult;
    }

    public int getUpdateResult(){
        return updateResult;
    }

    public void setHasAccounted(int accounted){
        this.hasAccounted=accounted;
    }

    public int getHasAccounted(){
        return hasAccounted;
    }

    public void setHasTested(int tested){
        this.hasTested=tested;
    }

    public int getHasTested(){
        return hasTested;
    }

    public void setHasInvested(int invested){
        this.hasInvested=invested;
    }

    public int getHasInvested(){
        return hasInvested;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order inside braces, e.g.
        // UpdateFundUserResult{updateResult=1, hasAccounted=0, hasTested=0, hasInvested=0}.
        return "UpdateFundUserResult{" +
                "updateResult=" + updateResult +
                ", hasAccounted=" + hasAccounted +
                ", hasTested=" + hasTested +
                ", hasInvested=" + hasInvested +
                '}';
    }
}
