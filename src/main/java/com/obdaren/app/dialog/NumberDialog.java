/*
 * Modal text-entry dialog with a title, an edit field and OK/cancel buttons, inflated from a fixed
 * layout in init. Callers register listeners through setListener. On either button, every
 * registered listener is told which one was pressed before the dialog dismisses, and the entered
 * text can then be read with getEditText.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.util.ArrayList;

public class NumberDialog extends Dialog {

	protected TextView title;
	protected Button yesButton;
	protected Button noButton;
	protected EditText mEdit;
	protected Context mContext;

	/**
	 * Grows with each setListener call and nothing removes entries, so a listener registered twice
	 * is notified twice.
	 */
	protected ArrayList<NumberDialogInterface> mListeners = new ArrayList<NumberDialogInterface>();

	public interface NumberDialogInterface {
		public void onOK();

		public void onCancel();
	}

	public NumberDialog(Context context, int defStyle) {
		super(context, defStyle);
		// init runs inside the constructor, so the view fields are ready before any setter is
		// called.
		init(context);
	}

	public NumberDialog(Context context) {
		this(context, R.style.MyDialog);
		mContext = context;
	}

	protected void init(Context context) {
		// Back press cannot close the dialog; only the two buttons dismiss it.
		setCancelable(false);
		setContentView(R.layout.edit_dialog);

		title = (TextView) findViewById(R.id.dialog_title);
		yesButton = (Button) findViewById(R.id.dialog_button_ok);
		noButton = (Button) findViewById(R.id.dialog_button_cancel);
		mEdit = (EditText) findViewById(R.id.dialog_edit);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (NumberDialogInterface listener : mListeners) {
					listener.onOK();
				}
				dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (NumberDialogInterface listener : mListeners) {
					listener.onCancel();
				}
				dismiss();
			}
		});
	}

	public void setTitle(String strTitle) {
		title.setText(strTitle);

	}

	public void setOkButtonText(String text) {
		yesButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		noButton.setText(text);
	}

	/**
	 * Moves the cursor to the end of the new text, so typing appends: for "42" the selection is
	 * set at index 2.
	 */
	public void setEditText(String text) {
		mEdit.setText(text);
		mEdit.requestFocus();
		mEdit.setSelection(mEdit.getText().toString().length());
	}

	public String getEditText() {
		// Leading and trailing whitespace is dropped, so "  7 " comes back as "7".
		return mEdit.getText().toString().trim();
	}

	public void setListener(NumberDialogInterface listener) {
		mListeners.add(listener);
	}

}
