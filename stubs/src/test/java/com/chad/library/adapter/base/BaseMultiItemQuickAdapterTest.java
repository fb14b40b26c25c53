package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMultiItemQuickAdapterTest {

    static class Item implements MultiItemEntity {
        final int type;
        final String text;

        Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    static class Adapter extends BaseMultiItemQuickAdapter<Item, BaseViewHolder> {
        Adapter(List<Item> data) {
            super(data);
            addItemType(0, android.R.layout.simple_list_item_1);
            addItemType(1, android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(BaseViewHolder helper, Item item) {
            helper.setText(android.R.id.text1, item.text);
        }
    }

    @Test
    public void eachItemGetsTheLayoutOfItsType() {
        Adapter adapter = new Adapter(new ArrayList<Item>(Arrays.asList(new Item(1, "two lines"), new Item(0, "one line"))));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));

        BaseViewHolder first = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        BaseViewHolder second = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);

        assertNotNull(first.getView(android.R.id.text2));
        assertEquals("two lines", ((TextView) first.getView(android.R.id.text1)).getText().toString());
        assertNull(second.getView(android.R.id.text2));
        assertEquals("one line", ((TextView) second.getView(android.R.id.text1)).getText().toString());
    }
}
