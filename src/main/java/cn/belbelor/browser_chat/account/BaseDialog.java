/*
 * Gives its subclasses a titleless dialog built from their layout. The view is inflated and
 * ButterKnife-bound in onCreateView, initEventAndData runs once it exists, and the binding is
 * released when it is destroyed.
 */
package cn.belbelor.browser_chat.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.R;

/**
 * Dialog without a title that shows getLayout(), binds the subclass's ButterKnife fields and
 * handlers to it and then calls initEventAndData.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Binding of the current view; released in onDestroyView.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment places the returned view.
        View view = inflater.inflate(getLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so subclasses can use their bound views.
        initEventAndData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was created; unbinding drops the field references to the old view.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
