/*
 * An RxJava error callback that shows a short toast: the network-disabled message when no active
 * network is reported or the error is a SocketException, otherwise a generic network-error
 * message.
 */
package cn.belbelor.browser_chat.util;

import cn.belbelor.browser_chat.R;

import java.net.SocketException;

import rx.functions.Action1;

public class ErrorAction implements Action1<Throwable> {
	@Override
	public void call(Throwable throwable) {
        if ( !CommonUtil.isNetworkConnected() )
        {
            ToastUtil.showShort(R.string.api_net_disable);
        }
        else
        {
            if ( throwable instanceof SocketException )
            {
                ToastUtil.showShort(R.string.api_net_disable);
            }
            else
            {
                ToastUtil.showShort(R.string.api_net_error);
            }
        }
	}
}
