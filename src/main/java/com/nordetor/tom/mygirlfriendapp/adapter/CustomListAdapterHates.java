/*
 * Keeps four parallel string lists, one category title and three items per row, and renders each
 * row from the same index in all four. Every add, edit or remove changes one list, refreshes the
 * list view and writes that whole list back to the "Hates" preferences file as one ♦-separated
 * string. The "girl" value in the "Girls" preferences picks the key: 1, 2 or 3 select the plain,
 * 2- or 3-suffixed key. The constructor reloads all four lists for the current value, and since
 * loading goes through the add methods, each loaded entry also rewrites its key.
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

public class CustomListAdapterHates extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * The row count comes from this list, while getView also reads mItem1, mItem2 and mItem3 at
     * the same index, so each of those must hold at least as many entries as this one.
     */
    private final ArrayList<String> mItemHates = new ArrayList<>();
    private final ArrayList<String> mItem1 = new ArrayList<>();
    private final ArrayList<String> mItem2 = new ArrayList<>();
    private final ArrayList<String> mItem3 = new ArrayList<>();

    public CustomListAdapterHates(Activity context) {
        super(context, R.layout.list_item_favorites_hates);

        this.context = context;

        // Each load reads the stored string for the current girl value and replays it through the
        // matching add method, so the lists fill in stored order.
        loadFromPreferencesTitle();
        loadFromPreferencesItem1();
        loadFromPreferencesItem2();
        loadFromPreferencesItem3();
    }

    /**
     * Only logs the key of each change; the load and save helpers register it on both the Girls
     * and Hates preference files.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Log.i("MainFragment", key + " updated.");
        }
    };

    @Override
    public int getCount() {
        // Only titles decide the row count; the item lists are not consulted here.
        return mItemHates.size();
    }

    /**
     * Appends at the end, so the new title gets index getCount() - 1 and becomes the last row.
     */
    public void addTitle(String title) {
        mItemHates.add(title);
        notifyDataSetChanged();

        saveToSharedPreferencesTitle();
    }

    /**
     * Removing then inserting at the same index replaces the entry in place, and later entries
     * keep their indexes. An index outside 0..size-1 makes remove throw IndexOutOfBoundsException
     * before anything changes or is saved.
     */
    public void editTitle(int position, String title) {

        mItemHates.remove(position);
        mItemHates.add(position,title);

        notifyDataSetChanged();

        saveToSharedPreferencesTitle();
    }

    /**
     * Later titles shift down by one, but the item lists do not, so a whole row is only removed if
     * mItem1, mItem2 and mItem3 get the same removal.
     */
    public void removeTitle(int position) {

        mItemHates.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesTitle();
    }

    /**
     * Same append, notify and save sequence as addTitle, for the first-item column and its
     * FirstItem keys.
     */
    public void addItem1(String item) {
        mItem1.add(item);
        notifyDataSetChanged();

        saveToSharedPreferencesItem1();
    }

    /**
     * Replaces in place like editTitle; a bad position throws before the save runs.
     */
    public void editItem1(int position, String item) {

        mItem1.remove(position);
        mItem1.add(position,item);

        notifyDataSetChanged();

        saveToSharedPreferencesItem1();
    }

    public void removeItem1(int position) {

        mItem1.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesItem1();
    }

    /**
     * Second-item counterpart of addItem1, saved under the SecondItem keys.
     */
    public void addItem2(String item) {
        mItem2.add(item);
        notifyDataSetChanged();

        saveToSharedPreferencesItem2();
    }

    public void editItem2(int position, String item) {

        mItem2.remove(position);
        mItem2.add(position,item);

        notifyDataSetChanged();

        saveToSharedPreferencesItem2();
    }

    public void removeItem2(int position) {

        mItem2.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesItem2();
    }

    /**
     * Third-item counterpart, saved under the ThirdItem keys.
     */
    public void addItem3(String item) {
        mItem3.add(item);
        notifyDataSetChanged();

        saveToSharedPreferencesItem3();
    }

    public void editItem3(int position, String item) {

        mItem3.remove(position);
        mItem3.add(position,item);

        notifyDataSetChanged();

        saveToSharedPreferencesItem3();
    }

    public void removeItem3(int position) {

        mItem3.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesItem3();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated for every position; the recycled view argument is not used.
        View rowView = inflater.inflate(R.layout.list_item_favorites_hates, null, true);

        TextView itemHatesTV = (TextView) rowView.findViewById(R.id.category);
        TextView item1TV = (TextView) rowView.findViewById(R.id.item1);
        TextView item2TV = (TextView) rowView.findViewById(R.id.item2);
        TextView item3TV = (TextView) rowView.findViewById(R.id.item3);

        // All four lists are indexed at position; if any item list is shorter than the title list,
        // get throws IndexOutOfBoundsException here.
        itemHatesTV.setText(mItemHates.get(position));
        item1TV.setText(mItem1.get(position));
        item2TV.setText(mItem2.get(position));
        item3TV.setText(mItem3.get(position));

        return rowView;
    }

    /**
     * Scratch state shared by all the save and load helpers instead of being kept per call.
     */
    private SharedPreferences sharedPrefs;
    private String savedData;
    private StringBuilder toSave;
    private int size;

    private void saveToSharedPreferencesTitle () {

        // Builds entry♦entry♦ with a trailing separator, e.g. titles ["Loud", "Rain"] become
        // "Loud♦Rain♦".
        toSave = new StringBuilder();
        size = mItemHates.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItemHates.get(x)).append("♦");
        }

        // An empty list is stored as a lone ♦ rather than an empty string; on load, "♦".split("♦")
        // yields an empty array, so it reads back as no entries.
        if (toSave.length() == 0) {
            toSave.append("♦");
        }

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        // Falls back to "1" when no girl has been stored, which selects the unsuffixed key.
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        // The three checks are exclusive, and a value other than 1, 2 or 3 writes nothing.
        // commit() writes synchronously, and its boolean result is not checked.
        if (currentGirl.equals("1")){
            sharedPrefs.edit().putString("Category", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            sharedPrefs.edit().putString("Category2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            sharedPrefs.edit().putString("Category3", toSave.toString()).commit();
        }


        Log.d("title saved", toSave.toString());
    }

    /**
     * Reads the title string for the current girl and replays it through addTitle, which refreshes
     * the view and saves after each entry.
     */
    private void loadFromPreferencesTitle () {

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            // Null when the key was never written, which leaves titles empty below and adds
            // nothing.
            savedData = sharedPrefs.getString("Category", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            savedData = sharedPrefs.getString("Category2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            savedData = sharedPrefs.getString("Category3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] titles = new String[0];
        if (savedData != null) {
            // split drops trailing empty strings, so "Loud♦Rain♦" gives ["Loud", "Rain"]; a title
            // that itself contains ♦ would come back as two titles.
            titles = savedData.split("♦");
        }

        // Each addTitle saves again, so the key is rewritten once per loaded entry; after
        // "Loud♦Rain♦" it holds "Loud♦" and then "Loud♦Rain♦", ending where it started.
        for (String s : titles) {
            addTitle(s);
        }
    }

    /**
     * Same encoding and key choice as the title save, applied to mItem1 under FirstItem,
     * FirstItem2 or FirstItem3.
     */
    private void saveToSharedPreferencesItem1 () {

        toSave = new StringBuilder();
        // A local size is used here, so the size field keeps the value set by another save.
        int size = mItem1.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem1.get(x)).append("♦");
        }

        if (toSave.length() == 0) {
            toSave.append("♦");
        }

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            sharedPrefs.edit().putString("FirstItem", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            sharedPrefs.edit().putString("FirstItem2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            sharedPrefs.edit().putString("FirstItem3", toSave.toString()).commit();
        }


        Log.d("item1 saved", toSave.toString());
    }

    /**
     * Replays the stored FirstItem data through addItem1, which saves after each entry.
     */
    private void loadFromPreferencesItem1 () {

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            savedData = sharedPrefs.getString("FirstItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            savedData = sharedPrefs.getString("FirstItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            savedData = sharedPrefs.getString("FirstItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] items = new String[0];
        if (savedData != null) {
            items = savedData.split("♦");
        }

        for (String s : items) {
            addItem1(s);
        }
    }

    /**
     * Encodes mItem2 the same way and stores it under SecondItem, SecondItem2 or SecondItem3.
     */
    private void saveToSharedPreferencesItem2 () {

        toSave = new StringBuilder();
        size = mItem2.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem2.get(x)).append("♦");
        }

        if(toSave.length() == 0) {
            toSave.append("♦");
        }

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            sharedPrefs.edit().putString("SecondItem", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            sharedPrefs.edit().putString("SecondItem2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            sharedPrefs.edit().putString("SecondItem3", toSave.toString()).commit();
        }

        Log.d("item2 saved", toSave.toString());
    }

    /**
     * Replays SecondItem data through addItem2; a missing key leaves the list empty.
     */
    private void loadFromPreferencesItem2 () {

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            savedData = sharedPrefs.getString("SecondItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            savedData = sharedPrefs.getString("SecondItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            savedData = sharedPrefs.getString("SecondItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] items = new String[0];
        if (savedData != null) {
            items = savedData.split("♦");
        }

        for (String s : items) {
            addItem2(s);
        }
    }

    /**
     * Encodes mItem3 the same way and stores it under ThirdItem, ThirdItem2 or ThirdItem3.
     */
    private void saveToSharedPreferencesItem3 () {

        toSave = new StringBuilder();
        size = mItem3.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mItem3.get(x)).append("♦");
        }

        if(toSave.length() == 0) {
            toSave.append("♦");
        }

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);


        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            sharedPrefs.edit().putString("ThirdItem", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            sharedPrefs.edit().putString("ThirdItem2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            sharedPrefs.edit().putString("ThirdItem3", toSave.toString()).commit();
        }

        Log.d("item3 saved", toSave.toString());
    }

    /**
     * Replays ThirdItem data through addItem3; a missing key leaves the list empty.
     */
    private void loadFromPreferencesItem3 () {

        sharedPrefs = getContext().getSharedPreferences("Hates", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            savedData = sharedPrefs.getString("ThirdItem", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            savedData = sharedPrefs.getString("ThirdItem2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            savedData = sharedPrefs.getString("ThirdItem3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] items = new String[0];
        if (savedData != null) {
            items = savedData.split("♦");
        }

        for (String s : items) {
            addItem3(s);
        }
    }

    /**
     * These accessors index straight into the lists and throw IndexOutOfBoundsException for a
     * position outside the list.
     */
    public String getHatesTitle(int position) {
        return mItemHates.get(position);
    }

    public String getItem1(int position){
        return mItem1.get(position);
    }

    public String getItem2(int position){
        return mItem2.get(position);
    }

    public String getItem3(int position){
        return mItem3.get(position);
    }
}
