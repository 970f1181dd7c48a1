/*
 * Supplies rows that pair a shop name with a tool name taken from the same index of two parallel
 * arrays. Only mShops is handed to the superclass, so it fixes the row count, and mTools must be
 * at least that long.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

public class CustomListAdapterPresents extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] mTools;
	private final String[] mShops;

	public CustomListAdapterPresents(Activity context, String[] mTools, String[] mShops) {
		super(context, R.layout.list_item_presents, mShops);
		this.context = context;
		this.mTools = mTools;
		this.mShops = mShops;

    }

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated each time, and the recycled view argument is ignored.
		View rowView = inflater.inflate(R.layout.list_item_presents, null, true);
		TextView shop = (TextView) rowView.findViewById(R.id.shop);
		TextView tool = (TextView) rowView.findViewById(R.id.tool);

		shop.setText(mShops[position]);
		tool.setText(mTools[position]);

		return rowView;

	}
}
