/*
 * Holds a list of category titles plus three item lists that line up with it by index, shows each
 * category with its three items as one row, and stores every list in SharedPreferences. Each add,
 * edit or remove touches one list, refreshes the view and rewrites that list's string at once, so
 * a complete row needs a call for the title and one for each item. All data lives in the
 * "Favorites" file. The "girl" value in "Girls" ("1" by default) picks the keys: "Category",
 * "FirstItem", "SecondItem" and "ThirdItem" for "1", and the same names with "2" or "3" appended
 * otherwise. The constructor loads titles, then items one to three.
 */
package com.nordetor.tom.mygirlfriendapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;

import java.util.ArrayList;

/**
 * The ArrayAdapter base gets no items; getCount and getView read the four lists held here.
 */
public class CustomListAdapterFavorites extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Category titles; the size of this list is the row count.
     */
    private final ArrayList<String> mItemFavorites = new ArrayList<String>();
    /**
     * First item of each category, matched to mItemFavorites by index; mItem2 and mItem3 follow
     * the same rule.
     */
    private final ArrayList<String> mItem1 = new ArrayList<String>();
    private final ArrayList<String> mItem2 = new ArrayList<String>();
    private final ArrayList<String> mItem3 = new ArrayList<String>();
    private SharedPreferences sharedPrefs;
    /**
     * Holds the string last read by a load method; each load overwrites it before splitting.
     */
    private String savedData;
    private StringBuilder toSave;
    /**
     * Registered on each preferences file the load and save methods use; logs the key of every
     * changed preference.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Log.i("MainFragment", key + " updated.");
        }
    };
    /**
     * Scratch length used by the title, item2 and item3 saves; the item1 save uses a local
     * instead.
     */
    private int size;

    /**
     * Each load replays stored entries through the add methods, so the view refreshes and that
     * list is saved again once per loaded entry.
     */
    public CustomListAdapterFavorites(Activity context) {
        super(context, R.layout.list_item_favorites_hates);

        this.context = context;
        loadFromPreferencesTitle();
        loadFromPreferencesItem1();
        loadFromPreferencesItem2();
        loadFromPreferencesItem3();
    }

    /**
     * Count comes from titles only, so each item list needs at least this many entries for
     * getView.
     */
    @Override
    public int getCount() {
        return mItemFavorites.size();
    }

    /**
     * Appends a category only; its three items come through addItem1, addItem2 and addItem3 so the
     * row has all four values.
     */
    public void addTitle(String title) {
        mItemFavorites.add(title);
        notifyDataSetChanged();
        saveToSharedPreferencesTitle();
    }

    /**
     * Remove then insert at the same index replaces the title without shifting later ones;
     * position must be within 0 to size-1.
     */
    public void editTitle(int position, String title) {
        mItemFavorites.remove(position);
        mItemFavorites.add(position, title);
        notifyDataSetChanged();
        saveToSharedPreferencesTitle();
    }

    /**
     * Removes only the title; the item lists keep their entries at this index until removeItem1 to
     * removeItem3 are called for it too.
     */
    public void removeTitle(int position) {
        mItemFavorites.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesTitle();
    }

    /**
     * Appends a first item; its index must match the category it belongs to.
     */
    public void addItem1(String item) {
        mItem1.add(item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem1();
    }

    /**
     * Replaces the first item in place, keeping later items matched to their categories.
     */
    public void editItem1(int position, String item) {
        mItem1.remove(position);
        mItem1.add(position, item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem1();
    }

    /**
     * Later first items shift down by one, which matches a removeTitle at the same position.
     */
    public void removeItem1(int position) {
        mItem1.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesItem1();
    }

    /**
     * Second items follow the same add, edit and remove pattern as first items, saving under the
     * SecondItem keys.
     */
    public void addItem2(String item) {
        mItem2.add(item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem2();
    }

    public void editItem2(int position, String item) {
        mItem2.remove(position);
        mItem2.add(position, item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem2();
    }

    public void removeItem2(int position) {
        mItem2.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesItem2();
    }

    /**
     * Third items follow the same pattern, saving under the ThirdItem keys.
     */
    public void addItem3(String item) {
        mItem3.add(item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem3();
    }

    public void editItem3(int position, String item) {
        mItem3.remove(position);
        mItem3.add(position, item);
        notifyDataSetChanged();
        saveToSharedPreferencesItem3();
    }

    public void removeItem3(int position) {
        mItem3.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesItem3();
    }

    /**
     * Fills one row from the same index of all four lists; an item list shorter than
     * mItemFavorites throws IndexOutOfBoundsException when that row is drawn.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = context.getLayoutInflater().inflate(R.layout.list_item_favorites_hates, null, true);

        TextView itemFavoritesTV = (TextView) rowView.findViewById(R.id.category);
        TextView item1TV = (TextView) rowView.findViewById(R.id.item1);
        TextView item2TV = (TextView) rowView.findViewById(R.id.item2);
        TextView item3TV = (TextView) rowView.findViewById(R.id.item3);

        itemFavoritesTV.setText(mItemFavorites.get(position));
        item1TV.setText(mItem1.get(position));
        item2TV.setText(mItem2.get(position));
        item3TV.setText(mItem3.get(position));

        return rowView;
    }

    private void saveToSharedPreferencesTitle() {
        toSave = new StringBuilder();
        size = mItemFavorites.size();
        // Each entry is followed by the separator, e.g. ["Food", "Music"] becomes "Food♦Music♦".
        for (int x = 0; x < size; x++) {
            toSave.append(mItemFavorites.get(x)).append("♦");
        }
        // An empty list is stored as a lone "♦", which splits back into no entries on load.
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        // All girls share the "Favorites" file and differ only in key suffix; a value other than
        // "1" to "3" writes nothing. apply() updates the in-memory values at once and writes to
        // disk in the background.
        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("Category", toSave.toString()).apply();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("Category2", toSave.toString()).apply();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("Category3", toSave.toString()).apply();
        }

        Log.d("title saved", toSave.toString());
    }

    /**
     * A null read means nothing was saved for that key yet, and the titles stay empty.
     */
    private void loadFromPreferencesTitle() {
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("Category", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("Category2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("Category3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        String[] titles = {};
        // split drops trailing empty strings, so "Food♦Music♦" gives two titles and "♦" gives
        // none; a title containing "♦" comes back as several titles.
        if (savedData != null)
            titles = savedData.split("♦");

        // addTitle saves the whole list again after every entry.
        for (String s : titles) {
            this.addTitle(s);
        }

    }

    /**
     * Same joined format and empty-list marker as the title save, written under the FirstItem
     * keys.
     */
    private void saveToSharedPreferencesItem1() {
        toSave = new StringBuilder();
        int size = mItem1.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem1.get(x)).append("♦");
        }
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("FirstItem", toSave.toString()).apply();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("FirstItem2", toSave.toString()).apply();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("FirstItem3", toSave.toString()).apply();
        }

        Log.d("item1 saved", toSave.toString());
    }

    /**
     * Same parsing as the title load, reading the FirstItem keys.
     */
    private void loadFromPreferencesItem1() {
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("FirstItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("FirstItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("FirstItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        String[] items = {};
        if (savedData != null)
            items = savedData.split("♦");

        // addItem1 rewrites the FirstItem value once per loaded entry.
        for (String s : items) {

            this.addItem1(s);
        }

    }

    /**
     * Same format as the other saves, written under the SecondItem keys.
     */
    private void saveToSharedPreferencesItem2() {
        toSave = new StringBuilder();
        size = mItem2.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem2.get(x)).append("♦");
        }
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("SecondItem", toSave.toString()).apply();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("SecondItem2", toSave.toString()).apply();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("SecondItem3", toSave.toString()).apply();
        }

        Log.d("item2 saved", toSave.toString());
    }

    /**
     * Same parsing as the title load, reading the SecondItem keys.
     */
    private void loadFromPreferencesItem2() {

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("SecondItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("SecondItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("SecondItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        String[] items = {};
        if (savedData != null)
            items = savedData.split("♦");

        for (String s : items) {

            this.addItem2(s);
        }

    }

    /**
     * Same format as the other saves, written under the ThirdItem keys.
     */
    private void saveToSharedPreferencesItem3() {
        toSave = new StringBuilder();
        size = mItem3.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem3.get(x)).append("♦");
        }
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("ThirdItem", toSave.toString()).apply();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("ThirdItem2", toSave.toString()).apply();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("ThirdItem3", toSave.toString()).apply();
        }

        Log.d("item3 saved", toSave.toString());
    }

    /**
     * Same parsing as the title load, reading the ThirdItem keys; it runs last in the constructor,
     * so all four lists are filled once it returns.
     */
    private void loadFromPreferencesItem3() {

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("ThirdItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("ThirdItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Favorites", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("ThirdItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        String[] items = {};
        if (savedData != null)
            items = savedData.split("♦");

        for (String s : items) {

            this.addItem3(s);
        }

    }

    /**
     * These getters read the lists directly; a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public String getFavoritesTitle(int position) {
        return mItemFavorites.get(position);
    }

    public String getItem1(int position) {
        return mItem1.get(position);
    }

    public String getItem2(int position) {
        return mItem2.get(position);
    }

    public String getItem3(int position) {
        return mItem3.get(position);
    }
}
