/*
 * Binds a list of MBus devices to swipeable RecyclerView rows, always using the simple row layout.
 * Each bind first resets the row's swipe state, fonts and text colours. It then fills in the name
 * and a short last-updated time parsed from the device's UTC timestamp, and shows the water block
 * only when the device has a data update time. Last, it greys the whole row when the last update
 * is more than COLD_DOWN_TIMER seconds old. Row taps and the config button report onConfigClick
 * and the remove button reports onRemoveClick, each through the listener from setOnClickListener,
 * with the holder's layout position.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.MBus;
import com.daimajia.swipe.SwipeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GatewayOtherDevicesAdapter extends
        RecyclerView.Adapter<GatewayOtherDevicesAdapter.ViewHolder> {
    private static final String TAG = GatewayOtherDevicesAdapter.class.getName();

    /**
     * Backing list, read by position in binding and counted by getItemCount. The adapter holds the
     * caller's list reference, so changes to that list show only after the RecyclerView is
     * notified.
     */
    private List<MBus> mbuses;
    private OnClickListener clickListener;
    /**
     * Used for colours, drawables and strings while binding. It is replaced by the parent's
     * context each time a holder is created.
     */
    private Context mContext;
    /**
     * Chooses between the complex and simple row layouts and their matching date formats. The
     * constructor fixes it to true.
     */
    private boolean mSimpleView;
    /**
     * Passed to FontHelper on every bind. It stays null until setActivity is called.
     */
    private Activity mActivity;

    /**
     * Staleness threshold, compared against differences of Unix seconds taken from getUnixTime. A
     * gap of 1500 exceeds it; a gap of 999 does not.
     */
    private final long COLD_DOWN_TIMER = 1000; // seconds
    private final int LOW_BATTERY = 2400;

    /**
     * Callbacks for row actions. The position passed is the holder's layout position at the moment
     * of the click.
     */
    public interface OnClickListener {
        void onRemoveClick(View v, int position);
        void onConfigClick(View v, int position);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    public GatewayOtherDevicesAdapter(Context context,
                                      List<MBus> mbuses,
                                      boolean simpleView) {
        this.mbuses = mbuses;
        mContext = context;
        // the simple layout is always used, regardless of simpleView
        mSimpleView = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        if (!mSimpleView) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.gateway_buddy_list_item_complex,
                            viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.gateway_buddy_list_item_simple,
                            viewGroup, false);
        }
        // Keeps the context of the RecyclerView parent, which onBindViewHolder then uses to look
        // up resources.
        mContext = viewGroup.getContext();
        return new ViewHolder(itemView);
    }

    /**********************************************************
     * Called based on the notifyDataSetChanged();
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder
     * (android.support.v7.widget.RecyclerView.ViewHolder, int)
     *********************************************************/
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        MBus buddy = mbuses.get(pos);

        // A recycled holder may still carry the open state of the row it showed before. Both flags
        // are cleared and the swipe layout is closed without animation before the new item is
        // shown.
        viewHolder.isOpenSwipeLayout = false;
        viewHolder.shownSwipeLayout = false;
        viewHolder.swipeListItem.close(false);

        // Fonts and the default grey and dark grey colours are applied again on every bind. A
        // recycled holder may still hold the light grey colours that the end of this method sets
        // for a stale row.
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.buddyName, 2);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.buddyTargetGroup, 2);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.tv1, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.tv2, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.buddyLastUsed, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.waterValue, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.waterTv1, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.waterTv2, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.waterTv3, 1);
        FontHelper.changeFontToGothic(this.mActivity, viewHolder.waterTv4, 1);

        viewHolder.tv1.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.tv2.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyTargetGroup.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyLastUsed.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyName.setTextColor(mContext.getResources().getColor(R.color.darkgray));

        viewHolder.waterValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.waterTv1.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.waterTv2.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.waterTv3.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.waterTv4.setTextColor(mContext.getResources().getColor(R.color.darkgray));

        viewHolder.buddyName.setText(buddy.getName());

        // The server timestamp is read as UTC. Each 'T' becomes a space and 'Z' is dropped so the
        // string fits the yyyy-MM-dd HH:mm:ss.SSS pattern.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        df.setTimeZone(tz);
        // Stays 0 if parsing fails. Since now minus 0 is far above COLD_DOWN_TIMER, a row with an
        // unreadable timestamp ends up greyed out.
        long lastUpdatedUnix = 0;
        String updatedTimeString = buddy.getUpdatedAt().replace("T", " ").replace("Z", "");
        Log.i(TAG, "onBindViewHolder: " + updatedTimeString);
        // Any exception during parsing or formatting is swallowed. The last-used text then keeps
        // whatever the recycled holder showed before.
        try {
            Date updatedDate = df.parse(updatedTimeString);
            lastUpdatedUnix = updatedDate.getTime()/1000;
            Log.i(TAG, "onBindViewHolder: " + updatedDate.toString());
            // The display formats use the device's default time zone, so the UTC instant is shown
            // in local time. The simple format leaves out the year.
            if (!mSimpleView) {
                SimpleDateFormat newDate = new SimpleDateFormat("dd/MM/yy HH:mm");
                String newFormatDate = newDate.format(updatedDate);
                viewHolder.buddyLastUsed.setText(mContext.getResources().getString(R.string.last_updated) + ": " + newFormatDate);
            } else {
                SimpleDateFormat newDate = new SimpleDateFormat("dd/MM HH:mm");
                String newFormatDate = newDate.format(updatedDate);
                viewHolder.buddyLastUsed.setText(newFormatDate);
            }
        }
        catch (Exception e) {}

        // When the last data update time is 0 the water block is hidden. Otherwise it is shown in
        // either an active or a stale style, depending on the age of that update.
        if (mbuses.get(pos).getLastDatUpdate() != 0) {
            viewHolder.waterLayout.setVisibility(View.VISIBLE);

            int waterMeasurement = mbuses.get(pos).getLastDatValue();

            // Sensor data older than COLD_DOWN_TIMER seconds is shown as disabled
            if (getUnixTime() - mbuses.get(pos).getLastDatUpdate() < COLD_DOWN_TIMER) {
                viewHolder.waterValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.waterIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.water_enabled));
                viewHolder.waterValue.setText(waterMeasurement + " litres");

                viewHolder.waterTv1.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.waterTv2.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.waterTv3.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.waterTv4.setTextColor(mContext.getResources().getColor(R.color.darkgray));

                // A last alarm value of 0 shows a green dot and any other value a red dot. Stale
                // data shows a grey dot whatever the alarm value.
                if (mbuses.get(pos).getLastAlarmValue() == 0) {
                    viewHolder.waterAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));
                } else {
                    viewHolder.waterAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));
                }

            }
            else {
                viewHolder.waterValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.waterIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.water_disabled));
                viewHolder.waterValue.setText(waterMeasurement + " litres");

                viewHolder.waterTv1.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.waterTv2.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.waterTv3.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.waterTv4.setTextColor(mContext.getResources().getColor(R.color.gray));

                viewHolder.waterAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_gray));
            }

        }
        else {
            viewHolder.waterLayout.setVisibility(View.GONE);
        }

        // Runs after the water block, so it also overrides the water text colours. For example,
        // with a last update 1500 seconds ago the whole row, water text included, turns light
        // grey. The water check above measures age from getLastDatUpdate, a different timestamp
        // from the one used here.
        if (getUnixTime() - lastUpdatedUnix > COLD_DOWN_TIMER ) {
            viewHolder.buddyName.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.temperatureValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.buddyTargetGroup.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv1.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv2.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.buddyLastUsed.setTextColor(mContext.getResources().getColor(R.color.lightGray));

            viewHolder.waterValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.waterTv1.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.waterTv2.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.waterTv3.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.waterTv4.setTextColor(mContext.getResources().getColor(R.color.lightGray));

        }

    }

    /**********************************************************
     * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
     *********************************************************/
    @Override
    public int getItemCount() {
        return mbuses.size();
    }

    /**********************************************************
     * @see android.support.v7.widget.RecyclerView.Adapter#getItemId(int)
     *********************************************************/
    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    /**********************************************************
     * Provide a direct reference to each of the views within a data item.
     *********************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout buddyRow;

        ImageView linkRemoveButton;
        ImageView linkConfigButton;
        TextView buddyName;
        TextView buddyTargetGroup;
        TextView buddyLastUsed;
        SwipeLayout swipeListItem;

        TextView tv1;
        TextView tv2;

        /**
         * The temperature views are looked up, but their layout is hidden in the constructor.
         * Binding only changes temperatureValue's colour.
         */
        LinearLayout temperatureLayout;
        ImageView temperatureIcon;
        TextView temperatureValue;
        TextView humidityValue;
        TextView pressureValue;
        ImageView batteryIcon;

        LinearLayout waterLayout;
        ImageView waterIcon;
        TextView waterValue;
        ImageView waterAlarmIcon;
        TextView waterTv1;
        TextView waterTv2;
        TextView waterTv3;
        TextView waterTv4;

        /**********************************************************
         * Constructor that sets the views associated with the Adapter.
         *****************************************************/
        public ViewHolder(final View itemView) {
            // findViewById returns null for an id that is not in the row layout. Every view
            // dereferenced here or in binding must therefore exist in the inflated layout.
            super(itemView);

            buddyRow = (LinearLayout) itemView.findViewById(R.id.buddy_row);
            buddyName = (TextView) itemView.findViewById(R.id.buddy_name);
            buddyTargetGroup = (TextView) itemView.findViewById(R.id.buddy_target_group);
            buddyLastUsed = (TextView) itemView.findViewById(R.id.buddy_last_used);
            linkRemoveButton = (ImageView) itemView.findViewById(R.id.buddy_remove);
            linkConfigButton = (ImageView) itemView.findViewById(R.id.buddy_config);
            swipeListItem = (SwipeLayout) itemView.findViewById(R.id.swipe_list_item);
            tv1 = (TextView) itemView.findViewById(R.id.target_group_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.target_group_tv2);

            temperatureLayout = (LinearLayout) itemView.findViewById(R.id.temperature_layout);
            temperatureIcon = (ImageView) itemView.findViewById(R.id.temperature_icon);
            temperatureValue = (TextView) itemView.findViewById(R.id.temperature_value);
            humidityValue = (TextView) itemView.findViewById(R.id.humidity_value);
            pressureValue = (TextView) itemView.findViewById(R.id.pressure_value);
            batteryIcon = (ImageView) itemView.findViewById(R.id.battery_icon);

            temperatureLayout.setVisibility(View.GONE);

            waterLayout = (LinearLayout) itemView.findViewById(R.id.water_layout);
            waterIcon = (ImageView) itemView.findViewById(R.id.water_icon);
            waterValue = (TextView) itemView.findViewById(R.id.water_value);
            waterAlarmIcon = (ImageView) itemView.findViewById(R.id.water_alarm_icon);
            waterTv1 = (TextView) itemView.findViewById(R.id.water_tv_1);
            waterTv2 = (TextView) itemView.findViewById(R.id.water_tv_2);
            waterTv3 = (TextView) itemView.findViewById(R.id.water_tv_3);
            waterTv4 = (TextView) itemView.findViewById(R.id.water_tv_4);

            // Registers the left and right bottom wrappers as the views revealed when the row is
            // dragged from each edge.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeListItem.addDrag(SwipeLayout.DragEdge.Left,
                        itemView.findViewById(R.id.left_bottom_wrapper));
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right,
                        itemView.findViewById(R.id.right_bottom_wrapper));

            // used for when the remove button is pressed
            linkRemoveButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's place in the last layout pass. The click
                    // is dropped when no listener is set.
                    if (clickListener != null) {
                        clickListener.onRemoveClick((ImageView)view,
                                getLayoutPosition());
                    }
                }
            });

            // used for when the row is pressed
            buddyRow.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onConfigClick((LinearLayout)view,
                                getLayoutPosition());
                    }
                }
            });

            // used for when the configure button is pressed
            linkConfigButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onConfigClick((ImageView)view,
                                getLayoutPosition());
                    }
                }
            });


            // Tracks swipe state per holder. isOpenSwipeLayout turns true as soon as opening
            // starts and false as soon as closing starts, while shownSwipeLayout changes only when
            // the open or close finishes.
            swipeListItem.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // These flags belong to the holder, not the item, so they are reset whenever
                    // the holder is bound to an item.
                    isOpenSwipeLayout = true;
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    shownSwipeLayout = true;
                    isOpenSwipeLayout = true;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    isOpenSwipeLayout = false;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    shownSwipeLayout = false;
                    isOpenSwipeLayout = false;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });

            // keep the swipe state when the row is laid out again
            ViewTreeObserver.OnGlobalLayoutListener swipeGlobalLayoutListener
                    = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Runs on every global layout of the row. It snaps the row open or closed
                    // without animation to match the last swipe direction.
                    if (isOpenSwipeLayout) {
                        swipeListItem.open(false);
                    } else {
                        swipeListItem.close(false);
                    }
                }
            };


            swipeListItem.getViewTreeObserver().addOnGlobalLayoutListener(swipeGlobalLayoutListener);
        }

        /**
         * Declared after the constructor, but still set before the constructor body runs, because
         * Java runs field initialisers first.
         */
        boolean shownSwipeLayout = false;
        boolean isOpenSwipeLayout = false;


    }

    /**
     * Current time in whole Unix seconds, the scale compared against getLastDatUpdate and the
     * parsed last-updated time.
     */
    public long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
