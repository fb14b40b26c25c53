/*
 * Callbacks for a drag: start and hover report coordinates and a view, finish reports coordinates
 * only, and a separate call marks a drop on remove.
 */
package cn.belbelor.browser_chat.drag.listener;

import android.view.View;

public interface OnDragDropListener {

	void onDragStarted(int x, int y, View v);
	void onDragFinished(int x, int y);
	void onDragHovered(int x, int y, View v);
	void onDroppedOnRemove();

}
