/*
 * Keeps two parallel string lists, contact names and numbers, and shows one row per name with the
 * number at the same index. Each add, edit or remove changes one list, refreshes the view and
 * saves that list as a ♦-separated string. The "girl" value in the "Girls" preferences picks file
 * and keys: Information with information and text for 1, and the 2- or 3-suffixed file and keys
 * for 2 and 3. The constructor loads names, then numbers, through the add methods, so each loaded
 * entry is saved again.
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

public class CustomListAdapterInformation extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Drives getCount, getPosition and list(); once mNumber has any entries, getView reads it at
     * the same indexes.
     */
    private final ArrayList<String> mName = new ArrayList<>();
    private final ArrayList<String> mNumber = new ArrayList<>();

    public CustomListAdapterInformation(Activity context) {
        super(context, R.layout.list_item_information);

        this.context = context;
        // Names load before numbers; the two stored strings are read separately and can hold
        // different counts.
        loadFromPreferencesNames();
        loadFromPreferencesNumbers();
    }

    public void addName(String name) {
        mName.add(name);
        notifyDataSetChanged();

        saveToSharedPreferencesNames();
    }

    public void addNumbers(String number) {
        mNumber.add(number);
        notifyDataSetChanged();

        saveToSharedPreferencesNumbers();
    }

    /**
     * Remove then insert replaces the name in place; a bad index throws before the list or storage
     * changes.
     */
    public void editName(int position, String name) {

        mName.remove(position);
        mName.add(position,name);

        notifyDataSetChanged();

        saveToSharedPreferencesNames();
    }

    public void editNumber(int position, String number) {

        mNumber.remove(position);
        mNumber.add(position,number);

        notifyDataSetChanged();

        saveToSharedPreferencesNumbers();
    }

    /**
     * Only the name list shifts; mNumber keeps its entries, so names and numbers stay paired by
     * index only if both are removed.
     */
    public void removeName(int position) {

        mName.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesNames();
    }

    public void removeNumber(int position) {

        mNumber.remove(position);
        notifyDataSetChanged();

        saveToSharedPreferencesNumbers();
    }

    @Override
    public int getCount() {
        return mName.size();
    }

    @Override
    public int getPosition(String string) {
        // Searches names only and returns -1 from indexOf when the string is absent.
        return mName.indexOf(string);
    }

    public ArrayList list() {
        // Returns the live list rather than a copy, so changes made through it bypass
        // notifyDataSetChanged and saving.
        return mName;
    }

    /**
     * Hold the last row built by getView; every call reassigns them.
     */
    private View informationView;
    private TextView itemContactTV;
    private TextView itemNumberTV;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        informationView = inflater.inflate(R.layout.list_item_information, null, true);

        itemContactTV = (TextView) informationView.findViewById(R.id.textContact);
        itemNumberTV = (TextView) informationView.findViewById(R.id.textNumber);

        itemContactTV.setText(mName.get(position));

        // With no numbers at all, the number view keeps its layout text; once any exist, position
        // must be inside mNumber or get throws.
        if (mNumber.size() > 0){
            itemNumberTV.setText(mNumber.get(position));
        }

        return informationView;
    }

    private SharedPreferences sharedPrefs;
    private String savedData;
    private StringBuilder toSave;
    private int size;

    /**
     * Encodes names as name♦name♦, e.g. ["Home", "Work"] becomes "Home♦Work♦", with a lone ♦ for
     * an empty list.
     */
    private void saveToSharedPreferencesNames () {

        toSave = new StringBuilder();
        size = mName.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mName.get(x)).append("♦");
        }

        if(toSave.length() == 0) {
            toSave.append("♦");
        }

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        // Each girl value has its own preferences file here, and a value other than 1, 2 or 3
        // saves nothing.
        if (currentGirl.equals("1")){
            sharedPrefs = getContext().getSharedPreferences("Information", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("information", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            sharedPrefs = getContext().getSharedPreferences("Information2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("information2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            sharedPrefs = getContext().getSharedPreferences("Information3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("information3", toSave.toString()).commit();
        }

        Log.d("names saved", toSave.toString());
    }

    /**
     * Only logs changed keys; it is registered on the Girls file and on whichever Information file
     * is chosen.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Log.i("Adapter", key + " updated.");
        }
    };

    /**
     * Reads the stored names for the current girl and replays them through addName, which saves
     * after each entry.
     */
    private void loadFromPreferencesNames () {

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            sharedPrefs = getContext().getSharedPreferences("Information", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("information", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            sharedPrefs = getContext().getSharedPreferences("Information2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("information2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            sharedPrefs = getContext().getSharedPreferences("Information3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("information3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] names = new String[0];
        if (savedData != null) {
            // Trailing empty strings are dropped, so a lone ♦ yields [] and "Home♦Work♦" yields
            // ["Home", "Work"].
            names = savedData.split("♦");
        }

        for (String s : names) {
            addName(s);
        }
    }

    private void saveToSharedPreferencesNumbers () {

        toSave = new StringBuilder();
        size = mNumber.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mNumber.get(x)).append("♦");
        }

        if(toSave.length() == 0) {
            toSave.append("♦");
        }

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            // Declared locally, so the sharedPrefs field keeps whatever a name save or load last
            // assigned.
            SharedPreferences sharedPrefs = getContext().getSharedPreferences("Information", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("text", toSave.toString()).commit();
        }

        if (currentGirl.equals("2")){
            SharedPreferences sharedPrefs = getContext().getSharedPreferences("Information2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("text2", toSave.toString()).commit();
        }

        if (currentGirl.equals("3")){
            SharedPreferences sharedPrefs = getContext().getSharedPreferences("Information3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("text3", toSave.toString()).commit();
        }

        Log.d("number saved", toSave.toString());
    }

    /**
     * Same file choice as the name load, but it reads the text keys.
     */
    private void loadFromPreferencesNumbers () {

        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")){
            sharedPrefs = getContext().getSharedPreferences("Information", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("text", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("2")){
            sharedPrefs = getContext().getSharedPreferences("Information2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("text2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        if (currentGirl.equals("3")){
            sharedPrefs = getContext().getSharedPreferences("Information3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("text3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] numbers = new String[0];
        if (savedData != null) {
            numbers = savedData.split("♦");
        }

        // addNumbers saves after each entry, rewriting the text key as the list grows back to its
        // stored length.
        for (String s : numbers) {
            addNumbers(s);
        }
    }

    /**
     * Both accessors throw IndexOutOfBoundsException for a position outside their list.
     */
    public String getNumber(int position){
        return mNumber.get(position);
    }

    public String getName(int position){
        return mName.get(position);
    }

}
