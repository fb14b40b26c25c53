/*
 * Holds the journal block of SelectedP2PBean: a count and a flag, both bound from JSON as Strings,
 * so any numeric or flag check needs parsing by the caller.
 */
package com.obdaren.app.bean.demon.selectp2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Journal {
    @Expose
    @SerializedName("journal_count")
    private String journal_count;
    @Expose
    @SerializedName("is_journal")
    private String is_journal;

    public String getJournal_count() {
        return journal_count;
    }

    public void setJournal_count(String journal_count) {
        this.journal_count = journal_count;
    }

    public String getIs_journal() {
        return is_journal;
    }

    public void setIs_journal(String is_journal) {
        this.is_journal = is_journal;
    }
}
