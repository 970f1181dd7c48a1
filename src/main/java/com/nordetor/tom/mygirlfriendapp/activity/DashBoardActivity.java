/*
 * Drives a dashboard screen that stores a name, surname and cropped photo for one of three
 * profiles, chosen by the "girl" value ("1", "2" or "3") in the "Girls" preferences. Typed text
 * goes into the "Main" preferences under per-profile keys, and the views then swap between an
 * editing mode and a display mode. A photo goes from the picker through the Crop library into
 * onActivityResult, then handleCrop, then onSaveImage, which rotates it, shows it and writes a
 * per-profile JPEG. onSaveImage draws into the imageView field, which onImage and handleCrop both
 * set first. On first start a welcome screen is launched once.
 */
package com.nordetor.tom.mygirlfriendapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.nordetor.tom.mygirlfriendapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DashBoardActivity extends BaseActivity {

    /**
     * Scratch references that onReplaceVisibility and onTypeVisibility reassign on every call, so
     * they only hold the views handled last.
     */
    private FloatingActionButton floatingActionButton;
    private EditText editText;
    private TextView textView;
    private CircleImageView imageView;
    /**
     * Unrotated bitmap loaded by onSaveImage; both the shown copy and the saved copy are made from
     * it.
     */
    private Bitmap selectedBitmap;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String currentGirl;
    /**
     * Re-reads "girl" from the "Girls" preferences whenever any key changes in a file it is
     * registered on, whatever that key is; if "girl" is absent the value becomes an empty string,
     * which matches no switch case in this class.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            SharedPreferences sharedPreferences1 = getSharedPreferences("Girls", Context.MODE_PRIVATE);
            currentGirl = sharedPreferences1.getString("girl", "");
        }
    };

    /**
     * onTabs and onNavigationDrawer run before onSplashscreen, so any welcome screen is started
     * only after the dashboard layout is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        onTabs();
        onNavigationDrawer();
        onSplashscreen();
    }

    /**
     * The profile number picks the key suffix: "1" uses "name"/"surname", "2" uses
     * "name2"/"surname2", "3" uses "name3"/"surname3". Any other value saves nothing and leaves
     * the views as they are.
     */
    public void onTypeText(View view) {
        EditText nameET = (EditText) findViewById(R.id.editTextName);
        EditText surnameET = (EditText) findViewById(R.id.editTextSurname);
        sharedPreferences = getSharedPreferences("Girls", Context.MODE_PRIVATE);
        // Defaults to "1", so with no stored profile the text goes to the unsuffixed keys.
        currentGirl = sharedPreferences.getString("girl", "1");
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        switch (currentGirl) {
            case "1":
                sharedPreferences = getSharedPreferences("Main", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("name", nameET.getText().toString()).apply();
                editor.putString("surname", surnameET.getText().toString()).apply();
                editor.apply();
                // apply updates the in-memory preferences at once, so reading the key back here
                // already returns the text just typed; for example, "Eva" typed in the name field
                // becomes the label text.
                onTypeVisibility(R.id.editTextName, R.id.textName, R.id.replace_button, sharedPreferences.getString("name", ""));
                onTypeVisibility(R.id.editTextSurname, R.id.textSurname, R.id.replace_button, sharedPreferences.getString("surname", ""));
                break;
            case "2":
                sharedPreferences = getSharedPreferences("Main", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("name2", nameET.getText().toString()).apply();
                editor.putString("surname2", surnameET.getText().toString()).apply();
                editor.apply();
                onTypeVisibility(R.id.editTextName, R.id.textName, R.id.replace_button, sharedPreferences.getString("name2", ""));
                onTypeVisibility(R.id.editTextSurname, R.id.textSurname, R.id.replace_button, sharedPreferences.getString("surname2", ""));
                break;
            case "3":

                sharedPreferences = getSharedPreferences("Main", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("name3", nameET.getText().toString()).apply();
                editor.putString("surname3", surnameET.getText().toString()).apply();
                editor.apply();
                onTypeVisibility(R.id.editTextName, R.id.textName, R.id.replace_button, sharedPreferences.getString("name3", ""));
                onTypeVisibility(R.id.editTextSurname, R.id.textSurname, R.id.replace_button, sharedPreferences.getString("surname3", ""));

                break;
        }

    }

    /**
     * Vymenit FAB ikonu a aktivovat EditText
     *
     * @param view
     */
    public void onReplaceText(View view) {

        // Both field pairs share one replace button, and the second call hides it again, so both
        // edit fields end up visible together.
        onReplaceVisibility(R.id.editTextName, R.id.textName, R.id.replace_button);
        onReplaceVisibility(R.id.editTextSurname, R.id.textSurname, R.id.replace_button);
    }

    /**
     * Zmeni visibility prvkom na replace mod
     *
     * @param etId
     * @param txtId
     * @param fabId
     */
    private void onReplaceVisibility(int etId, int txtId, int fabId) {
        editText = (EditText) findViewById(etId);
        textView = (TextView) findViewById(txtId);
        floatingActionButton = (FloatingActionButton) findViewById(fabId);


        // The label is made INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the edit field is shown.
        editText.setVisibility(View.VISIBLE);
        floatingActionButton.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Zmeni visibility prvkom na type mod
     *
     * @param etId
     * @param txtId
     * @param fabId
     */
    private void onTypeVisibility(int etId, int txtId, int fabId, String pref) {
        editText = (EditText) findViewById(etId);
        textView = (TextView) findViewById(txtId);
        floatingActionButton = (FloatingActionButton) findViewById(fabId);

        editText.setVisibility(View.INVISIBLE);
        floatingActionButton.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        // The label shows the value read back from preferences, so what is displayed is what was
        // stored.
        textView.setText(pref);


    }

    public void onImage(View view) {
        // Caches the image view before the picker starts, because the result arrives later through
        // onActivityResult and onSaveImage draws into this field.
        imageView = (CircleImageView) findViewById(R.id.imageView);

        onPickImage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only a successful pick starts cropping. The crop result is passed on for any result
        // code, so that handleCrop can report Crop.RESULT_ERROR; anything it throws is only
        // printed.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            try {
                handleCrop(resultCode, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void beginCrop(Uri source) {
        // The crop output always goes to the same "cropped" file in the app cache directory, so
        // each crop overwrites the previous one; asSquare fixes the aspect ratio at 1:1.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }


    /**
     * Only RESULT_OK and Crop.RESULT_ERROR are acted on. The profile chooses the file name: "1"
     * gives Cropped_Image_MyGirlfriend.jpg and "2" gives Cropped_Image_MyGirlfriend2.jpg. Any
     * other profile value skips both display and saving.
     */
    private void handleCrop(int resultCode, Intent result) {

        if (resultCode == RESULT_OK) {
            imageView = (CircleImageView) findViewById(R.id.imageView);
            SharedPreferences sharedPrefs = getSharedPreferences("Girls", Context.MODE_PRIVATE);
            currentGirl = sharedPrefs.getString("girl", "1");
            sharedPrefs.registerOnSharedPreferenceChangeListener(listener);

            switch (currentGirl) {
                case "1":
                    onSaveImage("Cropped_Image_MyGirlfriend.jpg", result);
                    break;
                case "2":
                    onSaveImage("Cropped_Image_MyGirlfriend2.jpg", result);
                    break;
                case "3":
                    onSaveImage("Cropped_Image_MyGirlfriend3.jpg", result);
                    break;
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the library's error message in a short toast.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cropped image, rotates it by its EXIF orientation, shows it, and writes it as a
     * JPEG at quality 85 to external storage under the given file name before adding it to the
     * media store. An image that cannot be read is neither shown nor saved.
     */
    private void onSaveImage(String fileName, Intent result) {
        Uri uri = Crop.getOutput(result);

        try {
            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            // Without a bitmap there is nothing to rotate, show or write, so the method stops
            // here.
            return;
        }
        ExifInterface exif = null;
        try {
            // EXIF is read from the file path of the output Uri, which fits the file Uri built in
            // beginCrop; a failure leaves exif null and the orientation at 0.
            exif = new ExifInterface(uri.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = 0;

        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }


        // Only 90 and 270 cause a rotation; every other value, including 0 and ORIENTATION_NORMAL,
        // takes the default branch with angle 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                imageView.setImageBitmap(rotateImage(selectedBitmap, 90));
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                imageView.setImageBitmap(rotateImage(selectedBitmap, 270));

                break;
            default:
                imageView.setImageBitmap(rotateImage(selectedBitmap, 0));

                break;
        }

        // The JPEG goes to the root of external storage, which relies on the write permission that
        // onPickImage checks.
        String extr = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {

            File file = new File(extr + File.separator + fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            Bitmap pictureBitmap;
            // Repeats the same orientation choice to build the bitmap that is written to the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    pictureBitmap = rotateImage(selectedBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    pictureBitmap = rotateImage(selectedBitmap, 270);

                    break;
                default:
                    pictureBitmap = rotateImage(selectedBitmap, 0);

                    break;
            }
            // 85 is the JPEG quality on a 0 to 100 scale.
            pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

            fOut.flush();
            fOut.close();
            // Copies the written file into the media store, using its file name as both title and
            // description.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), file.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the file at path and shows it. A missing file only prints the exception and leaves
     * the view unchanged, while a file that exists but cannot be decoded makes decodeStream return
     * null, which is then set on the view.
     */
    public void loadImageFromStorage(String path, ImageView img) {

        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();


            img.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Same decoding as loadImageFromStorage, but for a drawer image, with a debug log line on
     * success and another on failure.
     */
    private void onGirlsDrawer(String pointedDirectory, CircleImageView pagesIV) {
        try {
            File f;
            f = new File(pointedDirectory);
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            pagesIV.setImageBitmap(b);

            Log.d("navdrawe", "nastabvenp");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("navdrawe", "nenastabvenp");
        }
    }

    private void onSplashscreen() {
        sharedPreferences = getSharedPreferences("SPLASH", MODE_PRIVATE);
        // The flag defaults to true, so the welcome screen starts only until false is stored right
        // after it is launched.
        boolean firstTime = sharedPreferences.getBoolean("splash", true);
        if (firstTime) {
            Intent intent = new Intent(DashBoardActivity.this, WelcomeScreen.class);
            startActivity(intent);

            editor = sharedPreferences.edit();
            editor.putBoolean("splash", false);
            editor.apply();
        }
    }

    // Otočí obrázok o zadaný uhol
    public static Bitmap rotateImage(Bitmap source, float angle) {
        // Rotates about the origin, and createBitmap fits the result to the rotated bounds, so a
        // 400x300 source at 90 degrees returns 300x400; filter true smooths the resampled pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void onPickImage() {
        // Starts at 0, the value of PackageManager.PERMISSION_GRANTED, so below API 23, where
        // permissions are granted at install, the picker opens directly.
        int hasWriteStoragePermission = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Crop.pickImage(this);
        } else {
            // On API 23 and above without the permission, this call opens no picker; it only shows
            // the permission prompt with request code 123.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int REQUEST_CODE_ASK_PERMISSIONS = 123;
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    /**
     * An empty title falls back to the app name; if the activity has no action bar, nothing
     * happens.
     */
    public void onToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            if (!"".equals(title)) {
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }
        }
    }

}
