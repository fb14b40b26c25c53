package com.obdaren.app.datetimepickersbottom;

/**
 * Listener for picker item selected
 *
 */

public interface LoopListener {
	/**
	 * Called when the picker settles on an entry; item identifies that entry.
	 */
	void onItemSelect(int item);
}
