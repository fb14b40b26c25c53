/*
 * Records a new gesture pattern in two passes. The first valid drawing is kept in newKey and shown
 * in a 3×3 thumbnail grid. The second drawing must produce the same keyword. A match stores
 * OPENLOCK true and the keyword, then returns RESULT_OK. inputcount tracks which pass is active,
 * and the toolbar's right button, shown after the first pass, returns to the start through
 * resetting.
 */
package com.obdaren.app.lock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.view.LockPatternView;
import com.obdaren.app.view.UITitleBarView;

import java.util.ArrayList;
import java.util.List;

//设置手势密码的界面，
public class SetLockKeyWordActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private GridView topGrid;
    private LockPatternView lockPatternView;
    private List<LockPatternView.Cell> data;
    private MyAdapter adapter;
    private TextView lable;
    /**
     * Keyword from the first accepted drawing; the confirming drawing is compared against it.
     */
    private String newKey = "";
    /**
     * Pass counter: 2 means the next drawing is the first one, 1 means it is the confirmation.
     */
    private int inputcount = 2;
    private UITitleBarView toolbar;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_setlockkeyword );
        setStatusBarColor( Color.parseColor( "#51BFCE" ) );
        initView();
        initData();

    }

    private void initData() {
        data = new ArrayList<>();
        adapter = new MyAdapter();
        topGrid.setAdapter( adapter );
        lockPatternView.setOnPatternListener( this );
    }

    private void initView() {
        topGrid = (GridView) findViewById( R.id.id_gridView );
        lockPatternView = (LockPatternView) findViewById( R.id.id_lockPatternView );
        lable = (TextView) findViewById( R.id.lable );
        lable.setText( "" );
        toolbar = (UITitleBarView) findViewById( R.id.toolbar );
        // The reset button stays hidden until a first drawing has been accepted.
        toolbar.setRightBtnVisibility( false );
        toolbar.setOnToolBarClickListener( new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                resetting();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        } );
    }


    /**
     * Restores the first-pass state: counter, label, hidden button, saved keyword, the pattern on
     * screen and the thumbnail.
     */
    public void resetting() {
        inputcount = 2;
        lable.setText( "绘制手势密码" );
        toolbar.setRightBtnVisibility( false );
        newKey = "";
        lockPatternView.clearPattern();
        data.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded( List<LockPatternView.Cell> pattern, String keyword ) {

    }

    @Override
    public void onPatternDetected( List<LockPatternView.Cell> pattern, String keyword ) {
        // Keywords shorter than four characters are rejected without touching inputcount, so the
        // same pass is repeated.
        if (keyword.length() < 4) {
            lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Wrong );
            lable.setText( "至少连接四个点" );
        } else {
            if (inputcount == 2) {
                data.clear();
                // Copies the cells instead of keeping the list reference; the thumbnail reads from
                // this copy.
                data.addAll( pattern );
                adapter.notifyDataSetChanged();
                lable.setText( "请再次绘制图形" );
                newKey = keyword;
                inputcount--;

                toolbar.setRightBtnVisibility( true );

                // Clears the board so the confirmation can be drawn over a blank grid.
                lockPatternView.clearPattern();

            } else {
                // On a mismatch, inputcount stays 1 and newKey is kept. Later drawings are still
                // checked against the first pattern until reset.
                if (newKey.equals( keyword )) {// 匹配

                    lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Correct );
                    lable.setText( "绘制成功" );
                    // Saved before finish so LockSettingActivity reads the new values in its
                    // onResume.
                    saveKeyWord();
                    setResult( RESULT_OK );
                    finish();
                } else {
                    lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Wrong );
                    lable.setText( "绘制错误，请再次绘制图形" );
                }
            }
        }
    }

    /**
     * Thumbnail of the first drawing: nine cells in a 3×3 grid, with each cell lit if the pattern
     * passed through it.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 9;
        }

        @Override
        public Object getItem( int position ) {
            return null;
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            ImageView imageView;
            if (null == convertView) {
                // The ImageView is stored as the view's tag so recycled rows can skip
                // findViewById.
                convertView = getLayoutInflater().inflate( R.layout.item_gridview_thouchkeyword, null );
                imageView = (ImageView) convertView.findViewById( R.id.image );
                convertView.setTag( imageView );
            } else {
                imageView = (ImageView) convertView.getTag();
            }
            // Reset to the empty image first, because recycled views may still show a lit point.
            imageView.setImageResource( R.drawable.none_point );
            // Before the first pass the list is empty, so every cell stays unlit.
            if (data.size() >= 4) {
                for (LockPatternView.Cell d : data) {
                    // Row-major index: the cell at row 2, column 1 maps to 2*3+1 = 7, the
                    // bottom-middle position.
                    if (d.getRow() * 3 + d.getColumn() == position) {
                        imageView.setImageResource( R.drawable.point );
                    }
                }

            }

            return convertView;
        }
    }

    // 本地保存记录

    public void saveKeyWord() {
        // The only place in these screens that stores OPENLOCK as true.
        SPUtil.SaveOrUpdate( API.OPENLOCK, true );
        SPUtil.SaveOrUpdate( API.KEYWORD, newKey );
    }

}
