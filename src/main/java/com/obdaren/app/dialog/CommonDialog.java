/*
 * Two-button confirmation dialog built on the common_dialog layout. The constructor loads the
 * layout, finds the title, message and both buttons, and wires each button to notify every
 * registered listener and then dismiss. The setters change text or visibility of those views after
 * construction. Callers register callbacks through setListener and react in onOK or onCancel.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import java.util.ArrayList;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

	protected Context mContext;
	
	private TextView title,message;
	private Button yesButton, noButton;
	
	/**
	 * setListener appends rather than replaces, so each listener added is called in order, and one
	 * added twice is called twice.
	 */
	private ArrayList<CommonDialogInterface> mListeners = new ArrayList<>();
	
	public interface CommonDialogInterface {
		public void onOK();
		public void onCancel();
	}
	
	public CommonDialog(Context context) {
        // The one-argument form uses the MyDialog style.
        this(context, R.style.MyDialog);
    }
    
	public CommonDialog(Context context, int defStyle) {
        super(context, defStyle);
        mContext = context;
        init(context);
    }
	
    protected void init(Context mContext) {
    	// Not cancelable, so the back key cannot close the dialog; only the two buttons dismiss
    	// it.
    	setCancelable(false);
    	
    	setContentView(R.layout.common_dialog);
		
    	title = (TextView) findViewById((R.id.dialog_title));
    	message = (TextView) findViewById((R.id.dialog_textview));
    	yesButton = (Button) findViewById(R.id.dialog_button_ok);
    	noButton = (Button) findViewById(R.id.dialog_button_cancel);
    	yesButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Listeners run before dismiss, so they still see the dialog while it is showing.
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
    	// The title is made visible when set, so a layout that hides it by default shows it again.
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

    public void setTitleGone() {
    	title.setVisibility(View.GONE);
    }
    
    public void setCancelButtonGone() {
    	noButton.setVisibility(View.GONE);
    	// Also hides the view with id line, so no leftover divider shows next to the lone OK
    	// button.
    	findViewById(R.id.line).setVisibility(View.GONE);
    }

	/**
	 * 设置内容对齐方式
	 *
	 * @param gravity
     */
	public void setContentGravity(int gravity) {
		message.setGravity(gravity);
		// Padding is 10dp left and right, 18dp on top and none at the bottom, converted to pixels
		// for this context.
		message.setPadding(CommonUtil.dip2px(mContext,10),CommonUtil.dip2px(mContext,18),CommonUtil.dip2px(mContext,10),0);
}

}
