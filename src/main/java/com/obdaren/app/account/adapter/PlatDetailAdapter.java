/*
 * Fills one cell per PlatformItem in a list, showing its name and, when it has an image path,
 * loading that image with Glide from the login root URL. PlatformRlAdapter creates one of these
 * for each content row. It hands the adapter a list through setContentList and a click callback
 * through addOnItemClickListener. Both must be set before the RecyclerView counts items or a cell
 * is tapped, because neither has a default.
 */
package com.obdaren.app.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.bumptech.glide.Glide;
import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.database.Entity.PlatformItem;

import java.util.List;

public class PlatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes show up at the next bind or
     * count.
     */
    private List<PlatformItem> list;
    private PlatformActivity activity;
    private ItemClickListener itemClickListener;

    public PlatDetailAdapter(PlatformActivity activity) {

        this.activity = activity;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        view = LayoutInflater.from(activity).inflate(R.layout.platform_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PlatformItem contentData = list.get(position);
        viewHolder.platformName.setText(contentData.getPlatformName());
        viewHolder.platformimg.setVisibility(View.VISIBLE);
        // The literal text "null" marks an item without an image; only other paths are loaded,
        // with the launcher icon shown while loading and on error.
        if (!contentData.getImg().equals("null")) {
            Glide.with(activity)
                    .load(LoginManager.getInstance().getRoot_Url() + contentData.getImg())
                    .asBitmap()
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(viewHolder.platformimg);
        } else {
            // Clearing any pending Glide load and the drawable keeps a recycled cell from showing
            // the picture of the item it held before.
            Glide.clear(viewHolder.platformimg);
            viewHolder.platformimg.setImageDrawable(null);
        }
        // Only the image takes clicks, and the position passed on is the one captured when this
        // cell was bound.
        viewHolder.platformimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
            return list.size();
    }

    public void setContentList(List<PlatformItem> list){
        this.list = list;
    }

    public void addOnItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.platformimg)
        ImageView platformimg;
        @BindView(R.id.platformName)
        TextView platformName;
        @BindView(R.id.platformCode)
        TextView platformCode;
        @BindView(R.id.reserve)
        TextView reserve;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }



    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
