/*
 * Single-method callback that hands its implementer a scheme string and an accompanying text
 * string.
 */
package cn.belbelor.browser_chat.customview;

public interface ActionSelectListener {
    public void onClick(String scheme,String text);
}
