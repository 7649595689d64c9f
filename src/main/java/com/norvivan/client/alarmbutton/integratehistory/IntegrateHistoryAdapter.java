/*
 * Adapts a list of CirclePermit entries to RecyclerView rows. Each row shows the inviter circle's
 * name, last message, message time, badges and image. onBindViewHolder reads the permit and its
 * inviter circle's last log to fill the views a ViewHolder looked up once. Taps on the row, the
 * image or the right swipe area are forwarded to an OnClickListener set through
 * setOnClickListener. setMainActivity must be called before any row binds, because binding asks
 * mMainActivity for the unread state without a null check. Each ViewHolder tracks its own swipe
 * state and snaps back to it after every layout pass.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.CirclePermit;
import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * IntegrateHistoryAdapter lists circle permits with their last message.
 */

public class IntegrateHistoryAdapter extends RecyclerView.Adapter<IntegrateHistoryAdapter.ViewHolder> {

    private static final String TAG = IntegrateHistoryAdapter.class.getName();

    /**
     * Held by reference from the constructor, so getItemCount and binding always see the caller's
     * current list contents.
     */
    private List<CirclePermit> mPermits;

    private Context mContext;
    private Activity mActivity;

    private MainActivity mMainActivity;

    /**
     * May stay null; every click handler in ViewHolder returns early in that case.
     */
    private OnClickListener clickListener;

    /**
     * onClick receives either the circleName view or the groupImage view, depending on which one
     * was tapped; onMoreClick receives the right swipe wrapper. Every call passes the holder's
     * layout position.
     */
    public interface OnClickListener {
        public void onClick(View view, int position);
        public void onMoreClick(View view, int position);
    }

    public interface OnItemChangedListener {
        public void onItemChanged(View view, int position);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public IntegrateHistoryAdapter(Context context, List<CirclePermit> permits) {
        super();
        this.mPermits = permits;
        this.mContext = context;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_simple_list_item, parent, false);
        // Replaces the constructor context with the RecyclerView's context, so colour and drawable
        // lookups in onBindViewHolder use the parent's resources.
        mContext = parent.getContext();

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // getInviterCircle() is dereferenced throughout without a null check, so every permit must
        // carry an inviter circle.
        CirclePermit permit = mPermits.get(position);
        String lastMessageUser, lastMessage;

        // *******
        // Message
        // *******
        if (permit.getInviterCircle().getLastLog() != null && permit.getInviterCircle().getLastLog().getTextDescription() != null) {
            // A missing user or name becomes an empty string rather than skipping the line, so a
            // last message "Hi" with no user renders as " : Hi".
            if (permit.getInviterCircle().getLastLog().getUser() != null && permit.getInviterCircle().getLastLog().getUser().getName() != null) {
                lastMessageUser = permit.getInviterCircle().getLastLog().getUser().getName();
            } else {
                lastMessageUser = "";
            }
            lastMessage = permit.getInviterCircle().getLastLog().getTextDescription();
            viewHolder.circleLastMessage.setText(lastMessageUser + " : " + lastMessage);
            FontHelper.changeFontToGothic(mActivity, viewHolder.circleLastMessage, Typeface.BOLD);
        } else {
            // Recycled holders keep their old text, so the message must be cleared explicitly or a
            // previous row's message would remain.
            viewHolder.circleLastMessage.setText("");
        }

        // *****************
        // Message date-time
        // *****************
        if (permit.getInviterCircle().getLastLog() != null && permit.getInviterCircle().getLastLog().getCreationDate() != 0) {
            viewHolder.circleLastMessageDatetime.setVisibility(View.VISIBLE);
            // The value is scaled by 1000, from seconds to milliseconds. The cast to long happens
            // before the multiplication, so a value like 1,700,000,000 yields 1,700,000,000,000
            // instead of overflowing int.
            viewHolder.circleLastMessageDatetime.setText(BuddyApplication.getShortestDate(((long) permit.getInviterCircle().getLastLog().getCreationDate()) * 1000));
            FontHelper.changeFontToGothic(mActivity, viewHolder.circleLastMessageDatetime, Typeface.BOLD);
        } else {
            // A zero creation date or a missing log hides the field with GONE, so it takes no
            // space; the placeholder text is never visible.
            viewHolder.circleLastMessageDatetime.setVisibility(View.GONE);
            viewHolder.circleLastMessageDatetime.setText("00/00");
        }

        // ***********************
        // Circle Name text-color
        // ***********************
        if (permit.getInviterCircle().getProCircle()) {
            // Only pro circles get dimmed, to the divider colour, while their permit is unused;
            // non-pro circles are always black.
            if (permit.isPermitUsed()) {
                viewHolder.circleName.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                viewHolder.circleName.setTextColor(mContext.getResources().getColor(R.color.divider));
            }
        } else {
            viewHolder.circleName.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // *************
        // Sending Badge
        // *************
        if (permit.isUsedForSending()) {
            viewHolder.buddySendingBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buddySendingBadge.setVisibility(View.GONE);
        }

        // ******************
        // Notification Badge
        // ******************
        if (!permit.isPermitUsed()) {
            // An unused permit shows the sound_off icon, and a used one shows the bell.
            viewHolder.notificationOnBadge.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sound_off));
        } else {
            viewHolder.notificationOnBadge.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bell));
        }

        // **************************
        // Circle Image and Unread Badge
        // **************************
        if (permit.getInviterCircle().getPicture() != null) {
            viewHolder.groupImage.setVisibility(View.VISIBLE);
            // The image is fetched by URL into the view by Universal Image Loader, and it takes
            // precedence over every drawable fallback below.
            ImageLoader.getInstance().displayImage(permit.getInviterCircle().getPicture().getUrl(), viewHolder.groupImage);
        } else if (permit.getInviterCircle().getCircleName() != null && permit.getInviterCircle().getCircleName().length() > 0) {
            // Reached only when there is no picture and the name is non-empty. Pro circles pick
            // the active or inactive group drawable by permit use, and other circles use
            // personal_group.
            if (permit.getInviterCircle().getProCircle()) {
                viewHolder.groupImage.setVisibility(View.VISIBLE);
                if (!permit.isPermitUsed()) {
                    viewHolder.groupImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_inactive));
                } else {
                    viewHolder.groupImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_active));
                }
            } else {
                viewHolder.groupImage.setVisibility(View.VISIBLE);
                viewHolder.groupImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_group));
            }
        } else {
            // With no picture and a null or empty name, the row also falls back to personal_group.
            viewHolder.groupImage.setVisibility(View.VISIBLE);
            viewHolder.groupImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_group));
        }

        // INVISIBLE rather than GONE keeps the unread marker's space reserved, so row layout does
        // not shift between read and unread.
        if (mMainActivity.isCircleUnRead(permit.getInviterCircle().getObjectId())) {
            viewHolder.unread.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unread.setVisibility(View.INVISIBLE);
        }

        // ***************
        // Circle Name set
        // ***************
        int start_limit = 100;
        // Counts the visible sending badge, which was set earlier in this method, so this block
        // must stay after the Sending Badge section.
        int viewCount = 0;
        if (viewHolder.buddySendingBadge.getVisibility() == View.VISIBLE) {
            viewCount++;
        }

        // Each visible badge takes two characters off the limit: one badge gives 98, and none
        // gives 100. The next check also gives 100, so it changes nothing.
        int end_limit = start_limit - viewCount * 2;
        if (viewCount == 0) {
            end_limit = 100;
        }
        TextView textView = viewHolder.circleName;
        String string = permit.getInviterCircle().getCircleName();
        if (string == null) {
            string = "";
        }
        // With the badge visible, a 120-character name becomes its first 98 characters followed by
        // two periods; a name of 98 or fewer characters is shown whole.
        if (string.length() <= end_limit) {
            textView.setText(string);
        } else {
            textView.setText(string.substring(0, end_limit) + "\u002e" + "\u002e");
        }
        FontHelper.changeFontToGothic(mActivity, textView, Typeface.NORMAL);
    }

    /**
     * Maps the configuration's screen size bits to a code: 0 for large, 1 for normal, and 2 for
     * every other size, including small, xlarge and undefined.
     */
    public int getScreenSize() {
        int screenSize;
        switch (mContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = 0;
                break;
            default:
                screenSize = 2;
                break;
        }
        return screenSize;
    }

    @Override
    public int getItemCount() {
        return mPermits.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it follows the slot rather than the permit and changes
        // whenever items move.
        return position;
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per items and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * shownSwipeLayout is true only between onOpen and onClose, so a tap closes only a fully
         * opened row. isOpenSwipeLayout flips as soon as an open or close starts, recording the
         * intended state even mid-animation.
         */
        boolean shownSwipeLayout = false;
        boolean isOpenSwipeLayout = false;

        RelativeLayout circleRow;
        TextView circleName;
        TextView circleLastMessage;
        TextView circleLastMessageDatetime;
        ImageView proBadge;
        ImageView buddySendingBadge;
        ImageView notificationOnBadge;
        ImageView unread;
        ImageView arrow;
        RoundedImageView groupImage;

        SwipeLayout swipeListItem;
        LinearLayout rightBottomWrapper;

        public ViewHolder(View itemView) {
            super(itemView);

            circleRow = (RelativeLayout) itemView.findViewById(R.id.circle_row);
            circleName = (TextView) itemView.findViewById(R.id.circle_name);
            circleLastMessage = (TextView) itemView.findViewById(R.id.circle_last_message);
            circleLastMessageDatetime = (TextView) itemView.findViewById(R.id.circle_last_message_datetime);
            proBadge = (ImageView) itemView.findViewById(R.id.proBadge);
            buddySendingBadge = (ImageView) itemView.findViewById(R.id.buddySendingBadge);
            notificationOnBadge = (ImageView) itemView.findViewById(R.id.notificationOnBadge);
            unread = (ImageView) itemView.findViewById(R.id.unread);
            arrow = (ImageView) itemView.findViewById(R.id.history_arrow);
            groupImage = (RoundedImageView) itemView.findViewById(R.id.group_image);

            swipeListItem = (SwipeLayout) itemView.findViewById(R.id.swipe_list_item);
            rightBottomWrapper = (LinearLayout) itemView.findViewById(R.id.right_bottom_wrapper);

            circleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an opened row only closes the swipe menu
                    if (shownSwipeLayout) {
                        swipeListItem.close();
                    } else {
                        if (clickListener == null) return;
                        // Passes circleName rather than the tapped row as the view, so listeners
                        // see the same view type for row taps.
                        clickListener.onClick(circleName, getLayoutPosition());
                    }
                }
            });

            groupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener == null) return;
                    clickListener.onClick(groupImage, getLayoutPosition());
                }
            });

            rightBottomWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener == null) return;
                    // This wrapper is also registered as the right drag edge below, so it is the
                    // area revealed when the row is swiped left.
                    clickListener.onMoreClick(rightBottomWrapper, getLayoutPosition());
                }
            });

            // In LayDown mode the bottom views stay fixed while the surface slides away. The left
            // and right wrappers become the drag targets for their edges.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeListItem.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.left_bottom_wrapper));
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.right_bottom_wrapper));

            // Only the four open and close callbacks keep state; drag updates and releases are
            // ignored.
            swipeListItem.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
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

            // Restores the swipe state after each layout pass
            ViewTreeObserver.OnGlobalLayoutListener swipeGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isOpenSwipeLayout) {
                        // Opens or closes without animation, so a re-laid-out row snaps straight
                        // to the last state it was heading for.
                        swipeListItem.open(false);
                    } else {
                        swipeListItem.close(false);
                    }
                }
            };

            // Registered once per holder and never removed, so it runs on every layout pass for as
            // long as the item view lives.
            swipeListItem.getViewTreeObserver().addOnGlobalLayoutListener(swipeGlobalLayoutListener);
        }
    }
}
