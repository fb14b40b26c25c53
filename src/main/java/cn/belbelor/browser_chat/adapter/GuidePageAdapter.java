/*
 * Shows guide pages in a ViewPager. Each page is one inflated layout whose background comes from a
 * resource id in the source list. A "pass" button on the page reports the container and position
 * to an optional listener. Page views removed by destroyItem go into a small pool, and
 * instantiateItem takes from that pool before inflating a new view.
 */
package cn.belbelor.browser_chat.adapter;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.belbelor.browser_chat.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    /**
     * Drawable resource ids, one per page. The list-taking constructors keep the caller's list
     * itself, so addAll also appends to it.
     */
    private List<Integer> sourceList;

    /**
     * Holds at most three detached page views for reuse.
     */
    private Pools.Pool<View> layoutPool = new Pools.SimplePool<>(3);

    private OnPassClickListener onPassClickListener;

    public GuidePageAdapter() {
        sourceList = new ArrayList<>();
    }

    public GuidePageAdapter(List<Integer> sourceList) {
        this.sourceList = sourceList;
    }

    public GuidePageAdapter(List<Integer> sourceList, OnPassClickListener onPassClickListener) {
        this.sourceList = sourceList;
        this.onPassClickListener = onPassClickListener;
    }


    @Override
    public int getCount() {
        return sourceList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Context context = container.getContext();
        // acquire returns null while the pool is empty, so a fresh layout is inflated only then.
        View rootLayout = layoutPool.acquire();
        if (rootLayout == null) {
            rootLayout = View.inflate(context, R.layout.viewpager_page, null);
        }

        View rootView = rootLayout.findViewById(R.id.rootView);
        final View passView = rootLayout.findViewById(R.id.pass);

        rootView.setBackgroundResource(sourceList.get(position));

        // The listener is set again on every call because a pooled view still carries the click
        // listener, and the captured position, of the page it last showed.
        passView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPassClickListener != null) {
                    onPassClickListener.onPassClick(container, position);
                }
            }
        });

        container.addView(rootLayout);
        return rootLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container before it is pooled. A view that still has a
        // parent cannot be added again in instantiateItem.
        container.removeView((View) object);
        layoutPool.release((View) object);
    }


    public void addAll(List<Integer> sourceList) {
        this.sourceList.addAll(sourceList);
    }

    public void setOnPassClickListener(OnPassClickListener onPassClickListener) {
        this.onPassClickListener = onPassClickListener;
    }

    public interface OnPassClickListener {
        void onPassClick(ViewGroup viewPager, int position);
    }
}
