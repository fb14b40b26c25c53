/*
 * Binds a list of PlatformItem rows to a ListView-style layout, choosing what each row shows by
 * the invest type given at construction. Types below 5 show the name and a logo loaded through
 * ImageLoader. Types 7 and 8 show a shortened name with a ticker, and type 9 also shows a reserve
 * note. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
package com.obdaren.app.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.Entity.PlatformItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PlatformItem> items;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private int mInvestType;

    public PlatformAdapter(List<PlatformItem> items, int investtype,LayoutInflater mInflater) {
        this.items = items;
        this.mInvestType = investtype;
        this.mInflater = mInflater;
        // Logos are cached in memory and on disk and drawn with rounded corners of radius 15. A
        // missing URI or a failed load shows the launcher icon instead.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15)).build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row inflates the layout and caches its four views in the tag. A recycled row
        // reuses them without calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.platform_item, null);

            holder.platformName = (TextView) convertView.findViewById(R.id.platformName);
            holder.img = (ImageView) convertView.findViewById(R.id.platformimg);
            holder.tickerName = (TextView) convertView.findViewById(R.id.platformCode);
            holder.reserve = (TextView)convertView.findViewById(R.id.reserve);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlatformItem item = this.items.get(position);

        if (mInvestType < 5) {
            holder.platformName.setText(item.PlatformName);
            holder.img.setVisibility(View.VISIBLE);
            // An img value of the literal text "null" means no logo, and passing a null URI makes
            // the loader show the empty-URI image. Other values are appended to the root URL from
            // LoginManager.
            if (!item.img.equals("null")) {
                imageLoader.displayImage(LoginManager.getInstance().getRoot_Url()+item.img, holder.img, options);
            } else {
                imageLoader.displayImage(null, holder.img, options);
            }
        } else if (mInvestType == 7 || mInvestType == 8) {
            // Only the text before the first hyphen is kept. For example, "ABC-Fund" shows as
            // "ABC", and a name without a hyphen shows whole.
            holder.platformName.setText(item.PlatformName.split("-")[0]);
            holder.tickerName.setVisibility(View.VISIBLE);
            holder.tickerName.setText("(" + item.tickername + ")");
        } else if (mInvestType == 9) {
            holder.platformName.setText(item.PlatformName.split("-")[0]);
            holder.tickerName.setVisibility(View.VISIBLE);
            holder.tickerName.setText("(" + item.tickername + ")");
            // The reserve line is hidden when the value is empty or the literal text "null".
            // Otherwise it is shown with that text.
            if(!item.reserve.equals("null") && !item.reserve.isEmpty()) {
                holder.reserve.setVisibility(View.VISIBLE);
                holder.reserve.setText(item.reserve);
            } else {
                holder.reserve.setVisibility(View.GONE);
            }
        } else {
            holder.platformName.setText(item.PlatformName);
        }


        return convertView;
    }


    final class ViewHolder {
        TextView platformName;
        ImageView img;
        TextView tickerName;
        TextView reserve;
    }

}
