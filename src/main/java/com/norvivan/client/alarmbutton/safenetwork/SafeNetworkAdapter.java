/*
 * Backs a RecyclerView that lists network name strings, each row showing a 1-based number, the
 * name without double quotes and shortened to fit, and a delete button. Delete clicks go, with the
 * row's current position, to an optional OnClickListener, which the fragment uses to remove that
 * entry. The list is kept by reference, and the fragment replaces the whole adapter rather than
 * editing it.
 */
package com.norvivan.client.alarmbutton.safenetwork;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;

import java.util.List;

public class SafeNetworkAdapter extends RecyclerView.Adapter<SafeNetworkAdapter.ViewHolder> {
    private OnClickListener clickListener;
    private List<String> networks;

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SafeNetworkAdapter(Context context, List<String> networks) {
        this.networks = networks;
        mContext = context;
    }

    private Context mContext;
    /**
     * Used only for fonts in onBindViewHolder, so setActivity should be called before rows are
     * bound.
     */
    private Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    public interface OnClickListener {
        public void onClick(View view, int position);
    }

    @Override
    public SafeNetworkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View networkView = inflater.inflate(R.layout.network_list_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(networkView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SafeNetworkAdapter.ViewHolder viewHolder, int position) {
        // Get the data model based on position
        String s = networks.get(position);

        // Set item views based on your views and data model
        TextView networkName = viewHolder.networkName;
        Button deleteNetwork = viewHolder.deleteNetwork;

        FontHelper.changeFontToGothic(mActivity, networkName, 2);
        FontHelper.changeFontToGothic(mActivity, deleteNetwork, 0);
        // Example: a quoted name such as "HomeWifi" shows as HomeWifi; a 25-character name keeps
        // its first 17 characters plus "...", 20 characters in all, so no label text exceeds 20
        // characters after the number.
        String displayNetworkName = networks.get(position).replace("\"","");
        if(displayNetworkName.length() <= 20) {
            networkName.setText((position+1) + ". " + displayNetworkName);
        } else {
            networkName.setText((position+1) + ". " + displayNetworkName.substring(0,17) + "...");
        }
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView networkName;
        Button deleteNetwork;
        public ViewHolder(View itemView) {
            super(itemView);
            networkName = (TextView) itemView.findViewById(R.id.network_name);
            deleteNetwork = (Button) itemView.findViewById(R.id.delete_network);
            deleteNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after this holder was created
                    // still receives clicks; getLayoutPosition reports where the row is now, not
                    // where it was bound.
                    if(clickListener != null) {
                        clickListener.onClick(deleteNetwork, getLayoutPosition());
                    }
                }
            });

        }
    }
}
