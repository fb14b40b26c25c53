package com.obdaren.app.view.slideListview;

/**
 * adapter used in slide list view must implement this interface
 * 
 */
public interface SlideBaseAdapterInterface {
	/**
	 * @param position
	 * @return the layout id that 's used to display the contents from right to
	 *         left
	 */
	int getRightBackViewId(int position);

	/**
	 * 
	 * @param position
	 * @return the layout id that 's used to display the contents from left to
	 *         right
	 */
	int getLeftBackViewId(int position);

	/**
	 * 
	 * @param position
	 * @return the layout id of main content
	 */
	int getFrontViewId(int position);
}
