/*
 * Holds the SharedPreferences file names, key names and image file names that the app's screens
 * share, so each screen reads and writes the same entries. Data for each of the three profiles is
 * kept apart by suffix: the bare name is profile one, and names ending in 2 or 3 are profiles two
 * and three. The value stored under KEY_GIRL ("1", "2" or "3") says which profile is active.
 */
package com.nordetor.tom.mygirlfriendapp.activity;

public class Constants {
    /**
     * File and key for the splash entry.
     */
    public static final String PREFERENCES_SPLASH = "SPLASH";
    public static final String KEY_SPLASH = "splash";
    
    /**
     * BaseActivity stores the active profile here: DEFAULT_GIRL on first drawer setup, then "1",
     * "2" or "3" when a profile row is tapped.
     */
    public static final String PREFERENCES_GIRLS = "Girls";
    public static final String KEY_GIRL = "girl";
    public static final String DEFAULT_GIRL = "1";
    
    /**
     * Separate files for one-time flags. SAVE_DEFAULT guards the first-run write of DEFAULT_GIRL,
     * and SAVE_MAIN is set to true by Refesh on each watched preference change.
     */
    public static final String PREFERENCES_SAVE_MAIN = "SAVEFS";
    public static final String SAVE_MAIN = "isSavedFs";
    public static final String PREFERENCES_SAVE_DEFAULT = "SAVEFSS";
    public static final String SAVE_DEFAULT = "isSavedFss";

    /**
     * All three profile names share the Main file and differ only by key, and BaseActivity falls
     * back to R.string.girl when a key is missing. IMAGE1 to IMAGE3 are image file names, not
     * preference keys.
     */
    public static final String PREFERENCES_MAIN = "Main";
    public static final String NAME = "name";
    public static final String NAME2 = "name2";
    public static final String NAME3 = "name3";
    public static final String SURNAME = "surname";
    public static final String SURNAME2 = "surname2";
    public static final String SURNAME3 = "surname3";
    public static final String IMAGE1 = "Cropped_Image_MyGirlfriend.jpg";
    public static final String IMAGE2 = "Cropped_Image_MyGirlfriend2.jpg";
    public static final String IMAGE3 = "Cropped_Image_MyGirlfriend3.jpg";

    /**
     * Dates are split by profile in both the file name and the key, for example profile two uses
     * the Dates2 file with the date2 and event2 keys.
     */
    public static final String PREFERENCES_DATES = "Dates";
    public static final String PREFERENCES_DATES2 = "Dates2";
    public static final String PREFERENCES_DATES3 = "Dates3";
    public static final String DATE = "date";
    public static final String DATE2 = "date2";
    public static final String DATE3 = "date3";
    public static final String EVENT = "event";
    public static final String EVENT2 = "event2";
    public static final String EVENT3 = "event3";
    public static final String DELIMETER = "♦";

    /**
     * Favorites uses the same key strings as hates ("Category", "FirstItem" and the rest). The
     * entries stay apart only because each set is stored under its own file name, so pair these
     * keys with PREFERENCES_FAVORITES.
     */
    public static final String PREFERENCES_FAVORITES = "Favorites";
    public static final String FAVORITES = "Category";
    public static final String FAVORITES2 = "Category2";
    public static final String FAVORITES3 = "Category3";
    public static final String FIRST_ITEM = "FirstItem";
    public static final String SECOND_ITEM = "SecondItem";
    public static final String THIRD_ITEM = "ThirdItem";
    public static final String FIRST_ITEM2 = "FirstItem2";
    public static final String SECOND_ITEM2 = "SecondItem2";
    public static final String THIRD_ITEM2 = "ThirdItem2";
    public static final String FIRST_ITEM3 = "FirstItem3";
    public static final String SECOND_ITEM3 = "SecondItem3";
    public static final String THIRD_ITEM3 = "ThirdItem3";

    /**
     * Key strings equal to the favorites keys; pair them with PREFERENCES_HATES so the two sets
     * are not mixed up.
     */
    public static final String PREFERENCES_HATES = "Hates";
    public static final String HATES = "Category";
    public static final String HATES2 = "Category2";
    public static final String HATES3 = "Category3";
    public static final String FIRST_ITEM_HATES = "FirstItem";
    public static final String SECOND_ITEM_HATES = "SecondItem";
    public static final String THIRD_ITEM_HATES = "ThirdItem";
    public static final String FIRST_ITEM_HATES2 = "FirstItem2";
    public static final String SECOND_ITEM_HATES2 = "SecondItem2";
    public static final String THIRD_ITEM_HATES2 = "ThirdItem2";
    public static final String FIRST_ITEM_HATES3 = "FirstItem3";
    public static final String SECOND_ITEM_HATES3 = "SecondItem3";
    public static final String THIRD_ITEM_HATES3 = "ThirdItem3";

    /**
     * Contacts follow the same pattern as dates: the file and the key both carry the profile
     * suffix.
     */
    public static final String PREFERENCES_CONTACTS = "Contacts";
    public static final String PREFERENCES_CONTACTS2 = "Contacts2";
    public static final String PREFERENCES_CONTACTS3 = "Contacts3";
    public static final String NUMBER = "number";
    public static final String NUMBER2 = "number2";
    public static final String NUMBER3 = "number3";
    public static final String CONTACT = "contact";
    public static final String CONTACT2 = "contact2";
    public static final String CONTACT3 = "contact3";

    /**
     * Notes per profile, with the file and key suffixes matching.
     */
    public static final String PREFERENCES_NOTE = "Note";
    public static final String PREFERENCES_NOTE2 = "Note2";
    public static final String PREFERENCES_NOTE3 = "Note3";
    public static final String NOTE = "note";
    public static final String NOTE2 = "note2";
    public static final String NOTE3 = "note3";
    /**
     * The only int constant here; the rest are strings.
     */
    public static final int MAX_STORED_LINES = 40;

    /**
     * Information and interests each use one file and one key per profile.
     */
    public static final String PREFERENCES_INFORMATION = "Information";
    public static final String PREFERENCES_INFORMATION2 = "Information2";
    public static final String PREFERENCES_INFORMATION3 = "Information3";
    public static final String KEY_INFORMATION = "information";
    public static final String KEY_INFORMATION2 = "information2";
    public static final String KEY_INFORMATION3 = "information3";

    public static final String PREFERENCES_INTERESTS = "Interests";
    public static final String PREFERENCES_INTERESTS2 = "Interests2";
    public static final String PREFERENCES_INTERESTS3 = "Interests3";
    public static final String KEY_INTEREST = "interest";
    public static final String KEY_INTEREST2 = "interest2";
    public static final String KEY_INTEREST3 = "interest3";

    /**
     * A single SAVE file with save and text keys for each profile; unlike dates or notes, only the
     * key carries the profile suffix.
     */
    public static final String PREFERENCES_SAVE = "SAVE";
    public static final String KEY_SAVE = "save";
    public static final String KEY_SAVE2 = "save2";
    public static final String KEY_SAVE3 = "save3";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TEXT2 = "text2";
    public static final String KEY_TEXT3 = "text3";

    public static final String DEFAULT = "";
}
