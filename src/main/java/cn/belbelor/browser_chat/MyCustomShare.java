/*
 * Builds a bottom-anchored popup panel with four buttons for sharing the current page. Three of
 * the buttons pass the stored title and URL to the matching share method on the static
 * MainActivity instance. Callers set the title and URL through the two setters before calling
 * show(). Those values must be non-null by the time a button is tapped, because each handler calls
 * isEmpty() on them.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class MyCustomShare {

    private View mContainer;
    private RelativeLayout mWeiXinBtn;
    private RelativeLayout mCircleBtn;
    private RelativeLayout mSinaBtn;
    private RelativeLayout mCollectionBtn;

    private PopupWindow popupWindow;

    private Context mContext;
    private String mShareTitle;
    private String mShareUrl;

    public MyCustomShare(Context context) {
        super();
        mContext = context;
        // No attribute set exists for a plain object, so init receives null.
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with a null root means the popup's own size, set below, governs the panel
        // instead of the layout root's parameters.
        mContainer = LayoutInflater.from(context).inflate(R.layout.mycustomshare, null);

        if (mContainer == null) {
            throw new NullPointerException("Loading view can not be null.");
        }

        mWeiXinBtn = (RelativeLayout)mContainer.findViewById(R.id.weixinsharebtn);
        mCircleBtn = (RelativeLayout)mContainer.findViewById(R.id.weixincirclesharebtn);
        mSinaBtn = (RelativeLayout)mContainer.findViewById(R.id.sinasharebtn);
        mCollectionBtn = (RelativeLayout)mContainer.findViewById(R.id.collectionbtn);

        mWeiXinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing happens only when both title and URL are non-empty; an empty value makes
                // the tap do nothing.
                if (!mShareTitle.isEmpty() && !mShareUrl.isEmpty()) {
                    MainActivity.instance.shareWeiXin(mShareTitle, mShareUrl);
                }
            }
        });

        mCircleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mShareTitle.isEmpty() && !mShareUrl.isEmpty()) {
                    MainActivity.instance.shareCircle(mShareTitle, mShareUrl);
                }
            }
        });

        mSinaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mShareTitle.isEmpty() && !mShareUrl.isEmpty()) {
                    MainActivity.instance.shareSina(mShareTitle, mShareUrl);
                }
            }
        });

        // Collecting is not implemented yet
        mCollectionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mShareTitle.isEmpty() && !mShareUrl.isEmpty()) {


                }
            }
        });

        // The panel spans the full width, and its height follows the inflated content.
        popupWindow = new PopupWindow(mContainer,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background set next, let a tap
        // outside the panel or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void show(View parent) {
        // The parent view only identifies the window; the panel is placed at its bottom edge with
        // zero offsets.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    public void setShareTitle(String title) {
        mShareTitle = title;
    }

    public void setShareUrl(String url) {
        mShareUrl = url;
    }
}
