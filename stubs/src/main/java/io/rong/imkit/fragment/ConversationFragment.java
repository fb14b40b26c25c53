/*
 * Plain stand-in for the RongCloud IM kit (io.rong.imkit): the conversation screen's fragment.
 * It lists the messages sent in the conversation its Uri names (rong://.../conversation/<type>?
 * targetId=...) and shows the extension bar below them.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {

    private String mTargetId;
    private Conversation.ConversationType mType = Conversation.ConversationType.PRIVATE;
    private ArrayAdapter<String> mAdapter;
    private RongExtension mExtension;
    private final Runnable mRefresh = this::refresh;

    public void setUri(Uri uri) {
        mTargetId = uri.getQueryParameter("targetId");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(uri.getLastPathSegment())) {
                mType = type;
            }
        }
        if (mExtension != null) {
            mExtension.setConversation(mType, mTargetId);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        mAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mExtension = new RongExtension(inflater.getContext(), this);
        mExtension.setConversation(mType, mTargetId);
        root.addView(mExtension);
        refresh();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.getInstance().addMessageObserver(mRefresh);
        refresh();
    }

    @Override
    public void onStop() {
        RongIMClient.getInstance().removeMessageObserver(mRefresh);
        super.onStop();
    }

    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        // The list holds only messages sent from this device since launch, each as one plain text
        // row of its card's toString, where the kit shows stored and received messages as card
        // bubbles.
        for (Message message : RongIMClient.getInstance().getMessages(mType, mTargetId)) {
            mAdapter.add(message.getContent().toString());
        }
    }
}
