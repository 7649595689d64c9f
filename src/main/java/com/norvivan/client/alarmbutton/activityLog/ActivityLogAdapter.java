/*
 * Shows one row per daily activity record, with its step count and a "day month, HH:mm" timestamp.
 * The constructor copies the given list, so later changes to the caller's list do not reach the
 * rows. onCreateViewHolder inflates each row from item_activity_log, and onBindViewHolder fills it
 * and reapplies the font to both text fields each time.
 */
package com.norvivan.client.alarmbutton.activityLog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Activity2Daily;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ActivityLogAdapter extends RecyclerView.Adapter<ActivityLogAdapter.ViewHolder> {

    private final List<Activity2Daily> dataSet;
    /**
     * Cast to Activity for the font calls, so it must hold an Activity. onCreateViewHolder
     * replaces it with the parent view's context.
     */
    private Context mContext;
    public ActivityLogAdapter(Context mContext,List<Activity2Daily> logs){
        this.mContext = mContext;
        dataSet = new ArrayList<>(logs);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView steps;
        TextView datetime;

        public ViewHolder(View itemView) {
            super(itemView);
            steps = (TextView)itemView.findViewById(R.id.step_textView);
            datetime = (TextView) itemView.findViewById(R.id.datetime_textView);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        Activity2Daily log = dataSet.get(position);
        FontHelper.changeFontToGothic((Activity)mContext,vh.steps,1);
        vh.steps.setText(Long.toString(log.getSteps()));
        FontHelper.changeFontToGothic((Activity)mContext,vh.datetime,1);

        Calendar cal=Calendar.getInstance(TimeZone.getDefault());
        // collectAt holds seconds since the epoch and is converted to milliseconds here. The long
        // literal keeps the product in long arithmetic.
        cal.setTimeInMillis(log.getCollectAt()*1000L);

        // Takes the first three letters of the default locale's full month name, so 3 March in an
        // English locale gives "3 Mar, ". The day is not padded.
        String dateTimeStr = cal.get(Calendar.DAY_OF_MONTH) + " "
                + DateFormatSymbols.getInstance().getMonths()[cal.get(Calendar.MONTH)].substring(0, 3) + ", ";



        // Hour and minute are zero-padded to two digits by hand, so 9:05 becomes "09:05" and the
        // whole text reads "3 Mar, 09:05".
        if(cal.get(Calendar.HOUR_OF_DAY)< 10)
            dateTimeStr += "0" + (cal.get(Calendar.HOUR_OF_DAY))+":";
        else
            dateTimeStr += (cal.get(Calendar.HOUR_OF_DAY))+":";

        if(cal.get(Calendar.MINUTE) < 10 )
            dateTimeStr += "0" + (cal.get(Calendar.MINUTE));
        else
            dateTimeStr +=  (cal.get(Calendar.MINUTE));

        vh.datetime.setText(dateTimeStr);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id follows its position rather than its record.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_log, parent, false);
        // This context is what onBindViewHolder later casts to Activity for its font changes.
        mContext = parent.getContext();
        return new ViewHolder(v);
    }
}
