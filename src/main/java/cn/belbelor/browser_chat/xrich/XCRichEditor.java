/*
 * Keeps the post body as a vertical run of text fields and image frames inside a scrolling
 * container, with an optional footer below them. The outer class inserts and removes images and
 * reads or writes the whole body, while the inner EditAdapter builds each field and frame and
 * hands the shared click listener and text watcher to the text fields. mFocusEditText links the
 * two: the adapter's focus listener updates it, and image insertion splits the field it names.
 * When text moves between fields, the watcher is detached around the move so the move is not
 * reported as typing.
 */
package cn.belbelor.browser_chat.xrich;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belbelor.browser_chat.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文编辑器: the body of a post as text fields and images in order. An image goes in at the
 * cursor, splitting the text there; a text field always follows it. An image's × takes it out and
 * joins the text around it. getRichText gives the body as text with each image as
 * <img src="content"/>; setRichText reads that form back. A footer (the vote) may follow the body.
 */
public class XCRichEditor extends ScrollView {

    /**
     * Lazy, so each match ends at the first "/>" after "<img"; since the dot does not match line
     * breaks, a tag broken across lines is not matched and stays text.
     */
    private static final Pattern IMG = Pattern.compile("<img.*?/>");
    private static final Pattern SRC = Pattern.compile("src=\"([^\"]*)\"");

    /**
     * Holds the item layout first and the footer after it, so setRichText can clear the items
     * without touching the footer.
     */
    private final LinearLayout mContainer;
    private final LinearLayout mItemsLayout;
    private final EditAdapter mAdapter = new EditAdapter();
    private View mFooterView;
    /**
     * Field that receives images; focus changes, insertions, merges and setRichText each replace
     * it.
     */
    private EditText mFocusEditText;
    private OnEditTextFocusListener mFocusListener;

    public XCRichEditor(Context context) {
        this(context, null);
    }

    public XCRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the content to the viewport height even when the body is short.
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mItemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The body starts as one empty field, so there is a field for the cursor and lastText has
        // something to return.
        mFocusEditText = mAdapter.addText("", 0, false);
        mFocusEditText.setHint("请输入正文");
    }

    public EditAdapter getAdapter() {
        return mAdapter;
    }

    /** The text field last in focus, where typing and images go. */
    public EditText getFocusEditText() {
        return mFocusEditText;
    }

    public void getFocus() {
        if (mFocusEditText != null) {
            mFocusEditText.requestFocus();
        }
    }

    public void setEditTextFocusListener(OnEditTextFocusListener listener) {
        mFocusListener = listener;
    }

    public void addImage(EditItem item) {
        EditText edit = mFocusEditText;
        // The focused field may no longer be in the layout; then the last text field takes the
        // image.
        int index = mItemsLayout.indexOfChild(edit);
        if (index < 0) {
            edit = mAdapter.lastText();
            index = mItemsLayout.indexOfChild(edit);
        }
        String text = edit.getText().toString();
        // A selection start below 0 means no cursor, so the image goes at the end. Example:
        // "hello" with the cursor at 2 keeps "he" here, puts the image next and "llo" in a new
        // field after it.
        int cursor = edit.getSelectionStart() < 0 ? text.length() : Math.min(edit.getSelectionStart(), text.length());
        // Moving the text is no edit: the watcher does not hear of it.
        mAdapter.setWatched(edit, false);
        edit.setText(text.substring(0, cursor));
        mAdapter.setWatched(edit, true);
        mAdapter.addImage(item, index + 1);
        // The new field is added with heard false, so moving "llo" there is not reported either;
        // focus then goes to its start.
        EditText after = mAdapter.addText(text.substring(cursor), index + 2, false);
        after.requestFocus();
        after.setSelection(0);
        mFocusEditText = after;
    }

    public void addImage(List<EditItem> items) {
        for (EditItem item : items) {
            addImage(item);
        }
    }

    public String getRichText() {
        StringBuilder sb = new StringBuilder();
        // Text fields give their raw text, unescaped, and image frames give a tag built from the
        // EditItem in their view tag. Example: "a", an image with content p/1.jpg, then "b" gives
        // a<img src="p/1.jpg"/>b.
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            View child = mItemsLayout.getChildAt(i);
            if (child instanceof EditText) {
                sb.append(((EditText) child).getText());
            } else {
                sb.append("<img src=\"").append(((EditItem) child.getTag()).getContent()).append("\"/>");
            }
        }
        return sb.toString();
    }

    public void setRichText(String richText) {
        // Only the body pieces are cleared; the footer lives in the outer container and stays.
        mItemsLayout.removeAllViews();
        String text = richText == null ? "" : richText;
        Matcher matcher = IMG.matcher(text);
        int last = 0;
        int index = 0;
        while (matcher.find()) {
            // The text before each tag gets a field even when it is empty, so every image has a
            // field on each side. That text is reported to the watcher only when it is non-empty.
            mAdapter.addText(text.substring(last, matcher.start()), index++, matcher.start() > last);
            Matcher src = SRC.matcher(matcher.group());
            EditItem item = new EditItem();
            item.setType(EditItem.TYPE_IMAGE);
            // A tag without a src value gives an image with empty content.
            item.setContent(src.find() ? src.group(1) : "");
            mAdapter.addImage(item, index++);
            last = matcher.end();
        }
        // The trailing field is reported when there were no tags or when text remains after the
        // last one. For "a" followed by one tag, it is empty and not reported.
        mFocusEditText = mAdapter.addText(text.substring(last), index, last == 0 || last < text.length());
    }

    public void setFooterView(View view) {
        // There is at most one footer, because any earlier one is taken out first.
        removeFooterView();
        mFooterView = view;
        mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mContainer.removeView(mFooterView);
            mFooterView = null;
        }
    }

    public void scrollToVote() {
        // Posted, so the scroll runs on a later turn of the UI thread's queue instead of reading
        // the footer's top at call time.
        post(new Runnable() {
            @Override
            public void run() {
                if (mFooterView != null) {
                    smoothScrollTo(0, mFooterView.getTop());
                }
            }
        });
    }

    private void removeImage(View imageView) {
        int index = mItemsLayout.indexOfChild(imageView);
        // getChildAt gives null outside the child range, so an image that is first or last gets a
        // null neighbour and is removed without a merge.
        View before = mItemsLayout.getChildAt(index - 1);
        View after = mItemsLayout.getChildAt(index + 1);
        mItemsLayout.removeView(imageView);
        if (before instanceof EditText && after instanceof EditText) {
            EditText edit = (EditText) before;
            int cursor = edit.length();
            mAdapter.setWatched(edit, false);
            // Example: "he", an image and "llo" become "hello" with the cursor at 2; the watcher
            // is off, so the join is not reported.
            edit.append(((EditText) after).getText());
            mAdapter.setWatched(edit, true);
            mItemsLayout.removeView(after);
            edit.requestFocus();
            edit.setSelection(cursor);
            mFocusEditText = edit;
        }
    }

    public interface OnEditTextFocusListener {
        void onFocus(EditText editText);
    }

    /**
     * Makes the views of the pieces. The click listener and the text watcher given here go to
     * every text field, those there now and those to come.
     */
    public class EditAdapter {
        private OnClickListener mClickListener;
        private TextWatcher mTextWatcher;

        public void setOnClickListener(OnClickListener listener) {
            mClickListener = listener;
            for (EditText edit : texts()) {
                edit.setOnClickListener(listener);
            }
        }

        public void setTextWatcher(TextWatcher watcher) {
            for (EditText edit : texts()) {
                // The old watcher comes off each field before the new one goes on, so no field
                // keeps the old one.
                if (mTextWatcher != null) {
                    edit.removeTextChangedListener(mTextWatcher);
                }
                edit.addTextChangedListener(watcher);
            }
            mTextWatcher = watcher;
        }

        void setWatched(EditText edit, boolean watched) {
            // Does nothing until a watcher has been set.
            if (mTextWatcher != null) {
                if (watched) {
                    edit.addTextChangedListener(mTextWatcher);
                } else {
                    edit.removeTextChangedListener(mTextWatcher);
                }
            }
        }

        private List<EditText> texts() {
            List<EditText> list = new ArrayList<>();
            for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                if (mItemsLayout.getChildAt(i) instanceof EditText) {
                    list.add((EditText) mItemsLayout.getChildAt(i));
                }
            }
            return list;
        }

        EditText lastText() {
            List<EditText> list = texts();
            // Needs at least one text field in the layout.
            return list.get(list.size() - 1);
        }

        /** The watcher hears a piece's text when heard (a draft's restored text), not moved text or the empty piece after an image. */
        EditText addText(String text, int index, boolean heard) {
            final EditText edit = new EditText(getContext());
            edit.setBackground(null);
            edit.setGravity(Gravity.TOP | Gravity.START);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            edit.setTextColor(Color.parseColor("#33435C"));
            // Attaching the watcher before setText makes the initial text a reported change;
            // attaching it after keeps it silent.
            if (mTextWatcher != null && heard) {
                edit.addTextChangedListener(mTextWatcher);
            }
            edit.setText(text);
            if (mTextWatcher != null && !heard) {
                edit.addTextChangedListener(mTextWatcher);
            }
            edit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus makes this the field that addImage splits, and it tells the
                    // listener which field that is.
                    if (hasFocus) {
                        mFocusEditText = edit;
                        if (mFocusListener != null) {
                            mFocusListener.onFocus(edit);
                        }
                    }
                }
            });
            if (mClickListener != null) {
                edit.setOnClickListener(mClickListener);
            }
            mItemsLayout.addView(edit, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return edit;
        }

        void addImage(EditItem item, int index) {
            final FrameLayout frame = new FrameLayout(getContext());
            // The tag carries the item so that getRichText can write the image back out.
            frame.setTag(item);
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(Color.parseColor("#80000000"));
            delete.setGravity(Gravity.CENTER);
            // The × button is 28 dp square, converted to pixels, and sits in the frame's top end
            // corner.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
            frame.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(frame);
                }
            });
            String content = item.getContent() == null ? "" : item.getContent();
            // A local uri wins. Otherwise, content starting with http (which includes https) loads
            // as is, and other content, null taken as empty, goes through ImageUtils.getImageCDN.
            String source = item.getUri() != null ? item.getUri().toString()
                    : content.startsWith("http") ? content : ImageUtils.getImageCDN(content);
            ImageUtils.loadImage(getContext(), source, image);
            mItemsLayout.addView(frame, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
