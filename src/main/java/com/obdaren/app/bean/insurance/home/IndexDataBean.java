/*
 * Holds an index response parsed by Gson: lists of Classify, Banner, InsuranceList and GroupList
 * items plus one Question object, each under the key in its @SerializedName. The accessors only
 * pass fields through. An absent key gives a null list, so callers must check for null before
 * iterating.
 */
package com.obdaren.app.bean.insurance.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IndexDataBean {
    @SerializedName("classify") @Expose private ArrayList<Classify> classify;
    @SerializedName("banner") @Expose private ArrayList<Banner> banner;
    @SerializedName("insurance_list") @Expose private ArrayList<InsuranceList> insurance_list;
    @SerializedName("question") @Expose private Question question;
    /**
     * Uses the same GroupList type as InsuranceListDataBean, so both responses share one group
     * shape.
     */
    @SerializedName("group_list") @Expose private ArrayList<GroupList> group_list;

    public ArrayList<Classify> getClassify() {
        return classify;
    }

    public void setClassify(ArrayList<Classify> classify) {
        this.classify = classify;
    }

    public ArrayList<Banner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<Banner> banner) {
        this.banner = banner;
    }

    public ArrayList<InsuranceList> getInsurance_list() {
        return insurance_list;
    }

    public void setInsurance_list(ArrayList<InsuranceList> insurance_list) {
        this.insurance_list = insurance_list;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public ArrayList<GroupList> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(ArrayList<GroupList> group_list) {
        this.group_list = group_list;
    }

    /**
     * Relies on each element type's toString. GroupList overrides it, so groups print field by
     * field, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "IndexDataBean{" +
                "classify=" + classify +
                ", banner=" + banner +
                ", insurance_list=" + insurance_list +
                ", question=" + question +
                ", group_list=" + group_list +
                '}';
    }
}
