/*
 * Shows platforms for picking in one of two modes fixed at construction by isSerch. In mode 0,
 * rows alternate between a section heading and a content row whose nested four-column grid is a
 * fresh PlatDetailAdapter over either the previously chosen list or the hot list. Tapping a cell
 * there returns its cid and name to PlatformActivity as an OK result and finishes it. In mode 1,
 * each row is one item from the search list, drawn according to the invest type, and taps go to
 * the listener set by addOnItemClickListener. The lists for the active mode must be set before the
 * first item count.
 */
package com.obdaren.app.account.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.bumptech.glide.Glide;
import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.database.Entity.PlatformItem;

import java.util.List;

public class PlatformRlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private PlatformActivity activity;
    /**
     * Platforms chosen before; when this list is empty, mode 0 shows only the hot section.
     */
    private List<PlatformItem> hasAcountList;
    private List<PlatformItem> hotList;
    private List<PlatformItem> items;
    private ItemClickListener itemClickListener;
    private int mInvestType;
    private int isSerch = 0;

    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Headings: index 0 is for the platforms the user chose before, index 1 for recent hot
     * platforms.
     */
    String[] Text = {"你选过的平台", "最近热门平台"};
    /**
     * View type of heading rows; content rows use 1, which the switches below match as a literal.
     */
    private final int DEFAULT_TYPE = 0;
    private final int SERCH_TYPE = 1;

    public PlatformRlAdapter(PlatformActivity activity, int isSerch) {

        this.activity = activity;
        this.isSerch = isSerch;
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // Mode 0 picks the layout by the view type from getItemViewType; mode 1 always uses the
        // single platform item layout.
        if (isSerch == 0) {
            switch (viewType) {
                case DEFAULT_TYPE:
                    view = inflater.inflate(R.layout.platform_rl_typetitle, parent, false);
                    viewHolder = new TypeTitleHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.platform_rl_typecontent, null);
                    viewHolder = new TypeContentHolder(view);
                    break;
            }
        } else if (isSerch == 1) {

            view = inflater.inflate(R.layout.platform_item, parent, false);
            viewHolder = new SerchHolder(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSerch == 0) {
            // Row positions and their roles with chosen platforms: 0 is the chosen heading, 1 the
            // chosen grid, 2 the hot heading and 3 the hot grid. Without chosen platforms, 0 is
            // the hot heading and 1 the hot grid.
            int viewtype = getItemViewType(position);

            switch (viewtype) {
                case DEFAULT_TYPE:
                    // The empty check comes first because, with no chosen platforms, position 0
                    // must read as the hot heading, not the chosen one.
                    if (hasAcountList.size() == 0) {
                        TypeTitleHolder typeTitleHolder = (TypeTitleHolder) holder;
                        typeTitleHolder.titleText.setText(Text[1]);
                    } else if (position == 0) {
                        TypeTitleHolder typeTitleHolder = (TypeTitleHolder) holder;
                        typeTitleHolder.titleText.setText(Text[0]);
                    } else if (position == 2) {
                        TypeTitleHolder typeTitleHolder = (TypeTitleHolder) holder;

                        typeTitleHolder.titleText.setText(Text[1]);
                    }

                    break;
                case 1:
                    TypeContentHolder typeContentHolder = (TypeContentHolder) holder;
                    // Each bind builds a new inner adapter and grid manager, so rebinding a
                    // recycled content row replaces the previous grid's data and callback.
                    final PlatDetailAdapter adapter = new PlatDetailAdapter(activity);
                    typeContentHolder.rl2adapterview.setLayoutManager(new GridLayoutManager(activity, 4));

                    // Same position rule as the headings: the empty case shows the hot list at
                    // position 1; otherwise position 1 holds chosen platforms and position 3 holds
                    // hot ones.
                    if (hasAcountList.size() == 0) {
                        adapter.setContentList(hotList);
                        typeContentHolder.rl2adapterview.setAdapter(adapter);
                        adapter.addOnItemClickListener(new PlatDetailAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // This position is the cell index within the inner list and
                                // shadows the outer row position.
                                PlatformItem platformItem = hotList.get(position);
                                Intent intent = new Intent();
                                // The cid is turned into a String by concatenation, and the
                                // activity closes right after setting the OK result.
                                intent.putExtra("cid", "" + platformItem.cid);
                                intent.putExtra("name", platformItem.PlatformName);
                                activity.setResult(activity.RESULT_OK, intent);
                                activity.finish();

                            }
                        });
                    } else if (position == 1) {

                        adapter.setContentList(hasAcountList);
                        typeContentHolder.rl2adapterview.setAdapter(adapter);
                        adapter.addOnItemClickListener(new PlatDetailAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                PlatformItem platformItem = hasAcountList.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("cid", "" + platformItem.cid);
                                intent.putExtra("name", platformItem.PlatformName);
                                activity.setResult(activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        });
                    } else if (position == 3) {


                        adapter.setContentList(hotList);
                        typeContentHolder.rl2adapterview.setAdapter(adapter);
                        adapter.addOnItemClickListener(new PlatDetailAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                PlatformItem platformItem = hotList.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("cid", "" + platformItem.cid);
                                intent.putExtra("name", platformItem.PlatformName);
                                activity.setResult(activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        });

                    }
                    break;

            }

        } else if (isSerch == 1) {

            final SerchHolder viewholder = (SerchHolder) holder;
            final PlatformItem data = items.get(position);
            // Same invest type rules as PlatformRecyclerAdapter.convert: below 5 shows image and
            // name, 7 or 8 a shortened name with ticker, 9 adds the reserve, and any other value
            // the name only.
            if (mInvestType < 5) {
                viewholder.platformName.setText(data.PlatformName);
                viewholder.platformimg.setVisibility(View.VISIBLE);
                // An image field holding the text "null" means no image; the Glide clear and null
                // drawable wipe what a recycled row showed before.
                if (!data.img.equals("null")) {
                    Glide.with(activity)
                            .load(LoginManager.getInstance().getRoot_Url() + data.img)
                            .asBitmap()
                            .placeholder(R.drawable.ic_launcher)
                            .error(R.drawable.ic_launcher)
                            .into(viewholder.platformimg);
                } else {
                    Glide.clear(viewholder.platformimg);
                    viewholder.platformimg.setImageDrawable(null);
                }

            } else if (mInvestType == 7 || mInvestType == 8) {

                // Only the part before the first hyphen is shown, for example "ABC-USD" becomes
                // "ABC", and the ticker follows in parentheses in the code view.
                viewholder.platformName.setText(data.PlatformName.split("-")[0]);
                viewholder.platformCode.setVisibility(View.VISIBLE);
                viewholder.platformCode.setText("(" + data.tickername + ")");

            } else if (mInvestType == 9) {
                viewholder.platformName.setText(data.PlatformName.split("-")[0]);
                viewholder.platformCode.setVisibility(View.VISIBLE);
                viewholder.platformCode.setText("(" + data.tickername + ")");
                // Reserve is shown only when it is neither the text "null" nor empty. Otherwise
                // the view is hidden and its text reset, so a recycled row shows nothing stale.
                if (!data.reserve.equals("null") && !data.reserve.isEmpty()) {
                    viewholder.reserve.setVisibility(View.VISIBLE);
                    viewholder.reserve.setText(data.reserve);
                } else {
                    viewholder.reserve.setVisibility(View.GONE);
                    viewholder.reserve.setText("");
                }
            } else {
                viewholder.platformName.setText(data.PlatformName);
            }


            // The whole row takes the tap here, unlike PlatDetailAdapter where only the image
            // does; the reported position is the one at bind time.
            viewholder.platformitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {

        if (isSerch == 0) {
            // Even positions are headings and odd ones are content grids, for example position 2
            // gives 0 and position 3 gives 1; search mode has a single type.
            if (position % 2 == 0) {

                return 0;
            }
            return 1;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (isSerch == 0) {
            // Two rows (hot heading and grid) when nothing was chosen before, otherwise four;
            // search mode counts the result list.
            return hasAcountList.size() == 0 ? 2 : 4;
        } else {
            return items.size();
        }
    }

    /**
     * Needed only for mode 1 drawing; it defaults to 0, which takes the image branch.
     */
    public void addInvestType(int investType) {
        this.mInvestType = investType;
    }


    public void setItemsList(List<PlatformItem> items) {
        this.items = items;

    }


    public void setHasAcountList(List<PlatformItem> hasAcountList) {
        this.hasAcountList = hasAcountList;

    }


    public void setHotList(List<PlatformItem> hotList) {

        this.hotList = hotList;

    }

    /**
     * Used only by search rows; mode 0 grids finish the activity themselves.
     */
    public void addOnItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }


    class TypeTitleHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.title_text)
        TextView titleText;

        TypeTitleHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }


    }

    /**
     * Content row whose RecyclerView hosts the per-row PlatDetailAdapter grid.
     */
    class TypeContentHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rl_2dapterView)
        RecyclerView rl2adapterview;

        TypeContentHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }


    }

    class SerchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.platformimg)
        ImageView platformimg;
        @BindView(R.id.platformName)
        TextView platformName;
        @BindView(R.id.platformCode)
        TextView platformCode;
        @BindView(R.id.reserve)
        TextView reserve;
        @BindView(R.id.platform_item)
        LinearLayout platformitem;

        SerchHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
