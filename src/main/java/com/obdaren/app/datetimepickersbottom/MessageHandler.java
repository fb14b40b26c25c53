/*
 * Runs timer-task codes on the handler's thread as view work: 1000 redraws the view, 2000 reports
 * the selected item, and 3000 refreshes the position.
 */
package com.obdaren.app.datetimepickersbottom;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final LoopView loopView;

	MessageHandler(LoopView loopview)
	{
		loopView = loopview;
	}

	public final void handleMessage(Message msg)
	{
		if(msg.what == 1000)
			loopView.invalidate();
		if(msg.what == 2000)
			LoopView.notifySelectedItem(loopView);
		else
		if(msg.what == 3000)
			loopView.refreshPosition();
		super.handleMessage(msg);
	}
}
