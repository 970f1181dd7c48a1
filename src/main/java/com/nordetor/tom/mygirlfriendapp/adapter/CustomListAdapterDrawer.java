/*
 * Builds navigation drawer rows, each pairing a title with an icon drawable resource id taken from
 * the same index of two arrays. The title array is handed to the ArrayAdapter base, so the row
 * count is its length and the icon array must be at least as long. Each getView call inflates a
 * new list_item_nav_drawer row.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

public class CustomListAdapterDrawer extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] mSocialTitle;
    private final Integer[] mSocialIcon;

    public CustomListAdapterDrawer(Activity context, String[] socialititle, Integer[] socialicon) {
        super(context, R.layout.list_item_nav_drawer, socialititle);
        this.context = context;
        mSocialTitle = socialititle;
        mSocialIcon = socialicon;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = context.getLayoutInflater().inflate(R.layout.list_item_nav_drawer, null, true);

        TextView socialNetworkTV = (TextView) rowView.findViewById(R.id.name);
        ImageView socialIconIV = (ImageView) rowView.findViewById(R.id.icon);

        socialNetworkTV.setText(mSocialTitle[position]);
        // Icon entries are drawable resource ids, applied with setImageResource.
        socialIconIV.setImageResource(mSocialIcon[position]);

        return rowView;
    }
}
