/*
 * Shows a list of dated events for whichever of three profiles the "Girls" preferences name under
 * "girl", and passes picked dates on to the system calendar app. onCreateView builds a row
 * adapter, seeds five undated default rows the first time a profile is shown, and wires the list
 * and the add button. Tapping a row first checks calendar permission, then either picks a date for
 * a default row or opens an edit dialog; a long press deletes the row. Dialog and picker callbacks
 * share the day, month, newDate and rowDate fields, and a preference listener rebuilds the adapter
 * whenever either preference file changes.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterDates;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatesFragment extends Fragment {

    private Dialog dialogDates;
    private View viewDialog;
    private FloatingActionButton plusFAB;
    private ListView listDates;
    private EditText eventET;
    private TextView title;
    private Button datePickerBTN;
    private Button confirmBTN;

    /**
     * Date text ("day.month", month 1-based) chosen in the add dialog; reset to "" each time that
     * dialog opens, so "" means no date has been picked yet.
     */
    private String newDate;
    /**
     * Date text of the row being edited, in the same "day.month" form as newDate.
     */
    private String rowDate;
    /**
     * Day and zero-based month (Calendar style) last picked or parsed, shared by the add and edit
     * dialogs and passed to the calendar intents; picking 14 February stores day 14, month 1 and
     * the text "14.2".
     */
    private int day;
    private int month;

    /**
     * Read once when the fragment instance is created, so every picker opens on that date and
     * every calendar entry uses that year, even if the fragment lives past midnight or New Year.
     */
    public final Calendar c = Calendar.getInstance();

    private final int mYear = c.get(Calendar.YEAR);
    private final int mMonth = c.get(Calendar.MONTH);
    private final int mDay = c.get(Calendar.DAY_OF_MONTH);

    private CustomListAdapterDates adapterDates;

    /**
     * Cap on list rows; at this count the add button only shows a toast.
     */
    private static final int MAX_STORED_LINES = 40;

    private SharedPreferences sharedPreferences;

    private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Dates Fragment");

        plusFAB = (FloatingActionButton) view.findViewById(R.id.plus);
        listDates = (ListView) view.findViewById(R.id.listView);

        adapterDates = new CustomListAdapterDates(getActivity());

        listDates.setAdapter(adapterDates);

        listDates.setDivider(null);

        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);

        // The profile defaults to "1"; only "1", "2" and "3" get default rows, and any other value
        // leaves the list as the adapter loads it.
        currentGirl = sharedPreferences.getString("girl","1");

        // Any change in the "Girls" file, such as switching profile, goes to onRefresh.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Each profile has its own first-run flag in the "SAVE" file, so each one is seeded with
        // the defaults once.
        switch(currentGirl){
            case "1":
                onCheckFirstRun("save");
                break;
            case "2":
                onCheckFirstRun("save2");
                break;
            case "3":
                onCheckFirstRun("save3");
                break;

        }

        // Click to each row
        listDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Nothing opens until WRITE_CALENDAR is granted; the permission check decides
                // whether to ask for it or go on to onClick.
                onCheckCalendarPermission(position);
            }
        });

        listDates.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Deletes the date and the event at the same index so the two stay aligned;
                // returning true consumes the press, so the short-click handler does not also run.
                AnalyticsActivity.getInstance().trackEvent("Remove Date", "Click", "Track event example");
                adapterDates.removeDates(position);
                adapterDates.removeEvent(position);
                return true;
            }
        });

        plusFAB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                newDate = "";
                // Checked before the dialog is built, so at 40 rows the user only sees the
                // cant_add toast.
                if (adapterDates.getCount() >= MAX_STORED_LINES) {
                    Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show();
                }
                else {
                    AnalyticsActivity.getInstance().trackEvent("Add Date", "Click", "Track event example");
                    dialogDates = new Dialog(getActivity());
                    dialogDates.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
                    dialogDates.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogDates.getWindow().getAttributes().windowAnimations = R.style.animationName;
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    viewDialog = inflater.inflate(R.layout.dialog_fragment_dates, null, false);
                    dialogDates.setCanceledOnTouchOutside(true);
                    dialogDates.setContentView(viewDialog);
                    eventET = (EditText) dialogDates.findViewById(R.id.editTextEvent);
                    datePickerBTN = (Button) dialogDates.findViewById(R.id.setDate);
                    confirmBTN = (Button) dialogDates.findViewById(R.id.confirm);
                    title = (TextView) dialogDates.findViewById(R.id.textView2);

                    // The add and edit dialogs share one layout and differ only in this title and
                    // their handlers.
                    title.setText(getString(R.string.add) + " " + getString(R.string.date));

                    confirmBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = eventET.getText().toString();
                            Log.d("den", String.valueOf(day));
                            Log.d("měsíc", String.valueOf(month));

                            // Both text and a picked date are needed; otherwise the toast explains
                            // and nothing is stored. The dialog closes either way.
                            if (!s.equals("") && newDate != "") {
                                adapterDates.addEvent(eventET.getText().toString());
                                adapterDates.addDate(newDate);
                                // After the row is stored, the calendar app is asked to insert a
                                // one-off event for the picked day in the year read at creation.
                                onSetCalendar(month, day);


                            } else {
                                Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                            }
                            dialogDates.dismiss();
                        }
                    });

                    datePickerBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launch Date Picker Dialog
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            // Display text uses a 1-based month while the month
                                            // field keeps the zero-based value the calendar needs:
                                            // picking 3 March gives "3.3" with month 2.
                                            newDate = (dayOfMonth) + "." + (monthOfYear + 1);
                                            day = dayOfMonth;
                                            month = monthOfYear;
                                        }
                                    }, mYear, mMonth, mDay);
                            dpd.getWindow().getAttributes().windowAnimations = R.style.animationName;
                            dpd.show();
                        }
                    });

                    dialogDates.show();
                    // Adding does not happen until the confirm handler, so this refresh shows
                    // nothing new by itself.
                    adapterDates.notifyDataSetChanged();
                }
            }
        });

        listDates.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The button's vertical scroll offset is used as its resting horizontal
                // translation.
                int btn_initPosY = plusFAB.getScrollY();

                // Slide the button out while the list is being dragged
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    // Cancelling first stops a running slide, so repeated scroll-state changes do
                    // not stack animations.
                    plusFAB.animate().cancel();
                    // A relative move, so the button is pushed a further 350 pixels right each
                    // time a touch-drag begins.
                    plusFAB.animate().translationXBy(350);
                }
                else {
                    plusFAB.animate().cancel();
                    plusFAB.animate().translationX(btn_initPosY);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    /**
     * Opens the date tools for a tapped row. The adapter is rebuilt first, so the row text is read
     * fresh from storage. Rows whose text equals one of the five default titles go straight to a
     * date picker whose result becomes a yearly calendar event; any other row opens the edit
     * dialog.
     */
    private void onClick(final int position) {

        adapterDates = new CustomListAdapterDates(getActivity());
        listDates.setAdapter(adapterDates);

        // Matches by localized text, so a custom row that happens to carry one of these exact
        // titles is treated as a default row.
        if(adapterDates.getText(position).equals(getString(R.string.birthday)) || adapterDates.getText(position).equals(getString(R.string.anniversary)) ||
                adapterDates.getText(position).equals(getString(R.string.feast)) || adapterDates.getText(position).equals(getString(R.string.met)) ||
                adapterDates.getText(position).equals(getString(R.string.kiss))) {
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            day = dayOfMonth;
                            month = monthOfYear;


                            rowDate = (dayOfMonth) + "." + (monthOfYear + 1);
                            // The calendar entry is requested before the row's text is replaced;
                            // both use the same position.
                            onSetCalendarDefault(month, day, position);
                            adapterDates.editDate(position, rowDate);
                        }
                    }, mYear, mMonth, mDay);
            dpd.getWindow().getAttributes().windowAnimations = R.style.animationName;
            dpd.show();

        } else {

            AnalyticsActivity.getInstance().trackEvent("Edit Date", "Click", "Track event example");
            dialogDates = new Dialog(getActivity());
            dialogDates.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
            dialogDates.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogDates.getWindow().getAttributes().windowAnimations = R.style.animationName;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewDialog = inflater.inflate(R.layout.dialog_fragment_dates, null, false);
            dialogDates.setCanceledOnTouchOutside(true);
            dialogDates.setContentView(viewDialog);
            eventET = (EditText) dialogDates.findViewById(R.id.editTextEvent);
            datePickerBTN = (Button) dialogDates.findViewById(R.id.setDate);
            confirmBTN = (Button) dialogDates.findViewById(R.id.confirm);
            title = (TextView) dialogDates.findViewById(R.id.textView2);

            // Apart from this title, the edit dialog differs from the add dialog in prefilling the
            // text and starting from the row's stored date.
            title.setText(getString(R.string.edit) + " " + getString(R.string.date));

            eventET.setText(adapterDates.getText(position));
            // Starting from the stored date means confirming without picking a new date keeps the
            // old one, in the row and in the calendar entry.
            rowDate = adapterDates.getDate(position);
            // Default rows hold the "○" placeholder, which has no dot; then day and month keep
            // whatever values were last set. For "14.2" the split gives day 14 and month 1.
            if (rowDate.contains(".")) {
                day = Integer.parseInt(rowDate.split("\\.")[0]);
                month = Integer.parseInt(rowDate.split("\\.")[1]) - 1;
            }




            confirmBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String st = eventET.getText().toString();
                    Log.d("zmeni", st);
                    // rowDate starts from the stored text, so for a row that already has a date
                    // only an empty text field shows the toast.
                    if (!st.equals("") && rowDate != "") {
                        adapterDates.editEvent(position, eventET.getText().toString());
                        adapterDates.editDate(position, rowDate);
                        // Uses the row's stored day and month, or those picked in this dialog,
                        // and the field's new text as the title.
                        onSetCalendar(month, day);

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_SHORT).show();
                    }
                    dialogDates.dismiss();
                }
            });


            datePickerBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Replaces the date only in memory; the row changes when
                                    // confirm is pressed, and cancelling the dialog keeps the
                                    // stored date.
                                    rowDate = (dayOfMonth) + "." + (monthOfYear + 1);
                                    month = monthOfYear;
                                    day = dayOfMonth;
                                }
                            }, mYear, mMonth, mDay);
                    dpd.getWindow().getAttributes().windowAnimations = R.style.animationName;
                    dpd.show();
                }
            });

            dialogDates.show();
        }
    }

    /**
     * Seeds the five default rows, each dated with the "○" placeholder, unless the given flag is
     * already set in the "SAVE" preferences. Writing the flag changes that file, which calls the
     * listener and so onRefresh; by then the flag reads true, so the defaults are not added a
     * second time.
     */
    private void onCheckFirstRun(String save) {
        // Replaces the field's "Girls" instance with the "SAVE" preferences; later reads through
        // the field use this file.
        sharedPreferences = getActivity().getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        final boolean isAddedDates = sharedPreferences.getBoolean(save, false);
        // Registered before the flag is written, so that write also reaches the listener.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Default entries with no date set yet
        if(!isAddedDates){
            adapterDates.addEvent(getString(R.string.birthday));
            adapterDates.addDate("○");

            adapterDates.addEvent(getString(R.string.anniversary));
            adapterDates.addDate("○");

            adapterDates.addEvent(getString(R.string.feast));
            adapterDates.addDate("○");

            adapterDates.addEvent(getString(R.string.kiss));
            adapterDates.addDate("○");

            adapterDates.addEvent(getString(R.string.met));
            adapterDates.addDate("○");

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(save, true);
            // Commit the edits!
            editor.apply();
        }
    }

    /**
     * Hands the event to the calendar app through an ACTION_INSERT intent, which the user confirms
     * there. The year is the current one, the start is 9:00 on the chosen day and the end is the
     * midnight that closes it. Any exception, such as no app handling the intent, is swallowed so
     * the list keeps working.
     */
    private void onSetCalendar(int month, int day) {
        try {
            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            calIntent.setData(CalendarContract.Events.CONTENT_URI);
            calIntent.putExtra(CalendarContract.Events.TITLE, eventET.getText().toString());
            GregorianCalendar calDate = new GregorianCalendar(mYear, month, day, 9, 0);
            // GregorianCalendar is lenient by default, so day + 1 rolls over: 31 December gives
            // midnight on 1 January of the next year.
            GregorianCalendar calDate1 = new GregorianCalendar(mYear, month, day + 1);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDate1.getTimeInMillis());
            // Marks the entry confidential and free time, with an alarm requested; the calendar
            // app may still let the user change these before saving.
            calIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_CONFIDENTIAL);
            calIntent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE);
            calIntent.putExtra(CalendarContract.Events.HAS_ALARM, true);
            startActivity(calIntent);
        } catch (Exception e){
        }
    }

    /**
     * Same insert as onSetCalendar, but titled with the row's stored text and repeated yearly for
     * 100 occurrences, which suits birthdays and anniversaries.
     */
    private void onSetCalendarDefault(int month, int day, int position) {
        try {
            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            calIntent.setData(CalendarContract.Events.CONTENT_URI);
            calIntent.putExtra(CalendarContract.Events.TITLE, adapterDates.getText(position));
            GregorianCalendar calDate = new GregorianCalendar(mYear, month, day, 9, 0);
            GregorianCalendar calDate1 = new GregorianCalendar(mYear, month, day + 1);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDate1.getTimeInMillis());
            // RFC 5545 recurrence rule: repeat every year, 100 occurrences in all.
            calIntent.putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY;COUNT=100");
            calIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_CONFIDENTIAL);
            calIntent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE);
            calIntent.putExtra(CalendarContract.Events.HAS_ALARM, true);
            startActivity(calIntent);
        } catch (Exception e){
        }
    }

    private void onCheckCalendarPermission(int position) {
        // Zero equals PERMISSION_GRANTED, so before Android 6.0, where the permission comes with
        // installation, the check passes at once.
        int hasWriteCalendarPermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteCalendarPermission = getContext().checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
        }
        if (hasWriteCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            int REQUEST_CODE_ASK_PERMISSIONS = 123;
            // Only asks the system; this call ends here without opening any dialog, so the row
            // must be tapped again once the permission is granted.
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            onClick(position);
        }
    }

    /**
     * Rebuilds the adapter and reseeds defaults for the profile now selected, so switching profile
     * or writing a first-run flag redraws the list. Failures are printed and swallowed, since this
     * can run as a callback after the view or activity is gone.
     */
    private void onRefresh() {
        try {
            adapterDates = new CustomListAdapterDates(getActivity());
            listDates.setAdapter(adapterDates);

            sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);

            currentGirl = sharedPreferences.getString("girl","1");

            // Registers the listener again on the "Girls" file before onCheckFirstRun does the
            // same on "SAVE".
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

            switch(currentGirl){
                case "1":
                    try {
                        onCheckFirstRun("save");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {
                        onCheckFirstRun("save2");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    try {
                        onCheckFirstRun("save3");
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
     * Kept in a field because SharedPreferences holds its listeners only weakly; a listener with
     * no other reference could be collected and stop firing. The same instance is used for both
     * files so onDestroyView can remove it from each.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    onRefresh();
                }
            };

    /**
     * Without its view the page stops listening; onCreateView registers the listener again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
        // The listener was registered on both files, so both must drop it, or a later change would
        // call onRefresh on a fragment whose views are gone.
        getActivity().getSharedPreferences("SAVE", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
