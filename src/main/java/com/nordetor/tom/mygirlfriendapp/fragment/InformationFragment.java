/*
 * Shows an editable list of name and number pairs for the profile stored under "girl" in the
 * "Girls" preferences, or "1" when none is stored. onCreateView attaches a
 * CustomListAdapterInformation and seeds three default rows once per profile through
 * onCheckFirstRun. Taps go to onShowSetDialog, the floating button goes to onShowAddDialog while
 * the row count is under Constants.MAX_STORED_LINES, and a long press removes both values at that
 * row. Both dialogs require both fields to be filled before they write to the adapter. A change to
 * "Girls" rebuilds the adapter through onRefresh until onDestroyView unregisters the listener.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.app.Activity;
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
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterInformation;

public class InformationFragment extends Fragment {

    private ListView listInformation;
    private CustomListAdapterInformation adapterInformation;
    private FloatingActionButton plusFAB;
    private Dialog dialogAdd, dialogEdit;
    /**
     * Shared by the add and edit dialogs: each build reassigns these, and the confirm handlers
     * read them at click time, so they refer to the dialog built last.
     */
    private View view;
    private EditText contactET, numberET;
    private Button confirmBTN;
    private TextView title;
    /**
     * Holds "Girls" after setup, but onCheckFirstRun reassigns it to the profile's own flag file.
     */
    private SharedPreferences sharedPreferences;

    private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View informationView = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Information Fragment");

        plusFAB = (FloatingActionButton) informationView.findViewById(R.id.plus);

        listInformation = (ListView) informationView.findViewById(R.id.listView);
        adapterInformation = new CustomListAdapterInformation(getActivity());

        listInformation.setAdapter(adapterInformation);
        listInformation.setDivider(null);

        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferences.getString("girl", "1");

        // The listener field is initialised at construction, so it exists here, and holding it in
        // a field keeps it reachable for the weakly held SharedPreferences registration.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Each profile has both its own flag key and its own flag file, e.g. profile "3" checks
        // "isSavedInfo3" in "SAVEINFO3"; values other than "1" to "3" skip seeding.
        switch (currentGirl) {
            case "1":
                onCheckFirstRun("isSavedInfo", "SAVEINFO");
                break;
            case "2":
                onCheckFirstRun("isSavedInfo2", "SAVEINFO2");
                break;
            case "3":
                onCheckFirstRun("isSavedInfo3", "SAVEINFO3");
                break;
        }

        listInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Edit Contact", "Click", "Track event example");
                onShowSetDialog(position);
            }
        });
        listInformation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and number are removed at the same index so the remaining positions stay
                // paired; returning true keeps the list from also firing the tap handler.
                adapterInformation.removeName(position);
                adapterInformation.removeNumber(position);
                return true;
            }
        });

        plusFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With >=, the add dialog still opens at one below the cap, and a confirmed add
                // brings the list exactly to Constants.MAX_STORED_LINES.
                if(adapterInformation.getCount() >= Constants.MAX_STORED_LINES){
                    Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show();
                }else {
                    AnalyticsActivity.getInstance().trackEvent("Add Information", "Click", "Track event example");
                    onShowAddDialog();
                }
            }
        });

        listInformation.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is dragged, the button moves 350 pixels right of its current
                // translation; in any other scroll state it animates back to the translation taken
                // from its getScrollY value.
                int btn_initPosY = plusFAB.getScrollY();
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        plusFAB.animate().cancel();
                        plusFAB.animate().translationXBy(350);
                        break;
                    default:
                        plusFAB.animate().cancel();
                        plusFAB.animate().translationX(btn_initPosY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return informationView;
    }

    /**
     * Reads the key from the named file; when it is missing or false, appends three rows (eye,
     * blood, birth), each with "○" as its number, then sets the key so later views of this profile
     * skip seeding.
     */
    private void onCheckFirstRun(String preferences, String savePreferences) {

        sharedPreferences = getActivity().getSharedPreferences(savePreferences, Context.MODE_PRIVATE);
        boolean isSaved = sharedPreferences.getBoolean(preferences, false);

        if (!isSaved) {

            adapterInformation.addName(getString(R.string.eye));
            adapterInformation.addNumbers("○");

            adapterInformation.addName(getString(R.string.blood));
            adapterInformation.addNumbers("○");

            adapterInformation.addName(getString(R.string.birth));
            adapterInformation.addNumbers("○");

            sharedPreferences.edit().putBoolean(preferences, true).apply();
        }
    }

    /**
     * Builds a fresh add dialog on each call; only the confirm handler appends, so dismissing by
     * touching outside writes nothing.
     */
    private void onShowAddDialog() {

        dialogAdd = new Dialog(getActivity());
        dialogAdd.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAdd.getWindow().getAttributes().windowAnimations = R.style.animationName;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.dialog_fragment_information, null, false);

        dialogAdd.setCanceledOnTouchOutside(true);
        dialogAdd.setContentView(view);

         contactET = (EditText) dialogAdd.findViewById(R.id.editTextContact);
         numberET = (EditText) dialogAdd.findViewById(R.id.editTextNumber);
         confirmBTN = (Button) dialogAdd.findViewById(R.id.confirm);
        title = (TextView) dialogAdd.findViewById(R.id.title);

        title.setText(getString(R.string.add) + " " + getString(R.string.information));

        confirmBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = contactET.getText().toString();
                String number = numberET.getText().toString();

                // Both fields are required; if either is blank the toast shows and nothing is
                // added, yet the dialog still closes below.
                if (contact.equals("") || number.equals("")) {

                    Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_LONG).show();

                } else {

                    // One name and one number are appended together, so the name and number values
                    // stay the same length.
                    adapterInformation.addName(contactET.getText().toString());
                    adapterInformation.addNumbers(numberET.getText().toString());

                }
                dialogAdd.dismiss();
            }
        });

        // show it
        dialogAdd.show();
    }

    /**
     * position is final because the confirm handler runs later and must write back to the row that
     * was tapped.
     */
    private void onShowSetDialog(final int position) {

        dialogEdit = new Dialog(getActivity());
        dialogEdit.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.getWindow().getAttributes().windowAnimations = R.style.animationName;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.dialog_fragment_information, null, false);

        dialogEdit.setCanceledOnTouchOutside(true);
        dialogEdit.setContentView(view);

        contactET = (EditText) dialogEdit.findViewById(R.id.editTextContact);
        numberET = (EditText) dialogEdit.findViewById(R.id.editTextNumber);
        confirmBTN = (Button) dialogEdit.findViewById(R.id.confirm);
        title = (TextView) dialogEdit.findViewById(R.id.title);

        title.setText(getString(R.string.edit) + " " + getString(R.string.information));

        // Pre-fills both fields from the tapped row, so confirming unchanged text rewrites the
        // same pair.
        contactET.setText(adapterInformation.getName(position));
        numberET.setText(adapterInformation.getNumber(position));

        confirmBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = contactET.getText().toString();
                String number = numberET.getText().toString();

                // A blank name or number leaves the row unchanged, and the dialog still closes
                // after the toast.
                if (contact.equals("") || number.equals("")) {

                    Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_LONG).show();

                } else {

                    adapterInformation.editName(position, contactET.getText().toString());
                    adapterInformation.editNumber(position, numberET.getText().toString());

                }
                dialogEdit.dismiss();
            }
        });

        // show it
        dialogEdit.show();
    }

    /**
     * Any write to "Girls", whatever its key, rebuilds the list for the profile "girl" now names.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            onRefresh();
        }
    };

    /**
     * Swaps in a freshly constructed adapter and reruns the first-run check; every exception is
     * printed and swallowed so none reaches the preference callback.
     */
    private void onRefresh() {

        try{

        adapterInformation = new CustomListAdapterInformation(getActivity());
        listInformation.setAdapter(adapterInformation);

        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);

        currentGirl = sharedPreferences.getString("girl", "1");

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        switch (currentGirl) {
            case "1":
                try {
                    onCheckFirstRun("isSavedInfo", "SAVEINFO");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                try {
                    onCheckFirstRun("isSavedInfo2", "SAVEINFO2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "3":
                try {
                    onCheckFirstRun("isSavedInfo3", "SAVEINFO3");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }}catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Without its view the page stops listening; onCreateView registers the listener again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getSharedPreferences returns the same object for "Girls" within a process, so the
        // listener is removed from the instance it was registered on.
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
