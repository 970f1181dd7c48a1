/*
 * Shows a list of contacts, each a name and a number at the same position in
 * CustomListAdapterContacts. Tapping a row calls it, a long press edits or removes it, and the
 * floating button adds one. The "girl" value in the "Girls" preferences (default "1") picks which
 * per-girl first-run flag is checked; the first time that flag is checked, a placeholder row with
 * the app name and number "○" is added. A listener on the "Girls" file rebuilds the adapter
 * whenever any value there changes, and it is removed in onDestroyView. Screen views and each
 * action are reported through AnalyticsActivity.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterContacts;

public class ContactsFragment extends Fragment{
	
	private ListView listContacts;
	private FloatingActionButton plusFAB;
	private CustomListAdapterContacts adapterContacts;
	private Dialog dialogAdd;
    private Dialog dialogEdit;
	private Button confirmBTN;
	private EditText contactET;
	private EditText numberET;
	private View view;
	private TextView title;
	private Intent callIntent;
	private String number;
	
	/**
	 * Shared by two files. It is set to "Girls" to read the selection, then onCheckFirstRun
	 * replaces it with the flag file, so after setup it usually points at the flag file.
	 */
	private SharedPreferences sharedPreferences;
	
	private String currentGirl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        // Inflate the layout for this fragment
        View contactView = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Contact Fragment");
        
        plusFAB = (FloatingActionButton) contactView.findViewById(R.id.plus);
        adapterContacts = new CustomListAdapterContacts(getActivity());
        listContacts = (ListView) contactView.findViewById(R.id.listView);
        listContacts.setAdapter(adapterContacts);
        // Removes the dividers between rows.
        listContacts.setDivider(null);


        sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
        currentGirl = sharedPreferences.getString("girl", "1");
        // Registered on "Girls" so that switching girl triggers onRefresh through the listener
        // field.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // A "girl" value other than "1", "2" or "3" skips the first-run check, so no placeholder
        // is added.
        switch (currentGirl) {
            case "1":
                onCheckFirstRun("isSavedContact", "SAVECONTACT");
                break;
            case "2":
                onCheckFirstRun("isSavedContact2", "SAVECONTACT2");
                break;
            case "3":
                onCheckFirstRun("isSavedContact3", "SAVECONTACT3");
                break;
        }

        listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                AnalyticsActivity.getInstance().trackEvent("Call Contact", "Click", "Track event example");

                // "○" marks the placeholder row added by onCheckFirstRun. Tapping it shows a hint
                // instead of dialing.
                if (adapterContacts.getNumber(position).equals("○")) {
        			
        			Toast.makeText(getActivity(), getString(R.string.press), Toast.LENGTH_SHORT).show();
        		
        		} else {
        			
        			number = adapterContacts.getNumber(position);
        			onCall(number); 
        	
        		}

            }
        });

		listContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
						
		    @Override
		    public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position, long arg3) {

                AnalyticsActivity.getInstance().trackEvent("Edit Contact", "Click", "Track event example");

                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                onShowSetDialog(position);
		        return true;
					
		    	}		  
			});
		
        plusFAB.setOnClickListener(new View.OnClickListener() {
				
            public void onClick(View v) {
					
				// Adding stops once the list holds Constants.MAX_STORED_LINES rows, and the
				// placeholder row counts toward that.
				if(adapterContacts.getCount() >= Constants.MAX_STORED_LINES){
					
					Toast.makeText(getActivity(), getString(R.string.cant_add), Toast.LENGTH_SHORT).show(); 
				
				} else {

                    AnalyticsActivity.getInstance().trackEvent("Add Contact", "Click", "Track event example");

                    onShowAddDialog();
				
				}
			}
		});

        listContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, final int scrollState) {

                // The button's own scroll offset, used below as the X translation to return to
                // when touch scrolling ends.
                int btn_initPosY = plusFAB.getScrollY();

                // While a finger drags the list, the button slides 350 pixels right from where it
                // is. In the idle or fling states it animates back, and cancel() first stops any
                // running slide so the new one starts from the current position.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

                    plusFAB.animate().cancel();
                    plusFAB.animate().translationXBy(350);

                } else {

                    plusFAB.animate().cancel();
                    plusFAB.animate().translationX(btn_initPosY);

                }
            }

            public void onScroll(AbsListView view, int first, int count, int total) {

            }
        });

    return contactView;

    }

	/**
	 * Adds the placeholder row once per flag file. If the boolean key is absent or false, it adds
	 * the app name with number "○" and stores true. For girl "2" the flag is "isSavedContact2" in
	 * file "SAVECONTACT2", and later calls find true and add nothing.
	 */
	private void onCheckFirstRun(String key, String preferences) {
    			
    	sharedPreferences = getActivity().getSharedPreferences(preferences, Context.MODE_PRIVATE);
    	boolean isSaved = sharedPreferences.getBoolean(key, false);

        if (!isSaved) {

			adapterContacts.addName(getString(R.string.app_name));
			adapterContacts.addNumbers("○");

			// The flag lives in a different file from "Girls", so this write does not trigger the
			// listener and start another refresh.
			sharedPreferences.edit().putBoolean(key,true).apply();
		    
		}

    }

	private void onShowAddDialog() {
		  
    	dialogAdd = new Dialog(getActivity());

        dialogAdd.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
        // Must run before setContentView below, because Android requires window features to be
        // requested before content is set.
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Overwrites the value set two lines up, so the style's animations are the ones applied.
        dialogAdd.getWindow().getAttributes().windowAnimations = R.style.animationName;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the dialog becomes its parent through setContentView.
        view = inflater.inflate(R.layout.dialog_fragment_contacts, null, false);

        dialogAdd.setCanceledOnTouchOutside(true);
        dialogAdd.setContentView(view);

        contactET = (EditText) dialogAdd.findViewById(R.id.editTextContact);
        numberET = (EditText) dialogAdd.findViewById(R.id.editTextNumber);
        confirmBTN = (Button) dialogAdd.findViewById(R.id.confirm);
        title = (TextView) dialogAdd.findViewById(R.id.title);
        
        title.setText(getString(R.string.add) + " " + getString(R.string.contact));
        
        confirmBTN.setOnClickListener(new View.OnClickListener() {
        		
            public void onClick(View v) {
                	
            	String a = contactET.getText().toString();
            	String b = numberET.getText().toString();
            	
            	
	            // Both fields must be non-empty. Either way the dialog closes afterwards, so
	            // rejected input is discarded.
	            if(a.equals("") || b.equals("")){
	            	
	            	Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_LONG).show();
	            
	            } else {
	            	
	                // The name and the number are added in turn so that the two lists stay aligned
	                // by position, which getName and getNumber rely on.
	                adapterContacts.addName(contactET.getText().toString());
	                adapterContacts.addNumbers(numberET.getText().toString());
	            
	            }
	                
	            dialogAdd.dismiss();      
            }
        });

	    dialogAdd.show();
        
	    
	} 
	
	/**
	 * Edits the row at position, which both button listeners capture as a final value. The fields
	 * start with that row's current name and number.
	 */
	private void onShowSetDialog(final int position) {

    	dialogEdit = new Dialog(getActivity());

        dialogEdit.getWindow().getAttributes().windowAnimations = R.anim.abc_slide_in_top;
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.getWindow().getAttributes().windowAnimations = R.style.animationName;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_fragment_contacts_edit, null, false);

        dialogEdit.setCanceledOnTouchOutside(true);
        dialogEdit.setContentView(view);

        contactET = (EditText) dialogEdit.findViewById(R.id.editTextContact);
        numberET = (EditText) dialogEdit.findViewById(R.id.editTextNumber);
        confirmBTN = (Button) dialogEdit.findViewById(R.id.confirm);
        title = (TextView) dialogEdit.findViewById(R.id.title);
        Button remove = (Button) dialogEdit.findViewById(R.id.remove);
        
        title.setText(getString(R.string.edit) + " " + getString(R.string.contact));
        
        contactET.setText(adapterContacts.getName(position));
        numberET.setText(adapterContacts.getNumber(position));
        
        remove.setOnClickListener(new View.OnClickListener() {
	            	
            public void onClick(View v) {
	            		
                // Both entries are removed at the same index so the remaining names and numbers
                // stay paired.
                adapterContacts.removeName(position);
	            adapterContacts.removeNumber(position);
	        	dialogEdit.dismiss();        	     
	        	          	
	        }
	    });

            
        confirmBTN.setOnClickListener(new View.OnClickListener() {
        
            public void onClick(View v) {
            	    
            	String a = contactET.getText().toString();
            	String b = numberET.getText().toString();
            	
            	if(a.equals("") || b.equals("")){
            	
            		Toast.makeText(getActivity(), getString(R.string.dontFill), Toast.LENGTH_LONG).show();
            	
            	} else {
            	
		        	// Edits both entries at the same position. Nothing changes when either field
		        	// is empty, yet the dialog still closes.
		        	adapterContacts.editName(position, contactET.getText().toString());
			    	adapterContacts.editNumber(position, numberET.getText().toString());
	            
            	}
	            	    
			    dialogEdit.dismiss();
		                  
            }  
		});

       dialogEdit.show();

	}
	    
	private void onCall(String number) {

        // Starts as 0, the value of PackageManager.PERMISSION_GRANTED. Below API 23 the
        // install-time permission is therefore taken as granted and the call goes ahead.
        int hasCallPhonePermission = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCallPhonePermission = getContext().checkSelfPermission(Manifest.permission.CALL_PHONE);
        }
        // Without the grant, it only requests CALL_PHONE and returns, so this tap never dials. The
        // user must tap the row again once the permission is granted.
        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            final int REQUEST_CODE_ASK_PERMISSIONS = 123;
            requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
            return;
        } else {

            callIntent = new Intent(Intent.ACTION_CALL);
            // The number is used as typed, prefixed with "tel:". ACTION_CALL dials straight away
            // instead of opening the dialer.
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);

        }

    }

    /**
     * Replaces the adapter with a new one and repeats the first-run check for the current "girl"
     * value, as onCreateView does. Every failure is caught and only printed; for example,
     * getActivity() returns null once the fragment is detached, and the resulting
     * NullPointerException is swallowed here.
     */
    private void onRefresh() {

	   try {

           adapterContacts = new CustomListAdapterContacts(getActivity());
           listContacts.setAdapter(adapterContacts);


           sharedPreferences = getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE);
           currentGirl = sharedPreferences.getString("girl", "1");
           sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

           switch (currentGirl) {
               case "1":
                   try {
                       onCheckFirstRun("isSavedContact", "SAVECONTACT");
                   } catch (Exception e2) {
                       e2.printStackTrace();
                   }
                   break;
               case "2":
                   try {
                       onCheckFirstRun("isSavedContact2", "SAVECONTACT2");
                   } catch (Exception e2) {
                       e2.printStackTrace();
                   }
                   break;
               case "3":
                   try {
                       onCheckFirstRun("isSavedContact3", "SAVECONTACT3");
                   } catch (Exception e2) {
                       e2.printStackTrace();
                   }
                   break;
           }

       } catch (Exception e1){
           e1.printStackTrace();
       }

    }

    /**
     * Kept in a field because SharedPreferences holds listeners only by weak reference, so an
     * anonymous instance passed directly could be collected and stop firing. It reacts to every
     * key in "Girls", not just "girl".
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {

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
        // Only "Girls" is unregistered because it is the only file this listener is registered on.
        getActivity().getSharedPreferences("Girls", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
