/*
 * Manages two grids of categories, the user's above and the rest below, each backed by an
 * AbsTipAdapter whose list this view edits in place and then notifies. Moving a tile between grids
 * removes the entity from one list and appends it to the other. A drag runs through shared state:
 * mDragEntity holds the lifted category, a snapshot bitmap of its tile is drawn at the finger, and
 * BLANK_ENTRY marks its slot in the upper list. dispatchTouchEvent records every touch point
 * first, so a long press can lift the tile under the finger, then routes moves and the drop to the
 * OnDragDropListener methods.
 */
package cn.belbelor.browser_chat.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.drag.adapter.AbsTipAdapter;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.drag.listener.OnDragDropListener;
import cn.belbelor.browser_chat.drag.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理: the user's categories above, the others below. Outside edit mode a tap on one of the
 * user's categories goes to the selected listener. In edit mode (the 编辑 button, or a long press,
 * which also lifts the tile) tiles show their delete badge: a tap moves the category down to the
 * others, and a lifted tile follows the finger and takes the place it is held over; dropped on the
 * lower grid it is removed. A tap on one of the others adds it at the end of the user's list. Back
 * (clickBack) hands both lists to the complete callback.
 */
public class EasyTipDragView extends FrameLayout implements OnDragDropListener {

    private final GridView mDragGrid;
    private final GridView mAddGrid;
    private final TextView mEditButton;
    private final TextView mHint;
    private final DragTipAdapter mDragAdapter = new DragTipAdapter();
    private final AddTipAdapter mAddAdapter = new AddTipAdapter();
    private final Paint mPaint = new Paint();
    /**
     * Passed to the upper tiles when they render; the lower tiles get null instead.
     */
    private String mCurSign;
    private boolean mIsEdit;
    private TipItemView.OnSelectedListener mSelectedListener;
    private OnCompleteCallback mCompleteCallback;

    /**
     * Non-null exactly while a tile is lifted; dispatchTouchEvent switches on it.
     */
    private HomeCategoryBean mDragEntity;
    private Bitmap mDragBitmap;
    /**
     * Last touch point in this view's coordinates, stored before children see the event, so the
     * long-click handler can read where the press is.
     */
    private float mTouchX;
    private float mTouchY;

    public EasyTipDragView(Context context) {
        this(context, null);
    }

    public EasyTipDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_easy_tip_drag, this);
        mDragGrid = (GridView) findViewById(R.id.grid_drag);
        mAddGrid = (GridView) findViewById(R.id.grid_add);
        mEditButton = (TextView) findViewById(R.id.tv_edit);
        mHint = (TextView) findViewById(R.id.tv_drag_hint);
        mDragGrid.setAdapter(mDragAdapter);
        mAddGrid.setAdapter(mAddAdapter);
        mEditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEdit(!mIsEdit);
            }
        });
        mDragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                setEdit(true);
                // The lifted tile is found from the touch point, not from the position argument;
                // if the point falls on no cell, edit mode still turns on but nothing is lifted.
                onDragStarted((int) mTouchX, (int) mTouchY, view);
                return true;
            }
        });
    }

    public void setDragData(List<HomeCategoryBean> data) {
        mDragAdapter.setData(data);
    }

    public void setAddData(List<HomeCategoryBean> data) {
        mAddAdapter.setData(data);
    }

    public void setCurSign(String sign) {
        mCurSign = sign;
        mDragAdapter.notifyDataSetChanged();
    }

    public void setSelectedListener(TipItemView.OnSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        mCompleteCallback = callback;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void open() {
        setVisibility(VISIBLE);
    }

    /**
     * Leaves editing and hands on the two lists, as they now stand.
     */
    public void clickBack() {
        setEdit(false);
        if (mCompleteCallback != null) {
            // Copies are handed on, so later edits to the grids do not change the lists the
            // callback received.
            mCompleteCallback.onComplete(new ArrayList<>(mDragAdapter.getData()),
                    new ArrayList<>(mAddAdapter.getData()));
        } else {
            // Only without a callback does the view hide itself; with one, hiding is up to the
            // callback.
            setVisibility(GONE);
        }
    }

    private void setEdit(boolean edit) {
        mIsEdit = edit;
        mEditButton.setText(edit ? "完成" : "编辑");
        mHint.setText(edit ? "拖动排序，点击删除" : "点击进入分类");
        // Rebinding the upper tiles shows or hides their delete badges.
        mDragAdapter.notifyDataSetChanged();
    }

    // ---- dragging a tile of the upper grid ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        // With no drag under way touches go to the children as usual; during a drag every event is
        // consumed here and the grids see none.
        if (mDragEntity == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onDragHovered((int) mTouchX, (int) mTouchY, null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the drag; a release anywhere over the lower grid removes
                // the category instead of placing it.
                if (isOver(mAddGrid, mTouchX, mTouchY)) {
                    onDroppedOnRemove();
                } else {
                    onDragFinished((int) mTouchX, (int) mTouchY);
                }
                break;
        }
        return true;
    }

    @Override
    public void onDragStarted(int x, int y, View v) {
        int position = positionIn(mDragGrid, x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }
        mDragEntity = mDragAdapter.getData().get(position);
        // createBitmap throws on a zero width or height, so each side is at least 1 px; the tile
        // is drawn into it before its slot is blanked.
        mDragBitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(mDragBitmap));
        // The placeholder keeps the slot in the list while the real entity travels with the
        // finger.
        mDragAdapter.getData().set(position, AbsTipAdapter.BLANK_ENTRY);
        mDragAdapter.notifyDataSetChanged();
        // Stops a scrolling parent from taking over the gesture while the tile is held.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public void onDragHovered(int x, int y, View v) {
        int to = positionIn(mDragGrid, x, y);
        List<HomeCategoryBean> data = mDragAdapter.getData();
        int from = data.indexOf(AbsTipAdapter.BLANK_ENTRY);
        // Moves the placeholder to the cell under the finger: with [A, B, blank, D] and the finger
        // over cell 0, the blank is removed at 2 and put at 0, giving [blank, A, B, D].
        if (to != AdapterView.INVALID_POSITION && from >= 0 && to != from) {
            data.remove(from);
            data.add(to, AbsTipAdapter.BLANK_ENTRY);
            mDragAdapter.notifyDataSetChanged();
        }
        // Redraws on every move so the snapshot follows the finger even when no slot changes.
        invalidate();
    }

    @Override
    public void onDragFinished(int x, int y) {
        List<HomeCategoryBean> data = mDragAdapter.getData();
        int index = data.indexOf(AbsTipAdapter.BLANK_ENTRY);
        // The entity is put back only where the placeholder stands.
        if (index >= 0) {
            data.set(index, mDragEntity);
        }
        endDrag();
    }

    @Override
    public void onDroppedOnRemove() {
        // The slot disappears from the upper list and the entity is appended to the lower one.
        mDragAdapter.getData().remove(AbsTipAdapter.BLANK_ENTRY);
        mAddAdapter.getData().add(mDragEntity);
        mAddAdapter.notifyDataSetChanged();
        endDrag();
    }

    private void endDrag() {
        mDragEntity = null;
        mDragBitmap = null;
        mDragAdapter.notifyDataSetChanged();
        invalidate();
    }

    private boolean isOver(View view, float x, float y) {
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        view.getLocationInWindow(other);
        // Converts this view's coordinates to the target's through window positions: with this
        // view at y 100 and the grid at y 400, a touch at y 350 lands at y 50 inside the grid.
        float localX = x + self[0] - other[0];
        float localY = y + self[1] - other[1];
        return localX >= 0 && localY >= 0 && localX < view.getWidth() && localY < view.getHeight();
    }

    private int positionIn(GridView grid, float x, float y) {
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        grid.getLocationInWindow(other);
        // pointToPosition gives INVALID_POSITION for points outside any cell, which callers check.
        return grid.pointToPosition((int) (x + self[0] - other[0]), (int) (y + self[1] - other[1]));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the lifted tile floats above both grids, centred on the
        // finger: a 200×100 snapshot at touch (300, 500) is drawn from (200, 450).
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mTouchX - mDragBitmap.getWidth() / 2f,
                    mTouchY - mDragBitmap.getHeight() / 2f, mPaint);
        }
    }

    // ---- the two grids ----

    private class DragTipAdapter extends AbsTipAdapter {
        @Override
        protected void bindView(TipItemView view, int position, HomeCategoryBean entity) {
            // Each bind attaches new listeners carrying the current position, so they follow the
            // tile after a reorder.
            view.renderData(entity, mCurSign);
            if (mIsEdit) {
                view.showDeleteImg();
            } else {
                view.hideDeleteImg();
            }
            view.setItemListener(position, mSelectedListener);
            view.setDeleteClickListener(position, new TipItemView.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(HomeCategoryBean entity, int position, View view) {
                    // Deleting moves the category to the end of the lower list rather than
                    // discarding it.
                    mData.remove(entity);
                    notifyDataSetChanged();
                    mAddAdapter.getData().add(entity);
                    mAddAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class AddTipAdapter extends AbsTipAdapter {
        @Override
        protected void bindView(TipItemView view, int position, HomeCategoryBean entity) {
            view.renderData(entity, null);
            view.hideDeleteImg();
            view.setItemListener(position, new TipItemView.OnSelectedListener() {
                @Override
                public void onTileSelected(HomeCategoryBean entity, int position, View view) {
                    // No edit-mode check here: a tap on a lower tile appends it to the user's list
                    // in either mode.
                    mData.remove(entity);
                    notifyDataSetChanged();
                    mDragAdapter.getData().add(entity);
                    mDragAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * tips is the upper list, delTips the lower one.
     */
    public interface OnCompleteCallback {
        void onComplete(ArrayList<HomeCategoryBean> tips, ArrayList<HomeCategoryBean> delTips);
    }
}
