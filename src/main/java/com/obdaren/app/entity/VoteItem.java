/*
 * Holds one vote option: a numeric id and the text typed for it, both plain mutable fields with no
 * checks.
 */
package com.obdaren.app.entity;

/**
 * 发起投票页的一个选项输入框
 */
public class VoteItem {

    private int id;
    /**
     * Null until setEdittext is called.
     */
    private String edittext;

    // id 由列表适配器重新编号
    public VoteItem() {
    }

    public VoteItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEdittext() {
        return edittext;
    }

    public void setEdittext(String edittext) {
        this.edittext = edittext;
    }
}
