/*
 * Binds the list of gateways to swipeable RecyclerView rows, drawing each row from three lists
 * that share indices with the MAC list. One is a BLE scan result, which is null until the gateway
 * is seen, and the other is server-side info, which may also be null. When a scan result exists,
 * the row shows the IP packed into the first UUID parsed from the scan record and an online or
 * offline icon. Otherwise the row falls back to the last IP and Wi-Fi stored in the info. Binding
 * also records each seen gateway's BLE name for getDisplayName, and row clicks report their layout
 * position through the OnClickListener set by the owner.
 */
package com.norvivan.client.alarmbutton.gateway;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.addgateway.AddGatewayFragment;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.GatewayParse;
import com.daimajia.swipe.SwipeLayout;
import com.polidea.rxandroidble.scan.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifImageView;

public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.ViewHolder> {

    private final static String TAG = GatewayAdapter.class.getName();
    /**
     * Staleness threshold in seconds (10 * 60 = 600), compared with Unix-second timestamps in
     * onBindViewHolder.
     */
    private final long GATEWAY_UPDATE_TIMER = 10 * 60;
    private List<String> macList;
    /**
     * Index-aligned with macList. A null entry means the gateway has not been seen in the scan,
     * which puts its row in the loading state.
     */
    private List<ScanResult> scanList;
    /**
     * Index-aligned with macList. A null entry leaves the name, address, label and last-updated
     * views untouched.
     */
    private List<GatewayParse> gatewayInfoList;
    private List<String> wifiNameList;
    private OnClickListener clickListener;
    private Context mContext;
    /**
     * Passed to FontHelper on every bind, and stays null unless setActivity is called.
     */
    private Activity mActivity = null;

    public GatewayAdapter(Context context, List<String> macList, List<ScanResult> scanList, List<GatewayParse> gatewayInfoList) {
        this.macList = macList;
        this.scanList = scanList;
        this.gatewayInfoList = gatewayInfoList;
        // Holds one slot per MAC, filled with nulls until a bound row sees its gateway in the scan;
        // getDisplayName relies on this matching the MAC list's indices.
        this.wifiNameList = new ArrayList<String>();
        for (String s : macList) {
            this.wifiNameList.add(null);
        }
        mContext = context;
    }

    /**
     * The ViewHolder listeners read this at click time, so it can be set after rows exist. Clicks
     * are ignored while it is null.
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public interface OnClickListener{
        public void onRemoveClick(View v, int index);
        public void onDetailConfigClick(View v, int index);
        public void onConfigClick(View v, int index);

    }

    public void setActivity(Activity activity){
        this.mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gateway_list_item, parent, false);
        // Overwrites the constructor's context, so resource lookups during binding use the
        // RecyclerView's own context.
        mContext = parent.getContext();
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The MAC list sets the row count, so scanList and gatewayInfoList must hold at least as
        // many entries or the gets below throw IndexOutOfBoundsException.
        String mac = macList.get(position);

        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayName, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayLabelLocation, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayAddress, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayMacAddress, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayIP, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayWifi, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.gatewayLastUpdated, 1);

        // A null typeface with ITALIC makes TextView use the default italic typeface, replacing
        // the font FontHelper set on this view.
        viewHolder.gatewayWifi.setTypeface(null, Typeface.ITALIC);  // set italic for WiFi

        if (mac!=null)
            viewHolder.gatewayMacAddress.setText("MAC: "+mac);

        GatewayParse deviceInfo = gatewayInfoList.get(position);
        ScanResult device = scanList.get(position);

        // With no scan result, the row shows the spinner and clears the status icon and IP. It
        // shows the last-known IP and Wi-Fi in light gray only when the stored info has both
        // values.
        if (device == null) {
            viewHolder.loadingIcon.setVisibility(View.VISIBLE);
            viewHolder.gatewayInternetStatus.setImageDrawable(null);
            viewHolder.gatewayIP.setText("");
            viewHolder.gatewayWifi.setVisibility(View.GONE);
            if (deviceInfo != null &&
                    deviceInfo.getLastIP()!=null && deviceInfo.getLastConnectedWifi()!=null) {
                viewHolder.gatewayWifi.setVisibility(View.VISIBLE);
                viewHolder.gatewayIP.setText("IP: "+deviceInfo.getLastIP());
                viewHolder.gatewayWifi.setText("(" + deviceInfo.getLastConnectedWifi().trim() + ")");
                viewHolder.gatewayIP.setTextColor(mContext.getResources().getColor(R.color.lightGray));
                viewHolder.gatewayWifi.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            }

        } else { // if device is found

            // Remembers the advertised BLE name, online or not, so getDisplayName can return it
            // later for this MAC.
            wifiNameList.set(position, device.getBleDevice().getName().trim());

            List<UUID> uuids = AddGatewayFragment.parseUuids(device.getScanRecord().getBytes());

            if (uuids.size() > 0) {
                UUID uuid = uuids.get(0);
                // A UUID's string form is 36 characters ending in a 12-character group, so this
                // takes exactly that group. For example, "123e4567-e89b-12d3-a456-426614174000"
                // gives "426614174000", which formatIP turns into the shown address.
                String ip = uuid.toString().substring(uuid.toString().length() - 12);
                viewHolder.gatewayIP.setText("IP: "+AddGatewayFragment.formatIP(ip));

                // These two exact values and any value starting with "169" mark the gateway
                // offline and hide the Wi-Fi label. Any other value counts as online, and the BLE
                // name is shown in parentheses as the Wi-Fi label.
                if (ip.equals("127000000001") || ip.equals("000000000000") || ip.startsWith("169")) {
                    // disconnected
                    viewHolder.gatewayInternetStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.disconnected));
                    viewHolder.gatewayWifi.setVisibility(View.GONE);

                } else {
                    // connected
                    viewHolder.gatewayInternetStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.connected));

                    viewHolder.gatewayWifi.setVisibility(View.VISIBLE);
                    viewHolder.gatewayWifi.setText("(" + device.getBleDevice().getName().trim() + ")");
                }

                viewHolder.gatewayIP.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.gatewayWifi.setTextColor(mContext.getResources().getColor(R.color.gray));

            }

            // Hidden whenever a scan result exists. With no parsed UUID, this branch does not
            // touch the IP, status or Wi-Fi views.
            viewHolder.loadingIcon.setVisibility(View.GONE);

        }

        // Stored text replaces the layout's text only when non-empty. The exceptions are the
        // address, which shows the no_address string instead, and the label, which is hidden when
        // empty.
        if (deviceInfo != null) {
            if (deviceInfo.getName() != null && deviceInfo.getName().length() > 0)
                viewHolder.gatewayName.setText(deviceInfo.getName());

            if (deviceInfo.getLabelLocation() != null && deviceInfo.getLabelLocation().length() > 0) {
                viewHolder.gatewayLabelLocation.setVisibility(View.VISIBLE);
                viewHolder.gatewayLabelLocation.setText(deviceInfo.getLabelLocation());
            } else {
                viewHolder.gatewayLabelLocation.setVisibility(View.GONE);
            }
            if (deviceInfo.getAddress() != null && deviceInfo.getAddress().length() > 0)
                viewHolder.gatewayAddress.setText(deviceInfo.getAddress());
            else
                viewHolder.gatewayAddress.setText(mContext.getString(R.string.no_address));

            // Zero means no alive time is known, so the line is made invisible, which keeps its
            // space, rather than gone.
            if (deviceInfo.getLastAliveTime() != 0) {
                viewHolder.gatewayLastUpdated.setVisibility(View.VISIBLE);
                // The alive time is in Unix seconds, multiplied by 1000 for getShortDate. Below,
                // it is compared with getUnixTime in the same unit.
                viewHolder.gatewayLastUpdated.setText(mContext.getResources().getString(R.string.last_updated) + ": " + BuddyApplication.getShortDate(deviceInfo.getLastAliveTime() * 1000));

                long lastAliveUnix = deviceInfo.getLastAliveTime();
                long currentUnixTime = getUnixTime();
                // Anything older than 600 seconds is drawn in light gray. For example, last alive
                // 1,000 and now 1,700 gives 700 > 600, so light gray; now 1,500 gives 500, so
                // gray.
                if (currentUnixTime - lastAliveUnix > GATEWAY_UPDATE_TIMER)
                    viewHolder.gatewayLastUpdated.setTextColor(mContext.getResources().getColor(R.color.lightGray));
                else
                    viewHolder.gatewayLastUpdated.setTextColor(mContext.getResources().getColor(R.color.gray));


            } else {
                viewHolder.gatewayLastUpdated.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return macList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's ID changes when rows before it are removed.
        return position;
    }

    /**
     * Searches the MAC list linearly and returns the BLE name recorded for that row during
     * binding. A MAC that is not listed, or whose row has not yet been bound with a scan result,
     * gets the fixed default name.
     */
    public String getDisplayName(String macAddress) {
        for (int i=0; i<macList.size(); i++) {
            if (macList.get(i).equals(macAddress)) {
                if (wifiNameList.get(i)!=null)
                    return wifiNameList.get(i);
                return "NorviVan Buddy Gateway";
            }
        }

        return "NorviVan Buddy Gateway";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout gatewayRow;
        ImageView gatewayInternetStatus;
        TextView gatewayName;
        LinearLayout gatewayAddressLayout;
        TextView gatewayLabelLocation;
        TextView gatewayAddress;
        TextView gatewayMacAddress, gatewayIP, gatewayWifi;
        TextView gatewayLastUpdated;
        ImageView gatewayRemoveButton;
        ImageView gatewayConfigButton;
        SwipeLayout swipeListItem;
        GifImageView loadingIcon;

        /**
         * shownSwipeLayout is true only between onOpen and onClose. isOpenSwipeLayout turns true
         * as soon as opening starts and false as soon as closing starts.
         */
        boolean shownSwipeLayout = false;
        boolean isOpenSwipeLayout = false;

        public ViewHolder(View itemView) {
            super(itemView);

            gatewayRow = (RelativeLayout) itemView.findViewById(R.id.gateway_row);
            gatewayInternetStatus = (ImageView) itemView.findViewById(R.id.gateway_internet_status);
            gatewayName = (TextView)itemView.findViewById(R.id.gateway_name);
            gatewayAddressLayout = (LinearLayout)itemView.findViewById(R.id.gateway_address_layout);
            gatewayLabelLocation = (TextView)itemView.findViewById(R.id.gateway_label_location);
            gatewayAddress = (TextView)itemView.findViewById(R.id.gateway_address);
            gatewayMacAddress = (TextView)itemView.findViewById(R.id.gateway_mac_address);
            gatewayIP = (TextView)itemView.findViewById(R.id.gateway_ip);
            gatewayWifi = (TextView) itemView.findViewById(R.id.gateway_wifi);
            gatewayLastUpdated = (TextView)itemView.findViewById(R.id.gateway_last_updated);
            gatewayRemoveButton = (ImageView) itemView.findViewById(R.id.gateway_remove);
            gatewayConfigButton = (ImageView) itemView.findViewById(R.id.gateway_config);
            swipeListItem = (SwipeLayout)itemView.findViewById(R.id.swipe_list_item);
            loadingIcon = (GifImageView)itemView.findViewById(R.id.loading_icon);

            // Both edges get a drag target, so the row can be swiped either way to reveal the left
            // or right wrapper underneath.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);

            swipeListItem.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.left_bottom_wrapper));
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.right_bottom_wrapper));

            gatewayRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        // getLayoutPosition is read at click time, so the index matches the row as
                        // it is laid out now, even after the holder has been rebound to another
                        // position.
                        clickListener.onRemoveClick(gatewayRemoveButton,getLayoutPosition());
                    }
                }
            });

            gatewayConfigButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onConfigClick(gatewayConfigButton,getLayoutPosition());
                    }
                }
            });

            gatewayRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onDetailConfigClick(gatewayRow,getLayoutPosition());
                    }
                }
            });

            swipeListItem.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    isOpenSwipeLayout = true;
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    shownSwipeLayout = true;
                    isOpenSwipeLayout = true;
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                    isOpenSwipeLayout = false;
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    shownSwipeLayout = false;
                    isOpenSwipeLayout = false;
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

                }
            });

            // Keep the swipe layout's open/closed state across re-layouts
            ViewTreeObserver.OnGlobalLayoutListener swipeGlobalLayoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // The state is re-applied without animation on every layout pass of the swipe
                    // layout's tree. Because isOpenSwipeLayout turns true at onStartOpen, a layout
                    // pass during an opening drag snaps the row fully open.
                    if(isOpenSwipeLayout) {
                        swipeListItem.open(false);
                    } else {
                        swipeListItem.close(false);
                    }
                }
            };

            swipeListItem.getViewTreeObserver().addOnGlobalLayoutListener(swipeGlobalLayoutListener);

        }
    }

     public long getUnixTime() {
        // Integer division truncates to whole seconds, e.g. 1,700,000,000,999 ms gives
        // 1,700,000,000.
        long unixTime = System.currentTimeMillis() / 1000L;
        return unixTime;
    }
}
