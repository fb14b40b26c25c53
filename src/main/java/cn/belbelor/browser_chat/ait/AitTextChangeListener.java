/*
 * Callback for text inserted at a position and text removed over a range.
 */
package cn.belbelor.browser_chat.ait;

public interface AitTextChangeListener {
    void onTextAdd(String text, int start, int length);

    void onTextDelete(int start, int end);
}
