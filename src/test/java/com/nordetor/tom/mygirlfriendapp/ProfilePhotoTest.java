/*
 * Follows the profile photo from the image tap through the storage permission request and the pick
 * and crop intents, to the turned bitmap on screen and in the saved JPEG. Results go back with
 * ShadowActivity.receiveResult or callOnActivityResult, so the activity's own onActivityResult
 * runs. The tests write real 40 x 20 JPEGs with jpeg() and use native graphics, and the
 * DeviceMediaStore shadow makes MediaStore bitmaps come from those files. A 90-degree EXIF tag
 * therefore shows as a 20 x 40 bitmap, which assertTurned checks.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The profile photo is picked, cropped, turned by its EXIF orientation, shown and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProfilePhotoTest.DeviceMediaStore.class)
public class ProfilePhotoTest {

    /** Robolectric answers every MediaStore bitmap with a blank 100 x 100 one; a device decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        /**
         * Robolectric sends app calls to MediaStore.Images.Media.getBitmap here, in place of its
         * own blank-bitmap answer.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The reflector call runs the framework's own getBitmap, which decodes the file behind
            // uri.
            return reflector(Framework.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Framework {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    @Test
    public void croppedPhotoIsTurnedShownSavedAndShownAgain() throws Exception {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        // On a first launch the welcome screen is the first intent in the queue, so taking it off
        // leaves only the intents that come from the image tap.
        shadow.getNextStartedActivity(); // the welcome screen

        // without the storage permission the tap only asks for it
        activity.findViewById(R.id.imageView).performClick();
        // The permission request is itself a started activity. Once it is taken off the queue,
        // nothing else is left, so no picker started.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.peekNextStartedActivity());

        // Granting on the application makes the activity's permission check pass, so the same tap
        // now starts the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);

        // An untagged 40 x 20 JPEG in the cache dir; its file Uri goes back as the pick result's
        // data.
        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"), 0);
        // A RESULT_OK answer to the pick request makes the activity start the crop library's
        // activity, with the picked Uri as data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The activity chooses the output Uri. No crop activity runs, so the test writes the
        // cropped file there itself.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // With the ORIENTATION_ROTATE_90 tag, the 40 x 20 picture must come out as 20 x 40 once
        // the activity turns it.
        jpeg(new File(output.getPath()), ExifInterface.ORIENTATION_ROTATE_90);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // Runs any work the crop result posted before the shown and saved bitmaps are read.
        Launch.idle();

        assertTurned(shown(activity));
        // Girl 1's photo goes to the file name without a number; the next test finds girl 2's
        // photo under the "2" suffix.
        File saved = new File(Environment.getExternalStorageDirectory(), "Cropped_Image_MyGirlfriend.jpg");
        assertTurned(BitmapFactory.decodeFile(saved.getPath()));

        ListView girls = (ListView) activity.findViewById(R.id.listView2);
        Launch.click(girls, 1);
        // A girl with no photo shows the user picture, which the test tells apart by its 120-pixel
        // width.
        assertEquals(120, shown(activity).getWidth()); // girl 2 has no photo: the user picture
        Launch.click(girls, 0);
        assertTurned(shown(activity));
    }

    @Test
    public void photoWithoutExifIsNotTurnedAndGoesToTheGirlsOwnFile() throws Exception {
        DashBoardActivity activity = Launch.start();
        // Switching to girl 2 first makes the saved file carry her number.
        Launch.click((ListView) activity.findViewById(R.id.listView2), 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File cropped = jpeg(new File(activity.getCacheDir(), "cropped"), 0);
        // callOnActivityResult skips the pick step and hands a crop result straight to
        // onActivityResult.
        shadowOf(activity).callOnActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));

        Bitmap saved = BitmapFactory.decodeFile(
                new File(Environment.getExternalStorageDirectory(), "Cropped_Image_MyGirlfriend2.jpg").getPath());
        // With no EXIF tag, the saved bitmap keeps its 40 x 20 shape.
        assertEquals(40, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // Girl 1's file does not exist, so the girl number alone chose the file name.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Cropped_Image_MyGirlfriend.jpg").exists());
    }

    @Test
    public void cropErrorShowsItsMessage() {
        DashBoardActivity activity = Launch.start();
        // An error result carries a Throwable under "error", and the test expects its message as
        // the latest toast.
        shadowOf(activity).callOnActivityResult(Crop.REQUEST_CROP, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new IOException("Image too small")));
        assertEquals("Image too small", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the bitmap behind the profile ImageView. The cast needs a BitmapDrawable, so any other
     * drawable throws ClassCastException.
     */
    private static Bitmap shown(DashBoardActivity activity) {
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * A 40 x 20 picture turned a quarter turn is 20 wide and 40 high.
     */
    private static void assertTurned(Bitmap bitmap) {
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
    }

    /** A real 40 x 20 JPEG, tagged with the given EXIF orientation when it is not 0. */
    private static File jpeg(File file, int orientation) throws IOException {
        // Width and height differ, so a quarter turn shows up as swapped sides.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed before ExifInterface reopens the file to write the tag.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Orientation 0 writes no tag, giving a file with no orientation data.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        // A non-empty file shows that compress actually wrote the JPEG.
        assertTrue(file.length() > 0);
        return file;
    }
}
