/*
 * Shows one buddy's step activity for a single calendar month: a swipeable pager with one arc page
 * per day, a bar chart of daily step counts, arrows and swipes to change month, and an info panel
 * shown when no buddy is available or activity is disabled. onViewCreated binds the views and
 * creates the ActivityPresenter. onResume captures today's date, selects the current month and
 * calls loadBuddyList, which picks a buddy and routes through updateInfoMessage. In the
 * ACTIVITY_ENABLE state, defaultArcView builds the pager, and defaultBarChartView resets the chart
 * and starts the month query. renderBarChart then receives that month's data points and fills both
 * the pager and the chart. The month and year indices, chosenPosition and data are state shared by
 * all of these steps.
 */
package com.norvivan.client.alarmbutton.activity;

import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.activitybarchart.ActivityBarDataSet;
import com.norvivan.client.alarmbutton.utils.activitybarchart.ActivityXAxisValueFormatter;
import com.norvivan.client.alarmbutton.utils.activitybarchart.CustomBarChartRenderer;
import com.norvivan.client.alarmbutton.utils.activitybarchart.CustomMarkerView;
import com.norvivan.client.alarmbutton.utils.activitybarchart.DataPoint;
import com.norvivan.client.alarmbutton.utils.nicespinner.NiceSpinner;
import com.norvivan.client.data.entity.Buddy;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Registers for spinner choices, to switch buddy, and for swipes past the pager's first or last
 * page, which step to the previous or next month.
 */
public class ActivityFragment extends NetworkFragment implements
        NiceSpinner.OnSelectedItemListener, SwipeOutOfBoundViewPager.OnSwipeOutListener {

    /**
     * Message states accepted by updateInfoMessage. The first three hide the step views and show
     * the info panel; ACTIVITY_ENABLE does the reverse.
     */
    public static final int NO_BUDDY_ADDED = 1;
    public static final int NO_BUDDY_SUPPORTED = 2;
    public static final int ACTIVITY_DISABLE = 3;
    public static final int ACTIVITY_ENABLE = 4;
    private static final String TAG = ActivityFragment.class.getName();
    @InjectView(R.id.buddy_spinner)
    NiceSpinner buddySpinner;
    @InjectView(R.id.spinner_divider)
    View spinnerDivider;

    @InjectView(R.id.activity_textView_1)
    TextView textView_1;
    @InjectView(R.id.activity_textView_2)
    TextView textView_2;
    @InjectView(R.id.activity_textView_3)
    TextView textView_3;
    @InjectView(R.id.activity_textView_4)
    TextView textView_4;

    @InjectView(R.id.go_back_today)
    ImageView goBackToday;
    @InjectView(R.id.go_back_today_layout)
    MaterialRippleLayout goBackTodayLayout;
    @InjectView(R.id.step_day_layout)
    LinearLayout stepDayLayout;
    @InjectView(R.id.step_month_layout)
    LinearLayout stepMonthLayout;
    @InjectView(R.id.step_day_pager)
    SwipeOutOfBoundViewPager stepDayPager;
    /**
     * Rebuilt by defaultArcView for each month and set to null by resetChartView. renderArcView,
     * updateArcView and onPageSelected dereference it, so defaultArcView must run before any of
     * them.
     */
    StepPagerAdapter stepDayAdapter = null;

    @InjectView(R.id.prev_month)
    ImageView backMonth;
    @InjectView(R.id.next_month)
    ImageView nextMonth;
    @InjectView(R.id.activityDataBeingSync)
    FrameLayout dataBeingSyncLayout;
    @InjectView(R.id.activityDataBeingSync_tv)
    TextView dataBeingSyncTv;

    @InjectView(R.id.activity_info_layout)
    PercentFrameLayout infoLayout;
    @InjectView(R.id.activity_info_detail)
    TextView infoDetail;
    @InjectView(R.id.activity_info_button)
    Button infoButton;

    @InjectView(R.id.barChart)
    BarChart detailChart;

    private ActivityPresenter presenter;
    String currentTag = null;

    /**
     * Month being shown, 0-based like Calendar.MONTH (0 = January, 11 = December), together with
     * its year. onResume and loadCurrentMonth set both to today's month; the prev and next
     * handlers step them with year wrap.
     */
    int currentMonthIdx = 0;
    int currentYearIdx = 0;

    /**
     * Today's date, captured in onResume. It decides whether the shown month is the current one,
     * which limits its page count to today, and whether the selected page is today.
     */
    int nowDay = 0;
    int nowMonth = 0;
    int nowYear = 0;

    /**
     * Data points from the last renderBarChart call whose month matched, indexed by pager
     * position. onPageSelected reads the entry for each selected page, so data must cover every
     * page.
     */
    List<DataPoint> data = null;

    /**
     * Presenter verdicts for the shown month. loadPrevMonth and loadNextMonth, whether tapped or
     * swiped, do nothing while the matching flag is false.
     */
    boolean backAble = false;
    boolean nextAble = false;

    /**
     * Null when the presenter reports no supported buddies. chosenPosition indexes into this list
     * wherever a buddy is needed.
     */
    List<Buddy> activitySupportedBuddies = null;
    int chosenPosition = -1;

    /**
     * When the buddy list is null, this flag selects the NO_BUDDY_ADDED message instead of
     * NO_BUDDY_SUPPORTED.
     */
    boolean noBuddyAdded = false;
    /**
     * True opens a month on its last page, which is today for the current month, and highlights
     * the last bar. False opens the month on day 1 and highlights the first bar.
     */
    boolean defaultToLastPosition = true;

    private ActivityBarDataSet dataSet = null;
    private BarData barData = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Asks the activity to rebuild its options menu, so onCreateOptionsMenu adds
        // menu_activity.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // The views must be bound before the font calls below touch them.
        ButterKnife.inject(this, view);

        FontHelper.changeFontToGothic(getActivity(), textView_1, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), textView_2, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), textView_3, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), textView_4, Typeface.NORMAL);

        FontHelper.changeFontToGothic(getActivity(), infoDetail, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), infoButton, Typeface.ITALIC);
        FontHelper.changeFontToGothic(getActivity(), dataBeingSyncTv, Typeface.BOLD);

        presenter = new ActivityPresenter(this);
        // The presenter is created here rather than in onResume, so the null checks in onResume
        // and onDestroyView only guard against a view that was never created.
        presenter.setMainPresenter(getMainActivity().getPresenter());
        currentTag = "steps";

        // Marks the activity entry as the only checked item in the navigation drawer.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_activity).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors onResume: the null query clears the last buddy's step query, and the
        // accelerometer listener started in onResume is stopped.
        if (presenter != null) {

            // clear old buddy's activity query
            presenter.queryForSteps(null, -1, -1);

            presenter.listenToAccelerometerEvent(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getMainActivity().setActionBarTitle(1, getString(R.string.activity), true);

        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }

        // Every resume resets the view to the current month, so any month the user had navigated
        // to is discarded.
        nowDay = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH);
        nowMonth = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH);
        nowYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

        currentMonthIdx = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH);
        currentYearIdx = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

        if (presenter != null) {
            presenter.listenToAccelerometerEvent(true);
        }

        loadBuddyList();

    }

    /**
     * Restores the buddy saved under prev_chosen_activity by matching addresses, falls back to
     * index 0 when nothing matches, and saves the final choice back. For example, if the saved
     * address matches the third buddy, chosenPosition becomes 2. A non-null list must contain at
     * least one buddy, because index 0 is read without a size check.
     */
    public void loadBuddyList() {

        activitySupportedBuddies = presenter.getActivitySupportedBuddies();

        List<String> dataset = new LinkedList<>();
        if (activitySupportedBuddies != null) {

            // A null preference matches no buddy, so the first buddy is chosen.
            String addressPreviousChosenBuddy = getMainActivity().getPreference("prev_chosen_activity");
            int idxPreviousChosenBuddy = -1;

            for (int i = 0; i < activitySupportedBuddies.size(); i++) {
                Buddy buddy = activitySupportedBuddies.get(i);
                dataset.add(buddy.getName());
                if (addressPreviousChosenBuddy != null && addressPreviousChosenBuddy.equals(buddy.getAddress())) {
                    idxPreviousChosenBuddy = i;
                }
            }

            buddySpinner.setOnSelectedItemListener(this);
            if (idxPreviousChosenBuddy == -1) {
                chosenPosition = 0;
            } else {
                chosenPosition = idxPreviousChosenBuddy;
            }
            buddySpinner.attachDataSource(dataset, chosenPosition, -1, -1, -1);

            getMainActivity().chosenActivityBuddy = activitySupportedBuddies.get(chosenPosition);
            getMainActivity().putPreference("prev_chosen_activity", getMainActivity().chosenActivityBuddy.getAddress());

            if (activitySupportedBuddies.get(chosenPosition).getActivityEnabled()) {
                updateInfoMessage(ACTIVITY_ENABLE);
                // Only this path checks the download state. onSelect switches buddy without
                // calling it.
                presenter.checkDownloadingState(activitySupportedBuddies.get(chosenPosition).getAddress());
            } else {
                updateInfoMessage(ACTIVITY_DISABLE);
            }
        } else {
            // A placeholder entry keeps the spinner from being empty when no buddy supports
            // activity.
            dataset.add("APP: YOUR ACTIVITY TRACKER");
            buddySpinner.attachDataSource(dataset, 0, 0, -1, -1);

            if (noBuddyAdded) {
                updateInfoMessage(NO_BUDDY_ADDED);
            } else {
                updateInfoMessage(NO_BUDDY_SUPPORTED);
            }
        }

    }

    /**
     * Stores the new buddy in MainActivity and in the preference, then redraws through
     * updateInfoMessage. The month indices are kept, so the new buddy opens on the month that was
     * already shown.
     */
    @Override
    public void onSelect(int position) {

        Log.i("TEST", "chosen buddy = " + position);

        chosenPosition = position;

        // inform MainActivity about this chosen buddy
        getMainActivity().chosenActivityBuddy = activitySupportedBuddies.get(chosenPosition);

        // save the chosen buddy as the previous chosen one
        getMainActivity().putPreference("prev_chosen_activity", getMainActivity().chosenActivityBuddy.getAddress());

        if (activitySupportedBuddies.get(position).getActivityEnabled()) {
            updateInfoMessage(ACTIVITY_ENABLE);
        } else {
            updateInfoMessage(ACTIVITY_DISABLE);
        }
    }

    /**
     * Acts according to the info button's current label: either no-buddy label closes the screen
     * through onCloseActivity, and the disabled label asks the presenter to enable activity for
     * the chosen buddy. While the panel is hidden, taps do nothing.
     */
    @OnClick(R.id.activity_info_ripple)
    public void infoRippleClicked() {
        if (infoLayout.getVisibility() == View.VISIBLE) {
            if (infoButton.getText().equals(getString(R.string.no_buddy_added_button)) ||
                    infoButton.getText().equals(getString(R.string.no_buddy_supported_button))) {
                getMainActivity().onCloseActivity();
            } else if (infoButton.getText().equals(getString(R.string.activity_disabled_button))) {
                presenter.enableActivity(activitySupportedBuddies.get(chosenPosition));
            }
        }
    }

    /**
     * Returns 0 when the fragment is not attached to an activity.
     */
    public int getScreenWidth() {
        if (getMainActivity() == null) return 0;
        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Multiplies by the display density: at density 2.0, 16 dp gives 32 px. Both this and
     * getDpFromPx need an attached activity.
     */
    public float getPxFromDp(float dp) {
        final float scale = getMainActivity().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public float getDpFromPx(float px) {
        final float scale = getMainActivity().getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * Only message types 0 and 3 show a snackbar; any other type is ignored, as is any call while
     * the fragment is detached.
     */
    public void showSnackbar(int messageType) {
        if (getMainActivity() == null) return;
        switch (messageType) {
            case 0:
                getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                break;
            case 3:
                getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                break;
        }
    }

    public ActivityPresenter getPresenter() {
        return presenter;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * No snackbar type needs work when it closes.
     */
    @Override
    public void onCloseSnackbar(int messageType) {
        switch (messageType) {

        }
    }

    /**
     * The three unavailable states share one layout and clear both the presenter query and the
     * pager. ACTIVITY_ENABLE needs a valid chosenPosition; it builds the pager and chart for
     * currentMonthIdx and currentYearIdx, then starts the step query.
     */
    public void updateInfoMessage(int messageGuide) {

        switch (messageGuide) {
            case NO_BUDDY_ADDED:
                spinnerDivider.setVisibility(View.VISIBLE);

                stepDayLayout.setVisibility(View.GONE);
                stepMonthLayout.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                infoDetail.setText(getString(R.string.no_buddy_added_explain));
                infoButton.setText(getString(R.string.no_buddy_added_button));

                // clear old buddy's activity query
                presenter.queryForSteps(null, -1, -1);

                resetChartView();

                break;
            case NO_BUDDY_SUPPORTED:
                spinnerDivider.setVisibility(View.VISIBLE);

                stepDayLayout.setVisibility(View.GONE);
                stepMonthLayout.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                infoDetail.setText(getString(R.string.no_buddy_support_activity_explain));
                infoButton.setText(getString(R.string.no_buddy_supported_button));

                // clear old buddy's activity query
                presenter.queryForSteps(null, -1, -1);

                resetChartView();

                break;
            case ACTIVITY_DISABLE:
                spinnerDivider.setVisibility(View.VISIBLE);

                stepDayLayout.setVisibility(View.GONE);
                stepMonthLayout.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                infoDetail.setText(getString(R.string.activity_disabled));
                infoButton.setText(getString(R.string.activity_disabled_button));

                // clear old buddy's activity query
                presenter.queryForSteps(null, -1, -1);

                resetChartView();

                break;
            case ACTIVITY_ENABLE:
                spinnerDivider.setVisibility(View.GONE);

                infoLayout.setVisibility(View.GONE);

                stepDayLayout.setVisibility(View.VISIBLE);
                stepMonthLayout.setVisibility(View.VISIBLE);

                getMainActivity().showActivitySwipeLayout();

                // A newly chosen or re-shown buddy always opens the month on its last page.
                defaultToLastPosition = true;
                defaultArcView();
                defaultBarChartView();

                presenter.onNewDataAvailable(activitySupportedBuddies.get(chosenPosition).getAddress());

                // query for current month steps
                presenter.queryForSteps(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx);

                break;
        }

    }

    /**
     * Detaches the adapter so no pages from the previous buddy remain. The swipe listener is set
     * again so the pager keeps reporting to this fragment.
     */
    public void resetChartView() {
        stepDayAdapter = null;
        stepDayPager.setOnSwipeOutListener(this);
        stepDayPager.setAdapter(null);
        stepDayPager.setOffscreenPageLimit(0);
    }

    /**
     * Page count: for the current month it is today's day number, so future days get no page; for
     * any other month it is that month's length. For example, February 2024 gives 29 pages, and
     * the current month on the 12th gives 12.
     */
    public void defaultArcView() {

        final String chosenUnitSystem = presenter.getChosenUnitSystem();
        int goal = activitySupportedBuddies.get(chosenPosition).getGoal();

        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        Log.i(TAG, "defaultArcView: setup with currentMonthIdx:" + currentMonthIdx + ", currentYearIdx:" + currentYearIdx);

        int tempDaysOfMonth;
        if (currentMonthIdx == nowMonth && currentYearIdx == nowYear) {
            tempDaysOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            // Clearing first drops the current day and time fields, so the calendar resolves to
            // the month's first day before getActualMaximum reads its length.
            cal.clear();
            cal.set(Calendar.MONTH, currentMonthIdx);
            cal.set(Calendar.YEAR, currentYearIdx);
            tempDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // A final copy is needed because the posted Runnable captures it.
        final int daysOfMonth = tempDaysOfMonth;
        Log.i(TAG, "defaultArcView: number of pages (in pager) = " + daysOfMonth);

        stepDayAdapter = new StepPagerAdapter(getContext(), this, daysOfMonth, goal, activitySupportedBuddies.get(chosenPosition).getHeight(), activitySupportedBuddies.get(chosenPosition).getWeight(), chosenUnitSystem);

        stepDayPager.setOffscreenPageLimit(3);
        stepDayPager.setPageTransformer(true, new DepthPageTransformer());
        stepDayPager.setOnSwipeOutListener(this);
        stepDayPager.setAdapter(stepDayAdapter);

        Log.i(TAG, "defaultArcView: defaultToLastPosition:" + defaultToLastPosition);
        if (defaultToLastPosition) {
            // default to last position: last page of the pager
            Log.i(TAG, "defaultArcView: default to last: daysOfMonth:" + daysOfMonth);
            // The jump is posted after 100 ms so the pager has taken the new adapter before it
            // moves. The date label is set immediately instead of waiting.
            stepDayPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepDayPager.setCurrentItem(daysOfMonth - 1, true);
                }
            }, 100);

            cal.clear();
            cal.set(Calendar.DAY_OF_MONTH, daysOfMonth);
            cal.set(Calendar.MONTH, currentMonthIdx);
            cal.set(Calendar.YEAR, currentYearIdx);
            // For example, daysOfMonth 12, month 2 and year 2024 show "12 March 2024", using the
            // default locale's month names.
            textView_2.setText(cal.get(Calendar.DAY_OF_MONTH) + " " + DateFormatSymbols.getInstance().getMonths()[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
        } else {
            // default to first position: first day of the month
            Log.i(TAG, "defaultArcView: default to first: 0");
            stepDayPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepDayPager.setCurrentItem(0, true);
                }
            }, 100);

            cal.clear();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, currentMonthIdx);
            cal.set(Calendar.YEAR, currentYearIdx);
            textView_2.setText(cal.get(Calendar.DAY_OF_MONTH) + " " + DateFormatSymbols.getInstance().getMonths()[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
        }

        // onPageSelected reads data by pager position, so data must already hold this month's
        // points when a page is selected.
        stepDayPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                cal.clear();
                // timeStamp is in seconds. Casting to long before multiplying keeps the result
                // from overflowing: 1700000000 s becomes 1700000000000 ms, which is beyond the int
                // range.
                cal.setTimeInMillis((long) data.get(position).timeStamp * 1000);
                textView_2.setText(
                        cal.get(Calendar.DAY_OF_MONTH) + " " +
                                DateFormatSymbols.getInstance().getMonths()[cal.get(Calendar.MONTH)] + " " +
                                cal.get(Calendar.YEAR)
                );

                Log.i("TEST", "currentMonthIdx = " + currentMonthIdx);
                Log.i("TEST", "currentYearIdx = " + currentYearIdx);

                Log.i("TEST", "nowDay = " + nowDay);
                Log.i("TEST", "nowMonth = " + nowMonth);
                Log.i("TEST", "nowYear = " + nowYear);

                Log.i("TEST", "setDay = " + cal.get(Calendar.DAY_OF_MONTH));
                Log.i("TEST", "setMonth = " + cal.get(Calendar.MONTH));
                Log.i("TEST", "setYear = " + cal.get(Calendar.YEAR));

                if (cal.get(Calendar.DAY_OF_MONTH) == nowDay &&
                        cal.get(Calendar.MONTH) == nowMonth &&
                        cal.get(Calendar.YEAR) == nowYear) {
                    // in today
                    // make today background disappear
                    goBackToday.setAlpha(0.1f);
                } else {
                    goBackToday.setAlpha(1.0f);
                }

                // Keeps the chart highlight and the arc redraw on the same day as the selected
                // page.
                detailChart.highlightValue(position, 0, false);
                stepDayAdapter.reRenderArcView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * In the current month, today's page is dayOfMonth - 1, so the 12th is page 11. From any other
     * month it reloads the current month, which opens on its last page, and that page is today.
     */
    @OnClick(R.id.go_back_today_layout)
    public void goToToday() {
        int dayOfMonth = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH);
        if (currentMonthIdx == nowMonth && currentYearIdx == nowYear) {
            stepDayPager.setCurrentItem(dayOfMonth - 1, true);
        } else {
            loadCurrentMonth();
        }
    }

    /**
     * Live update for today's page only, applied while the current month is shown; otherwise the
     * values are dropped. stepDayAdapter must already exist.
     */
    public void renderArcView(long value, double calories, double distanceM) {

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        if (currentMonthIdx == nowMonth &&
                currentYearIdx == nowYear) {

            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            Log.i(TAG, "renderArcView: dayOfMonth:" + dayOfMonth + ", value:" + value);
            stepDayAdapter.update(dayOfMonth - 1, value, calories, distanceM);
            stepDayAdapter.reRenderArcView(dayOfMonth - 1);
        }

    }

    public void updateArcView(int position, long value, double calories, double distanceM) {

        stepDayAdapter.update(position, value, calories, distanceM);
        stepDayAdapter.reRenderArcView(position);

    }

    /**
     * An image alpha of 255 marks an arrow as active and 50 marks it as dimmed. The flags set here
     * gate loadPrevMonth and loadNextMonth.
     */
    public void defaultBarChartView() {

        textView_3.setText(DateFormatSymbols.getInstance().getMonths()[currentMonthIdx] + " " + currentYearIdx);

        if (presenter.backAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
            backAble = true;
            backMonth.setImageAlpha(255);
        } else {
            backAble = false;
            backMonth.setImageAlpha(50);
        }

        if (presenter.nextAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
            nextAble = true;
            nextMonth.setImageAlpha(255);
        } else {
            nextAble = false;
            nextMonth.setImageAlpha(50);
        }

        fetchMonthlyData();
    }

    /**
     * Ignores results for any month other than the one shown, so a reply for a month the user has
     * already left changes nothing.
     */
    public void renderBarChart(int month, int year, ArrayList<DataPoint> values) {

        int goal = activitySupportedBuddies.get(chosenPosition).getGoal();

        Log.i(TAG, "renderBarChart: values.size:" + values.size());

        if (currentMonthIdx == month && currentYearIdx == year) {

            data = null;
            data = values;

            Calendar cal = Calendar.getInstance(TimeZone.getDefault());

            int daysOfMonth;
            // Same page-count rule as defaultArcView. values must hold at least this many points,
            // since the loop below reads data up to index daysOfMonth - 1.
            if (currentMonthIdx == nowMonth && currentYearIdx == nowYear) {
                daysOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            } else {
                cal.clear();
                cal.set(Calendar.MONTH, currentMonthIdx);
                cal.set(Calendar.YEAR, currentYearIdx);
                daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            int largestStepCount = 0;
            for (DataPoint item : data) {
                if (item.stepCount > largestStepCount) {
                    largestStepCount = item.stepCount;
                }
            }

            // Writes each day's values into its pager page. Only the first daysOfMonth points
            // reach the pager, while the chart below plots every point in data.
            for (int i = daysOfMonth - 1; i >= 0; i--) {
                updateArcView(i, data.get(i).stepCount, data.get(i).calories, data.get(i).distanceM);
            }

            List<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                entries.add(new BarEntry(i, data.get(i).stepCount));
            }

            Log.i(TAG, "renderBarChart: entries.size:" + entries.size());

            // Thresholds are 60% and 100% of goal, using integer math: goal 10000 gives 6000 and
            // 10000. The three colors are passed in order as underActive, active and overActive.
            dataSet = new ActivityBarDataSet(entries, "Label", goal * 6 / 10, goal);
            dataSet.setColors(new int[]{getResources().getColor(R.color.underActive), getResources().getColor(R.color.active), getResources().getColor(R.color.overActive)});
            dataSet.setDrawValues(false);
            dataSet.setHighLightAlpha(0);

            Log.i(TAG, "renderBarChart: dataSet.size:" + dataSet.getEntryCount());

            barData = new BarData(dataSet);
            barData.setBarWidth(0.75f);

            Log.i(TAG, "renderBarChart: barData.size:" + barData.getEntryCount());

            detailChart.getAxisLeft().setGranularity(1.0f);

            ActivityXAxisValueFormatter xAxisValueFormatter = new ActivityXAxisValueFormatter(data);

            detailChart.getXAxis().setValueFormatter(xAxisValueFormatter);
            detailChart.setData(barData);

            detailChart.getXAxis().setLabelCount(2, true);

            // Shows at most 31 bars at a time and scrolls the view to the end of the month.
            detailChart.setVisibleXRangeMaximum(31f);
            detailChart.moveViewToX(data.size());

            // The axis top and its label snap to goal, 1.5 × goal, 2 × goal, or the next thousand
            // above the largest count, each with 10% headroom. For example, goal 10000 with a
            // largest count of 12000 labels 15000 and sets the axis maximum to 16500.
            if (largestStepCount <= goal) {
                detailChart.getAxisLeft().setAxisMaxValue(goal * 1.1f);
                textView_4.setText("    (Steps)" + "\n" + "— " + goal);
            } else if (largestStepCount > goal &&
                    largestStepCount <= goal + goal / 2) {
                detailChart.getAxisLeft().setAxisMaxValue((goal + goal / 2) * 1.1f);
                textView_4.setText("    (Steps)" + "\n" + "— " + (goal + goal / 2));
            } else if (largestStepCount > (goal + goal / 2) &&
                    largestStepCount <= goal * 2) {
                detailChart.getAxisLeft().setAxisMaxValue(goal * 2 * 1.1f);
                textView_4.setText("    (Steps)" + "\n" + "— " + goal * 2);
            } else if (largestStepCount > goal * 2) {
                // Rounds up to the next thousand: with a largest count of 23450, 23450 - 450 +
                // 1000 = 24000, and the axis maximum is 26400. An exact 24000 also steps up, to
                // 25000.
                detailChart.getAxisLeft().setAxisMaxValue((largestStepCount - largestStepCount % 1000 + 1000) * 1.1f);
                textView_4.setText("    (Steps)" + "\n" + "— " + (largestStepCount - largestStepCount % 1000 + 1000));
            }

            CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view_layout, goal * 6 / 10, goal);
            detailChart.setMarkerView(mv);

            CustomBarChartRenderer renderer = new CustomBarChartRenderer(detailChart, detailChart.getAnimator(), detailChart.getViewPortHandler());
            renderer.setRadius(50);
            detailChart.setRenderer(renderer);

            Log.i("TEST", "Rendering the bar chart, size = " + dataSet.getEntryCount());

            detailChart.invalidate();

            // Matches the page that defaultArcView jumps to.
            if (defaultToLastPosition) {
                detailChart.highlightValue(daysOfMonth - 1, 0, false);
            } else {
                detailChart.highlightValue(0, 0, false);
            }

        }

    }

    @Override
    public void onSwipeOutAtStart() {
        Log.i(TAG, "onSwipeOutAtStart: ");
        loadPrevMonth();
    }

    /**
     * Passing null makes loadNextMonth open the next month on day 1, continuing forward from the
     * end of the previous month.
     */
    @Override
    public void onSwipeOutAtEnd() {
        Log.i(TAG, "onSwipeOutAtEnd: ");
        loadNextMonth(null);
    }

    /**
     * Wraps January (0) back to December (11) of the previous year, and does nothing while
     * backAble is false. The previous month opens on its last day, next to the day the user left.
     */
    @OnClick(R.id.prev_month_layout)
    public void loadPrevMonth() {
        if (backAble) {
            currentMonthIdx--;

            if (currentMonthIdx < 0) {
                currentMonthIdx = 11;
                currentYearIdx--;
            }

            textView_3.setText(DateFormatSymbols.getInstance().getMonths()[currentMonthIdx] + " " + currentYearIdx);

            if (presenter.backAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
                backAble = true;
                backMonth.setImageAlpha(255);
            } else {
                backAble = false;
                backMonth.setImageAlpha(50);
            }

            if (presenter.nextAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
                nextAble = true;
                nextMonth.setImageAlpha(255);
            } else {
                nextAble = false;
                nextMonth.setImageAlpha(50);
            }

            defaultToLastPosition = true;
            // The new adapter must exist before fetchMonthlyData, because renderBarChart writes
            // into it through updateArcView.
            defaultArcView();
            fetchMonthlyData();
        }
    }

    /**
     * Wraps December (11) forward to January (0) of the next year. A null view, from swiping past
     * the last page, opens the new month on day 1; a tap opens it on its last day.
     */
    @OnClick(R.id.next_month_layout)
    public void loadNextMonth(View view) {
        if (nextAble) {
            currentMonthIdx++;

            if (currentMonthIdx == 12) {
                currentMonthIdx = 0;
                currentYearIdx++;
            }

            textView_3.setText(DateFormatSymbols.getInstance().getMonths()[currentMonthIdx] + " " + currentYearIdx);

            if (presenter.backAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
                backAble = true;
                backMonth.setImageAlpha(255);
            } else {
                backAble = false;
                backMonth.setImageAlpha(50);
            }

            if (presenter.nextAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
                nextAble = true;
                nextMonth.setImageAlpha(255);
            } else {
                nextAble = false;
                nextMonth.setImageAlpha(50);
            }

            if (view == null) {
                defaultToLastPosition = false;
            } else {
                defaultToLastPosition = true;
            }

            defaultArcView();
            fetchMonthlyData();
        }
    }

    /**
     * Jumps straight to today's month without checking backAble or nextAble, then recomputes both
     * flags for that month.
     */
    public void loadCurrentMonth() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        currentMonthIdx = cal.get(Calendar.MONTH);
        currentYearIdx = cal.get(Calendar.YEAR);

        textView_3.setText(DateFormatSymbols.getInstance().getMonths()[currentMonthIdx] + " " + currentYearIdx);

        if (presenter.backAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
            backAble = true;
            backMonth.setImageAlpha(255);
        } else {
            backAble = false;
            backMonth.setImageAlpha(50);
        }

        if (presenter.nextAble(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx)) {
            nextAble = true;
            nextMonth.setImageAlpha(255);
        } else {
            nextAble = false;
            nextMonth.setImageAlpha(50);
        }

        defaultToLastPosition = true;
        defaultArcView();
        fetchMonthlyData();
    }

    /**
     * Clears the chart and reapplies its fixed styling (no touch, zoom or legend, and no side
     * axes) before querying the presenter. renderBarChart accepts only data that matches
     * currentMonthIdx and currentYearIdx at the time it arrives.
     */
    public void fetchMonthlyData() {
        detailChart.clear();

        detailChart.setScaleEnabled(false);
        detailChart.setPinchZoom(false);
        detailChart.setDoubleTapToZoomEnabled(false);

        detailChart.setTouchEnabled(false);

        detailChart.setFitBars(true);
        detailChart.setHighlightPerTapEnabled(false);

        // The typeface is loaded from assets on every call, so each month change creates a new
        // one.
        Typeface typeface = Typeface.createFromAsset(getMainActivity().getAssets(), "fonts/Gotham-Book.otf");

        detailChart.setDescription("");

        detailChart.getAxisRight().setEnabled(false);

        detailChart.getAxisLeft().setEnabled(false);
        detailChart.getAxisLeft().setAxisMinValue(0);

        detailChart.getXAxis().setDrawGridLines(false);
        detailChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        detailChart.getXAxis().setTextSize(16);
        detailChart.getXAxis().setTypeface(typeface);

        detailChart.getLegend().setEnabled(false);

        detailChart.setExtraOffsets(30, 0, 30, 20);

        detailChart.setHorizontalScrollBarEnabled(false);
        detailChart.setDrawBarShadow(false);

        presenter.queryStepsForMonth(activitySupportedBuddies.get(chosenPosition), currentMonthIdx, currentYearIdx);

    }

    /**
     * Opens the log for the chosen buddy, so chosenPosition must be valid, as it is once a buddy
     * list has loaded.
     */
    @OnClick(R.id.barChartLayout)
    public void openActivityLog() {
        presenter.openActivityLog(activitySupportedBuddies.get(chosenPosition));
    }

    /**
     * Shows the sync banner while the chosen buddy's data is downloading and hides it otherwise.
     */
    public void updateActivityDownloadingMessage(boolean showMessage) {
        if (showMessage) {
            dataBeingSyncLayout.setVisibility(View.VISIBLE);
        } else {
            dataBeingSyncLayout.setVisibility(View.GONE);
        }
    }

}
