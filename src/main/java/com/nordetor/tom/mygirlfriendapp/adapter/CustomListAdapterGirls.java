/*
 * Array-backed list adapter that shows one title string per row in the list_item_girls layout,
 * taking each row's text from the array passed to the constructor. A private helper decodes an
 * image file from a path into a circular image view.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CustomListAdapterGirls extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Row text source; getView reads it by position, so its length matches the count the
     * ArrayAdapter superclass reports.
     */
    private final String[] mPageTitle;

    public CustomListAdapterGirls(Activity context, String[] pagetitle) {
        super(context, R.layout.list_item_girls, pagetitle);

        this.context = context;
        mPageTitle = pagetitle;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing the view argument; only the name
        // text is filled.
        View rowView = context.getLayoutInflater()
                .inflate(R.layout.list_item_girls, null, true);
        TextView pagesTV = (TextView) rowView.findViewById(R.id.name);

        pagesTV.setText(mPageTitle[position]);

        return rowView;
    }

    private void
    onGirlsDrawer (String directory, CircleImageView pagesIV) {
        try {
            File f=new File(directory);
            // A missing file only prints a stack trace in the catch below, and the image view
            // keeps what it showed.
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            pagesIV.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
