/*
 * Lists gateways found by a BLE scan in a RecyclerView, one row per ScanResult in the list given
 * to the constructor. Each bound row shows the device's MAC address and, when the scan record
 * advertises a UUID, an IP taken from the tail of that UUID plus a connection icon chosen from the
 * same digits. A tap on a row's add button is passed to the registered OnClickListener with the
 * row's layout position. setActivity must be called before rows are bound, because the fonts are
 * applied with that activity.
 */
package com.norvivan.client.alarmbutton.addgateway;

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
import com.polidea.rxandroidble.scan.ScanResult;

import java.util.List;
import java.util.UUID;

/**
 * Adapter class that listens to click events on bound view holder items
 */
public class AddGatewayAdapter extends RecyclerView.Adapter<AddGatewayAdapter.ViewHolder> {
    private static final String TAG = AddGatewayAdapter.class.getName();

    /**
     * Holds the caller's list itself rather than a copy, so the row count always follows that
     * list.
     */
    private List<ScanResult> mDevices;
    private OnClickListener clickListener;
    private Context mContext;
    private Activity mActivity;

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddGatewayAdapter(Context context, List<ScanResult> gateways) {
        this.mDevices = gateways;
        mContext = context;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gateway_simple_list_item, parent, false);
        // Replaces the constructor's context with the parent's, which the icon lookups in
        // onBindViewHolder then use.
        mContext = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScanResult rxScanResult = mDevices.get(position);
        // Fonts are applied on every bind, using mActivity rather than mContext.
        FontHelper.changeFontToGothic(mActivity, holder.gatewayName, 2);
        FontHelper.changeFontToGothic(mActivity, holder.gatewayAddress, 1);
        FontHelper.changeFontToGothic(mActivity, holder.gatewayIP, 1);
        holder.gatewayAddress.setText("MAC: " + rxScanResult.getBleDevice().getMacAddress());

        // Only the first advertised UUID is read; when there is none, this row's IP text and icon
        // are not set.
        List<UUID> uuids = AddGatewayFragment.parseUuids(rxScanResult.getScanRecord().getBytes());
        if (uuids.size() > 0) {
            // the last 12 characters of the advertised UUID carry the gateway's IP
            String macIP = uuids.get(0).toString();
            // A UUID's string form is always 36 characters, so this keeps its final 12 hex digits,
            // which formatIP turns into the shown IP.
            macIP = macIP.substring(macIP.length() - 12);
            holder.gatewayIP.setText("IP: " + AddGatewayFragment.formatIP(macIP));
            // That exact 12-digit value selects the disconnected icon; every other value selects
            // the connected one.
            if (macIP.equals("127000000001")) {
                holder.gatewayInternetStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.disconnected));
            } else {
                holder.gatewayInternetStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.connected));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout gatewayRow;
        ImageView gatewayInternetStatus;
        TextView gatewayName;
        TextView gatewayAddress;
        TextView gatewayIP;
        ImageView gatewayAddButton;

        public ViewHolder(View itemView) {
            super(itemView);

            gatewayRow = (RelativeLayout) itemView.findViewById(R.id.gateway_row);
            gatewayInternetStatus = (ImageView) itemView.findViewById(R.id.gateway_internet_status);
            gatewayName = (TextView) itemView.findViewById(R.id.gateway_name);
            gatewayAddress = (TextView) itemView.findViewById(R.id.gateway_address);
            gatewayIP = (TextView) itemView.findViewById(R.id.gateway_ip);

            gatewayAddButton = (ImageView) itemView.findViewById(R.id.gateway_add);
            gatewayAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the add button and the row's current layout position; nothing
                        // happens when no listener has been set.
                        clickListener.onClick(gatewayAddButton, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    /**
     * Ids equal positions, so an id belongs to a row slot, not to the device shown in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
