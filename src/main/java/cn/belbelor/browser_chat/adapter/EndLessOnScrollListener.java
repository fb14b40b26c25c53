/*
 * Requests the next page when a list scrolled by a LinearLayoutManager reaches its last item,
 * passing an increasing page number (first call 1) to onLoadMore. A load flag blocks further
 * requests until the subclass calls setLoaded.
 */
package cn.belbelor.browser_chat.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.orhanobut.logger.Logger;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    /*每次加载最开始的页码为0，所以加载后就变成了下一页了*/

    private int currentPage = 0;

    /*标记是否在请求加载数据*/
    private boolean isLoading = false;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();//找到可以最后的item一共有多个
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();//找到最后的可展示item

        Logger.e("wnwntotalItemCount: " + totalItemCount);
        Logger.e("wnwnlastVisible:" + lastVisible);

        // Bottom check: with 20 items and last visible position 19, 20 <= 20 triggers. An empty
        // list also triggers, because the last visible position is then -1 (0 <= 0).
        if (!isLoading && totalItemCount <= lastVisible + 1) {

            //如果当前没有在请求数据并且最后可展示的item已是最后一项，那么就说明当前已经滚动到底部的时候了
            isLoading = true;
            //页码递增，代表加载下一页
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    //加载完数据调用这个方法之后可让数据继续加载了
    public void setLoaded() {
        // Must be called after each load, including a failed one, or no later page is ever
        // requested.
        isLoading = false;
    }


    public abstract void onLoadMore(int currentPage);


}
