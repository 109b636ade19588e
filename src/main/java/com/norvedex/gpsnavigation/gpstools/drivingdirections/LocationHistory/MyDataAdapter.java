/*
 * Adapts the history table to a RecyclerView list. The constructor opens its own DBAdapter, reads
 * every row through a cursor into parallel lists, and keeps the cursor and helper open;
 * LocationHistory closes them in onDestroy. Each card shows a row's date text and address. Tapping
 * the address or the icon opens SelectedLocationHistory with that row's latitude and longitude as
 * the string extras "LAT" and "LNG".
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;

import java.util.ArrayList;

public class MyDataAdapter extends RecyclerView.Adapter<MyDataAdapter.ViewHolder> {
    /**
     * Parallel lists: index i in each list comes from the same database row, in cursor order.
     */
    ArrayList<String> date=new ArrayList<String>();
    ArrayList<String> address=new ArrayList<String>();
    ArrayList<LatLng> latLngs=new ArrayList<LatLng>();
    ArrayList<Double> latitude=new ArrayList<Double>();
    ArrayList<Double> longitude=new ArrayList<Double>();
    /**
     * Scratch values for the row being read in the constructor.
     */
    double lat;
    double lng;
    DBAdapter db2;
    Cursor c;
    Activity activity;

    /**
     * Finds the card's two text views and its icon once per inflated view and gives both texts a
     * normal sans-serif typeface.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text,info_textView;
        ImageView image;
        Typeface face;

        public ViewHolder(View itemView) {
            super(itemView);
            info_textView=itemView.findViewById(R.id.textview2);
            text = itemView.findViewById(R.id.textview1);
            face= Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
            info_textView.setTypeface(face);
            text.setTypeface(face);
            image=itemView.findViewById(R.id.image);

        }
    }

    public MyDataAdapter(Activity activity) {
        db2=new DBAdapter(activity);
        db2.openDatabase();
        c=db2.getavalues();
        c.moveToFirst();
        // Loops getCount times and moves the cursor one row per pass. Columns are read by index in
        // table order: 0 date, 1 lat, 2 light_on, 3 address.
        for(int i=0;i<c.getCount();i++){
            // The double columns are read as strings and parsed back, so a stored 12.5 becomes
            // "12.5" and then 12.5.
            lat=Double.parseDouble(c.getString(1));
            lng=Double.parseDouble(c.getString(2));

            date.add(c.getString(0));
            address.add(c.getString(3));
            LatLng latLng= new LatLng(lat,lng);
            latLngs.add(latLng);
            latitude.add(lat);
            longitude.add(lng);

            Log.d("LATLNG",""+lat+lng);
            c.moveToNext();

        }
        this.activity=activity;
    }

    @Override
    public MyDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_card without attaching it to the parent, because RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_card, parent, false);
        return new MyDataAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


            holder.image.setImageResource(R.drawable.navigation_icon_map);
            holder.text.setText(date.get(position));
            holder.info_textView.setText(address.get(position));

        // The Double values become strings such as "12.5", which SelectedLocationHistory parses
        // back with Double.parseDouble.
        final String latlong = String.valueOf(latLngs.get(position));
        final String latitude_value = String.valueOf(latitude.get(position));
        final String longitude_value = String.valueOf(longitude.get(position));
        Log.d("LATITUD",latlong);

            // Both listeners send the same extras, so the address text and the icon open the same
            // map screen.
            holder.info_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context=view.getContext();
                    Intent intent=new Intent(context, SelectedLocationHistory.class);
                    intent.putExtra("LAT", latitude_value);
                    intent.putExtra("LNG", longitude_value);
                    context.startActivity(intent);
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context=view.getContext();
                    Intent intent=new Intent(context, SelectedLocationHistory.class);
                    intent.putExtra("LAT", latitude_value);
                    intent.putExtra("LNG", longitude_value);
                    context.startActivity(intent);
                }
            });

            c.moveToNext();
    }

    @Override
    public int getItemCount() {

            // Uses the cursor's row count, which equals each list's size because the constructor
            // loop ran exactly that many times.
            return c.getCount();
    }
}
