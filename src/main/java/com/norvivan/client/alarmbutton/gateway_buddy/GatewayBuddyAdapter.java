/*
 * Binds a list of BuddyPremium devices into RecyclerView rows, using either a complex or a simple
 * row layout for the whole adapter. Each bind first resets fonts and colors on the recycled
 * holder. It then fills in the name, target group, address, location label and last-updated time.
 * After that it shows one block per sensor (temperature, humidity, pressure, air quality, battery,
 * steps), with an active or disabled look that depends on how old each reading is. A final pass
 * greys the whole row when the buddy itself has not been updated within the same age limit. The
 * ViewHolder sends remove, row and config clicks to the optional OnClickListener with the row's
 * layout position, and on every layout pass it applies a swipe-open flag that binding resets.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.daimajia.swipe.SwipeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class GatewayBuddyAdapter extends RecyclerView.Adapter<GatewayBuddyAdapter.ViewHolder> {

    private static final String TAG = GatewayBuddyAdapter.class.getName();

    /**
     * Replaced by the parent's context whenever a holder is created, so binding reads colors,
     * strings and drawables from the RecyclerView's context rather than the one given to the
     * constructor.
     */
    private Context mContext;
    private List<BuddyPremium> mBuddies;
    /**
     * Fixed at construction. When true, the adapter inflates the simple row, shortens the date to
     * day, month and time, and hides the last-seen gateway block.
     */
    private boolean mSimpleView;

    /**
     * Passed to FontHelper for every text view on each bind; it is set only through setActivity,
     * not by the constructor.
     */
    private Activity mActivity;
    // Seconds after which a sensor reading counts as outdated
    private final long COLD_DOWN_TIMER = 3700L;
    /**
     * When a battery reading is fresh, a value below this shows the low-battery icon and a value
     * at or above it hides the icon.
     */
    private final int LOW_BATTERY = 2400;

    /**
     * Optional. Each click handler reads it at click time, so it can be set or replaced after
     * holders already exist.
     */
    private OnClickListener clickListener;

    /**
     * A listener to get clicks
     */
    public interface OnClickListener {
        /**
         * Fired by the remove button in the swipe panel, with that button and the holder's layout
         * position.
         */
        public void onRemoveClick(View itemView, int position);
        /**
         * Fired by a tap on the row body.
         */
        public void onConfigClick(View itemView, int position);
        /**
         * Fired by the config button in the swipe panel.
         */
        public void onAdditionalConfigClick(View itemView, int position);
    }


    /**
     * Constructor
     * @param buddies List of buddies to show
     */
    public GatewayBuddyAdapter(Context context, List<BuddyPremium> buddies, boolean simpleView) {
        // The list is kept by reference, not copied, so the caller's later changes show up here
        // once the adapter is notified.
        mBuddies = buddies;
        mContext = context;
        mSimpleView = simpleView;
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain every id the ViewHolder looks up. Its constructor calls
        // getTextColors, setShowMode and setOnClickListener on those views, and binding writes to
        // all of them in either mode.
        View v;
        if (!mSimpleView) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gateway_buddy_list_item_complex, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gateway_buddy_list_item_simple, parent, false);
        }
        mContext = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BuddyPremium buddy = mBuddies.get(position);
        // Stays 0 until a time is found from updatedAt or from the last query; the row-wide
        // grey-out at the end compares against it.
        long lastUpdatedUnix = 0;

        // Fonts are reapplied on every bind, with one style argument for name-like fields and
        // another for values and labels.
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyName, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyTargetGroup, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.lastSeenGw, 2);

        FontHelper.changeFontToGothic(mActivity, viewHolder.tv1, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.tv2, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.tv3, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.tv4, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyLastUsed, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.temperatureValue, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.humidityValue, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.pressureValue, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.aqiValue, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.stepValue, 1);
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyLabelLocation, 2);
        FontHelper.changeFontToGothic(mActivity, viewHolder.buddyAddress, 2);

        // Restores every color the grey-out pass may change, because a recycled holder still
        // carries the previous row's colors. tv3, tv4, lastSeenGw and buddyAddress return to the
        // colors captured from their layout when the holder was built.
        viewHolder.tv1.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.tv2.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyTargetGroup.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyLastUsed.setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.buddyName.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.humidityValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.pressureValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.aqiValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        viewHolder.tv3.setTextColor(viewHolder.tv3DefaultColor);
        viewHolder.tv4.setTextColor(viewHolder.tv4DefaultColor);
        viewHolder.lastSeenGw.setTextColor(viewHolder.lastSeenGwDefaultColor);
        viewHolder.buddyAddress.setTextColor(viewHolder.buddyAddressDefaultColor);

        // A recycled holder starts closed, whatever swipe state its previous row had.
        viewHolder.isOpenSwipeLayout = false;
        viewHolder.swipeListItem.close(false);

        viewHolder.buddyName.setText(buddy.getBuddyName());

        //getting correct date
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Parsing happens in UTC so the epoch value does not depend on the device zone. The
        // display formatters below use the default zone, so the shown time is local.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        df.setTimeZone(tz);
        // Turns a value of the form yyyy-MM-ddTHH:mm:ss.SSSZ into the parse pattern by swapping T
        // for a space and dropping Z. This runs outside the try, so getUpdatedAt must return a
        // non-null string.
        String updatedTimeString = buddy.getUpdatedAt().replace("T", " ").replace("Z", "");
        Log.i(TAG, "onBindViewHolder: " + updatedTimeString);

        // A string without the millisecond part, or any other mismatch with the pattern, throws
        // and falls through to the last-query time below.
        try {
            Date updatedDate = df.parse(updatedTimeString);
            // Converted to whole seconds to match getUnixTime.
            lastUpdatedUnix = updatedDate.getTime()/1000;
            Log.i(TAG, "onBindViewHolder: " + updatedDate.toString());

            // Complex rows get the localized label and a two-digit year; simple rows show only
            // day, month and time.
            if (!mSimpleView) {
                SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yy HH:mm");
                String newFormatDate = spf.format(updatedDate);
                viewHolder.buddyLastUsed.setText(mContext.getResources().getString(R.string.last_updated) + ": " + newFormatDate);
            } else {
                SimpleDateFormat spf = new SimpleDateFormat("dd/MM HH:mm");
                String newFormatDate = spf.format(updatedDate);
                viewHolder.buddyLastUsed.setText(newFormatDate);
            }
        } catch (Exception e) {
            // The fallback treats getLastQuery as seconds. Both branches turn it into
            // milliseconds, one by multiplying by 1000 and one through TimeUnit, before calling
            // the BuddyApplication formatters.
            lastUpdatedUnix = mBuddies.get(position).getLastQuery();
            if (!mSimpleView) {
                viewHolder.buddyLastUsed.setText(mContext.getResources().getString(R.string.last_updated) + ": " + BuddyApplication.getShortDate(mBuddies.get(position).getLastQuery() * 1000L));
            } else {
                viewHolder.buddyLastUsed.setText(BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(mBuddies.get(position).getLastQuery())));
            }
        }

        // A null or empty label hides the view entirely; its background is chosen at the end from
        // the row's age.
        if (mBuddies.get(position).getLabelLocation() != null && mBuddies.get(position).getLabelLocation().length() > 0) {
            viewHolder.buddyLabelLocation.setVisibility(View.VISIBLE);
            viewHolder.buddyLabelLocation.setText(mBuddies.get(position).getLabelLocation());
        } else {
            viewHolder.buddyLabelLocation.setVisibility(View.GONE);
        }

        // Without a circle, the row shows the generic recipient text instead of a circle name.
        if (mBuddies.get(position).getCircle() == null) {
            viewHolder.buddyTargetGroup.setText(mContext.getString(R.string.buddy_press_recipient));
        } else {
            viewHolder.buddyTargetGroup.setText(mBuddies.get(position).getCircle().getCircleName());
        }

        // An empty or null address shows the no-address string, so the view never keeps a previous
        // row's address.
        if (mBuddies.get(position).getAddress() != null && mBuddies.get(position).getAddress().length() > 0) {
            viewHolder.buddyAddress.setText(mBuddies.get(position).getAddress());
        } else {
            viewHolder.buddyAddress.setText(mContext.getString(R.string.no_address));
        }

        // An update time of zero means no temperature was reported, and the block is hidden.
        // Otherwise the age decides the look: an update 3699 s old is fresh, and one 3700 s old is
        // stale.
        if (mBuddies.get(position).getLastTempUpdate() != 0) {
            viewHolder.temperatureLayout.setVisibility(View.VISIBLE);
            // Fresh bands: 0 or below uses cold_temp, 1 to 14 low_temp, 15 to 30 medium_temp,
            // above 30 high_temp. For example, 14 gives low_temp and 31 gives high_temp.
            int temp = mBuddies.get(position).getLastTempValue();
            if (getUnixTime() - mBuddies.get(position).getLastTempUpdate() < COLD_DOWN_TIMER) {
                viewHolder.temperatureValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                if (temp <= 0) {
                    viewHolder.temperatureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cold_temp));
                    // Html.fromHtml renders the degree sign as a small superscript o.
                    viewHolder.temperatureValue.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                } else if (temp > 0 && temp < 15) {
                    viewHolder.temperatureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.low_temp));
                    viewHolder.temperatureValue.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                } else if (temp >= 15 && temp <= 30) {
                    viewHolder.temperatureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.medium_temp));
                    viewHolder.temperatureValue.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                } else {
                    viewHolder.temperatureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.high_temp));
                    viewHolder.temperatureValue.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                }
            } else {
                // A stale temperature still shows its value, but with grey text and the disabled
                // icon in place of the band icon.
                viewHolder.temperatureValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.temperatureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.medium_temp_disable));
                viewHolder.temperatureValue.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
            }
        } else {
            viewHolder.temperatureLayout.setVisibility(View.GONE);
        }

        // Follows the same zero and age rules as temperature. Fresh and stale differ only in icon
        // and text color; the percentage is shown either way.
        if (mBuddies.get(position).getLastHumidUpdate() != 0) {
            viewHolder.humidityLayout.setVisibility(View.VISIBLE);
            int temp = mBuddies.get(position).getLastHumidValue();
            if (getUnixTime() - mBuddies.get(position).getLastHumidUpdate() < COLD_DOWN_TIMER) {
                viewHolder.humidityValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.humidityIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.humidity));
                viewHolder.humidityValue.setText(temp + "%rH");
            } else {
                viewHolder.humidityValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.humidityIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.humidity_disable));
                viewHolder.humidityValue.setText(temp + "%rH");
            }
        } else {
            viewHolder.humidityLayout.setVisibility(View.GONE);
        }

        // Follows the same rules as humidity, with the pressure icons and an mBar suffix.
        if (mBuddies.get(position).getLastPressureUpdate() != 0) {
            viewHolder.pressureLayout.setVisibility(View.VISIBLE);
            int temp = mBuddies.get(position).getLastPressureValue();
            if (getUnixTime() - mBuddies.get(position).getLastPressureUpdate() < COLD_DOWN_TIMER) {
                viewHolder.pressureValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.pressureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pressure));
                viewHolder.pressureValue.setText(temp + "mBar");
            } else {
                viewHolder.pressureValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.pressureIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pressure_disable));
                viewHolder.pressureValue.setText(temp + "mBar");
            }
        } else {
            viewHolder.pressureLayout.setVisibility(View.GONE);
        }

        if (mBuddies.get(position).getLastAQIUpdate() != 0) {
            viewHolder.aqiLayout.setVisibility(View.VISIBLE);
            int temp = mBuddies.get(position).getLastAQIValue();
            if (getUnixTime() - mBuddies.get(position).getLastAQIUpdate() < COLD_DOWN_TIMER) {
                viewHolder.aqiValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                viewHolder.aqiValue.setText(Integer.toString(temp));
                // Fresh bands by upper bound: below 51 aqi_1, below 101 aqi_2, below 151 aqi_3,
                // below 201 aqi_4, below 301 aqi_5, below 501 aqi_6. A value of 501 or more
                // reaches the last branch and shows aqi_1.
                if (temp < 51) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_1));
                } else if (temp < 101) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_2));
                } else if (temp < 151) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_3));
                } else if (temp < 201) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_4));
                } else if (temp < 301) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_5));
                } else if (temp < 501) {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_6));
                } else {
                    viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_1));
                }
            } else {
                viewHolder.aqiValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.aqiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aqi_disable));
                viewHolder.aqiValue.setText(Integer.toString(temp));
            }
        } else {
            viewHolder.aqiLayout.setVisibility(View.GONE);
        }

        // The battery icon stays visible in every case except a fresh reading at or above
        // LOW_BATTERY. A missing or stale reading shows the disabled icon.
        if (mBuddies.get(position).getLastBatteryUpdate() != 0) {
            int battery = mBuddies.get(position).getLastBatteryValue();
            if (getUnixTime() - mBuddies.get(position).getLastBatteryUpdate() < COLD_DOWN_TIMER) {
                if (battery < LOW_BATTERY) {
                    viewHolder.batteryIcon.setVisibility(View.VISIBLE);
                    viewHolder.batteryIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_low));
                } else {
                    viewHolder.batteryIcon.setVisibility(View.GONE);
                }
            } else {
                viewHolder.batteryIcon.setVisibility(View.VISIBLE);
                viewHolder.batteryIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_disable));
            }
        } else {
            viewHolder.batteryIcon.setVisibility(View.VISIBLE);
            viewHolder.batteryIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_disable));
        }

        // Appears only in complex rows that have a last-seen gateway; simple rows always hide this
        // block.
        if (mBuddies.get(position).getLastSeenGateway() != null && !mSimpleView) {
            if (!mSimpleView) {
                viewHolder.lastSeenLayout.setVisibility(View.VISIBLE);
                if (mBuddies.get(position).getLastSeenGateway().getName() != null) {
                    viewHolder.lastSeenGw.setText(mBuddies.get(position).getLastSeenGateway().getName());
                }
            }
        } else {
            viewHolder.lastSeenLayout.setVisibility(View.GONE);
        }

        // Active steps need the usual age limit and also the same clock hour as now. Without an
        // update time, the block is hidden.
        if (mBuddies.get(position).getLastStepUpdate() != 0) {
            viewHolder.stepLayout.setVisibility(View.VISIBLE);
            int step = mBuddies.get(position).getLastStepValue();
            if (getUnixTime() - mBuddies.get(position).getLastStepUpdate() < COLD_DOWN_TIMER) {
                int currentTime = (int) getUnixTime();
                // Steps are only active when reported within the current hour
                if (currentTime - (currentTime % 3600) == mBuddies.get(position).getLastStepUpdate() - (mBuddies.get(position).getLastStepUpdate() % 3600)) {
                    viewHolder.stepValue.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                    viewHolder.stepIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.activity_active));
                    viewHolder.stepValue.setText(Integer.toString(step));
                } else {
                    viewHolder.stepValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                    viewHolder.stepIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.activity_disable));
                    viewHolder.stepValue.setText(Integer.toString(step));
                }
            } else {
                viewHolder.stepValue.setTextColor(mContext.getResources().getColor(R.color.gray));
                viewHolder.stepIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.activity_disable));
                viewHolder.stepValue.setText(Integer.toString(step));
            }
        } else {
            viewHolder.stepLayout.setVisibility(View.GONE);
        }

        // Grey out the whole row if the buddy has not been updated recently
        if (getUnixTime() - lastUpdatedUnix > COLD_DOWN_TIMER) {
            viewHolder.buddyName.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.temperatureValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.humidityValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.pressureValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.aqiValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.stepValue.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.buddyTargetGroup.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv1.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv2.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.buddyLastUsed.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv3.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.tv4.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.lastSeenGw.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            viewHolder.buddyAddress.setTextColor(mContext.getResources().getColor(R.color.lightGray));
            // Both branches set the label background because a recycled holder keeps whichever
            // drawable its previous row had.
            viewHolder.buddyLabelLocation.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_text_background));
        } else {
            viewHolder.buddyLabelLocation.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_text_background));
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows straight from the shared list, so the caller must notify the adapter after
        // changing that list.
        return mBuddies.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when rows are inserted or removed
        // before it.
        return position;
    }

    public long getUnixTime() {
        // Current time in whole seconds since the epoch, the unit every age check in
        // onBindViewHolder subtracts from.
        return System.currentTimeMillis()/1000;
    }

    /**
     * Non-static, so its click handlers read the adapter's current clickListener at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Becomes true only once the swipe is fully open, and false once it is fully closed.
         */
        boolean shownSwipeLayout = false;
        /**
         * Becomes true as soon as an open starts and false as soon as a close starts. The layout
         * listener applies it, and each bind clears it.
         */
        boolean isOpenSwipeLayout = false;

        LinearLayout buddyRow;
        TextView buddyName;
        TextView buddyLabelLocation;
        TextView buddyAddress;
        LinearLayout buddyAddressLayout;
        TextView buddyTargetGroup;
        TextView buddyLastUsed;
        ImageView linkRemoveButton;
        ImageView linkConfigButton;
        SwipeLayout swipeListItem;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;

        TextView lastSeenGw;
        LinearLayout lastSeenLayout;

        LinearLayout temperatureLayout;
        ImageView temperatureIcon;
        TextView temperatureValue;

        LinearLayout humidityLayout;
        TextView humidityValue;
        ImageView humidityIcon;

        LinearLayout pressureLayout;
        TextView pressureValue;
        ImageView pressureIcon;

        LinearLayout aqiLayout;
        TextView aqiValue;
        ImageView aqiIcon;

        ImageView batteryIcon;

        LinearLayout stepLayout;
        ImageView stepIcon;
        TextView stepValue;

        /**
         * The colors these four views had when inflated, captured once so each bind can undo the
         * grey-out.
         */
        ColorStateList tv3DefaultColor;
        ColorStateList tv4DefaultColor;
        ColorStateList lastSeenGwDefaultColor;
        ColorStateList buddyAddressDefaultColor;


        /**
         * Looks up every view once, so binding does no view searches. The click and swipe wiring
         * is also done here once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            buddyRow = (LinearLayout) itemView.findViewById(R.id.buddy_row);
            buddyName = (TextView) itemView.findViewById(R.id.buddy_name);
            buddyLabelLocation = (TextView) itemView.findViewById(R.id.buddy_label_location);
            buddyAddress = (TextView) itemView.findViewById(R.id.buddy_address);
            buddyAddressLayout = (LinearLayout) itemView.findViewById(R.id.buddy_address_layout);
            buddyTargetGroup = (TextView) itemView.findViewById(R.id.buddy_target_group);
            buddyLastUsed = (TextView) itemView.findViewById(R.id.buddy_last_used);
            linkRemoveButton = (ImageView) itemView.findViewById(R.id.buddy_remove);
            linkConfigButton = (ImageView) itemView.findViewById(R.id.buddy_config);
            swipeListItem = (SwipeLayout) itemView.findViewById(R.id.swipe_list_item);
            tv1 = (TextView) itemView.findViewById(R.id.target_group_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.target_group_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.last_seen_gw_1);
            tv4 = (TextView) itemView.findViewById(R.id.last_seen_gw_2);


            lastSeenGw = (TextView) itemView.findViewById(R.id.last_seen_gw);
            lastSeenLayout = (LinearLayout) itemView.findViewById(R.id.last_seen_layout);
            temperatureLayout = (LinearLayout) itemView.findViewById(R.id.temperature_layout);
            temperatureIcon = (ImageView) itemView.findViewById(R.id.temperature_icon);
            temperatureValue = (TextView) itemView.findViewById(R.id.temperature_value);
            humidityLayout = (LinearLayout) itemView.findViewById(R.id.humidity_layout);
            humidityValue = (TextView) itemView.findViewById(R.id.humidity_value);
            humidityIcon = (ImageView) itemView.findViewById(R.id.humidity_icon);
            pressureLayout = (LinearLayout) itemView.findViewById(R.id.pressure_layout);
            pressureValue = (TextView) itemView.findViewById(R.id.pressure_value);
            pressureIcon = (ImageView) itemView.findViewById(R.id.pressure_icon);
            aqiLayout = (LinearLayout) itemView.findViewById(R.id.aqi_layout);
            aqiValue = (TextView) itemView.findViewById(R.id.aqi_value);
            aqiIcon = (ImageView) itemView.findViewById(R.id.aqi_icon);
            batteryIcon = (ImageView) itemView.findViewById(R.id.battery_icon);
            stepLayout = (LinearLayout) itemView.findViewById(R.id.step_layout);
            stepIcon = (ImageView) itemView.findViewById(R.id.step_icon);
            stepValue = (TextView) itemView.findViewById(R.id.step_value);

            tv3DefaultColor = tv3.getTextColors();
            tv4DefaultColor = tv4.getTextColors();
            lastSeenGwDefaultColor = lastSeenGw.getTextColors();
            buddyAddressDefaultColor = buddyAddress.getTextColors();


            //set show mode.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);

            //add drag edge.
            swipeListItem.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.left_bottom_wrapper));
            // The row can be dragged from either side to reveal the panel registered for that
            // edge.
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.right_bottom_wrapper));

            linkRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getLayoutPosition is the position as currently laid out, which can
                        // differ from the adapter's data position while updates are pending.
                        clickListener.onRemoveClick(linkRemoveButton, getLayoutPosition());
                    }
                }
            });

            // A tap on the row body reports a config click; the separate button reports the
            // additional config click.
            buddyRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onConfigClick(buddyRow, getLayoutPosition());
                    }
                }
            });


            linkConfigButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAdditionalConfigClick(linkConfigButton, getLayoutPosition());
                    }
                }
            });

            // Keeps both flags in step with the swipe; onUpdate and onHandRelease do nothing.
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

            // Restores the swipe layout's open or closed state on every layout pass.
            ViewTreeObserver.OnGlobalLayoutListener swipeGlobalLayoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Runs on every global layout of the view tree. After a bind clears
                            // the flag, the next layout snaps the row shut, while a row the user
                            // opened is opened again without animation.
                            if (isOpenSwipeLayout) {
                                swipeListItem.open(false);
                            } else {
                                swipeListItem.close(false);
                            }
                        }
                    };
            // Registered once per holder, when the holder is created.
            swipeListItem.getViewTreeObserver().addOnGlobalLayoutListener(swipeGlobalLayoutListener);

        }
    }
}
