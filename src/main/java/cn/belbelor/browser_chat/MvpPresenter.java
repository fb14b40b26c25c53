package cn.belbelor.browser_chat;

/**
 * MVP基类presenter
 */
public interface MvpPresenter {
}
