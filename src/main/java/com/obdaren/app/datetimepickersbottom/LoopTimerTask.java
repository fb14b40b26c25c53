/*
 * Animates a fling on the loop view from a timer thread. Each tick moves totalScrollY by a step
 * derived from the current velocity, posts message 1000 so the handler redraws, and lowers the
 * speed by 20. When the speed falls to 20 or less it cancels its own timer and posts 2000, so the
 * handler reports the selected item.
 */
package com.obdaren.app.datetimepickersbottom;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
	final LoopView loopView;
	final float initialVelocity;
	final Timer timer;
	float velocity;

	LoopTimerTask(LoopView loopview, float flingVelocity, Timer timer)
	{
		loopView = loopview;
		initialVelocity = flingVelocity;
		this.timer = timer;
		// Sentinel meaning "not started"; the first run replaces it with the fling velocity
		// clamped to plus or minus 2000.
		velocity = 2.147484E+09F;
	}

	public final void run()
	{
		if(velocity == 2.147484E+09F)
		{
			if(Math.abs(initialVelocity) > 2000F)
			{
				if(initialVelocity > 0.0F)
					velocity = 2000F;
				else
					velocity = -2000F;
			} else
			{
				velocity = initialVelocity;
			}
		}
		if(Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			// The step is velocity/100 pixels, so 2000 moves 20 pixels per tick; the int cast
			// truncates, so speeds below 100 move nothing.
			int delt = (int)((velocity * 10F) / 1000F);
			loopView.totalScrollY = loopView.totalScrollY - delt;
			if(!loopView.isLoop)
			{
				// Without looping, scrolling is clamped at the first and last item. Velocity is
				// set to 40, whose step truncates to 0, and the decay brings it to 20, so the
				// fling stops at the bound two ticks later.
				if(loopView.totalScrollY <= (int)((-loopView.positon) * (loopView.textSize * loopView.lineSpacing)))
				{
					velocity = 40F;
					loopView.totalScrollY = (int)((-loopView.positon) * (loopView.textSize * loopView.lineSpacing));
				} else
				if(loopView.totalScrollY >= (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.textSize * loopView.lineSpacing)))
				{
					loopView.totalScrollY = (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.textSize * loopView.lineSpacing));
					velocity = -40F;
				}
			}
			if(velocity < 0.0F)
				velocity = velocity + 20F;
			else
				velocity = velocity - 20F;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
