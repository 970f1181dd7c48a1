/*
 * Backs a contact list with two lists of names and numbers matched by index, and shows each name
 * with its number in a list_item_contacts row. Every add, edit or remove changes one list,
 * refreshes the view and rewrites that whole list to preferences chosen by the "girl" value in
 * "Girls". Profile "1" uses the "Contacts" file with keys "contact" and "number"; "2" and "3" use
 * "Contacts2" and "Contacts3" with the same digit added to the keys. Each list is stored as its
 * entries joined by ♦. The constructor reloads names and then numbers for the profile selected at
 * that moment.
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

public class CustomListAdapterContacts extends ArrayAdapter<String> {

    /**
     * Names and numbers are kept aligned by position. getCount follows mName, so once mNumber is
     * non-empty it must hold an entry at every name position.
     */
    private final ArrayList<String> mName = new ArrayList<String>();
    private final ArrayList<String> mNumber = new ArrayList<String>();
    private final Activity context;
    private TextView itemContactTV;
    private TextView itemNumberTV;
    private View contactView;
    private SharedPreferences sharedPrefs;
    /**
     * Raw ♦-joined string read by the most recent load; both loaders share it.
     */
    private String savedData;
    /**
     * Scratch builder and count, rebuilt on each save.
     */
    private StringBuilder toSave;
    private int size;
    /**
     * Only logs the changed key; it is registered on the preference files this class reads and
     * writes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i("Adapter", key + " updated.");
        }
    };

    /**
     * Each loaded entry passes through addName or addNumbers, so the stored string is rewritten
     * after every entry: loading "Ana♦Bo♦" saves "Ana♦" and then "Ana♦Bo♦".
     */
    public CustomListAdapterContacts(Activity context) {
        super(context, R.layout.list_item_contacts);
        this.context = context;
        loadFromPreferencesNames();
        loadFromPreferencesNumbers();
    }

    /**
     * Pripise Mena do MutableArrayu a notifikuje zmenu v adapteri, ktora ziska zmenene data z arrayu
     *
     * @param name
     */
    public void addName(String name) {
        // Appends at the end; the row shows a number only once addNumbers has added one at the
        // same index.
        mName.add(name);

        notifyDataSetChanged();
        saveToSharedPreferencesNames();
    }


    /**
     * Pripise Cisla do MutableArrayu a notifikuje zmenu v adapteri, ktora ziska zmenene data z arrayu
     *
     * @param number
     */
    public void addNumbers(String number) {
        mNumber.add(number);

        notifyDataSetChanged();
        saveToSharedPreferencesNumbers();
    }

    /**
     * Funkcia na upravu MutableArray v pozicii danej zmenou atributu * - odstrani prvok a vlozi novy
     *
     * @param name iba upravene meno
     * @param pos
     */
    public void editName(int pos, String name) {
        // Removing and then inserting at the same index replaces the entry in place; pos must lie
        // in 0..size-1, or remove throws IndexOutOfBoundsException before anything changes.
        mName.remove(pos);
        mName.add(pos, name);

        notifyDataSetChanged();
        saveToSharedPreferencesNames();
    }

    public void editNumber(int pos, String number) {
        mNumber.remove(pos);
        mNumber.add(pos, number);

        notifyDataSetChanged();
        saveToSharedPreferencesNumbers();
    }


    /**
     * Odstrani prvok z MutableArray danou pozicou, a notifikuje zmenu v adapteri, ktora ziska zmenene data z arrayu
     *
     * @param pos
     */
    public void removeName(int pos) {

        // Later names shift down by one index; the matching number must be removed through
        // removeNumber to keep both lists aligned.
        mName.remove(pos);
        notifyDataSetChanged();
        saveToSharedPreferencesNames();
    }

    public void removeNumber(int pos) {

        mNumber.remove(pos);
        notifyDataSetChanged();
        saveToSharedPreferencesNumbers();
    }

    @Override
    public int getCount() {
        return (mName.size());
    }

    @Override
    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
        // A new row is inflated on each call with the owning activity's inflater.
        contactView = context.getLayoutInflater().inflate(R.layout.list_item_contacts, null, true);
        itemContactTV = (TextView) contactView.findViewById(R.id.textContact);
        itemNumberTV = (TextView) contactView.findViewById(R.id.textNumber);

        itemContactTV.setText(mName.get(position));

        // With an empty number list, the number text keeps its layout value; otherwise the number
        // at the same position is shown.
        if (mNumber.size() > 0) {
            itemNumberTV.setText(mNumber.get(position));
        }

        return contactView;
    }


    /**
     * do Shared preferences ulozi data z listu, oddelene znakom ♦
     */
    private void saveToSharedPreferencesNames() {

        // Each name is followed by ♦, so ["Ana","Bo"] becomes "Ana♦Bo♦".
        toSave = new StringBuilder();
        size = mName.size();

        for (int x = 0; x < size; x++) {
            toSave.append(mName.get(x)).append("♦");
        }

        // An empty list is stored as "♦". On load, String.split drops trailing empty strings, so
        // "♦" splits into an empty array and the list reloads as empty.
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        String currentGirl;
        SharedPreferences sharedPreferenc = this.getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        // A profile value other than "1", "2" or "3" leaves the names unsaved.
        if (currentGirl.equals("1")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("contact", toSave.toString()).apply();
        }
        if (currentGirl.equals("2")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("contact2", toSave.toString()).apply();
        }
        if (currentGirl.equals("3")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("contact3", toSave.toString()).apply();
        }
        Log.d("names saved", toSave.toString());
    }

    /**
     * funkcia nacita mena zo sharedPreferences aktualnej girl, rozdeli ich pomocou '♦' a ponastavuje do pola mName udaje.
     */
    private void loadFromPreferencesNames() {

        String currentGirl;
        SharedPreferences sharedPreferenc = this.getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts", Context.MODE_PRIVATE);
            // Returns null when nothing is stored yet, which leaves contacts as an empty array.
            savedData = sharedPrefs.getString("contact", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("contact2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("contact3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] contacts = new String[0];

        if (savedData != null) {
            // Entries must not contain ♦, since each stored string is split on it; "Ana♦Bo♦" gives
            // ["Ana","Bo"].
            contacts = savedData.split("♦");
        }

        for (String contact : contacts) addName(contact);
    }

    /**
     * do Shared preferences ulozi data z listu, oddelene znakom ♦
     */
    private void saveToSharedPreferencesNumbers() {

        toSave = new StringBuilder();
        size = mNumber.size();

        for (int x = 0; x < size; x++) {
            toSave.append(mNumber.get(x)).append("♦");
        }

        if (toSave.length() == 0) {
            toSave.append("♦");
        }

        String currentGirl;
        SharedPreferences sharedPreferenc = this.getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);


        // Numbers are written with commit, which blocks until the write finishes, while names use
        // apply.
        if (currentGirl.equals("1")) {
            SharedPreferences sharedPrefs = this.getContext().getSharedPreferences("Contacts", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("number", toSave.toString()).commit();

        }

        if (currentGirl.equals("2")) {
            SharedPreferences sharedPrefs = this.getContext().getSharedPreferences("Contacts2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("number2", toSave.toString()).commit();

        }
        if (currentGirl.equals("3")) {
            SharedPreferences sharedPrefs = this.getContext().getSharedPreferences("Contacts3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("number3", toSave.toString()).commit();
        }
        Log.d("number saved", toSave.toString());
    }

    /**
     * funkcia nacita cisla zo sharedPreferences aktualnej girl, rozdeli ich pomocou '♦' a ponastavuje do pola mNumber udaje.
     */
    private void loadFromPreferencesNumbers() {

        String currentGirl;
        SharedPreferences sharedPreferenc = this.getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferenc.getString("girl", "1");
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("number", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("2")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("number2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }
        if (currentGirl.equals("3")) {
            sharedPrefs = this.getContext().getSharedPreferences("Contacts3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("number3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
        }

        String[] numbers = new String[0];

        if (savedData != null) {
            numbers = savedData.split("♦");
        }
        // Numbers load after names, so both lists are filled before the constructor returns.
        for (String number : numbers) addNumbers(number);
    }

    /**
     * Both getters throw IndexOutOfBoundsException for a position outside their list.
     */
    public String getNumber(int position) {
        return mNumber.get(position);
    }

    public String getName(int position) {
        return mName.get(position);
    }
}
