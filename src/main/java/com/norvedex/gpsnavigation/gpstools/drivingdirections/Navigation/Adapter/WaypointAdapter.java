/*
 * Fills a RecyclerView with route steps, one row per map in the given list. onCreateViewHolder
 * inflates R.layout.list_item, and the ViewHolder finds the row's views. onBindViewHolder then
 * sets the row's texts from the map at that position and picks an arrow image from its "maneuver"
 * value. The list is stored as passed, not copied, so the row count follows its current size.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WaypointAdapter extends RecyclerView.Adapter<WaypointAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Every map must hold non-null strings under "html_instructions", "text" and "maneuver",
     * because onBindViewHolder reads all three without checks.
     */
    ArrayList<HashMap<String, String>> jsondata;
    LayoutInflater inflater;

    public WaypointAdapter(Context mContext, ArrayList<HashMap<String, String>> jsondata) {
        this.mContext = mContext;
        this.jsondata = jsondata;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public WaypointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which then attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new WaypointAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(WaypointAdapter.ViewHolder holder, int position) {

        // The instruction text is shown exactly as stored, so any markup in it appears as plain
        // characters.
        holder.steps.setText(jsondata.get(position).get("html_instructions").toString());
        holder.steps_dis.setText(jsondata.get(position).get("text").toString());

        holder.tv_instruction.setText(jsondata.get(position).get("maneuver").toString());

        // The maneuver string is matched exactly and case-sensitively against known values, for
        // example "turn-left" selects R.drawable.left and "merge" selects R.drawable.merge_icon.
        String maneuver = jsondata.get(position).get("maneuver");
        if (maneuver.equals("straight")) {
            holder.img_indication.setImageResource(R.drawable.straight);

        } else if (maneuver.equals("turn-left")) {
            holder.img_indication.setImageResource(R.drawable.left);


        } else if (maneuver.equals("turn-right")) {
            holder.img_indication.setImageResource(R.drawable.right1);

        } else if (maneuver.equals("keep-right")) {
            holder.img_indication.setImageResource(R.drawable.keepright);

        } else if (maneuver.equals("keep-left")) {
            holder.img_indication.setImageResource(R.drawable.keepleft);
        } else if (maneuver.equals("turn-slight-right")) {
            holder.img_indication.setImageResource(R.drawable.slightright);
        } else if (maneuver.equals("turn-slight-left")) {
            holder.img_indication.setImageResource(R.drawable.slightleft);
        } else if (maneuver.equals("roundabout-left")) {
            holder.img_indication.setImageResource(R.drawable.roundabout_left);
        } else if (maneuver.equals("roundabout-right")) {
            holder.img_indication.setImageResource(R.drawable.roundabout_right);
        } else if (maneuver.equals("uturn-right")) {
            holder.img_indication.setImageResource(R.drawable.uturn_right);
        } else if (maneuver.equals("uturn-left")) {
            holder.img_indication.setImageResource(R.drawable.uturn_left);
        } else if (maneuver.equals("ramp-right")) {
            holder.img_indication.setImageResource(R.drawable.ramp_right);
        } else if (maneuver.equals("ramp-left")) {
            holder.img_indication.setImageResource(R.drawable.ramp_left);
        } else if (maneuver.equals("merge")) {
            holder.img_indication.setImageResource(R.drawable.merge_icon);
        } else {
            // Any other value clears the image, because a recycled holder would otherwise keep the
            // icon from the row it showed before.
            holder.img_indication.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() { return jsondata.size(); }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These field initializers run after super(view) has set itemView, so each lookup searches
         * the inflated row.
         */
        TextView steps = itemView.findViewById(R.id.steps);
        TextView steps_dis = itemView.findViewById(R.id.dis);

        TextView tv_instruction = itemView.findViewById(R.id.tv_instruction);
        ImageView img_indication = itemView.findViewById(R.id.img_indication);
        Typeface typeface;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
