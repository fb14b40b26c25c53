package com.obdaren.app.view.slideListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter for a SlideListView. A row is built with createConvertViewByViewId: the front layout the
 * row shows, over the back views named by getLeftBackViewId / getRightBackViewId (0 for none),
 * which the row slides open to (their buttons, such as item_delete, are looked up on the row like
 * the front's views). getSlideModeInPosition says which way each row may slide.
 */
public abstract class SlideBaseAdapter extends BaseAdapter implements SlideBaseAdapterInterface {

    protected Context mContext;
    private SlideListView.SlideAction mSlideLeftAction = SlideListView.SlideAction.REVEAL;
    private SlideListView.SlideAction mSlideRightAction = SlideListView.SlideAction.REVEAL;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract SlideListView.SlideMode getSlideModeInPosition(int position);

    /**
     * How the left back view comes in: the front slides off it (REVEAL) or it slides in with the
     * front (SCROLL).
     */
    public void setSlideLeftAction(SlideListView.SlideAction action) {
        mSlideLeftAction = action;
    }

    public void setSlideRightAction(SlideListView.SlideAction action) {
        mSlideRightAction = action;
    }

    SlideListView.SlideAction getSlideLeftAction() {
        return mSlideLeftAction;
    }

    SlideListView.SlideAction getSlideRightAction() {
        return mSlideRightAction;
    }

    /**
     * A new row: the layout frontViewId over this adapter's back views.
     */
    public View createConvertViewByViewId(int frontViewId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        SlideListView.SlideItemView item = new SlideListView.SlideItemView(mContext);
        int leftId = getLeftBackViewId(0);
        int rightId = getRightBackViewId(0);
        View left = leftId == 0 ? null : inflater.inflate(leftId, item, false);
        View right = rightId == 0 ? null : inflater.inflate(rightId, item, false);
        item.setViews(inflater.inflate(frontViewId, item, false), left, right, this);
        return item;
    }
}
