/*
 * Shows a free-text note for the profile selected by the "girl" key in "Girls". Each profile's
 * note lives under its own key in its own preferences file: "Note", "Note2" or "Note3". onBehavior
 * loads the note into both a label and an edit field and starts in edit mode when it is empty,
 * read mode otherwise. It wires the change and confirm buttons to switch between the modes, and
 * confirm writes the edited text back. A listener on "Girls" and on the note file reruns the
 * lookup through onRefresh, and onDestroyView unregisters it from all four files.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;

public class NotesFragment extends Fragment {

    private EditText editText;
    private TextView textView;
    private Button buttonChange, buttonConfirm;
    private SharedPreferences sharedPreferences;
    /**
     * Defaults to "1"; a value outside "1" to "3" loads no note and leaves both buttons without
     * click handlers.
     */
    private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_notes, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Notes Fragment");

        editText = (EditText) mView.findViewById(R.id.editTextNotes);
        textView = (TextView) mView.findViewById(R.id.textViewNotes);
        buttonConfirm = (Button) mView.findViewById(R.id.confirm);
        buttonChange =  (Button) mView.findViewById(R.id.change);

        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferences.getString("girl", "1");
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        switch (currentGirl) {
            case "1":
                // Profile 1 keeps its note under key "note" in file "Note"; profiles 2 and 3 add
                // their digit to both the key and the file name.
                onBehavior("note", "Note");
                break;
            case "2":
                onBehavior("note2", "Note2");
                break;
            case "3":
                onBehavior("note3", "Note3");
                break;
        }

        return mView;
    }

    /**
     * Main behavior of Fragment
     */
    private void onBehavior(final String key, final String preferences){
        // Reassigns the field to this profile's note file, replacing the "Girls" handle set in
        // onCreateView.
        sharedPreferences = getActivity().getSharedPreferences(preferences, Context.MODE_PRIVATE);
        textView.setText(sharedPreferences.getString(key,""));
        editText.setText(sharedPreferences.getString(key, ""));

        // Registering on the note file means the confirm button's own save fires the listener,
        // which reruns onRefresh and reloads the same note.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // compareTo returns 0 only for an exactly empty string, so an absent note (default "")
        // opens edit mode.
        if (sharedPreferences.getString(key, "").compareTo("") == 0)
            onVisibileEditText();
        else
            onVisibileTextView();

        // Handlers are set again on every onBehavior call and setOnClickListener replaces the
        // previous one, so after a profile switch the buttons act on the new key and file.
        buttonChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVisibileEditText(); // nastavenie viditelnosti na EDITTEXT
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVisibileTextView();
                // Looks the file up by the captured name instead of using the field, so the save
                // always goes to this profile's file even if the field was reassigned.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(preferences, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, editText.getText().toString());
                // apply updates the in-memory map at once, so the read just below already returns
                // the new text.
                editor.apply();
                // The fallback default is the same edited text, so the label matches what was
                // typed either way.
                textView.setText(sharedPreferences.getString(key, editText.getText().toString()));
            }
        });
    }

    /**
     * Visibility of EditText and TextView.
     */
    private void onVisibileEditText(){
        editText.setVisibility(View.VISIBLE);
        textView.setVisibility(View.INVISIBLE);
        buttonConfirm.setVisibility(View.VISIBLE);
        buttonChange.setVisibility(View.INVISIBLE);

    }
    /**
     * Read mode shows the label and the change button, edit mode the field and the confirm button,
     * so only one of the two buttons is visible at a time.
     */
    private void onVisibileTextView(){
        editText.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        buttonConfirm.setVisibility(View.INVISIBLE);
        buttonChange.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh fragment if is something changing in SharedPreferences
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
            onRefresh();
        }
    };

    /**
     * Same girl lookup as onCreateView, with default "1". The try blocks only print any error.
     */
    private void onRefresh(){
        // The outer try catches a null activity after detachment; each inner try catches a failure
        // inside onBehavior for that profile, and both only print the error.
        try {
            sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
            currentGirl = sharedPreferences.getString("girl", "1");
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

            switch (currentGirl) {
                case "1":
                    try {
                        onBehavior("note", "Note");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {
                        onBehavior("note2", "Note2");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    try {
                        onBehavior("note3", "Note3");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Without its view the page stops listening; onCreateView registers the listener again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three note files are unregistered, since profile switches may have left the listener
        // registered on more than one of them.
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        getActivity().getSharedPreferences("Note", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        getActivity().getSharedPreferences("Note2", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        getActivity().getSharedPreferences("Note3", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
