/*
 * Draws a 3x3 grid of dots and records the dots a finger passes through. onTouchEvent resets the
 * pattern on down and feeds each move point, including the batched historical ones, through
 * trackCell, hitCell and addCell, which append unused dots to mPattern and mark them in mDrawn. On
 * up it hands the listener a copy of the pattern with its digit keyword. setPattern and
 * setDisplayMode let the owner show a stored or wrong pattern, and onDraw colours the path and the
 * used dots by the display mode. mPattern and mDrawn change together, so mDrawn is true for a
 * place exactly when its cell is in the list.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of dots joined by dragging a finger across them. The listener hears when a
 * pattern starts, each dot added, and the finished pattern on lifting the finger; the pattern's
 * keyword is one digit per dot, row * 3 + column, in drawing order ("0136" for instance). A dot
 * passed over between two others is taken in too.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        /** 绘制中或正确 */
        Correct,
        /** 错误 */
        Wrong
    }

    /**
     * One dot of the grid; there is one instance per place, so dots compare by reference.
     */
    public static final class Cell {
        /**
         * The nine instances are built once, and of returns them, so the same place is always the
         * same object; a row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern, String keyword);

        void onPatternDetected(List<Cell> pattern, String keyword);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#BCC2CC");
    private static final int COLOR_CORRECT = Color.parseColor("#4587FA");
    private static final int COLOR_WRONG = Color.parseColor("#E54B4B");

    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * Mirrors mPattern by place, so checking whether a dot is already used is a single lookup.
     */
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private OnPatternListener mListener;
    private boolean mInputEnabled = true;
    private boolean mInProgress;
    /**
     * -1 until a touch has been seen; onDraw draws the line to the finger only when it is 0 or
     * more.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Shows a pattern, as the one last drawn wrong.
     */
    public void setPattern(DisplayMode mode, List<Cell> pattern) {
        // resetPattern does not call onPatternCleared, unlike clearPattern.
        resetPattern();
        if (pattern != null) {
            for (Cell cell : pattern) {
                mPattern.add(cell);
                mDrawn[cell.getRow()][cell.getColumn()] = true;
            }
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        resetPattern();
        // The display mode goes back to Correct before the listener hears of the clearing.
        mDisplayMode = DisplayMode.Correct;
        invalidate();
        if (mListener != null) {
            mListener.onPatternCleared();
        }
    }

    public void disableInput() {
        // While disabled, onTouchEvent returns false, so the gesture's events are not taken.
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        mInProgress = false;
    }

    /**
     * The smaller padded side over 3 keeps the grid square: a content area of 600 by 900 gives
     * cells of 200.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Centres the square grid along the longer side; with the area above, the columns sit at
        // 100, 300 and 500 past the left padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        // With 600 by 900 the grid starts (900 - 600) / 2 = 150 below the top padding, so row 0's
        // centre is at 250.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * row + size / 2;
    }

    private Cell hitCell(float x, float y) {
        // The hit radius is 0.35 of a cell, 70 pixels for a cell of 200: a little larger than the
        // drawn ring of 0.3, and under half a cell, so two hit circles never overlap. Comparing
        // squared distances avoids a square root.
        float radius = cellSize() * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!mPattern.isEmpty()) {
            // A dot passed over on the way (the middle of a row, column or diagonal) comes first.
            Cell last = mPattern.get(mPattern.size() - 1);
            int dr = cell.getRow() - last.getRow();
            int dc = cell.getColumn() - last.getColumn();
            // True when the step is two places or zero along each axis: from dot 0 to 2 it takes
            // 1, from 0 to 8 it takes 4, and from 0 to 5 it takes nothing.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                // dr / 2 is ±1 for a step of ±2 and 0 for no step, which lands on the dot between.
                Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
                if (!mDrawn[middle.getRow()][middle.getColumn()]) {
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        mDrawn[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mListener != null) {
            // The listener gets an unmodifiable copy, so later additions do not change a list it
            // holds; the keyword matches that copy.
            mListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(mPattern)), keyword());
        }
    }

    private String keyword() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : mPattern) {
            // row * 3 + column gives one digit from 0 to 8 per dot: row 2, column 1 gives 7.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down means the rest of the gesture is not delivered here.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the previous pattern and the Wrong mode without calling
                // onPatternCleared.
                resetPattern();
                mDisplayMode = DisplayMode.Correct;
                mInProgress = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                trackCell(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    // The historical points between frames catch dots crossed quickly, which the
                    // latest sample alone could miss.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        trackCell(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    trackCell(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    // A gesture that touched no dot reports nothing on release.
                    if (!mPattern.isEmpty() && mListener != null) {
                        mListener.onPatternDetected(new ArrayList<>(mPattern), keyword());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the pattern and calls onPatternCleared.
                clearPattern();
                break;
        }
        // The last finger position is kept for every action, to draw the trailing line.
        mTouchX = x;
        mTouchY = y;
        invalidate();
        return true;
    }

    private void trackCell(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell != null && !mDrawn[cell.getRow()][cell.getColumn()]) {
            addCell(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float size = cellSize();
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one thirtieth of a cell: about 6.7 pixels for a cell of 200.
        mPaint.setStrokeWidth(size / 30);
        if (!mPattern.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = centerX(cell.getColumn());
                float cy = centerY(cell.getRow());
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            // The segment to the finger is added only while drawing is in progress.
            if (mInProgress && mTouchX >= 0) {
                mPath.lineTo(mTouchX, mTouchY);
            }
            mPaint.setColor(lineColor);
            canvas.drawPath(mPath, mPaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean drawn = mDrawn[r][c];
                mPaint.setColor(drawn ? lineColor : COLOR_NORMAL);
                mPaint.setStyle(Paint.Style.STROKE);
                // Each place gets a ring of 0.3 cell in radius; a used dot adds a filled centre of
                // 0.1 cell in the path's colour.
                canvas.drawCircle(centerX(c), centerY(r), size * 0.3f, mPaint);
                if (drawn) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), size * 0.1f, mPaint);
                }
            }
        }
    }
}
