/*
 * Displays LogRecord entries as swipeable rows, each showing the author's name and picture, a
 * shortened description, a short date and a like count. Data enters through notifyDataChanged,
 * which appends to or replaces the backing list, and onBindViewHolder fills each recycled
 * ViewHolder from that list. Each holder tracks whether its right-hand swipe panel is open, and
 * that flag decides whether a tap goes to the row or to the like controls. User actions are
 * reported to a single OnClickListener with the bound position, and the agree toggle updates its
 * count on screen before reporting.
 */
package com.norvivan.client.alarmbutton.history;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.base.IDataAdapter;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.User;
import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseUser;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> implements IDataAdapter<List<LogRecord>> {
    /**
     * Backing list for the rows. getData returns this same list rather than a copy, so the
     * fragment and presenter see every later append or clear.
     */
    private final List<LogRecord> dataSet = new ArrayList<LogRecord>();

    /**
     * Captured from the parent in onCreateViewHolder and cast to Activity while binding, so the
     * RecyclerView must be hosted with an Activity context.
     */
    private Context mContext;
    /**
     * Must be set through setOnClickListener before any row is tapped, because every click handler
     * calls it without a null check.
     */
    private OnClickListener listener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, creationDate, agreeCount, disagreeCount;
        /**
         * wasAgree mirrors whether the current user is among the record's likes; it is set on bind
         * and flipped by the agree button.
         */
        boolean wasAgree = false;
        boolean wasDisagree = false;
        /**
         * True while the swipe panel is open. The swipe listener below keeps it in sync, and every
         * bind resets it.
         */
        boolean shownSwipeLayout = false;

        RoundedImageView icon;
        View layout;
        ImageView arrow, emailReply, agreeDetail;
        LinearLayout agree, disagree;

        SwipeLayout swipeListItem;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            icon = (RoundedImageView) itemView.findViewById(R.id.icon);
            creationDate = (TextView) itemView.findViewById(R.id.create_time);
            layout = itemView.findViewById(R.id.ripple_view);
            arrow = (ImageView) itemView.findViewById(R.id.arrow_your_history_list);
            swipeListItem = (SwipeLayout) itemView.findViewById(R.id.swipe_list_item);
            agreeCount = (TextView) itemView.findViewById(R.id.history_list_item_agree);
            disagreeCount = (TextView) itemView.findViewById(R.id.history_list_item_disagree);
            agree = (LinearLayout) itemView.findViewById(R.id.agree);
            disagree = (LinearLayout) itemView.findViewById(R.id.disagree);
            agreeDetail = (ImageView) itemView.findViewById(R.id.agree_detail);

            final ViewHolder vh = this;
            // LayDown leaves the panel underneath the row, and dragging from the right edge
            // uncovers the right_bottom_wrapper view.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.right_bottom_wrapper));
            // Only the fully opened and fully closed callbacks matter; intermediate drag events
            // leave the flag unchanged.
            swipeListItem.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    vh.shownSwipeLayout = true;
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    vh.shownSwipeLayout = false;
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_log_record, parent, false);
        mContext = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        final LogRecord logRecord = dataSet.get(position);
        // A null entry hides the row; a non-null record makes a recycled holder visible again.
        if (logRecord == null) {
            vh.swipeListItem.setVisibility(View.GONE);
            return;
        }
        vh.swipeListItem.setVisibility(View.VISIBLE);
        FontHelper.changeFontToGothic((Activity) mContext, vh.agreeCount, 0);
        // Holders are recycled, so the panel is snapped shut without animation and the flag is
        // cleared. Otherwise a row could appear with the previous record's panel open and its taps
        // routed to the panel.
        vh.swipeListItem.close(false);
        vh.shownSwipeLayout = false;
        // Records that belong to a circle cannot be swiped, which keeps their panel controls out
        // of reach.
        if(logRecord.getCircle() != null){
            vh.swipeListItem.setSwipeEnabled(false);
        }else{
            vh.swipeListItem.setSwipeEnabled(true);
        }

        FontHelper.changeFontToGothic((Activity) mContext, vh.name, 0);
        // Names longer than 15 characters are cut to 12 plus "...", giving 15 characters. Example:
        // a 20-character name shows as its first 12 characters followed by "...". If the name is
        // null the text view is cleared.
        vh.name.setText("");
        if (logRecord.getUser().getName() != null)
            if (logRecord.getUser().getName().length() <= 15) {
                vh.name.setText(logRecord.getUser().getName());
            } else {
                vh.name.setText(logRecord.getUser().getName().substring(0, 12) + "...");
            }


        FontHelper.changeFontToGothic((Activity) mContext, vh.description, 1);
        // Same rule as the name but with a limit of 30: a 40-character description shows its first
        // 27 characters plus "...", 30 in all.
        vh.description.setText("");
        if(logRecord.getTextDescription() != null)
            if (logRecord.getTextDescription().length() <= 30) {
                vh.description.setText(logRecord.getTextDescription());
            } else {
                vh.description.setText(logRecord.getTextDescription().substring(0, 27) + "...");
            }
        // Checking for null before equals lets records without an event type fall through to the
        // dark gray color.
        if (logRecord.getEventType() != null && logRecord.getEventType().equals("Alert")) {
            vh.description.setTextColor(((Activity) mContext).getResources().getColor(R.color.red));
        } else {
            vh.description.setTextColor(((Activity) mContext).getResources().getColor(R.color.darkgray));
        }

        FontHelper.changeFontToGothic((Activity) mContext, vh.creationDate, 1);
        // The creation date is read as seconds and converted to milliseconds for formatting, so
        // 1,500 seconds becomes 1,500,000 ms. The value is cast to long first.
        vh.creationDate.setText(BuddyApplication.getShortDate(TimeUnit.SECONDS.toMillis((long) logRecord.getCreationDate())));

        // With a picture, the shared ImageLoader loads the URL and the URL is stored as the view's
        // tag; without one, the default person icon is shown.
        if(logRecord.getUser().getPicture() != null) {
            String url = logRecord.getUser().getPicture().getUrl();
            if (url != null) {
                ImageLoader.getInstance().displayImage(url, vh.icon);
                vh.icon.setTag(url);
            }
        } else {
            vh.icon.setImageResource(R.drawable.ic_man_filled);
        }
        // The arrow drawable depends on whether the record itself has a picture.
        if (logRecord.getPicture() != null) {
            vh.arrow.setImageDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.right_arrow_image));
        } else {
            vh.arrow.setImageDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.right_arrow));
        }

        // The agree state and count come from the record's likes list, checked against the
        // logged-in Parse user.
        if(isLikesContainCurrentUser(logRecord)){
            vh.wasAgree = true;
        } else {
            vh.wasAgree = false;
        }

        if(vh.wasAgree){
            vh.agree.setBackgroundColor(mContext.getResources().getColor(R.color.norvivanGreen));
            vh.disagree.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        } else {
            vh.agree.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }
        vh.agreeCount.setText(Integer.toString(countLikes(logRecord)));

        // The position is captured at bind time. A row tap is passed on only while the panel is
        // closed, so a tap on an open row is ignored.
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!vh.shownSwipeLayout )
                    listener.onClick(v, position);
            }
        });

        // The like-list button reacts only while the panel is open.
        vh.agreeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vh.shownSwipeLayout )
                listener.onLikeListClick(v, position);
            }
        });

        // Toggles the agree state in place, reading the current count back from the text view. If
        // the row shows 4 and the user had not agreed, it turns green and shows 5; tapping again
        // turns it gray and shows 4. Both branches report onLikeClick, so saving the change is
        // left to the listener.
        vh.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vh.shownSwipeLayout ) {
                    int currentAgreeCount = Integer.parseInt(vh.agreeCount.getText().toString());
                    int currentDisagreeCount = Integer.parseInt(vh.disagreeCount.getText().toString());
                    if (!vh.wasAgree) {
                        vh.agree.setBackgroundColor(mContext.getResources().getColor(R.color.norvivanGreen));
                        vh.disagree.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                        vh.agreeCount.setText(Integer.toString(currentAgreeCount + 1));
                        vh.wasAgree = true;
                        // An earlier disagree by this user is taken back when agreeing, which
                        // lowers that count by one.
                        if (vh.wasDisagree) {
                            vh.disagreeCount.setText(Integer.toString(currentDisagreeCount - 1));
                            vh.wasDisagree = false;
                        }
                        listener.onLikeClick(v, position);
                    } else {
                        vh.agree.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                        vh.disagree.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
                        vh.agreeCount.setText(Integer.toString(currentAgreeCount - 1));
                        vh.wasAgree = false;
                        listener.onLikeClick(v, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    @DebugLog
    public void notifyDataChanged(List<LogRecord> data, boolean override) {
        // With override the list is replaced; without it the new page is appended, so 30 existing
        // records plus a page of 30 give 60 rows. Every row is then rebound.
        if (override) dataSet.clear();
        dataSet.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<LogRecord> getData() {
        return dataSet;
    }

    @Override
    public boolean isEmpty() {
        return dataSet.isEmpty();
    }


    public interface OnClickListener {
        void onClick(View itemView, int position);
        void onEmailReplyClick(View itemView, int position);
        void onLikeClick(View itemView, int position);
        void onDislikeClick(View itemView, int position);
        void onLikeListClick(View itemView, int position);
    }

    public void setOnClickListener(final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the likes for an entry whose objectId equals the current Parse user's. Returns false
     * for a null record, a null likes list or no logged-in user.
     */
    public boolean isLikesContainCurrentUser(LogRecord log){
        if(log == null){
            return false;
        }
        boolean isContains = false;
        List<?> likes = log.getLikes();
        if(likes != null && ParseUser.getCurrentUser() != null) {
            String currentId = ParseUser.getCurrentUser().getObjectId();
            for(int i = 0; i < log.getLikes().size(); i ++){
                if(log.getLikes().get(i).getObjectId().equals(currentId)){
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * Same scan as isLikesContainCurrentUser, over the dislikes list.
     */
    public boolean isDislikesContainCurrentUser(LogRecord log){
        if(log == null){
            return false;
        }
        boolean isContains = false;
        List<?> dislikes = log.getDislikes();
        if(dislikes != null && ParseUser.getCurrentUser() != null) {
            String currentId = ParseUser.getCurrentUser().getObjectId();
            for(int i = 0; i < log.getDislikes().size(); i ++){
                if(log.getDislikes().get(i).getObjectId().equals(currentId)){
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * A missing record or likes list counts as zero instead of failing.
     */
    public int countLikes(LogRecord log){
        if(log == null || log.getLikes() == null){
            return 0;
        }
        return log.getLikes().size();
    }

    public int countDislikes(LogRecord log){
        if(log == null || log.getDislikes() == null){
            return 0;
        }
        return log.getDislikes().size();
    }
}
