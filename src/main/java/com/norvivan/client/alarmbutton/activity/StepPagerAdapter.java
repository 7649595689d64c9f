/*
 * Pager adapter for daily step pages: each position shows a ring chart of steps against goalLimit,
 * with a number and a label inside it. Per-page data and views live in parallel lists indexed by
 * position and sized to numOfItems up front. update stores a day's numbers, and reRenderArcView
 * draws them once that page's DecoView exists. instantiateItem renders right away, so numbers
 * stored before a page is created still appear. The display mode is the parent's currentTag
 * string, shared by all pages; tapping a page cycles it through steps, energy and distance, and
 * other pages pick up the new mode when they are next rendered.
 */
package com.norvivan.client.alarmbutton.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StepPagerAdapter extends PagerAdapter {

    private static final String TAG = StepPagerAdapter.class.getName();

    private Context mContext;

    private ActivityFragment mParent;
    /**
     * Page count, fixed at construction; every per-position list below has this length.
     */
    private int numOfItems = 0;

    private int goalLimit;
    private double height, weight;
    private String chosenUnitSystem;
    /**
     * Indexes of the main and overflow series inside each page's DecoView, -1 until initArcView
     * adds them.
     */
    private ArrayList<Integer> sampleSeriesIndices = null;
    private ArrayList<Integer> sampleSeries2Indices = null;
    private ArrayList<SeriesItem> sampleSeries = null;
    private ArrayList<SeriesItem> sampleSeries2 = null;
    /**
     * Last values given to update for each page: step count, calories, and distance in metres.
     */
    private ArrayList<Long> values = null;
    private ArrayList<Double> calories = null;
    private ArrayList<Double> distanceM = null;
    private ArrayList<DecoView> views = null;
    private ArrayList<TextView> textViews = null;
    private ArrayList<TextView> labelViews = null;

    public StepPagerAdapter(Context context, ActivityFragment parent, int numOfItems,
                            int goalLimit, double height, double weight, String chosenUnitSystem) {
        mContext = context;
        mParent = parent;
        this.numOfItems = numOfItems;
        this.goalLimit = goalLimit;
        this.height = height;
        this.weight = weight;
        this.chosenUnitSystem = chosenUnitSystem;
        sampleSeriesIndices = new ArrayList<>(numOfItems);
        sampleSeries2Indices = new ArrayList<>(numOfItems);
        sampleSeries = new ArrayList<>(numOfItems);
        sampleSeries2 = new ArrayList<>(numOfItems);
        values = new ArrayList<>(numOfItems);
        calories = new ArrayList<>(numOfItems);
        distanceM = new ArrayList<>(numOfItems);
        views = new ArrayList<>(numOfItems);
        textViews = new ArrayList<>(numOfItems);
        labelViews = new ArrayList<>(numOfItems);
        // Pre-fills every list so that set(position, ...) works for any position in range; set on
        // an empty list would throw.
        for (int i = 0; i < numOfItems; i++) {
            sampleSeriesIndices.add(-1);
            sampleSeries2Indices.add(-1);
            sampleSeries.add(null);
            sampleSeries2.add(null);
            values.add((long) 0);
            calories.add(0.0);
            distanceM.add(0.0);
            views.add(null);
            textViews.add(null);
            labelViews.add(null);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without attaching, since the view is added to the collection explicitly at the
        // end.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_step_day, collection, false);
        RelativeLayout stepDayLayout = (RelativeLayout) layout.findViewById(R.id.step_day_arcView_layout);
        TextView stepDayCount = (TextView) layout.findViewById(R.id.step_day_count);
        TextView stepDayLabel = (TextView) layout.findViewById(R.id.step_day_label);
        FontHelper.changeFontToGothic(stepDayCount, 3);
        FontHelper.changeFontToGothic(stepDayLabel, 2);
        // The text views must be stored before initArcView runs, because it writes the starting
        // text into them.
        textViews.set(position, stepDayCount);
        labelViews.set(position, stepDayLabel);

        DecoView stepDayArcView = (DecoView) layout.findViewById(R.id.step_day_arcView);
        initArcView(stepDayArcView, position);
        views.set(position, stepDayArcView);

        // render num of steps for the first time
        reRenderArcView(position);

        // Each tap advances the shared mode steps, then energy, then distance, then back to steps,
        // and rewrites only the tapped page's text; other pages keep their text until they are
        // re-rendered. A tag outside those three changes nothing.
        stepDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView count = (TextView) view.findViewById(R.id.step_day_count);
                TextView label = (TextView) view.findViewById(R.id.step_day_label);
                String labelStr = mParent.currentTag;
                Log.i("TEST", "Count = " + count.getText() + ", Label = " + label.getText() + ", tag = " + labelStr + ", original values = " + values.get(position));
                if (labelStr.equals("steps")) {
                    mParent.currentTag = "energy";
                    count.setText(Integer.toString(calories.get(position).intValue()));
                    label.setText(mContext.getString(R.string.energy));
                } else if (labelStr.equals("energy")) {
                    mParent.currentTag = "distance";
                    if (chosenUnitSystem.equals("metric")) {
                        // Distance is kept in metres: 2500 m shows as 2.5 km, or as 2500 x
                        // 0.000621371 = 1.553, shown as 1.55 mi.
                        double km = distanceM.get(position) / 1000;
                        count.setText(customFormat("###.##", km));
                        label.setText(mContext.getString(R.string.distanceMetric));
                    } else {
                        double mi = distanceM.get(position) * 0.000621371;
                        count.setText(customFormat("###.##", mi));
                        label.setText(mContext.getString(R.string.distanceImperial));
                    }
                } else if (labelStr.equals("distance")) {
                    mParent.currentTag = "steps";
                    count.setText(Long.toString(values.get(position)));
                    label.setText(mContext.getString(R.string.steps));
                }
            }
        });

        collection.addView(layout);
        return layout;
    }

    private String customFormat(String pattern, double value) {
        // With pattern ###.## at most two decimals are kept and trailing zeros are dropped, so
        // 2.50 prints as 2.5 and 0 as 0.
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        String output = myFormatter.format(value);
        return output;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Only the view is detached; its entries stay in the per-position lists until
        // instantiateItem replaces them for that position.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return numOfItems;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself, so an identity comparison matches a
        // page to its view.
        return view == object;
    }

    /**
     * Adds three series to a page's ring: a full grey background track, a main series for progress
     * up to the goal, and an overflow series for steps past it, with both of the latter starting
     * at 0. Their indexes from addSeries are kept so later events can target them. All tracks are
     * 15 dp wide.
     */
    public void initArcView(DecoView view, int position) {
        //Create background track
        view.addSeries(new SeriesItem.Builder(mContext.getResources().getColor(R.color.norvivanGray))
                .setRange(0, 100, 100)
                .setInitialVisibility(true)
                .setLineWidth(getPxFromDp(15f))
                .setCapRounded(true)
                .build());

        // Create data series track
        sampleSeries.set(position, new SeriesItem.Builder(mContext.getResources().getColor(R.color.underActive))
                .setRange(0, 100, 0)
                .setLineWidth(getPxFromDp(15f))
                .setCapRounded(true)
                .build());

        sampleSeries2.set(position, new SeriesItem.Builder(mContext.getResources().getColor(R.color.underActive))
                .setRange(0, 100, 0)
                .setLineWidth(getPxFromDp(15f))
                .setCapRounded(true)
                .build());

        sampleSeriesIndices.set(position, view.addSeries(sampleSeries.get(position)));
        sampleSeries2Indices.set(position, view.addSeries(sampleSeries2.get(position)));

        //Add an animation event to the series to be run 500ms after the initial animation above has finished
        view.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDelay(500)
                .setDuration(500)
                .build());

        // change the text inside circle view
        String labelStr = mParent.currentTag;
        // Starts the centre text at zero in the current mode, choosing km or mi by unit system for
        // distance.
        if (labelStr.equals("steps")) {
            textViews.get(position).setText("0");
            labelViews.get(position).setText(R.string.steps);
        } else if (labelStr.equals("energy")) {
            textViews.get(position).setText("0");
            labelViews.get(position).setText(R.string.energy);
        } else if (labelStr.equals("distance")) {
            double initialDistance = 0;
            if (chosenUnitSystem.equals("metric")) {
                textViews.get(position).setText(customFormat("###.##", initialDistance));
                labelViews.get(position).setText(R.string.distanceMetric);
            } else {
                textViews.get(position).setText(customFormat("###.##", initialDistance));
                labelViews.get(position).setText(R.string.distanceImperial);
            }
        }
    }

    /**
     * Only stores the numbers; nothing is drawn until reRenderArcView is called for the same
     * position.
     */
    public void update(int position, long value, double calories, double distanceM) {
        Log.i(TAG, "update: value:" + value + ", calories:" + calories + ", distanceM:" + distanceM);
        this.values.set(position, value);
        this.calories.set(position, calories);
        this.distanceM.set(position, distanceM);
    }

    public void reRenderArcView(int position) {
        // Skipped for pages not yet instantiated; their stored numbers are drawn when
        // instantiateItem calls this method.
        if (views.get(position) != null) {
            views.get(position).animate();

            long value = values.get(position);
            double calorie = calories.get(position);
            double distance = distanceM.get(position);

            int colorSeries1 = mContext.getResources().getColor(R.color.underActive);
            int colorSeries2 = mContext.getResources().getColor(R.color.underActive);

            // Colours: under 60% of the goal both series are underActive, from 60% both are
            // active, and above the goal the overflow series turns overActive. With goalLimit
            // 10000, the threshold is 6000 in integer arithmetic.
            if (value >= (goalLimit * 60 / 100)) {
                colorSeries1 = mContext.getResources().getColor(R.color.active);
                colorSeries2 = mContext.getResources().getColor(R.color.active);
            }
            if (value > goalLimit) {
                colorSeries1 = mContext.getResources().getColor(R.color.active);
                colorSeries2 = mContext.getResources().getColor(R.color.overActive);
            }

            sampleSeries.get(position).setColor(colorSeries1);
            sampleSeries2.get(position).setColor(colorSeries2);

            // sync percentage
            if (value <= goalLimit)
                views.get(position).addEvent(new DecoEvent.Builder((value * 100) / goalLimit)
                        .setIndex(sampleSeriesIndices.get(position)).setDuration(1000).build());
            else
                views.get(position).addEvent(new DecoEvent.Builder(100F)
                        .setIndex(sampleSeriesIndices.get(position)).setDuration(1000).build());

            // The main series was just set to the percent of the goal, capped at 100, using long
            // integer division, so 5555 of 10000 gives 55. Here the overflow series shows steps
            // beyond the goal as a percent of the goal, so 12000 of 10000 gives 20.
            if (value > goalLimit)
                views.get(position).addEvent(new DecoEvent.Builder(((value - goalLimit) * 100) / goalLimit)
                        .setIndex(sampleSeries2Indices.get(position)).setDuration(1000).build());

            // change the text inside circle view
            String labelStr = mParent.currentTag;
            if (labelStr.equals("steps")) {
                textViews.get(position).setText(Long.toString(value));
                labelViews.get(position).setText(R.string.steps);
            } else if (labelStr.equals("energy")) {
                // Calories are truncated toward zero for display, so 123.9 shows as 123.
                textViews.get(position).setText(Integer.toString((int) calorie));
                labelViews.get(position).setText(R.string.energy);
            } else if (labelStr.equals("distance")) {
                if (chosenUnitSystem.equals("metric")) {
                    double km = distance / 1000;
                    textViews.get(position).setText(customFormat("###.##", km));
                    labelViews.get(position).setText(R.string.distanceMetric);
                } else {
                    double mi = distance * 0.000621371;
                    textViews.get(position).setText(customFormat("###.##", mi));
                    labelViews.get(position).setText(R.string.distanceImperial);
                }
            }
        }

    }

    /**
     * Converts density-independent pixels to pixels; 15 dp at density 2.0 is 30 px.
     */
    private float getPxFromDp(float dp) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }
}
