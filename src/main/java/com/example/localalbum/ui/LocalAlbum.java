/*
 * Shows the phone's pictures in a grid and lets the user tick some, up to what the post may still
 * add. The image list loads on a background thread through LocalImageHelper and reaches the UI
 * thread as a copy. Ticks stay in mChecked and are copied into the helper only on 完成. The helper
 * must exist before loading, so onCreate creates one if none was set up.
 */
package com.example.localalbum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.localalbum.R;
import com.example.localalbum.common.LocalImageHelper;
import com.example.localalbum.common.LocalImageHelper.LocalFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册: the pictures of the phone, newest first. Tapping ticks a picture or takes the tick
 * away, up to the pictures the post may still take; 完成 leaves the ticked ones in
 * LocalImageHelper with resultOk set, 返回 leaves without a result.
 */
public class LocalAlbum extends Activity {

    /**
     * Grid data, filled once loading finishes; it starts empty, so the grid is blank until then.
     */
    private final List<LocalFile> mImages = new ArrayList<>();
    /**
     * Ticked pictures in tick order, matched by reference, since LocalFile defines no equals.
     */
    private final List<LocalFile> mChecked = new ArrayList<>();
    private LocalImageHelper mHelper;
    private TextView mFinish;
    private TextView mEmpty;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        if (LocalImageHelper.getInstance() == null) {
            // A helper created here starts with currentSize 0, so all 9 places are free.
            LocalImageHelper.init(this);
        }
        mHelper = LocalImageHelper.getInstance();
        mFinish = (TextView) findViewById(R.id.album_finish);
        mEmpty = (TextView) findViewById(R.id.album_empty);
        GridView grid = (GridView) findViewById(R.id.album_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the helper's picks and resultOk as they were.
                finish();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper's picks are replaced, not added to, and resultOk is true only when at
                // least one picture is ticked.
                mHelper.getCheckedItems().clear();
                mHelper.getCheckedItems().addAll(mChecked);
                mHelper.setResultOk(!mChecked.isEmpty());
                finish();
            }
        });
        // Shows 完成(0/n) before any picture has loaded.
        showCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHelper.initImage();
                // Copied, so the UI thread works on its own list while the helper's may be
                // refilled.
                final List<LocalFile> images = new ArrayList<>(mHelper.getAllImages());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.addAll(images);
                        mEmpty.setText("没有找到图片");
                        mEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private int maxCount() {
        // Example: a post with 7 pictures leaves 2; with 9 or more the result is 0, and any tick
        // shows the limit toast.
        return Math.max(0, LocalImageHelper.MAX_PICTURES - mHelper.getCurrentSize());
    }

    private void toggle(LocalFile file) {
        // A ticked picture can always be unticked; a new tick needs a free place.
        if (mChecked.contains(file)) {
            mChecked.remove(file);
        } else if (mChecked.size() < maxCount()) {
            mChecked.add(file);
        } else {
            Toast.makeText(this, "最多选择" + maxCount() + "张图片", Toast.LENGTH_SHORT).show();
        }
        showCount();
        // Redraws the grid so that the check boxes follow mChecked.
        mAdapter.notifyDataSetChanged();
    }

    private void showCount() {
        mFinish.setText("完成(" + mChecked.size() + "/" + maxCount() + ")");
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public LocalFile getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given, and sets the image and the tick for this
            // position each time.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.local_album_item, parent, false);
            LocalFile file = getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.album_item_image);
            Glide.with(LocalAlbum.this).load(file.getOriginalUri()).centerCrop().into(image);
            ((CheckBox) view.findViewById(R.id.album_item_check)).setChecked(mChecked.contains(file));
            return view;
        }
    }
}
