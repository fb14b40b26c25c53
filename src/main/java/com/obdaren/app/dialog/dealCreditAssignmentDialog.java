/*
 * Lets the user enter the amount received when a record is repaid early or its credit is
 * transferred. onOK splits that amount into principal, profit and management fee and stores it
 * through DBManager. setObject must come first, because it computes the record's totals, prefills
 * the entry and derives the fee rate that onOK uses. setState picks the title and the state passed
 * to dealPreOrTrans.
 */
package com.obdaren.app.dialog;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.obdaren.app.database.DBManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class dealCreditAssignmentDialog extends NumberDialog {
    private int state;
    private JSONObject mObject;
    private double mTotalMoney = 0;
    private double managementrate = 0;

    public dealCreditAssignmentDialog(Context context) {
        super(context);
    }

    public void setObject(JSONObject object) {
        mObject = object;
        JSONObject repay = DBManager.getInstance().countCreditAssignment(object);
        try {
            mTotalMoney = repay.getDouble("totalMoney");
            double total = mTotalMoney + repay.getDouble("totalProfit") - repay.getDouble("totalCounterfee");
            // Locale.US keeps a dot as the decimal separator, so the prefilled text parses back
            // with Double.parseDouble in onOK.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            setEditText(df.format(total));
            if (repay.getDouble("totalCounterfee") > 0) {
                // The fee rate is fee over profit, so a fee of 5 on a profit of 50 gives 0.1; it
                // stays 0 when there is no fee.
                managementrate = repay.getDouble("totalCounterfee") / repay.getDouble("totalProfit");
            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        NumberDialogInterface listener = new NumberDialogInterface() {
            @Override
            public void onOK() {
                String money = getEditText();
                double dmoney = 0;
                // An empty entry or a lone dot counts as 0.
                if (!(money.isEmpty() || money.equals("."))) {
                    dmoney = Double.parseDouble(money);
                }
                try {
                    double profit = dmoney - mTotalMoney;
                    // The stored money is capped at the outstanding principal: any amount above it
                    // is counted as profit, and an amount below it is stored as entered with a
                    // negative profit.
                    if (profit < 0) {
                        mObject.putOpt("money", dmoney); // 账面金额（剩余未还的本金）
                    } else {
                        mObject.putOpt("money", mTotalMoney); // 账面金额（剩余未还的本金）
                    }

                    if (managementrate > 0) {
                        // The profit is grossed up so that profit minus fee equals the part
                        // entered above principal. With principal 1000, rate 0.1 and 1045 entered,
                        // 45 becomes a profit of 50 and a fee of 5.
                        profit = profit / (1 - managementrate);
                        mObject.putOpt("profit", profit); // 收益
                        mObject.putOpt("counterfee", managementrate * profit); // 管理费
                    } else {
                        mObject.putOpt("profit", profit); // 收益
                        mObject.putOpt("counterfee", 0); // 管理费
                    }

                    DBManager.getInstance().dealPreOrTrans(mObject, state);
                    // The local notification id is the record's localid plus 100, the same id the
                    // other deal dialogs cancel.
                    JPushInterface.removeLocalNotification(mContext, mObject.getInt("localid") + 100);
                } catch (JSONException e) {

                }
            }

            @Override
            public void onCancel() {

            }
        };
        setListener(listener);
    }

    public void setState(int state) {
        this.state = state;
        // A state of 6 selects the early repayment title; any other value selects the credit
        // assignment title.
        if (this.state == 6) {
            setTitle("提前还款");
        } else {
            setTitle("债权转让");
        }
    }
}
