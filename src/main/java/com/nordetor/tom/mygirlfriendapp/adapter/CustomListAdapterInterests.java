/*
 * Keeps a list of interest strings for a list view and saves the whole list to SharedPreferences
 * after every add, edit or removal. The list lives in mData, and getCount and getItem are
 * overridden to read it, because the superclass is built without data. The "girl" value in the
 * "Girls" preferences (default "1") picks the file and key: "1" uses Interests/interest, "2" uses
 * Interests2/interest2 and "3" uses Interests3/interest3. Any other value neither loads nor saves.
 * Items are stored as one string, with "♦" after each item.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

import java.util.ArrayList;

public class CustomListAdapterInterests extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Backing list for every row. The positions passed to the edit and remove methods index into
	 * it.
	 */
	private final ArrayList<String> mData = new ArrayList<String>();


	private SharedPreferences sharedPrefs;
    private String savedData;

    /**
     * Only logs the changed key. It is registered on the "Girls" file and on the chosen interests
     * file.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    Log.i("Adapter", key + " updated.");
                }
            };

	public CustomListAdapterInterests(Activity context) {

		super(context, R.layout.list_item_interests);
		this.context = context;

        // Runs only from the constructor, so a later change of "girl" does not reload this
        // adapter.
        loadFromPreferences();
    }

	public void addInterest(String interest) {
		mData.add(interest);
		notifyDataSetChanged();
        saveToSharedPreferences();

    }

	/**
	 * Replaces the item in place by removing it and inserting the new text at the same index. A
	 * position outside 0..size-1 throws IndexOutOfBoundsException from the list.
	 */
	public void editInterest(int position, String interest) {
		mData.remove(position);
		mData.add(position, interest);
		notifyDataSetChanged();
        saveToSharedPreferences();
    }

	public void removeInterest(int position) {
		mData.remove(position);
		notifyDataSetChanged();
        saveToSharedPreferences();
    }

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call, and the recycled view argument is not used.
		View rowView = inflater.inflate(R.layout.list_item_interests, null, true);

		TextView itemInterestTV = (TextView) rowView.findViewById(R.id.textInterest);

		itemInterestTV.setText(getItem(position));
		return rowView;

	}

	private void saveToSharedPreferences() {
		StringBuilder toSave = new StringBuilder();
		int size = getCount();
		for(int x = 0; x < size; x++) {
			toSave.append(getItem(x)).append("♦");
		}
		// An empty list is written as a single "♦" rather than an empty string. On load,
		// "♦".split("♦") yields no elements, so it reads back as an empty list.
		if(toSave.length() == 0){
			toSave.append("♦");
		}

		SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
		String currentGirl = sharedPreferenc.getString("girl", "1");
		sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

		if(currentGirl.equals("1")){
			sharedPrefs = getContext().getSharedPreferences("Interests", Context.MODE_PRIVATE);
			sharedPrefs.edit().putString("interest", toSave.toString()).apply();
		}
		if(currentGirl.equals("2")){
			sharedPrefs = getContext().getSharedPreferences("Interests2", Context.MODE_PRIVATE);
			sharedPrefs.edit().putString("interest2", toSave.toString()).apply();
		}
		if(currentGirl.equals("3")){
			sharedPrefs = getContext().getSharedPreferences("Interests3", Context.MODE_PRIVATE);
			sharedPrefs.edit().putString("interest3", toSave.toString()).apply();
		}


        Log.d("interests saved", toSave.toString());
	}

	private void loadFromPreferences() {
		SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
		String currentGirl = sharedPreferenc.getString("girl", "1");
		sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

		if(currentGirl.equals("1")){
			sharedPrefs = getContext().getSharedPreferences("Interests", Context.MODE_PRIVATE);
			// Returns null when nothing was ever saved, which leaves the list empty.
			savedData = sharedPrefs.getString("interest", null);
			sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
		}
		if(currentGirl.equals("2")){
			sharedPrefs = getContext().getSharedPreferences("Interests2", Context.MODE_PRIVATE);
			savedData = sharedPrefs.getString("interest2", null);
			sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
		}
		if(currentGirl.equals("3")){
			sharedPrefs = getContext().getSharedPreferences("Interests3", Context.MODE_PRIVATE);
			savedData = sharedPrefs.getString("interest3", null);
			sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
		}

		// Stays empty when savedData is null, including when "girl" matches none of the three
		// values.
		String[] interests = new String[0];
		if (savedData != null){
            // split drops trailing empty strings, so "tea♦art♦" gives ["tea", "art"].
            interests = savedData.split("♦");
        }
		// Each item goes through addInterest, which saves the list again after every element. With
		// three stored items the list is written three times, and the last write equals what was
		// read.
		for(String s: interests)
			addInterest(s);
	}
}
