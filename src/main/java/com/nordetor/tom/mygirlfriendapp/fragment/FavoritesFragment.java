/*
 * Shows a list of favorite categories, each a title with three items, for the profile stored under
 * the "girl" key of the "Girls" preferences, and lets the user add, edit and remove rows.
 * onCreateView wires the list to a CustomListAdapterFavorites, seeds default rows once per profile
 * through onCheckFirstRun, and installs the click, long-click, add-button and scroll handlers. Add
 * and edit share one dialog layout and push a title plus three items to the adapter, with blank
 * items stored as "○". A preference listener rebuilds the adapter through onRefresh whenever the
 * "Girls" file changes, and onDestroyView unregisters that listener.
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
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterFavorites;

public class FavoritesFragment extends Fragment {
    /**
     * The dialog, its edit fields and its title are reassigned each time an add or edit dialog
     * opens, so the confirm handlers read whichever dialog was built last.
     */
    private Dialog dialogFavorites;
    private EditText CategoryET, item1ET, item2ET, item3ET;
    private Button confirmFavoritesBTN;
    private FloatingActionButton plusFavoritesBTN;
    private ListView listFavorites;
    private CustomListAdapterFavorites adapterFavorites;
    private View view,viewDialog;
    /**
     * Holds the "Girls" file after onCreateView and onRefresh, but onCheckFirstRun replaces it
     * with the "SAVEFAVS" file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Profile id read from "girl" with default "1"; only "1", "2" and "3" pick a seeding key.
     */
    private String currentGirl;
    private TextView title;

    /**
     * Kept in a field so onDestroyView can unregister this exact instance; a change to any key in
     * "Girls", not only "girl", triggers a full rebuild.
     */
    private android.content.SharedPreferences.OnSharedPreferenceChangeListener listener =
            new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    onRefresh();
                }
            };

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        AnalyticsActivity.getInstance().trackScreenView("Favorites Fragment");

        plusFavoritesBTN = (FloatingActionButton) view.findViewById(R.id.plus);
        listFavorites = (ListView) view.findViewById(R.id.listView);

        adapterFavorites = new CustomListAdapterFavorites(getActivity());

        listFavorites.setDivider(null);

        listFavorites.setAdapter(adapterFavorites);

        // The profile is read before the listener is registered, so only later profile switches go
        // through onRefresh.
        sharedPreferences = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferences.getString("girl", "1");
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);


        // Each profile has its own first-run flag; an id outside "1" to "3" matches no case and
        // seeds nothing.
        switch (currentGirl) {
            case "1":
                onCheckFirstRun("isSavedFavs");
                break;
            case "2":
                onCheckFirstRun("isSavedFavs2");
                break;
            case "3":
                onCheckFirstRun("isSavedFavs3");
                break;
        }

        listFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Edit Favorite", "Click", "Track event example");
                // Builds a fresh dialog for the tapped row; the final position is captured by the
                // confirm handler below, so the edit targets the row that was tapped.
                dialogFavorites = new Dialog(getActivity());
                dialogFavorites.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;

                dialogFavorites.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogFavorites.getWindow().getAttributes().windowAnimations = R.style.animationName;
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewDialog = inflater.inflate(R.layout.dialog_fragment_favorites_hates, null, false);

                dialogFavorites.setCanceledOnTouchOutside(true);
                dialogFavorites.setContentView(viewDialog);

                CategoryET = (EditText) dialogFavorites.findViewById(R.id.editTextCategory);
                confirmFavoritesBTN = (Button) dialogFavorites.findViewById(R.id.confirm);
                item1ET = (EditText) dialogFavorites.findViewById(R.id.editTextFirstItem);
                item2ET = (EditText) dialogFavorites.findViewById(R.id.editTextSecondItem);
                item3ET = (EditText) dialogFavorites.findViewById(R.id.editTextThirdItem);
                title = (TextView) dialogFavorites.findViewById(R.id.title);

                title.setText(getString(R.string.edit) + " " + getString(R.string.favorite));

                // Prefills the fields from the adapter at the same position that the edit calls
                // will write back to.
                CategoryET.setText(adapterFavorites.getFavoritesTitle(position));
                item1ET.setText(adapterFavorites.getItem1(position));
                item2ET.setText(adapterFavorites.getItem2(position));
                item3ET.setText(adapterFavorites.getItem3(position));


                confirmFavoritesBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty title rejects the edit with a toast and leaves the row
                        // unchanged; the dialog still closes afterwards.
                        if (CategoryET.getText().toString().equals("")) {
                            Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                        } else {
                            adapterFavorites.editTitle(position,CategoryET.getText().toString());
                            // Each blank item is written as "○", so no stored item is empty; for
                            // example, items "red", "" and "" are stored as "red", "○" and "○".
                            if (item1ET.getText().toString().equals("")){
                                adapterFavorites.editItem1(position,"○");
                            }else {
                                adapterFavorites.editItem1(position,item1ET.getText().toString());
                            }
                            if (item2ET.getText().toString().equals("")){
                                adapterFavorites.editItem2(position,"○");
                            }else{
                                adapterFavorites.editItem2(position,item2ET.getText().toString());
                            }
                            if (item3ET.getText().toString().equals("")){
                                adapterFavorites.editItem3(position,"○");
                            }else {
                                adapterFavorites.editItem3(position,item3ET.getText().toString());
                            }
                        }
                        dialogFavorites.dismiss();
                    }
                });

                dialogFavorites.show();
            }
        });
        // Deletes the row by removing the title and all three items at the same position, which
        // keeps the adapter's entries aligned; returning true consumes the press, so no item click
        // follows it.
        listFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Remove Favorites", "Click", "Track event example");
                adapterFavorites.removeTitle(position);
                adapterFavorites.removeItem1(position);
                adapterFavorites.removeItem2(position);
                adapterFavorites.removeItem3(position);
                return true;
            }
        });

        plusFavoritesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses >= so adding stops once the count reaches Constants.MAX_STORED_LINES; the
                // toast replaces the dialog in that case.
                if (adapterFavorites.getCount() >= Constants.MAX_STORED_LINES) {
                    Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show();
                }else {
                    AnalyticsActivity.getInstance().trackEvent("Add Favorite", "Click", "Track event example");
                    dialogFavorites = new Dialog(getActivity());
                    dialogFavorites.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;

                    dialogFavorites.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogFavorites.getWindow().getAttributes().windowAnimations = R.style.animationName;
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    viewDialog = inflater.inflate(R.layout.dialog_fragment_favorites_hates, null, false);

                    dialogFavorites.setCanceledOnTouchOutside(true);
                    dialogFavorites.setContentView(viewDialog);

                    CategoryET = (EditText) dialogFavorites.findViewById(R.id.editTextCategory);
                    confirmFavoritesBTN = (Button) dialogFavorites.findViewById(R.id.confirm);
                    item1ET = (EditText) dialogFavorites.findViewById(R.id.editTextFirstItem);
                    item2ET = (EditText) dialogFavorites.findViewById(R.id.editTextSecondItem);
                    item3ET = (EditText) dialogFavorites.findViewById(R.id.editTextThirdItem);
                    title = (TextView) dialogFavorites.findViewById(R.id.title);

                    title.setText(getString(R.string.add) + " " + getString(R.string.favorite));

                    confirmFavoritesBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CategoryET.getText().toString().equals("")) {
                                Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                            } else {
                                // Adds the title first, then items one to three, the same order
                                // onCheckFirstRun uses, so a new row's title and items end up at
                                // matching positions.
                                adapterFavorites.addTitle(CategoryET.getText().toString());
                                if (item1ET.getText().toString().equals("")) {
                                    adapterFavorites.addItem1("○");
                                } else {
                                    adapterFavorites.addItem1(item1ET.getText().toString());
                                }
                                if (item2ET.getText().toString().equals("")) {
                                    adapterFavorites.addItem2("○");
                                } else {
                                    adapterFavorites.addItem2(item2ET.getText().toString());
                                }
                                if (item3ET.getText().toString().equals("")) {
                                    adapterFavorites.addItem3("○");
                                } else {
                                    adapterFavorites.addItem3(item3ET.getText().toString());
                                }
                            }
                            dialogFavorites.dismiss();
                        }
                    });

                    dialogFavorites.show();
                    adapterFavorites.notifyDataSetChanged();
                }

            }
        });


        // Slides the add button out while the list is being dragged
        listFavorites.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Read when each scroll state change arrives and used as the target translation
                // once the drag ends.
                int btn_initPosY = plusFavoritesBTN.getScrollY();
                // A touch drag shifts the button 350 pixels right relative to where it is;
                // cancelling first stops a running slide so the two animations do not fight.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    plusFavoritesBTN.animate().cancel();
                    plusFavoritesBTN.animate().translationXBy(350);
                } else {
                    plusFavoritesBTN.animate().cancel();
                    plusFavoritesBTN.animate().translationX(btn_initPosY);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    // Adds the default entries once per girl profile
    private void onCheckFirstRun(String key) {
        // Seeding flags live in their own "SAVEFAVS" file, and this assignment leaves the
        // sharedPreferences field pointing there.
        sharedPreferences = getActivity().getSharedPreferences("SAVEFAVS", Context.MODE_PRIVATE);
        boolean isSaved = sharedPreferences.getBoolean(key, false);
        // When the flag is unset, two rows are added, titled with the brand and color strings,
        // each with three "○" items; once the flag is set this method adds nothing.
        if (!isSaved) {
            adapterFavorites.addTitle(getString(R.string.brand));
            adapterFavorites.addItem1("○");
            adapterFavorites.addItem2("○");
            adapterFavorites.addItem3("○");
            adapterFavorites.addTitle(getString(R.string.color));
            adapterFavorites.addItem1("○");
            adapterFavorites.addItem2("○");
            adapterFavorites.addItem3("○");
            // The flag is written only after both rows are added, and apply saves it without
            // blocking the UI thread.
            sharedPreferences.edit().putBoolean(key, true).apply();
        }
    }

    /**
     * Rebuilds the list from scratch: a new adapter replaces the old one, the current profile is
     * read again, and the first-run check runs with that profile's key.
     */
    private void onRefresh() {
        // Any exception is printed and swallowed, so a failed rebuild inside the listener callback
        // does not crash the app and leaves the list as far as the rebuild got.
        try {
            adapterFavorites = new CustomListAdapterFavorites(getActivity());
            listFavorites.setAdapter(adapterFavorites);

            sharedPreferences = getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE);
            currentGirl = sharedPreferences.getString("girl", "1");
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

            // 99 matches no case below, so an unknown profile id skips seeding; for example, "2"
            // maps to 1 and checks "isSavedFavs2".
            int currentGirlSwitch = 99;
            switch (currentGirl) {
                case "1":
                    currentGirlSwitch = 0;
                    break;
                case "2":
                    currentGirlSwitch = 1;
                    break;
                case "3":
                    currentGirlSwitch = 2;
                    break;
            }

            switch (currentGirlSwitch) {
                case 0:
                    try {
                        onCheckFirstRun("isSavedFavs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        onCheckFirstRun("isSavedFavs2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        onCheckFirstRun("isSavedFavs3");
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
        // Passes the same listener field that was registered so that exact instance is removed.
        getContext().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
