/*
 * Shows the name, surname and photo for one of three profiles, chosen by the "girl" key in the
 * "Girls" preferences. onBehavior reads that profile's name and surname keys from the shared
 * "Main" preferences and loads a cropped image from the root of external storage. When either
 * value is blank it shows the edit fields; when both are set it shows read-only labels and the
 * floating button. A first-run flag in "SAVEFS" makes the very first open show profile "1". The
 * listener reruns refresh with the "girl" value read from whichever file reported the change,
 * until onDestroyView unregisters it.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;
import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MainFragment extends Fragment {

    private EditText editTextName, editTextSurname;
    private TextView textViewName, textViewSurname;
    private CircleImageView imageView;
    private FloatingActionButton fab;
    private String name, surname;
    private SharedPreferences sharedPreferences;
    /**
     * Compared against "1", "2" and "3"; any other value, including the empty default, matches no
     * case and leaves the views as inflated.
     */
    private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         /**
         * Inicialization Views
         */
        AnalyticsActivity.getInstance().trackScreenView("Main Fragment");

        View mView = inflater.inflate(R.layout.fragment_main, container, false);
        imageView = (CircleImageView) mView.findViewById(R.id.imageView);
        fab = (FloatingActionButton) mView.findViewById(R.id.replace_button);
        textViewName = (TextView) mView.findViewById(R.id.textName);
        textViewSurname = (TextView) mView.findViewById(R.id.textSurname);
        editTextName = (EditText) mView.findViewById(R.id.editTextName);
        editTextSurname = (EditText) mView.findViewById(R.id.editTextSurname);

        sharedPreferences = getActivity().getSharedPreferences("SAVEFS", Context.MODE_PRIVATE);
        // A missing flag reads as false, which marks the first open of this screen.
        Boolean isSaved = sharedPreferences.getBoolean("isSavedFs", false);
        if(!isSaved) {
            // The first open skips "Girls" entirely and shows profile 1; only later opens read the
            // stored choice and register the listener on "Girls".
            currentGirl = "1";
            sharedPreferences.edit().putBoolean("isSavedFs", true).apply(); //has already saved (true)
        } else {
            sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
            // The default here is "", not "1", so with no stored choice no profile is loaded.
            currentGirl = sharedPreferences.getString("girl", "");
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
        }

        switch (currentGirl) {
            case "1":
                // Each profile maps to its own key pair and image file, e.g. profile 2 uses
                // "name2", "surname2" and Cropped_Image_MyGirlfriend2.jpg.
                onBehavior("name", "surname", "Cropped_Image_MyGirlfriend.jpg");
                break;
            case "2":
                onBehavior("name2", "surname2", "Cropped_Image_MyGirlfriend2.jpg");
                break;
            case "3":
                onBehavior("name3", "surname3", "Cropped_Image_MyGirlfriend3.jpg");
                break;
        }
        return mView;
    }

    /**
     * Main behavior of the mainFragment.
     * @param keyName
     * @param keySurname
     * @param img is for image loading
     */
    private void onBehavior(String keyName, String keySurname, String img){
        // All three profiles share the "Main" file and differ only by key, so an edit to any
        // profile's name triggers the listener.
        sharedPreferences = getActivity().getSharedPreferences("Main", Context.MODE_PRIVATE);
        name = sharedPreferences.getString(keyName,"");
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
        surname = sharedPreferences.getString(keySurname, "");
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Runs before the mode is chosen and sets either the stored bitmap or the default user
        // drawable.
        onCheckImage(img);

        // Both values must be non-empty for read-only mode; e.g. a stored name with an empty
        // surname still opens the edit fields.
        if(name.equals("") || surname.equals(""))
            onVisibileEditText();
        else
            onVisibileTextView();

        // Labels and edit fields get the same stored values, so switching between the two modes
        // shows matching text.
        textViewName.setText(sharedPreferences.getString(keyName, ""));
        textViewSurname.setText(sharedPreferences.getString(keySurname, ""));
        editTextName.setText(sharedPreferences.getString(keyName, ""));
        editTextSurname.setText(sharedPreferences.getString(keySurname, ""));
        DashBoardActivity dashBoardActivity = new DashBoardActivity();
        dashBoardActivity.loadImageFromStorage(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + img, imageView);
    }

    /**
     * Decodes the whole file only to learn whether it is a readable image: a missing file throws
     * FileNotFoundException, an IOException, which is printed and leaves b null, and data
     * BitmapFactory cannot decode also yields null; either way the default user drawable is shown.
     */
    private void onCheckImage(String image){
        DashBoardActivity dashBoardActivity = new DashBoardActivity();
        // The path is the file name joined directly to the external storage root, with no
        // subfolder.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + image);
        Bitmap b = null;
        try {
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (b != null){
            dashBoardActivity.loadImageFromStorage(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + image, imageView);
        } else {
            imageView.setImageResource(R.drawable.user);
        }
    }

    /**
     * Setting visibility of EditText and TextView according to their current situation.
     */
    private void onVisibileEditText(){
        editTextSurname.setVisibility(View.VISIBLE);
        textViewSurname.setVisibility(View.INVISIBLE);
        editTextName.setVisibility(View.VISIBLE);
        textViewName.setVisibility(View.INVISIBLE);
        // The floating button is hidden while editing and shown only in read-only mode.
        fab.setVisibility(View.INVISIBLE);
    }
    private void onVisibileTextView(){
        editTextSurname.setVisibility(View.INVISIBLE);
        textViewSurname.setVisibility(View.VISIBLE);
        editTextName.setVisibility(View.INVISIBLE);
        textViewName.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh the current girl
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
            // sharedPreferences is the file that reported the change, which may be "Main" as well
            // as "Girls"; an empty or unknown value makes refresh do nothing.
            currentGirl = sharedPreferences.getString("girl", "");
            refresh(currentGirl);
        }
    };

    private void refresh(String currentGirl){
        // Failures while reloading, such as a callback after the fragment lost its activity, are
        // printed instead of thrown.
        try {
            switch (currentGirl) {
                case "1":
                    onBehavior("name", "surname", "Cropped_Image_MyGirlfriend.jpg");
                    break;
                case "2":
                    onBehavior("name2", "surname2", "Cropped_Image_MyGirlfriend2.jpg");
                    break;
                case "3":
                    onBehavior("name3", "surname3", "Cropped_Image_MyGirlfriend3.jpg");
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
        // Both files the listener may have been registered on are released here.
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        getActivity().getSharedPreferences("Main", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
