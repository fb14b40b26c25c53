/*
 * Plain stand-in for the RongCloud IM kit (io.rong.imkit): the bar below a conversation, with the
 * input box and below it the plugin board (250dp high, as a chat app's extension panel) with a
 * button for each registered plugin module; a tap on a button runs the plugin's onClick with the
 * conversation's fragment and this bar.
 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private final EditText mInput;
    private String mTargetId;
    private Conversation.ConversationType mType = Conversation.ConversationType.PRIVATE;

    public RongExtension(Context context, final Fragment fragment) {
        super(context);
        setOrientation(VERTICAL);
        mInput = new EditText(context);
        mInput.setHint("输入消息");
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout plugins = new LinearLayout(context);
        for (final IPluginModule plugin : RongIM.getInstance().getPluginModules()) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(plugin.obtainTitle(context));
            Drawable icon = plugin.obtainDrawable(context);
            button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            button.setOnClickListener(v -> plugin.onClick(fragment, this));
            plugins.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(plugins, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (250 * getResources().getDisplayMetrics().density)));
    }

    public void setConversation(Conversation.ConversationType type, String targetId) {
        mType = type;
        mTargetId = targetId;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mType;
    }

    public EditText getInputEditText() {
        return mInput;
    }
}
