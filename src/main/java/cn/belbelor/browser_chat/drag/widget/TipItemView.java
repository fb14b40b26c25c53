/*
 * A RelativeLayout tile that shows one HomeCategoryBean's name and sends a tap to one of two
 * listeners, depending on whether its delete icon is shown. renderData binds the entity and picks
 * the title colour by comparing the entity's sign with the sign passed in. onFinishInflate must
 * run before renderData, showDeleteImg, hideDeleteImg or any tap, because it looks up the title
 * and delete child views. Both listener setters write the same position field, and that position
 * is reported back to whichever listener fires.
 */
package cn.belbelor.browser_chat.drag.widget;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.drag.adapter.AbsTipAdapter;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.util.UIUtils;

public class TipItemView extends RelativeLayout {
	@SuppressWarnings("unused")
	private static final String TAG = TipItemView.class.getSimpleName();

	private static final ClipData EMPTY_CLIP_DATA = ClipData.newPlainText("", "");

	private HomeCategoryBean mIDragEntity;
	protected OnSelectedListener mListener;
	protected OnDeleteClickListener mDeleteListener;

	private TextView title;
	private ImageView delete;
	/**
	 * Both listener setters write this field, so the most recent call decides the position that
	 * either listener receives.
	 */
	private int position;

	public TipItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		setOnClickListener(createClickListener());

		title = (TextView) findViewById(R.id.tagview_title);
		delete = (ImageView) findViewById(R.id.tagview_delete);
	}

	protected OnClickListener createClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				// isShown is true only when the icon and all its ancestors are visible, so a tap
				// deletes only while the icon is on screen and otherwise selects; a null listener
				// turns the tap into a no-op.
				if (delete.isShown()) {
					if (mDeleteListener!=null){
						mDeleteListener.onDeleteClick(mIDragEntity,position,TipItemView.this);
					}
				} else {
					if (mListener!=null){
						mListener.onTileSelected(mIDragEntity,position,TipItemView.this);
					}
				}
			}
		};
	}

	public HomeCategoryBean getDragEntity() {
		return mIDragEntity;
	}

	public void renderData(HomeCategoryBean entity,String sign) {
      this.mIDragEntity = entity;
		// mIDragEntity is updated even for a null entity or the adapter's BLANK_ENTRY placeholder;
		// in those cases the tile becomes INVISIBLE, which keeps its layout space. When the
		// entity's sign equals sign (for example "news" and "news"), the title gets color_4587FA;
		// otherwise it gets color_33435c.
		if (entity != null && entity != AbsTipAdapter.BLANK_ENTRY) {
			title.setText(mIDragEntity.getName());
			if (mIDragEntity.getSign().equals(sign)){
				title.setTextColor(UIUtils.getColor(R.color.color_4587FA));
			}else {
				title.setTextColor(UIUtils.getColor(R.color.color_33435c));
			}
			setVisibility(VISIBLE);
		} else
			setVisibility(INVISIBLE);
	}


	public void setItemListener(int position, OnSelectedListener listener) {
		this.mListener = listener;
		this.position=position;
	}

	public void setDeleteClickListener(int position,OnDeleteClickListener listener) {
		this.position=position;
		this.mDeleteListener = listener;
	}
	
	public void showDeleteImg(){
		delete.setVisibility(VISIBLE);
	}
	
	public void hideDeleteImg(){
		// With GONE, isShown returns false, so the next tap goes to the select listener.
		delete.setVisibility(GONE);
	}
	
	public interface OnDeleteClickListener {
		void onDeleteClick(HomeCategoryBean entity,int position,View view);
	}
	
	public interface OnSelectedListener {
		void onTileSelected(HomeCategoryBean entity,int position,View view);
	}

}
