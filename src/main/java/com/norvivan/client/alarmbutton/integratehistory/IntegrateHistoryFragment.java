/*
 * Lists the circle permits that the presenter loads on each resume or swipe refresh, after
 * filtering them in updateCircleLists. Tapping a row opens that circle's history. The row's "more"
 * action opens a bottom sheet with three choices: toggle notifications, toggle which circle is
 * used for sending, or open the circle editor in one of three modes. The fields circles and
 * proCircles are parallel lists indexed by adapter position, and every click handler reads them at
 * click time. While data loads, loading_View is shown in place of container_View, and
 * updateCircleLists or showSnackbar swaps them back.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.CirclePermit;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class IntegrateHistoryFragment extends NetworkFragment {

   private static final String TAG = IntegrateHistoryFragment.class
          .getName();

   @InjectView(R.id.groups_layout)
   LinearLayout groupsLayout;

   @InjectView(R.id.group_list)
   RecyclerView groupList;

   @InjectView(R.id.swipe)
   SwipeRefreshLayout swipeRefreshLayout;

   @InjectView(R.id.loadingView)
   RelativeLayout loading_View;

   @InjectView(R.id.containerView)
   LinearLayout container_View;

   private IntegrateHistoryPresenter presenter;

   /**
    * Filtered permits, in adapter order. Null until the first updateCircleLists call, then
    * replaced on each call.
    */
   List<CirclePermit> circles = null;

   /**
    * Holds one entry per entry in circles. Entry i is the pro flag of circles.get(i)'s inviter
    * circle, so both lists must always grow together.
    */
   List<Boolean> proCircles = null;

   /**
    * Rebuilt on each updateCircleLists call. It stays null before that, which is why
    * closeAllSwipers checks for null.
    */
   IntegrateHistoryAdapter groupAdapter = null;

   int statusBarColor;

   Drawable actionBarColor;

   /**
    * Creates the root view for this Fragment. Returns the inflated layout.
    */
   @Nullable
   @Override
   public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
      // Passes false for attachToRoot because the fragment machinery attaches the returned view to
      // the container itself.
      return inflater.inflate(R.layout.fragment_integrate_circle, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstance) {
      super.onViewCreated(view, savedInstance);

      // Invalidating makes onCreateOptionsMenu run again, so this fragment's menu replaces
      // whatever was showing before.
      setHasOptionsMenu(true);
      getActivity().invalidateOptionsMenu();

      // Must run before the visibility calls below, because the view fields are null until
      // injection.
      ButterKnife.inject(this, view);

      container_View.setVisibility(View.VISIBLE);
      loading_View.setVisibility(View.INVISIBLE);

      // Created here rather than in onResume, which calls loadCircles on it. onViewCreated runs
      // before onResume, so the presenter exists by then.
      presenter = new IntegrateHistoryPresenter(this);
      // Marks only the history entry as checked in the navigation drawer.
      getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);

      getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
      getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
      getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
      getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);
   }

   public MainActivity getMainActivity() {
      return (MainActivity) getActivity();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onResume() {
      super.onResume();
      getMainActivity().setActionBarTitle(1, getString(R.string.message), true);

      // When offline, nothing is loaded and the content view stays visible, so the last list (if
      // any) remains on screen.
      if (!isInternetAvailable()) {
         getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
      } else {
         // The loading view stays up until the presenter answers through updateCircleLists or
         // showSnackbar.
         container_View.setVisibility(View.INVISIBLE);
         loading_View.setVisibility(View.VISIBLE);
         presenter.loadCircles();
      }
      getMainActivity().showInfoCircle();

      // Re-registered on each resume, replacing the earlier listener. A pull-to-refresh reloads
      // without the loading overlay, and updateCircleLists ends the spinner.
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            presenter.loadCircles();
         }
      });
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clears first so that items added by the activity or a previous fragment don't remain
      // beside this menu.
      menu.clear();
      inflater.inflate(R.menu.menu_messages, menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   /**
    * Deliberately left empty and does not call super, so nothing changes the menu between
    * inflation and display.
    */
   @Override
   public void onPrepareOptionsMenu(Menu menu) {

   }

   /**
    * Receives the presenter's permits and rebuilds both lists, the adapter and all click handlers.
    * It ends by showing the content view. The permits argument must not be null, because its size
    * is read directly.
    */
   public void updateCircleLists(List<CirclePermit> permits) {

      // Stops the swipe spinner started by a pull-to-refresh. This has no effect when the load
      // came from onResume.
      swipeRefreshLayout.setRefreshing(false);

      circles = new ArrayList<>();
      proCircles = new ArrayList<>();

      Log.i(TAG, "updateCircleLists: Permits --- ");
      for (int i = 0; i < permits.size(); i++) {
         if (permits.get(i).getInviterCircle() != null) {
            Log.i(TAG, "updateCircleLists: circle = " + permits.get(i).getInviterCircle().getCircleName());
         }
      }

      // Keeps a permit only if its inviter circle exists, and that circle is either not pro or is
      // pro with a parent. For example, a pro circle with no parent is dropped, while a pro circle
      // with a parent is kept and recorded as true in proCircles.
      for (int i = 0; i < permits.size(); i++) {
         if (permits.get(i).getInviterCircle() != null) {
            if (!permits.get(i).getInviterCircle().getProCircle() ||
                    (permits.get(i).getInviterCircle().getProCircle() &&
                            permits.get(i).getInviterCircle().getParent() != null)) {
               circles.add(permits.get(i));

               if (permits.get(i).getInviterCircle().getProCircle()) {
                  proCircles.add(true);
               } else {
                  proCircles.add(false);
               }
            }
         }
      }

      Log.i(TAG, "updateCircleLists: Circles --- ");
      for (int i = 0; i < circles.size(); i++) {
         Log.i(TAG, "updateCircleLists: circle = " + circles.get(i).getInviterCircle().getCircleName());
      }

      // The adapter receives the application context for construction and the activity for its own
      // use.
      groupAdapter = new IntegrateHistoryAdapter(getMainActivity().getApplicationContext(), circles);
      groupAdapter.setActivity(getMainActivity());
      groupAdapter.setMainActivity(getMainActivity());
      // Must come before setAdapter, because RecyclerView rejects a stable-ids change once the
      // adapter has registered observers.
      groupAdapter.setHasStableIds(true);
      groupList.setAdapter(groupAdapter);
      groupList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
      groupAdapter.setOnClickListener(new IntegrateHistoryAdapter.OnClickListener() {
         @Override
         public void onClick(View view, int position) {
            // Checks the position against the current list, since a click can arrive for a
            // position that no longer matches circles after a reload.
            if (getMainActivity() != null && position >= 0 && circles != null && position < circles.size()) {
               // The editing permit and circle are stored on the activity before
               // openCircleHistory, so the history screen can read them there.
               getMainActivity().setCurrentEditingCirclePermit(circles.get(position));
               getMainActivity().setCurrentEditingCircle(circles.get(position).getInviterCircle(), 0);
               getMainActivity().openCircleHistory();
            }
         }

         @Override
         public void onMoreClick(View view, final int position) {
            if (circles != null && circles.get(position) != null
                    && getMainActivity() != null) {
               // A new sheet is inflated for each click. Its handlers capture the position, not
               // the permit object.
               final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(IntegrateHistoryFragment.this.getActivity());
               View sheetView = IntegrateHistoryFragment.this.getActivity().getLayoutInflater()
                       .inflate(R.layout.fragment_integrate_history_bottom_sheet, null);
               mBottomSheetDialog.setContentView(sheetView);
               mBottomSheetDialog.show();

               TextView notificationTv_1 = (TextView) sheetView.findViewById(R.id.fragment_integrate_history_notification_tv_1);
               TextView notificationTv_2 = (TextView) sheetView.findViewById(R.id.fragment_integrate_history_notification_tv_2);

               TextView buddySendingTv_1 = (TextView) sheetView.findViewById(R.id.fragment_integrate_history_sending_tv_1);
               TextView buddySendingTv_2 = (TextView) sheetView.findViewById(R.id.fragment_integrate_history_sending_tv_2);

               TextView groupSettingTv = (TextView) sheetView.findViewById(R.id.fragment_integrate_history_setting_tv);

               FontHelper.changeFontToGothic(notificationTv_1, 1);
               FontHelper.changeFontToGothic(notificationTv_2, 0);

               FontHelper.changeFontToGothic(buddySendingTv_1, 1);
               FontHelper.changeFontToGothic(buddySendingTv_2, 0);

               FontHelper.changeFontToGothic(groupSettingTv, 1);

               // The labels show the opposite of the current flag. For example, a permit with
               // isPermitUsed true shows "off".
               if (circles.get(position).isPermitUsed()) {
                  notificationTv_2.setText(IntegrateHistoryFragment.this.getString(R.string.off));
               } else {
                  notificationTv_2.setText(IntegrateHistoryFragment.this.getString(R.string.on));
               }
               if (circles.get(position).isUsedForSending()) {
                  buddySendingTv_2.setText(IntegrateHistoryFragment.this.getString(R.string.off));
               } else {
                  buddySendingTv_2.setText(IntegrateHistoryFragment.this.getString(R.string.on));
               }

               LinearLayout notificationChange = (LinearLayout) sheetView
                       .findViewById(R.id.fragment_integrate_history_notification_change);
               LinearLayout buddySendingChange = (LinearLayout) sheetView
                       .findViewById(R.id.fragment_integrate_history_buddy_sending_change);
               LinearLayout groupSetting = (LinearLayout) sheetView
                       .findViewById(R.id.fragment_integrate_history_group_setting);

               // Toggles notifications for this permit. Pro (company) circles are refused with a
               // dialog, and any other circle has isPermitUsed flipped and saved through the
               // presenter.
               notificationChange.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                     }
                     // Closes any swiped-open rows before acting, because the list rows stay
                     // swiped open after the sheet closes.
                     closeAllSwipers();
                     if (circles != null && circles.get(position) != null) {
                        if (circles.get(position).getInviterCircle().getProCircle()) {
                           createDialog(R.string.cannot_modify_company_circle_title,
                                  R.string.cannot_modify_company_circle_message);
                        } else {
                           boolean currentPermitUsed = circles.get(position).isPermitUsed();
                           if (currentPermitUsed) {
                              circles.get(position).setIsPermitUsed(false);
                              presenter.updateCirclePermit(circles.get(position));
                           } else {
                              circles.get(position).setIsPermitUsed(true);
                              presenter.updateCirclePermit(circles.get(position));
                           }
                        }
                     }
                  }
               });

               // Toggles whether this circle is the one used for sending. A pro circle can only be
               // toggled while its permit is in use. For example, a pro permit with isPermitUsed
               // false shows the second refusal message.
               buddySendingChange.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                     }
                     closeAllSwipers();
                     if (circles != null && circles.get(position) != null) {
                        if (circles.get(position).getInviterCircle().getProCircle() && !circles.get(position).isPermitUsed()) {
                           createDialog(R.string.cannot_modify_company_circle_title,
                                   R.string.cannot_modify_company_circle_message_2);
                        } else {
                           boolean currentPermitUsed = circles.get(position).isUsedForSending();
                           if (!currentPermitUsed) {
                              // only one circle may be used for sending at a time
                              for (int i = 0; i < circles.size(); i++) {
                                 if (circles.get(i).isUsedForSending()) {
                                    circles.get(i).setIsUsedForSending(false);
                                    presenter.updateCirclePermit(circles.get(i));
                                    break;
                                 }
                              }
                              circles.get(position).setIsUsedForSending(true);
                              presenter.updateCirclePermit(circles.get(position));
                              // The activity's current circle follows the sending circle. The
                              // company flag is taken from proCircles at the same position.
                              getMainActivity().setCurrentCircle(circles.get(position).getInviterCircle());
                              if (proCircles.get(position)) {
                                 getMainActivity().setCurrentCircleCompany(true);
                              } else {
                                 getMainActivity().setCurrentCircleCompany(false);
                              }

                           } else {
                              circles.get(position).setIsUsedForSending(false);
                              presenter.updateCirclePermit(circles.get(position));
                              // When sending is turned off, the activity has no current circle and
                              // the company flag is reset.
                              getMainActivity().setCurrentCircle(null);
                              getMainActivity().setCurrentCircleCompany(false);
                           }
                        }
                     }
                  }
               });

               // Opens the circle editor in one of three modes. A pro circle uses mode 2, a circle
               // whose creator id equals the logged-in Parse user's id uses mode 0, and any other
               // circle uses mode 1. The editing permit and circle are stored on the activity
               // before each open.
               groupSetting.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                     }
                     closeAllSwipers();
                     if (circles.get(position).getInviterCircle() != null) {
                        getMainActivity().setCurrentEditingCirclePermit(circles.get(position));
                        getMainActivity().setCurrentEditingCircle(circles.get(position).getInviterCircle(), 0);

                        if (circles.get(position).getInviterCircle().getProCircle()) {
                           getMainActivity().setCurrentEditingCirclePermit(circles.get(position));
                           getMainActivity().setCurrentEditingCircle(circles.get(position).getInviterCircle(), 0);
                           getMainActivity().openEditCircleFragment(circles.get(position).getInviterCircle(), 2);
                        } else if (circles.get(position).getInviterCircle().getCreator() != null &&
                                circles.get(position).getInviterCircle().getCreator().getObjectId() != null &&
                                circles.get(position).getInviterCircle().getCreator().getObjectId().
                                        equals(ParseUser.getCurrentUser().getObjectId())) {
                           getMainActivity().setCurrentEditingCirclePermit(circles.get(position));
                           getMainActivity().setCurrentEditingCircle(circles.get(position).getInviterCircle(), 0);
                           getMainActivity().openEditCircleFragment(circles.get(position).getInviterCircle(), 0);
                        } else {
                           getMainActivity().setCurrentEditingCirclePermit(circles.get(position));
                           getMainActivity().setCurrentEditingCircle(circles.get(position).getInviterCircle(), 0);
                           getMainActivity().openEditCircleFragment(circles.get(position).getInviterCircle(), 1);
                        }
                     }
                  }
               });
            }
         }
      });

      // The loading view is hidden only after the adapter and listener are in place.
      container_View.setVisibility(View.VISIBLE);
      loading_View.setVisibility(View.INVISIBLE);
   }

   /**
    * Handles two message codes: 0 for no internet and 3 for a server-access problem. Both restore
    * the content view and show a snackbar. Any other code changes nothing, including the
    * visibility of the loading view. The null check skips all of this once the fragment is
    * detached.
    */
   public void showSnackbar(int MESSAGE_TYPE) {

      if(getMainActivity() != null) {
         switch (MESSAGE_TYPE) {
            case 0:
               container_View.setVisibility(View.VISIBLE);
               loading_View.setVisibility(View.INVISIBLE);
               getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
               break;
            case 3:
               container_View.setVisibility(View.VISIBLE);
               loading_View.setVisibility(View.INVISIBLE);
               getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
               break;
         }
      }
   }

   /**
    * The switch has no cases, so closing a snackbar triggers no action here.
    */
   @Override
   public void onCloseSnackbar(int MESSAGE_TYPE) {

      switch (MESSAGE_TYPE) {

      }
   }

   /**
    * Returns null before onViewCreated has run.
    */
   public IntegrateHistoryPresenter getPresenter() {
      return presenter;
   }

   /**
    * Shows a one-button alert from string resources, then restyles it. The OK button only
    * dismisses the dialog.
    */
   public void createDialog(int title, int message) {

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(getResources().getString(message))
              .setTitle(getResources().getString(title));
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
         }
      });

      AlertDialog dialog = builder.create();
      dialog.show();

      // The title and message views are looked up by their platform ids after show(), when the
      // dialog's views exist. The full "android:id/..." name is resolved with no separate type or
      // package.
      int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
      TextView tv = (TextView) dialog.findViewById(textViewId);
      tv.setTextColor(getResources().getColor(R.color.white));

      int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
      TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

      Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

      // Applies the gothic font to the title, message and button through the activity.
      FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
      FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
      FontHelper.changeFontToGothic(getMainActivity(), positiveButton, 0);

      // Keeps the line size unchanged and sets a spacing multiplier of 1.3 for the message text.
      messageTv.setLineSpacing(0, 1.3f);
   }

   /**
    * Closes the swipe layout on every row that currently has a view holder.
    * findViewHolderForAdapterPosition returns null for rows that are not laid out, and those rows
    * are skipped.
    */
   public void closeAllSwipers() {
      if (groupAdapter != null) {
         int len = groupAdapter.getItemCount();
         if (len > 0) {
            for (int i = 0; i < len; i++) {
               IntegrateHistoryAdapter.ViewHolder holder =
                       (IntegrateHistoryAdapter.ViewHolder) groupList.findViewHolderForAdapterPosition(i);
               if (holder != null) {
                  holder.swipeListItem.close();
               }
            }
         }
      }
   }
}
