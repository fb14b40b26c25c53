package com.obdaren.app.time;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {


    /**
     * 获取adapter中条目的数量
     * 数量应该是"一个超过最后项目索引的索引"，以便显式地计算模。
     *
     * @return 数量
     */
    int getItemsCount();

    /**
     * 获取给定索引的item，索引从0到结果减1。
     *
     * @param index Item index
     * @return Item string or null
     */
    String getItem(int index);


    /**
     * 返回项的最大长度
     *
     * @return Maximum length
     */
    int getMaximumLength();
}
