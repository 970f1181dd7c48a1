/*
 * Shows an editable list of categories, each a title with three items, for the profile stored
 * under "girl" in the "Girls" preferences, or "1" when none is stored. onCreateView attaches a
 * CustomListAdapterHates, seeds two default rows once per profile through onCheckFirstRun, and
 * wires the handlers: a tap opens an edit dialog, a long press deletes the row, and the floating
 * button opens an add dialog while the row count is under Constants.MAX_STORED_LINES. Every add,
 * edit and removal touches the title and all three items at one position. A change to "Girls"
 * triggers onRefresh, which swaps in a fresh adapter and repeats the seeding check until
 * onDestroyView stops listening.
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
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterHates;

public class HatesFragment extends Fragment {

    private ListView listHates;
    private CustomListAdapterHates adapterHates;
    private FloatingActionButton plusHatesBTN;
    /**
     * The dialog and its views are replaced on every tap or add, and the confirm handlers read
     * these fields when clicked, so they refer to the dialog built last.
     */
    private Dialog dialogHates;
    private View viewDialog;
    private EditText CategoryET;
    private EditText item1ET;
    private EditText item2ET;
    private EditText item3ET;
    private Button confirmHatesBTN;
    /**
     * Holds "Girls" after onCreateView's lookup, but onCheckFirstRun reassigns it to the
     * "SAVEHATES" file, so what it points at depends on which method ran last.
     */
    private SharedPreferences sharedPreferences;
    private TextView title;

    /**
     * Only "1", "2" and "3" select a seeding flag; any other stored value skips seeding entirely.
     */
    private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Hates Fragment");

        plusHatesBTN = (FloatingActionButton) view.findViewById(R.id.plus);

        listHates = (ListView) view.findViewById(R.id.listView);
        adapterHates = new CustomListAdapterHates(getActivity());

        listHates.setDivider(null);
        listHates.setAdapter(adapterHates);

        sharedPreferences = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);

        currentGirl = sharedPreferences.getString("girl", "1");

        // The listener field is initialised when the fragment is constructed, so it is non-null
        // here; keeping it in a field also keeps it reachable, since SharedPreferences holds
        // listeners only weakly.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Each profile has its own first-run key, e.g. profile "2" checks "isSavedHates2", so the
        // default rows are added once per profile rather than once per install.
        switch (currentGirl) {
            case "1":
                onCheckFirstRun("isSavedHates");
                break;
            case "2":
                onCheckFirstRun("isSavedHates2");
                break;
            case "3":
                onCheckFirstRun("isSavedHates3");
                break;
        }

        listHates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Edit Favorite", "Click", "Track event example");

                // A new dialog is built for every tap, and the shared view fields below are
                // overwritten to point at it.
                dialogHates = new Dialog(getActivity());
                dialogHates.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
                dialogHates.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHates.getWindow().getAttributes().windowAnimations = R.style.animationName;

                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                viewDialog = layoutInflater.inflate(R.layout.dialog_fragment_favorites_hates, null, false);

                dialogHates.setCanceledOnTouchOutside(true);
                dialogHates.setContentView(viewDialog);

                CategoryET = (EditText) dialogHates.findViewById(R.id.editTextCategory);
                confirmHatesBTN = (Button) dialogHates.findViewById(R.id.confirm);
                item1ET = (EditText) dialogHates.findViewById(R.id.editTextFirstItem);
                item2ET = (EditText) dialogHates.findViewById(R.id.editTextSecondItem);
                item3ET = (EditText) dialogHates.findViewById(R.id.editTextThirdItem);
                title = (TextView) dialogHates.findViewById(R.id.title);
                title.setText(getString(R.string.edit) + " " + getString(R.string.hates));

                // Pre-fills the form from the tapped row, so confirming without changes writes the
                // same values back.
                CategoryET.setText(adapterHates.getHatesTitle(position));
                item1ET.setText(adapterHates.getItem1(position));
                item2ET.setText(adapterHates.getItem2(position));
                item3ET.setText(adapterHates.getItem3(position));

                confirmHatesBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank category rejects the whole edit: the row is left as it was, yet
                        // the dialog is still dismissed below, so the typed items are discarded.
                        if (CategoryET.getText().toString().equals("")) {

                            Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();

                        } else {

                            // The title is written first, then each item; a blank item is stored
                            // as the "○" placeholder rather than an empty string, matching the
                            // seeded rows.
                            adapterHates.editTitle(position, CategoryET.getText().toString());

                            if (item1ET.getText().toString().equals("")) {

                                adapterHates.editItem1(position, "○");

                            } else {

                                adapterHates.editItem1(position, item1ET.getText().toString());
                            }

                            if (item2ET.getText().toString().equals("")) {

                                adapterHates.editItem2(position, "○");

                            } else {

                                adapterHates.editItem2(position, item2ET.getText().toString());
                            }

                            if (item3ET.getText().toString().equals("")) {

                                adapterHates.editItem3(position, "○");

                            } else {

                                adapterHates.editItem3(position, item3ET.getText().toString());
                            }
                        }
                        // Runs on both branches, so a rejected edit closes right after its toast.
                        dialogHates.dismiss();
                    }
                });

                // show it
                dialogHates.show();
            }
        });

        listHates.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Remove Favorites", "Click", "Track event example");
                // All four values at this position are removed together, so each remaining index
                // still pairs a title with its own three items.
                adapterHates.removeTitle(position);
                adapterHates.removeItem1(position);
                adapterHates.removeItem2(position);
                adapterHates.removeItem3(position);
                // Returning true consumes the long press, so the list does not also deliver a tap
                // to the edit handler.
                return true;
            }
        });

        plusHatesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the check is >=, the dialog still opens at one below the cap, and a
                // confirmed add then brings the list exactly to Constants.MAX_STORED_LINES.
                if(adapterHates.getCount() >= Constants.MAX_STORED_LINES){
                    Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show();
                }else {
                    AnalyticsActivity.getInstance().trackEvent("Add Favorite", "Click", "Track event example");

                    dialogHates = new Dialog(getActivity());
                    dialogHates.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
                    dialogHates.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogHates.getWindow().getAttributes().windowAnimations = R.style.animationName;

                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                    viewDialog = layoutInflater.inflate(R.layout.dialog_fragment_favorites_hates, null, false);

                    dialogHates.setCanceledOnTouchOutside(true);
                    dialogHates.setContentView(viewDialog);

                    CategoryET = (EditText) dialogHates.findViewById(R.id.editTextCategory);
                    confirmHatesBTN = (Button) dialogHates.findViewById(R.id.confirm);
                    item1ET = (EditText) dialogHates.findViewById(R.id.editTextFirstItem);
                    item2ET = (EditText) dialogHates.findViewById(R.id.editTextSecondItem);
                    item3ET = (EditText) dialogHates.findViewById(R.id.editTextThirdItem);
                    title = (TextView) dialogHates.findViewById(R.id.title);

                    title.setText(getString(R.string.add) + " " + getString(R.string.hates));

                    confirmHatesBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as editing: a blank category adds nothing, and the dialog
                            // closes anyway.
                            if (CategoryET.getText().toString().equals("")) {

                                Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();

                            } else {

                                // Appends one row as four values in a fixed order, title then the
                                // three items, with "○" for each blank item.
                                adapterHates.addTitle(CategoryET.getText().toString());

                                if (item1ET.getText().toString().equals("")) {

                                    adapterHates.addItem1("○");

                                } else {

                                    adapterHates.addItem1(item1ET.getText().toString());
                                }

                                if (item2ET.getText().toString().equals("")) {

                                    adapterHates.addItem2("○");

                                } else {

                                    adapterHates.addItem2(item2ET.getText().toString());
                                }

                                if (item3ET.getText().toString().equals("")) {

                                    adapterHates.addItem3("○");

                                } else {

                                    adapterHates.addItem3(item3ET.getText().toString());
                                }

                            }
                            dialogHates.dismiss();
                        }
                    });

                    // show it
                    dialogHates.show();

                    // show() returns without waiting for the user, so this notification runs
                    // before the confirm handler has added anything.
                    adapterHates.notifyDataSetChanged();
                }
            }
        });

        listHates.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The button's own getScrollY value is taken as the X translation to return to
                // when dragging stops.
                int btn_initPosY = plusHatesBTN.getScrollY();
                switch (scrollState) {
                    // While a finger drags the list, the button moves 350 pixels right of its
                    // current translation; cancelling first stops a running animation from
                    // competing with the new one.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        plusHatesBTN.animate().cancel();
                        plusHatesBTN.animate().translationXBy(350);
                        break;
                    // Idle and fling states both animate the button back to the translation read
                    // above.
                    default:
                        plusHatesBTN.animate().cancel();
                        plusHatesBTN.animate().translationX(btn_initPosY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    /**
     * Reads the given key from "SAVEHATES"; when it is missing or false, appends two rows (work
     * and food, each with three "○" items) and then sets the key to true, so later views of the
     * same profile skip seeding.
     */
    private void onCheckFirstRun(String preferences) {

        sharedPreferences = getActivity().getSharedPreferences("SAVEHATES", Context.MODE_PRIVATE);
        boolean isSaved = sharedPreferences.getBoolean(preferences, false);

        if (!isSaved) {

            adapterHates.addTitle(getString(R.string.work));
            adapterHates.addItem1("○");
            adapterHates.addItem2("○");
            adapterHates.addItem3("○");

            adapterHates.addTitle(getString(R.string.food));
            adapterHates.addItem1("○");
            adapterHates.addItem2("○");
            adapterHates.addItem3("○");

            // The flag is written only after both rows are added, so if adding throws, the flag
            // stays unset and seeding runs again on the next check.
            sharedPreferences.edit().putBoolean(preferences, true).apply();
        }
    }

    /**
     * Ignores which key changed: any write to "Girls" rebuilds the list for whatever profile
     * "girl" now names.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            onRefresh();
        }
    };

    /**
     * Replaces the adapter instead of clearing the old one, so the list starts from a freshly
     * constructed CustomListAdapterHates before the first-run check for the current profile.
     */
    private void onRefresh() {
        try {

            adapterHates = new CustomListAdapterHates(getActivity());
            listHates.setAdapter(adapterHates);

            sharedPreferences = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);

            currentGirl = sharedPreferences.getString("girl", "1");

            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

            // Each seeding call has its own catch, and the outer catch covers the adapter and
            // preference setup, so any exception is printed and does not escape the preference
            // callback.
            switch (currentGirl) {
                case "1":
                    try {
                        onCheckFirstRun("isSavedHates");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {
                        onCheckFirstRun("isSavedHates2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    try {
                        onCheckFirstRun("isSavedHates3");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without its view the page stops listening; onCreateView registers the listener again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getSharedPreferences returns the same object for the same file name within a process, so
        // this detaches the listener from the instance it was registered on.
        getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
