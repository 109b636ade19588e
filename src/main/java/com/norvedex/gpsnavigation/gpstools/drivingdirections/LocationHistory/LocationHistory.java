/*
 * Shows the stored location history in a RecyclerView backed by MyDataAdapter, which loads every
 * row at construction. onCreate shows a progress bar and a text, opens the database and builds the
 * adapter; a Handler swaps them for the list five seconds later, whether or not loading is done.
 * onDestroy closes its own cursor and helper as well as the adapter's. Back navigation starts
 * MapsActivity and finishes this screen.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.MobileAds;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.MapsActivity;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;

public class LocationHistory extends Activity {

    TextView textView_history;
    ProgressBar progressBar_history;
    Handler handler;
    boolean isInternetPresent = false;
    RecyclerView recyclerView;
    DBAdapter db5;
    private RecyclerView.LayoutManager mLayoutManager;
    Cursor c;
    private NativeAd nativeAd_fb;
    private RelativeLayout nativeAdContainer;
    FrameLayout ad_layout;
    private LinearLayout adView;

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * manager or the array is null or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null){
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_history);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

        progressBar_history=findViewById(R.id.progress_bar);
        textView_history=findViewById(R.id.history_text);
        recyclerView=findViewById(R.id.my_recycler_view) ;
        progressBar_history.setVisibility(View.VISIBLE);
        textView_history.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        handler=new Handler();

        // Create a Runnable object to be launched from the handler
        final Runnable run=new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after 5000 ms: hides the progress bar and text and shows
                // the list.
                progressBar_history.setVisibility(View.GONE);
                textView_history.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
        };

        // Post the Runnable object with a delay of 5000 ms
        handler.postDelayed(run,5000);

        // The activity opens its own DBAdapter and cursor, while the adapter built below opens a
        // separate pair; both pairs are closed in onDestroy.
        db5=new DBAdapter(getApplicationContext());
        try {
            db5.openDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }
        c=db5.getavalues();
        // This cursor only sits on the first row; the list content comes from the adapter's own
        // cursor.
        c.moveToFirst();


        // A fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads every row in its constructor on the main thread, before the list is
        // shown.
        MyDataAdapter myDataAdapter=new MyDataAdapter(this);
        recyclerView.setAdapter(myDataAdapter);

    }

    @Override
    protected void onDestroy() {
        // Closes this activity's cursor and helper first, then the adapter's pair, reached through
        // getAdapter because no field holds the adapter; super.onDestroy runs last.
        c.close();
        db5.close();
        MyDataAdapter myDataAdapter = (MyDataAdapter) recyclerView.getAdapter();
        myDataAdapter.c.close();
        myDataAdapter.db2.close();
        super.onDestroy();
    }

    public void onBackPressed()
    {
        // Starts MapsActivity explicitly rather than relying on the back stack, then finishes this
        // screen so it is not left behind.
        Intent intent=new Intent(getApplicationContext(), MapsActivity.class);
        startActivity(intent);
        finish();

    }



}
