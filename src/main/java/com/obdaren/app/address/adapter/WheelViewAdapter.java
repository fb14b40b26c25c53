package com.obdaren.app.address.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies views to a wheel. getItemsCount bounds the valid indexes for getItem, and getEmptyItem
 * supplies the view for a position that has no data.
 */
public interface WheelViewAdapter {

	// Get number of items
	public int getItemsCount();
	
	// Get a View that displays the data at the specified position in the data set
	public View getItem(int index, View convertView, ViewGroup parent);
	
	// Get a View that displays an empty wheel position in the data set
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	// Register an observer that is called when changes happen to the data used by this adapter
	public void registerDataSetObserver(DataSetObserver observer);

	// Unregister an observer that is called when changes happen to the data used by this adapter
	public void unregisterDataSetObserver(DataSetObserver observer);
}
