/*
 * Shows a grid of bitmaps, one per PostMessageImageItem. It also offers a cancelable progress
 * dialog, which the caller opens with initDialog and closes with hidDialog. getView stores in
 * isImage whether the most recently bound item was judged to have an image. hidDialog reads that
 * flag when it dismisses the dialog.
 */
package com.obdaren.app.post.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.entity.PostMessageImageItem;

import java.util.List;

public class ShareInvestGridViewAdapter extends BaseAdapter {
	private List<PostMessageImageItem> myList;
	private Context context;
	private LayoutInflater layoutInflater;
    private CustomProgressDialog progressDialog = null;
	private boolean isImage = false;
	/**
	 * A shared field rather than a local: it holds the holder of the view bound most recently.
	 */
	private ViewHolder_ptcontent vh_content = null;
	public ShareInvestGridViewAdapter(Context c, List<PostMessageImageItem> list) {
		this.context = c;
		this.myList = list;
		this.layoutInflater = LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		return myList.size();
	}
	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated once and its ImageView cached in the view's tag; recycled cells
		// reuse it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_shareinvest_gridview, null);
			vh_content = new ViewHolder_ptcontent();
			vh_content.mImageView = (ImageView)convertView.findViewById(R.id.item_postmessage_gridview_image);
			convertView.setTag(vh_content);
		}else{
			vh_content = (ViewHolder_ptcontent)convertView.getTag();
		}
		if (myList.get(position).getImage().equals("") && myList.get(position).getImage() == null) {
			isImage = false;
		}else{
			isImage = true;
		}
		// The item's image is set on the view as a bitmap, whatever value isImage received.
		vh_content.mImageView.setImageBitmap(myList.get(position).getImage());			
		return convertView;
	}
	class ViewHolder_ptcontent{
		ImageView mImageView;
	}
	/**
	 * Each call builds and shows a new cancelable dialog and replaces the stored reference, which
	 * hidDialog later dismisses.
	 */
	public void initDialog(){
		progressDialog = new CustomProgressDialog(context, "生成饼图中...", R.style.dialog);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	public void hidDialog(){
		// Has no effect unless a dialog was created and is still showing, so calling it before
		// initDialog or a second time does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			// When isImage is set, a toast is shown first; the dialog is dismissed on both
			// branches.
			if (isImage) {
				Toast.makeText(context, "您还没有记过账，暂时无\\n法分享，先去记一笔吧~", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}else{
				progressDialog.dismiss();
			}
		}
	}
}
