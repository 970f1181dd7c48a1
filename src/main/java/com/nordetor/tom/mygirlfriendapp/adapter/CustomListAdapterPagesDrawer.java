/*
 * Supplies navigation drawer rows, each showing the title and the icon at the same position in two
 * parallel arrays. The row count comes from the title array given to the superclass, so the image
 * array must be at least as long or getView throws ArrayIndexOutOfBoundsException.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

public class CustomListAdapterPagesDrawer extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] mPageTitle;
	private final Integer[] mPageImage;

	public CustomListAdapterPagesDrawer(Activity context, String[] pagetitle, Integer[] pageimage) {
		super(context, R.layout.list_item_nav_drawer, pagetitle);
		this.context = context;
		this.mPageTitle = pagetitle;
		this.mPageImage = pageimage;

    }

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflates a fresh row on every call without reusing the recycled view.
		View rowView = inflater.inflate(R.layout.list_item_nav_drawer, null, true);
		TextView pagesTV = (TextView) rowView.findViewById(R.id.name);
		ImageView pagesIV = (ImageView) rowView.findViewById(R.id.icon);

		pagesTV.setText(mPageTitle[position]);
		// Each entry is a drawable resource id passed straight to setImageResource.
		pagesIV.setImageResource(mPageImage[position]);

		return rowView;

	}
}
