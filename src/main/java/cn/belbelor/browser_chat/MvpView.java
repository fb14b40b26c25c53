/*
 * Contract for a view that receives its presenter of type T.
 */
package cn.belbelor.browser_chat;

/**
 * 基类View
 */
public interface MvpView<T> {
    void setPresenter(T presenter);
}
