/*
 * Working replacement of the Fragmentation library's SupportFragment (me.yokeyword.fragmentation),
 * written for this app from its callers. A fragment started from another is added to the same
 * container of the hosting activity's support FragmentManager, on the back stack, with the
 * starter hidden; pop() (or the activity's back key, which pops the back stack) returns to it and
 * hands it the result set with setFragmentResult when the fragment was started for a result.
 *
 * The host is a plain FragmentActivity: it adds the root fragment to a container with
 * getSupportFragmentManager(), and its onBackPressed gives the top SupportFragment's
 * onBackPressedSupport() the first say before super.onBackPressed() pops the back stack.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SupportFragment extends Fragment {

    public static final int RESULT_OK = Activity.RESULT_OK;

    protected FragmentActivity _mActivity;

    private int mResultCode = Activity.RESULT_CANCELED;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No transition is played, so the enter "animation" has ended as soon as the view exists.
        onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Called once the fragment's view is in place; subclasses set up their views here.
     */
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /**
     * Shows toFragment in this fragment's container, above this one, on the back stack.
     */
    public void start(SupportFragment toFragment) {
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), toFragment, toFragment.getClass().getName())
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }

    /**
     * Like start, and when toFragment leaves, this fragment's onFragmentResult gets requestCode
     * with the code and data that toFragment set (RESULT_CANCELED and null if it set none).
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.setTargetFragment(this, requestCode);
        start(toFragment);
    }

    /**
     * Leaves this fragment: the one below it on the back stack shows again.
     */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * The back key reaches this first; true means it was handled here. False lets the host pop
     * this fragment (or finish when it is the root).
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRemoving: this fragment was popped, not torn down with its activity.
        Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof SupportFragment) {
            ((SupportFragment) target).onFragmentResult(getTargetRequestCode(), mResultCode, mResultData);
        }
    }

    public void hideSoftInput() {
        View focus = _mActivity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) {
            inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(EditText view) {
        view.requestFocus();
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
