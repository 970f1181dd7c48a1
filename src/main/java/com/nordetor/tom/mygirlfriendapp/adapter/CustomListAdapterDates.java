/*
 * Keeps two parallel lists, event names and their dates, shows them as two-column rows in a list
 * view, and stores each list in SharedPreferences. Every add, edit or remove changes one list,
 * refreshes the view and rewrites that list's stored string, so callers must change both lists to
 * keep entries aligned by index. The "girl" value in the "Girls" preferences picks where data
 * goes. "1", which is also the default, maps to the "Dates" file with keys "event" and "date". "2"
 * and "3" map to "Dates2" and "Dates3", with the number added to each key. The constructor loads
 * events before dates.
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
 * The ArrayAdapter base is built with no items of its own; getCount, getView and getPosition are
 * overridden to read the two lists held here instead.
 */
public class CustomListAdapterDates extends ArrayAdapter<String> {
    private TextView itemEventTV;
    private TextView itemDateTV;
    private final Activity context;
    /**
     * Event names; the size of this list is the row count.
     */
    private final ArrayList<String> mEvent = new ArrayList<>();
    /**
     * Dates, matched to mEvent entries by index.
     */
    private final ArrayList<String> mDates = new ArrayList<>();
    private View datesView;
    private SharedPreferences sharedPrefs;
    /**
     * Holds the string last read by a load method; each load overwrites it before splitting.
     */
    private String savedData;
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        }
    };
    /**
     * Scratch length and buffer used by both save methods; each save rebuilds them from scratch.
     */
    private int size;
    private StringBuilder toSave;


    /**
     * Loading replays every stored entry through addEvent and addDate, so the view refreshes and
     * the stored string is rewritten once per entry; the final stored value matches what was read,
     * minus any trailing empty entries.
     */
    public CustomListAdapterDates(Activity context) {
        super(context, R.layout.list_item_dates);

        this.context = context;
        loadFromPreferencesEvents();
        loadFromPreferencesDates();


        // getPosition gives an index into mEvent, which is then used to read mDates, so this
        // relies on mDates having an entry at every event index.
        if (mEvent.contains(getContext().getString(R.string.anniversary))) {
            int pos = getPosition(getContext().getString(R.string.anniversary));
            String date = mDates.get(pos);
            Log.d("DATUM", date);
        }
    }

    /**
     * Appends only the event; the matching date goes in through addDate so both lists share the
     * same index.
     */
    public void addEvent(String event) {
        mEvent.add(event);
        notifyDataSetChanged();
        saveToSharedPreferencesEvents();
    }

    public void addDate(String date) {
        mDates.add(date);
        notifyDataSetChanged();
        saveToSharedPreferencesDates();
    }

    /**
     * Remove then insert at the same index replaces the entry without shifting later ones;
     * position must be within 0 to size-1.
     */
    public void editEvent(int position, String event) {
        mEvent.remove(position);
        mEvent.add(position, event);
        notifyDataSetChanged();
        saveToSharedPreferencesEvents();
    }

    public void editDate(int position, String date) {
        mDates.remove(position);
        mDates.add(position, date);
        notifyDataSetChanged();
        saveToSharedPreferencesDates();
    }

    /**
     * Removes only the event; callers pair it with removeDates at the same position so later dates
     * stay matched to their events.
     */
    public void removeEvent(int position) {
        mEvent.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesEvents();
    }

    public void removeDates(int position) {
        mDates.remove(position);
        notifyDataSetChanged();
        saveToSharedPreferencesDates();
    }

    /**
     * Row count comes from mEvent alone, so getView needs mDates to hold at least as many entries.
     */
    @Override
    public int getCount() {
        return mEvent.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        datesView = context.getLayoutInflater().inflate(R.layout.list_item_dates, null, true);
        itemEventTV = (TextView) datesView.findViewById(R.id.textEvent);
        itemDateTV = (TextView) datesView.findViewById(R.id.textDate);

        itemEventTV.setText(mEvent.get(position));
        itemDateTV.setText(mDates.get(position));


        return datesView;
    }

    private void saveToSharedPreferencesEvents() {
        toSave = new StringBuilder();
        size = mEvent.size();
        // Each entry is followed by the separator, e.g. ["Birthday", "Trip"] becomes
        // "Birthday♦Trip♦".
        for (int x = 0; x < size; x++) {
            toSave.append(mEvent.get(x)).append("♦");
        }
        // An empty list is stored as a lone "♦", which splits back into no entries on load.
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        // Only "1", "2" and "3" select a target; any other value writes nothing. commit() writes
        // synchronously before returning.
        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("event", toSave.toString()).commit();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("event2", toSave.toString()).commit();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("event3", toSave.toString()).commit();
        }
        Log.d("event saved", toSave.toString());
    }

    /**
     * A null read means nothing was saved for that key yet, and the list stays empty.
     */
    private void loadFromPreferencesEvents() {
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("event", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("event2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("event3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }

        // entries are stored as one string joined by the separator character
        String[] events = {};
        // split drops trailing empty strings, so "Birthday♦Trip♦" gives two entries and "♦" gives
        // none; an entry that itself contains "♦" comes back as several entries.
        if (savedData != null)
            events = savedData.split("♦");

        // addEvent saves the whole list again after every entry it adds.
        for (String s : events) {
            this.addEvent(s);
        }

    }

    /**
     * Same joined format and empty-list marker as the event save, under the date keys of the
     * selected file.
     */
    private void saveToSharedPreferencesDates() {
        toSave = new StringBuilder();
        size = mDates.size();
        for (int x = 0; x < size; x++) {
            toSave.append(mDates.get(x)).append("♦");
        }
        if (toSave.length() == 0) {
            toSave.append("♦");
        }
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("date", toSave.toString()).commit();
        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates2", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("date2", toSave.toString()).commit();
        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates3", Context.MODE_PRIVATE);
            sharedPrefs.edit().putString("date3", toSave.toString()).commit();
        }
        Log.d("dates saved", toSave.toString());
    }

    /**
     * Mirrors the event load with the date keys; the sharedPrefs field is set to the "Dates" file
     * whichever girl is selected.
     */
    private void loadFromPreferencesDates() {
        sharedPrefs = getContext().getSharedPreferences("Dates", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferenc = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        String currentGirl = (sharedPreferenc.getString("girl", "1"));
        sharedPreferenc.registerOnSharedPreferenceChangeListener(listener);

        if (currentGirl.equals("1")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("date", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }
        if (currentGirl.equals("2")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates2", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("date2", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }
        if (currentGirl.equals("3")) {
            final SharedPreferences sharedPrefs = getContext().getSharedPreferences("Dates3", Context.MODE_PRIVATE);
            savedData = sharedPrefs.getString("date3", null);
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

        }

        // entries are stored as one string joined by the separator character
        String[] dates = {};
        if (savedData != null)
            dates = savedData.split("♦");

        for (String s : dates) {
            this.addDate(s);
        }

    }

    public String getText(int position) {
        return mEvent.get(position);
    }

    /**
     * Searches mEvent rather than the empty base-class list and returns -1 when the text is
     * absent.
     */
    @Override
    public int getPosition(String item) {
        return mEvent.indexOf(item);
    }

    /**
     * Returns the adapter's own list object, so changes made through it neither refresh the view
     * nor get saved.
     */
    public ArrayList list() {
        return mEvent;
    }

    /**
     * Date stored at the same index as the event returned by getText.
     */
    public String getDate(int position) {
        return mDates.get(position);
    }

}
