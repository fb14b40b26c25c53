/*
 * Confirmation dialog on the insurance_dialog layout. init loads the layout, finds the title,
 * message and both buttons, and wires each button to notify every registered listener and then
 * dismiss. The setters adjust text or visibility afterwards. The dialog is not cancelable, so the
 * buttons are the only way to close it. Callers register callbacks through setListener.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.util.ArrayList;

/**
 * 通用对话框
 *
 */
public class InsuranceDialog extends Dialog {

    protected Context mContext;

    private TextView title,message;
    private Button yesButton, noButton;

    /**
     * setListener appends, so every listener added is called in order, and one added twice is
     * called twice.
     */
    private ArrayList<CommonDialogInterface> mListeners = new ArrayList<>();

    public interface CommonDialogInterface {
        public void onOK();
        public void onCancel();
    }

    public InsuranceDialog(Context context) {
        this(context, R.style.MyDialog);
        mContext = context;
        init(context);
    }

    public InsuranceDialog(Context context, int defStyle) {
        super(context, defStyle);
        init(context);

    }

    protected void init(Context mContext) {
        // Blocks the back key and outside touches, leaving the two buttons as the only way to
        // close the dialog.
        setCancelable(false);

        setContentView(R.layout.insurance_dialog);

        title = (TextView) findViewById((R.id.dialog_title));
        message = (TextView) findViewById((R.id.dialog_textview));
        yesButton = (Button) findViewById(R.id.dialog_button_ok);
        noButton = (Button) findViewById(R.id.dialog_button_cancel);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callbacks run before dismiss, while the dialog is still showing.
                for (CommonDialogInterface listener : mListeners) {
                    listener.onOK();
                }
                dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CommonDialogInterface listener : mListeners) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setTitle(String strTitle) {
        title.setText(strTitle);
        // Setting a title also forces it visible, in case the layout hides it.
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 设置内容
     *
     * @param strMessage
     */
    public void setMessage(String strMessage) {
        message.setVisibility(View.VISIBLE);
        message.setText(strMessage);
    }

    /**
     * 设置HTML格式的内容
     *
     * @param strMessage
     */
    public void setHtmlMessage(String strMessage) {
        message.setVisibility(View.VISIBLE);
        // The message is parsed as HTML, so markup in strMessage is rendered rather than shown
        // literally.
        message.setText(Html.fromHtml(strMessage));
    }

    public void setOkButtonText(String text) {
        yesButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        noButton.setText(text);
    }

    public void setListener(CommonDialogInterface listener) {
        mListeners.add(listener);
    }

    public void setCancelButtonGone() {
        // Hides only the cancel button; other views in the layout are left as they are.
        noButton.setVisibility(View.GONE);
    }

}
