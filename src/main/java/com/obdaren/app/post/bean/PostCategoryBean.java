/*
 * Describes a post category for an expandable list, where top-level entries carry parentId 0 and
 * nested ones a non-zero parentId; getItemType hands that level to the adapter as the view type.
 */
package com.obdaren.app.post.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * 发帖版块；子版块的 parentId 为所属版块的 id
 */
public class PostCategoryBean extends AbstractExpandableItem<PostCategoryBean> implements MultiItemEntity {

    @Expose
    private int id;
    @Expose
    private int parentId;
    @Expose
    private String name;
    @Expose
    private String sign;
    @Expose
    private int sort;
    @Expose
    private List<PostCategoryBean> subCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<PostCategoryBean> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<PostCategoryBean> subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * Any non-zero parentId gives level 1, so deeper nesting is not told apart: parentId 7 and
     * parentId 12 both yield 1.
     */
    public int getLevel() {
        return parentId == 0 ? 0 : 1;
    }

    // 0 一级版块，1 子版块
    @Override
    public int getItemType() {
        return getLevel();
    }
}
