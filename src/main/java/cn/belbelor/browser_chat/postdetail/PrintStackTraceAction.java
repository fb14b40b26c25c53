/*
 * Stateless Rx error handler that prints each received Throwable's stack trace to standard error;
 * create hands out one shared instance.
 */
package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

final class PrintStackTraceAction
        implements Action1 {
    private static final PrintStackTraceAction instance = new PrintStackTraceAction();

    private PrintStackTraceAction() {}

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
