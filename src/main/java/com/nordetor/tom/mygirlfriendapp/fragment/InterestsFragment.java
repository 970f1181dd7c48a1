/*
 * Shows an editable list of interests for whichever of three profiles the "girl" key in the
 * "Girls" preferences selects. onCreateView reads that key, and onCheckFirstRun builds a fresh
 * CustomListAdapterInterests, binds it to the list and adds one default entry the first time that
 * profile is opened, tracked by a per-profile flag in its own preferences file. A tap opens an
 * edit dialog and a long press deletes the row. The floating button opens an add dialog, capped at
 * Constants.MAX_STORED_LINES entries. A listener on "Girls" reruns the same selection through
 * onRefresh, and onDestroyView detaches it.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;
import com.nordetor.tom.mygirlfriendapp.activity.Constants;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterInterests;

public class InterestsFragment extends Fragment {

    private ListView listInterests;
    /**
     * Replaced on every call to onCheckFirstRun; the click, long-click and dialog handlers read
     * this field when they run, so after a refresh they act on the newly bound adapter.
     */
    private CustomListAdapterInterests adapterInterests;
    private FloatingActionButton plusInterestsBTN;
    /**
     * Points at different preference files over time, first "Girls" and then the per-profile file
     * opened in onCheckFirstRun, so it holds whichever was opened last.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set only by the add dialog; the edit dialog declares its own local EditText of the same name
     * and leaves this field alone.
     */
    private EditText interestET;
    /**
     * Expected to be "1", "2" or "3"; any other value matches no case in the switch, so no adapter
     * is created for the list.
     */
    private String girl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Interest Fragment");

        plusInterestsBTN = (FloatingActionButton)v.findViewById(R.id.plus);
        listInterests = (ListView)v.findViewById(R.id.listView);
        listInterests.setDivider(null);

        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        girl = sharedPreferences.getString("girl", "1");
        // The listener fires for any key changed in "Girls", not only "girl", and each call
        // rebuilds the list; onDestroyView removes this registration.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        /**
         * Check if this is first time opening this application
         */
        switch (girl) {
            // Each profile has its own flag key and preferences file, e.g. profile 2 checks
            // "isSavedInt2" inside the file "SAVEINT2".
            case "1":
                onCheckFirstRun("isSavedInt","SAVEINT");
                break;
            case "2":
                onCheckFirstRun("isSavedInt2","SAVEINT2");
                break;
            case "3":
                onCheckFirstRun("isSavedInt3","SAVEINT3");
                break;
        }

        /**
         * Click on item
         */
        listInterests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // position is the ListView row index, which is the same index getItem and
                // editInterest use on the adapter.
                onShowDialogSetItem(position); // show dialog to set interests
                AnalyticsActivity.getInstance().trackEvent("Edit Interest", "Click", "Track event example"); // analytics
            }
        });

        /**
         * Long click on item
         */
        listInterests.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Remove Interest", "Click", "Track event example"); // analytics
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the edit dialog.
                adapterInterests.removeInterest(position); // delete interest
                return true;
            }
        });

        /**
         * Add new interest
         */
        plusInterestsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsActivity.getInstance().trackEvent("Add Interest", "Click", "Track event example"); // analytics
                onShowDialogAddItem(); // show dialog for adding new interest.
            }
        });

        /**
         * Animation for FAB button when scroll. Go out to right if scroll is in progress and get back when scroll stop
         */
        listInterests.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The button's own vertical scroll offset, used below as the horizontal
                // translation to return to; for a button whose content is not scrolled this is 0,
                // which puts it back where layout placed it.
                int btn_initPosY = plusInterestsBTN.getScrollY(); // initial position of FAB button

                // 1 is SCROLL_STATE_TOUCH_SCROLL, the finger-drag state; idle (0) and fling (2)
                // both take the else branch, so a fling already brings the button back.
                if (scrollState == 1) { // if scroll is moving
                    // Cancelling first stops a half-finished move, so the new animation starts
                    // from where the button is now.
                    plusInterestsBTN.animate().cancel(); // stop valid animation
                    // translationXBy is relative, so each drag start adds 350 pixels to the
                    // current offset, while the return below sets an absolute translationX.
                    plusInterestsBTN.animate().translationXBy(350); //go out of right
                } else {
                    plusInterestsBTN.animate().cancel(); // stop valid animation
                    plusInterestsBTN.animate().translationX(btn_initPosY); //go back to right place
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        return v;
    }

    /**
     * SharedPreferences to check if this is first time opening application. If yes, primary interest will be added to listView (screen).
     * @param key
     * @param preferences
     */
    private void onCheckFirstRun(String key, String preferences) {
        // The adapter is built from the activity alone; no profile key is passed to it, and every
        // call replaces the previously bound adapter.
        adapterInterests = new CustomListAdapterInterests(getActivity());
        listInterests.setAdapter(adapterInterests);
        sharedPreferences = getActivity().getSharedPreferences(preferences, Context.MODE_PRIVATE); //instance
        // A missing flag reads as false, so a profile never opened before takes the seeding branch
        // once; the flag is then stored as true and later calls skip it.
        boolean isSaved = sharedPreferences.getBoolean(key, false); //if has saved return true
        if(!isSaved) { //if is false
            adapterInterests.addInterest(getString(R.string.shopping));
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // second call right after still sees true and does not add a second entry.
            sharedPreferences.edit().putBoolean(key, true).apply(); //has already saved. (true)
        }
    }

    /**
     * Popup dialog to set interest
     * @param position id of edited interest
     */
    private void onShowDialogSetItem(final int position){
        // A new Dialog is built on each tap; nothing is kept between taps.
        final Dialog dialogInterest = new Dialog(getActivity());
        dialogInterest.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top; //dialog for top of the screen
        // requestWindowFeature has to come before setContentView, which is why it runs before the
        // layout is attached.
        dialogInterest.requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title bar
        // This assignment overwrites the one made two lines above, so this style value is the one
        // left in the window attributes.
        dialogInterest.getWindow().getAttributes().windowAnimations = R.style.animationName;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent, so the dialog's content view is attached by setContentView
        // below rather than by the inflater.
        View view = inflater.inflate(R.layout.dialog_fragment_interests, null, false);
        dialogInterest.setCanceledOnTouchOutside(true);
        dialogInterest.setContentView((view));

        /**
         * Inicialization Views
         */
        final EditText interestET = (EditText) dialogInterest.findViewById(R.id.editTextInterest);
        Button confirmInterestBTN = (Button) dialogInterest.findViewById(R.id.confirmInterest);
        TextView title = (TextView) dialogInterest.findViewById(R.id.textView2);
        title.setText(getString(R.string.edit) + " " + getString(R.string.interest));
        // Prefills the field with the text already at this row, so the user edits it rather than
        // retyping it.
        interestET.setText(adapterInterests.getItem(position)); // set old interest

        /**
         * Confirm button
         */
        confirmInterestBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string shows the dontFill toast and leaves the entry
                // unchanged; text made only of spaces is not empty and is accepted.
                if (interestET.getText().toString().equals(""))
                    Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                else
                    adapterInterests.editInterest(position,interestET.getText().toString()); //edit current interest
                    dialogInterest.dismiss(); //close dialog
            }
        });
        dialogInterest.show();
    }

    /**
     * Dialog show (addItem)
     */
    private void onShowDialogAddItem(){
        // The limit is checked before any dialog is built, so once the adapter holds
        // MAX_STORED_LINES or more entries only the cant_add toast appears.
        if (adapterInterests.getCount() >= Constants.MAX_STORED_LINES){
            Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialogInterest = new Dialog(getActivity());
            dialogInterest.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;//dialog for top of the screen
            dialogInterest.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title bar
            dialogInterest.getWindow().getAttributes().windowAnimations = R.style.animationName;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate(R.layout.dialog_fragment_interests, null, false);
            dialogInterest.setCanceledOnTouchOutside(true);
            dialogInterest.setContentView((view));

            /**
             * Inicialization Views
             */
            interestET = (EditText) dialogInterest.findViewById(R.id.editTextInterest);
            Button confirmInterestBTN = (Button) dialogInterest.findViewById(R.id.confirmInterest);
            TextView title = (TextView) dialogInterest.findViewById(R.id.textView2);
            title.setText(getString(R.string.add) + " " + getString(R.string.interest));

            /**
             * Confirm button
             */
            confirmInterestBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the interestET field, which the most recently opened add dialog
                    // assigned, rather than a local captured variable.
                    if (interestET.getText().toString().equals(""))
                        Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                    else
                        adapterInterests.addInterest(interestET.getText().toString()); // add interest to listView (screen)
                        dialogInterest.dismiss(); //close dialog
                }
            });
            dialogInterest.show();
        }

    }

    /**
     * Refresh fragment if is something changing in SharedPreferences.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =new SharedPreferences.OnSharedPreferenceChangeListener() {
        // Called on every key change in "Girls"; each call rebuilds and rebinds the adapter
        // through onRefresh.
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
            onRefresh();
        }
    };

    /**
     * Re-reads the selected girl and rebinds the list. Exceptions are caught and only printed.
     */
    private void onRefresh(){
        try {
            sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
            girl = sharedPreferences.getString("girl", "1");
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

            // Each case has its own try so a failure while rebinding is only printed; the outer
            // try also covers getActivity returning null if the callback arrives after the
            // fragment has been detached.
            switch (girl) {
                case "1":
                    try {
                        onCheckFirstRun("isSavedInt","SAVEINT");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {
                        onCheckFirstRun("isSavedInt2","SAVEINT2");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    try {
                        onCheckFirstRun("isSavedInt3","SAVEINT3");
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
        // In this class the listener is registered only on "Girls", so that is the only file it is
        // removed from; the activity is still attached during onDestroyView.
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
