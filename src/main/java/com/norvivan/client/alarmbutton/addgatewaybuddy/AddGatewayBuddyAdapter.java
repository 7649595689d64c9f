/*
 * Backs a RecyclerView list where each entry is a MAC address string, shown as "MAC: " plus the
 * address in an inflated row. Bound rows get their fonts from the activity passed to setActivity,
 * and that field stays null until setActivity is called. A tap on a row's add icon goes to the
 * optional OnClickListener with the row's layout position, so the caller can find the address in
 * the same list.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;

import java.util.List;

public class AddGatewayBuddyAdapter extends RecyclerView.Adapter<AddGatewayBuddyAdapter.ViewHolder> {
    private static final String TAG = AddGatewayBuddyAdapter.class.getName();
    private Context             mContext;
    private Activity            mActivity;
    /**
     * The caller's list itself is kept, not a copy, so getItemCount and binding read its current
     * contents.
     */
    private List<String>        mDevices;
    private OnClickListener     clickListener;

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public AddGatewayBuddyAdapter(Context c, List<String> devices) {
        mDevices = devices;
        mContext = c;
    }

    public void setActivity(Activity a) {
        mActivity = a;
    }



    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gateway_buddy_simple_list_item, parent, false);
        // The stored context is replaced by the parent's, so after the first row is created it
        // holds the RecyclerView's context rather than the constructor's.
        mContext = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String device = mDevices.get(position);
        // The name view gets a font but no text here; only the address line shows the entry.
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyName, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyAddress, 1);
        viewHolder.buddyAddress.setText("MAC: " + device);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout  buddyRow;
        TextView        buddyName;
        TextView        buddyAddress;
        ImageView       buddyAddButton;

        public ViewHolder(View v) {
            super(v);
            buddyRow = (RelativeLayout) v.findViewById(R.id.buddy_row);
            buddyName = (TextView) v.findViewById(R.id.buddy_name);
            buddyAddress = (TextView) v.findViewById(R.id.buddy_address);
            buddyAddButton = (ImageView) v.findViewById(R.id.buddy_add);

            buddyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // the caller uses as an index into the device list; nothing is sent when
                        // no listener is set.
                        clickListener.onClick(buddyAddButton, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }
}
