package cn.belbelor.browser_chat.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.IdentityHashMap;

/**
 * @某人: watches the text being written. Typing "@" opens the member list
 * (AitUserSelectorActivity); the member chosen there comes back through onActivityResult, and its
 * mention, "@name ", is put in at the cursor through the listener and kept as an AitBlock. A
 * mention is one piece: deleting part of it has the listener delete the rest, and the block goes.
 */
public class AitManager implements TextWatcher {

    private final Context mContext;
    private final String mForumId;
    private final List<AitBlock> mBlocks = new ArrayList<>();
    /** The text of each field as last seen, to tell what an edit changed. */
    private final Map<Editable, String> mLastTexts = new IdentityHashMap<>();
    private AitTextChangeListener mListener;
    private String mLastText = "";
    private int mCurPos;

    public AitManager(Context context, String forumId) {
        mContext = context;
        mForumId = forumId;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * Where the next mention goes: the cursor in the field being edited.
     */
    public void setCurPos(int curPos) {
        mCurPos = curPos;
    }

    public List<AitBlock> getAllAitMember() {
        return new ArrayList<>(mBlocks);
    }

    public void setAllAitMember(List<AitBlock> blocks) {
        mBlocks.clear();
        mBlocks.addAll(blocks);
    }

    public void reset() {
        mBlocks.clear();
        mLastTexts.clear();
        mLastText = "";
        mCurPos = 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AitUserSelectorActivity.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        AitMember member = (AitMember) data.getSerializableExtra(AitUserSelectorActivity.RESULT_DATA);
        if (member == null) {
            return;
        }
        // Opened by typing "@", the "@" is in the text already; opened by the button, it is not.
        boolean needAit = data.getBooleanExtra(AitUserSelectorActivity.RESULT_IS_NEED, false);
        String blockText = "@" + member.getName() + " ";
        String insert = needAit ? blockText : blockText.substring(1);
        int start = Math.max(0, Math.min(mCurPos, mLastText.length()));
        mBlocks.add(new AitBlock(member.getId(), blockText));
        if (mListener != null) {
            mListener.onTextAdd(insert, start, insert.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String now = s.toString();
        String old = mLastTexts.get(s);
        if (old == null) {
            old = "";
        }
        mLastTexts.put(s, now);
        mLastText = now;
        // The edit replaced old[prefix, old.length - suffix) by now[prefix, now.length - suffix).
        int prefix = 0;
        int max = Math.min(old.length(), now.length());
        while (prefix < max && old.charAt(prefix) == now.charAt(prefix)) {
            prefix++;
        }
        int suffix = 0;
        while (suffix < max - prefix
                && old.charAt(old.length() - 1 - suffix) == now.charAt(now.length() - 1 - suffix)) {
            suffix++;
        }
        int removedEnd = old.length() - suffix;
        String added = now.substring(prefix, now.length() - suffix);
        mCurPos = prefix + added.length();
        if (removedEnd > prefix) {
            onRemoved(old, prefix, removedEnd);
        }
        if ("@".equals(added)) {
            AitUserSelectorActivity.start(mContext, mForumId, false);
        }
    }

    private void onRemoved(String old, int from, int to) {
        for (AitBlock block : new ArrayList<>(mBlocks)) {
            int length = block.text.length();
            for (int at = old.indexOf(block.text); at >= 0; at = old.indexOf(block.text, at + 1)) {
                int overlap = Math.min(at + length, to) - Math.max(at, from);
                if (overlap <= 0) {
                    continue;
                }
                mBlocks.remove(block);
                int rest = length - overlap;
                if (rest > 0 && mListener != null) {
                    // The listener deletes length - 1 characters from start: the rest of the mention.
                    mListener.onTextDelete(Math.min(at, from), rest + 1);
                }
                return;
            }
        }
    }
}
