package com.obdaren.app.view.slideListview;

/**
 * @exclude callback when item is opened or closed
 * 
 */
public interface SlideItemListener {
	/**
	 * @param position
	 *            item position
	 * @param self
	 *            this item has been opened
	 */
	void onOpend(int position, boolean self);

	/**
	 * @param position
	 *            item position
	 * @param self
	 *            this item has been closed
	 */
	void onClosed(int position, boolean self);
}
