/*
 * Lists eight gift categories, each with a shop name, and opens that shop's web page in a browser
 * when a row is tapped. The arrays tools, shops and urls are parallel: the tapped position indexes
 * all three, so they must keep the same length and order. The list layout is shared with
 * InterestsFragment, so its floating add button is hidden here. Each tap also logs an analytics
 * event and shows a progress dialog that a background thread closes after 3.5 seconds.
 */
package com.nordetor.tom.mygirlfriendapp.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterPresents;

public class PresentsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mView = inflater.inflate(R.layout.fragment_list, container, false);

        AnalyticsActivity.getInstance().trackScreenView("Presents Fragment");
        ListView listView = (ListView) mView.findViewById(R.id.listView);
        FloatingActionButton fab = (FloatingActionButton) mView.findViewById(R.id.plus);
        // The layout's add button has no use on this read-only list, so it is hidden.
        fab.setVisibility(View.INVISIBLE);
        listView.setDivider(null);
        final String[] tools, shops, urls;

        tools = new String[]{
                "Parf\u00e9my",
                "Bi\u017euterie",
                "Z\u00e1\u017eitky",
                "Spodn\u00ed pr\u00e1dlo",
                "J\u00eddlo",
                "Boty",
                "Oble\u010den\u00ed",
                "Elektronika",
        };
        shops = new String[]{"parfums.cz", "vings.cz", "slevomat.cz",
                "astratex.cz", "damejidlo.cz", "footshop.cz", "zoot.cz", "czc.cz"};

        urls = new String[]{"http://www.parfums.cz/parfemy/",
                "http://www.vings.cz/",
                "https://www.slevomat.cz/praha/tipy-na-darky?gclid=Cj0KEQiArJe1BRDe_uz1uu-QjvYBEiQACUj6otxCuKrtczDOJ39jHr4yJuloEpqP__w2PVGbNqyo4QUaAgkc8P8HAQ&filtry%5Bpro-koho%5D=darky-pro-zeny",
                "http://www.astratex.cz/damske-spodni-pradlo/?gclid=Cj0KEQiArJe1BRDe_uz1uu-QjvYBEiQACUj6orFsyHAqxcajlldcsXwZUtOqdU_9HZlW3jz25SSfLy4aAp5s8P8HAQ",
                "https://www.damejidlo.cz/",
                "http://www.footshop.cz/cs/6-damske-boty",
                "https://www.zoot.cz/zeny",
                "http://www.czc.cz/"};

        // The adapter receives only the labels and shop names; urls stays in this method and is
        // read only by the click handler.
        CustomListAdapterPresents customListAdapterPresents = new CustomListAdapterPresents(getActivity(), tools, shops);
        listView.setAdapter(customListAdapterPresents);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                /**
                 * Tracking for analytics
                 */
                AnalyticsActivity.getInstance().trackEvent(shops[position], "Click", "Track event example");

                // An indeterminate spinner titled with the shop name; the thread below dismisses
                // it after a fixed delay, not when the page finishes loading.
                final ProgressDialog ringProgressDialogan = ProgressDialog.show(getActivity(), getString(R.string.wait), shops[position] + " " + getString(R.string.loading), true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fixed 3500 ms wait; if the thread is interrupted the wait ends early
                            // and the dialog is still dismissed.
                            Thread.sleep(3500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ringProgressDialogan.dismiss();
                    }
                }).start();

                /**
                 * Call an internet browser with url.
                 */
                try {
                    // ACTION_VIEW with an http or https URI goes to whatever app handles web
                    // links; if none is installed the ActivityNotFoundException is caught and
                    // printed, and the tap does nothing more.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position])));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return mView;
    }
}
