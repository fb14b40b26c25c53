/*
 * Scrolls the loop view to targetIndex from a timer thread. The first run works out the pixel
 * distance from the current selection and picks a fixed speed of 1000 toward the target. Each tick
 * then moves 10 pixels and posts 1000 to redraw. Once less than a pixel remains, it cancels its
 * timer and posts 2000.
 */
package com.obdaren.app.datetimepickersbottom;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
	final int targetIndex;
	final LoopView loopView;
	final Timer timer;
	float distance;
	float speed;

	MyTimerTask(LoopView loopview, int i, Timer timer) {
		loopView = loopview;
		targetIndex = i;
		this.timer = timer;
		distance = 2.147484E+09F;
		speed = 0.0F;
	}

	public final void run() {
		if (distance == 2.147484E+09F) {
			distance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.textSize * loopView.lineSpacing;
			if (targetIndex > LoopView.getSelectItem(loopView))
				speed = -1000F;
			else
				speed = 1000F;
		}
		if (Math.abs(distance) < 1.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else {
			int delt = (int) ((speed * 10F) / 1000F);
			if (Math.abs(distance) < Math.abs(delt))
				delt = (int) -distance;
			loopView.totalScrollY = loopView.totalScrollY - delt;
			distance = delt + distance;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
