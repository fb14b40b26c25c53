/*
 * A reusable confirm dialog fragment. newInstance stores the title, message, button labels and two
 * flags as arguments; onCreateView binds the views with ButterKnife, and initView applies those
 * arguments. A button click goes to the GeneralDialogViewClickListener if one is set, and
 * otherwise just dismisses the dialog. The setters and getEditTextString use the bound fields, so
 * they work only between onCreateView and unbinding. A caller can run its own code through
 * onViewCreatedListener once the view exists.
 */
package com.obdaren.app.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;

public class GeneralDialog extends DialogFragment {

    /**
     * Argument keys; the values travel in the fragment's Bundle, so they survive the system
     * recreating the fragment.
     */
    private static final String ARGS_TITLE = "title";
    private static final String ARGS_MESSAGE = "message";
    private static final String ARGS_CANCEL = "CANCEL";
    private static final String ARGS_CONFIRM = "confirm";
    private static final String ARGS_EDITABLE = "editable";
    private static final String ARGS_RECYCLER = "recycler";

    @BindView(R.id.tv_generaldialog_title) TextView titleText;
    @BindView(R.id.tv_generaldialog_content) TextView contentText;
    @BindView(R.id.tv_generaldialog_cancel) TextView cancelText;
    @BindView(R.id.tv_generaldialog_confirm) TextView confirmText;
    @BindView(R.id.edit_generaldialog) EditText editText;
    @BindView(R.id.rv_generaldialog) RecyclerView contentRecycler;

    GeneralDialogViewClickListener clickListener;
    onViewCreatedListener onViewCreatedListener;

    /**
     * A null message or cancel label hides that part, while a null confirm keeps the label from
     * the layout.
     */
    public static GeneralDialog newInstance(String title, String message, String cancel, String confirm, boolean editable, boolean recycler) {
        GeneralDialog fragment = new GeneralDialog();
        Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_MESSAGE, message);
        args.putString(ARGS_CANCEL, cancel);
        args.putString(ARGS_CONFIRM, confirm);
        args.putBoolean(ARGS_EDITABLE, editable);
        args.putBoolean(ARGS_RECYCLER, recycler);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent, title-less theme, so only the layout's own content is drawn over the screen
        // behind it. Because it is not cancelable, the back key and outside touches do not close
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_general, container, false);
        // Binding must happen before initView, which writes to the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleText.setText(bundle.getString(ARGS_TITLE));
            String message = bundle.getString(ARGS_MESSAGE, null);
            if (message != null) {
                // Adds 16 extra pixels between lines and leaves the multiplier at 1.
                contentText.setLineSpacing(16.0F, 1.0F);
                contentText.setText(message);
            } else {
                // INVISIBLE rather than GONE keeps the message's space, so the dialog keeps its
                // height when there is no message.
                contentText.setVisibility(View.INVISIBLE);
            }
            String cancel = bundle.getString(ARGS_CANCEL, null);
            if (cancel != null) {
                cancelText.setText(cancel);
            } else {
                // GONE removes the cancel button entirely and leaves only confirm.
                cancelText.setVisibility(View.GONE);
            }
            String confirm = bundle.getString(ARGS_CONFIRM, null);

            if (confirm != null) {
                confirmText.setText(confirm);
            }
            // A missing key reads as false, so the input field stays hidden unless editable was
            // passed as true.
            boolean editable = bundle.getBoolean(ARGS_EDITABLE);
            if (editable) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwarded after super, when the bound views already hold the argument values.
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Works only while the views are bound; before onCreateView the field is null.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String message) {
        contentText.setText(message);
    }
    public TextView getContentTextView(){
      return contentText;
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    @OnClick({R.id.tv_generaldialog_cancel, R.id.tv_generaldialog_confirm})
    public void onViewClick(View view) {
        // With no listener, either button just closes the dialog. With a listener, nothing closes
        // it automatically, so closing is left to the listener.
        if (clickListener == null) {
            dismiss();
        } else {
            switch (view.getId()) {
                case R.id.tv_generaldialog_cancel:
                    clickListener.onCancelViewClick(this);
                    break;
                case R.id.tv_generaldialog_confirm:
                    clickListener.onConfirmViewClick(this);
                    break;
            }
        }
    }

    public void setOnGeneralDialogViewClickListener(GeneralDialogViewClickListener listener) {
        this.clickListener = listener;
    }

    public String getEditTextString() {
        // Null before binding or after unbind; otherwise the current text, which is empty if
        // nothing was typed.
        return editText == null ? null : editText.getEditableText().toString();
    }

    public void setOnViewCreatedListener(onViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
    }

    public void hideTitle() {
        this.titleText.setVisibility(View.GONE);
    }

    /**
     * Each callback receives the dialog, so it can read getEditTextString or dismiss it.
     */
    public interface GeneralDialogViewClickListener {

        void onCancelViewClick(GeneralDialog dialog);

        void onConfirmViewClick(GeneralDialog dialog);
    }

    public interface onViewCreatedListener {

        /**
         * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
         * has returned, but before any saved state has been restored in to the view.
         * This gives subclasses a chance to initialize themselves once
         * they know their view hierarchy has been completely created.  The fragment's
         * view hierarchy is not however attached to its parent at this point.
         *
         * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
         * @param savedInstanceState If non-null, this fragment is being re-constructed
         *                           from a previous saved state as given here.
         */
        void onViewCreated(View view, @Nullable Bundle savedInstanceState);
    }


}
