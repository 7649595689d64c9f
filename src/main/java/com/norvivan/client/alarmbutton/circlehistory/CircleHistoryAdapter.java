/*
 * Feeds a RecyclerView with LogRecord entries, each drawn as a swipeable row with the author's
 * name and avatar, a shortened description, a background colored by event type, a short date, an
 * optional attached picture and an agree toggle with its count. Records enter through
 * notifyDataChanged, and onBindViewHolder maps each one onto a ViewHolder; a null entry in the
 * list is drawn as a "no more history" footer instead. Swipe state lives in each holder's flags,
 * which the SwipeLayout listener updates and each bind resets. Taps go to the single
 * OnClickListener, which the handlers call without a null check, so it must be set before rows can
 * be tapped.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.base.IDataAdapter;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.User;
import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseUser;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CircleHistoryAdapter extends RecyclerView.Adapter<CircleHistoryAdapter.ViewHolder>
        implements IDataAdapter<List<LogRecord>> {
    private static final String TAG = CircleHistoryAdapter.class.getName();

    /**
     * Backing list for every row, and it may hold null entries that render as the footer; getData
     * hands out this same instance, so a caller's changes to it affect the adapter directly.
     */
    private final List<LogRecord> dataSet = new ArrayList<>();
    private OnClickListener listener;
    /**
     * Taken from the parent in onCreateViewHolder and cast to Activity during binding, so the
     * RecyclerView must live in an Activity context or binding throws ClassCastException.
     */
    private Context mContext;

    /**
     * onClick fires for a row tap while the swipe menu is not shown, onLikeClick after the agree
     * toggle has already been applied locally, and onLikeListClick for a tap on the visible agree
     * ripple; each gets the position captured when the row was bound.
     */
    public interface OnClickListener {
        void onClick(View v, int position);
        void onLikeClick(View v, int position);
        void onLikeListClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * wasAgree mirrors whether the current user agreed, as shown on screen; shownSwipeLayout
         * becomes true only once the swipe is fully open, while isOpenSwipeLayout is true from the
         * start of opening until the start of closing.
         */
        boolean wasAgree;
        boolean shownSwipeLayout;
        boolean isOpenSwipeLayout;

        LinearLayout itemLayout;
        TextView name;
        TextView description;
        RoundedImageView icon;
        TextView creationDate;
        View layout;
        ImageView arrow;
        SwipeLayout swipeListItem;
        RelativeLayout noMoreHistoryLayout;
        TextView noMoreHistoryTv;
        ImageView agree;
        MaterialRippleLayout agreeRipple;
        TextView agreeCount;
        ImageView agreeInCountLayout;
        ImageView imageMessage;

        public ViewHolder(View itemView) {
            super(itemView);

            wasAgree = false;
            shownSwipeLayout = false;
            isOpenSwipeLayout = false;

            itemLayout = (LinearLayout) itemView.findViewById(R.id.history_item_layout);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            icon = (RoundedImageView) itemView.findViewById(R.id.icon);
            creationDate = (TextView) itemView.findViewById(R.id.create_time);
            layout = itemView.findViewById(R.id.ripple_view);
            arrow = (ImageView) itemView.findViewById(R.id.arrow_your_history_list);
            swipeListItem = (SwipeLayout) itemView.findViewById(R.id.swipe_list_item);
            noMoreHistoryLayout = (RelativeLayout) itemView.findViewById(R.id.no_more_history_layout);
            noMoreHistoryTv = (TextView) itemView.findViewById(R.id.no_more_history_tv);
            agree = (ImageView) itemView.findViewById(R.id.agree);
            agreeRipple = (MaterialRippleLayout) itemView.findViewById(R.id.agreeRipple);
            agreeCount = (TextView) itemView.findViewById(R.id.agreeCount);
            agreeInCountLayout = (ImageView) itemView.findViewById(R.id.agreeInCountLayout);
            imageMessage = (ImageView) itemView.findViewById(R.id.image_message);

            // The two drag edges expose the left and right bottom wrappers, laid under the row as
            // it slides away.
            swipeListItem.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeListItem.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.left_bottom_wrapper));
            swipeListItem.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.right_bottom_wrapper));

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

            // Restores the swipe open/closed state after each layout pass
            ViewTreeObserver.OnGlobalLayoutListener swipeGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Reads isOpenSwipeLayout rather than shownSwipeLayout, so a row caught
                    // mid-opening snaps fully open, and the snap is not animated.
                    if (isOpenSwipeLayout) {
                        swipeListItem.open(false);
                    } else {
                        swipeListItem.close(false);
                    }
                }
            };

            swipeListItem.getViewTreeObserver().addOnGlobalLayoutListener(swipeGlobalLayoutListener);
        }
    }

    @Override
    public CircleHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        // Overwritten each time a holder is created; every holder is inflated into the same
        // parent, so the value stays the same context.
        mContext = parent.getContext();
        return new CircleHistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CircleHistoryAdapter.ViewHolder vh, final int position) {
        final LogRecord logRecord = dataSet.get(position);
        // A null record means the end of the history, so the swipe row is hidden and the footer
        // text is shown in its place.
        if (logRecord == null) {
            Log.i(TAG, "load: null found");
            vh.swipeListItem.setVisibility(View.GONE);
            vh.noMoreHistoryLayout.setVisibility(View.VISIBLE);
            FontHelper.changeFontToGothic((Activity) mContext, vh.noMoreHistoryTv, 0);
        } else {
            vh.noMoreHistoryLayout.setVisibility(View.GONE);
            vh.swipeListItem.setVisibility(View.VISIBLE);
            FontHelper.changeFontToGothic((Activity) mContext, vh.agreeCount, 2);
            // A recycled holder may still be open from its previous record; closing it and
            // clearing both flags keeps the layout listener from reopening it on the next layout
            // pass.
            vh.swipeListItem.close(false);
            vh.shownSwipeLayout = false;
            vh.isOpenSwipeLayout = false;
            // Swipe is enabled only for records with a ProCircle, and since the agree handler
            // below acts only while the swipe is shown, other records cannot be toggled.
            if (logRecord.getProCircle() != null) {
                vh.swipeListItem.setSwipeEnabled(true);
            } else {
                vh.swipeListItem.setSwipeEnabled(false);
            }
            FontHelper.changeFontToGothic((Activity) mContext, vh.name, 0);
            if (logRecord.getUser().getName() != null) {
                // Names of up to 20 characters are shown whole; longer ones are cut to 17
                // characters plus "...", so a 25-character name still takes exactly 20.
                if (logRecord.getUser().getName().length() <= 20) {
                    vh.name.setText(logRecord.getUser().getName());
                } else {
                    vh.name.setText(logRecord.getUser().getName().substring(0, 17) + "...");
                }
            }
            FontHelper.changeFontToGothic((Activity) mContext, vh.description, 1);
            if (logRecord.getTextDescription() != null) {
                // Same rule with a limit of 50: a 60-character description becomes its first 47
                // characters plus "...", and a null description clears the text left over from
                // recycling.
                if (logRecord.getTextDescription().length() <= 50) {
                    vh.description.setText(logRecord.getTextDescription());
                } else {
                    vh.description.setText(logRecord.getTextDescription().substring(0, 47) + "...");
                }
            } else {
                vh.description.setText("");
            }
            // Only the exact string "Alert" gets the red background; any other type, null
            // included, gets green.
            if (logRecord.getEventType() != null && logRecord.getEventType().equals("Alert")) {
                vh.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_red_block_background));
            } else {
                vh.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_block_background));
            }
            FontHelper.changeFontToGothic((Activity) mContext, vh.creationDate, 2);
            // getCreationDate is treated as seconds and converted to milliseconds before
            // formatting.
            vh.creationDate.setText(
                    BuddyApplication.getEvenShortDate(
                            TimeUnit.SECONDS.toMillis((long)logRecord.getCreationDate())
                    )
            );
            if (logRecord.getUser().getPicture() != null) {
                String url = logRecord.getUser().getPicture().getUrl();
                if (url != null) {
                    ImageLoader.getInstance().displayImage(url, vh.icon);
                    // Tags the avatar with the URL it was asked to load.
                    vh.icon.setTag(url);
                }
            } else {
                vh.icon.setImageResource(R.drawable.ic_man_filled);
            }
            vh.arrow.setImageDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.right_arrow_white));

            // Hiding the picture and setting the tag to this record's URL, or null, first means a
            // load still pending from an earlier bind of this holder no longer matches and is
            // dropped.
            vh.imageMessage.setVisibility(View.GONE);
            vh.imageMessage.setTag(logRecord.getPicture() != null ? logRecord.getPicture().getUrl() : null);
            if (logRecord.getPicture() != null) {
                // The load is not bound to the view, so a result is only applied while the view's
                // tag still holds the URL that was requested.
                ImageLoader.getInstance().loadImage(logRecord.getPicture().getUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // A result is dropped when its URI is null or differs from the tag; for a
                        // record with no picture the tag is null, so no late bitmap can appear.
                        if (imageUri == null || !imageUri.equals(vh.imageMessage.getTag())) {
                            return;
                        }
                        vh.imageMessage.setVisibility(View.VISIBLE);
                        vh.imageMessage.setImageBitmap(loadedImage);
                        vh.imageMessage.setTag(logRecord.getPicture().getUrl());
                        vh.imageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }

            // Computed from the record's likes at each bind, which also discards any toggle made
            // locally on a previous record in this holder.
            if (isLikesContainCurrentUser(logRecord)) {
                vh.wasAgree = true;
            } else {
                vh.wasAgree = false;
            }

            // At bind time the ripple that opens the like list is shown only when the current user
            // has agreed, whatever the count.
            if (vh.wasAgree) {
                vh.agreeRipple.setVisibility(View.VISIBLE);
                vh.agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.agree_map_active));
            } else {
                vh.agreeRipple.setVisibility(View.GONE);
                vh.agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.agree_map_inactive));
            }

            vh.agreeCount.setText(Integer.toString(countLikes(logRecord)));

            // While the swipe menu is fully open, a row tap closes it with animation instead of
            // being forwarded.
            vh.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (vh.shownSwipeLayout) {
                        vh.swipeListItem.close(true);
                    } else {
                        listener.onClick(v, position);
                    }
                }
            });

            vh.agreeRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility check keeps a hidden ripple from opening the like list.
                    if (vh.agreeRipple.getVisibility() != View.GONE) {
                        listener.onLikeListClick(v, position);
                    }
                }
            });

            vh.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read back from the TextView and changed only on screen, while
                    // dataSet is left untouched: agreeing on 3 shows 4 and keeps the ripple, and
                    // withdrawing from 1 shows 0 and hides it. The listener is told in both cases,
                    // and the next bind recomputes everything from the record's likes.
                    if (vh.shownSwipeLayout) {
                        int currentAgreeCount = Integer.parseInt(vh.agreeCount.getText().toString());
                        if (!vh.wasAgree) {
                            vh.agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.agree_map_active));
                            vh.agreeCount.setText(Integer.toString(currentAgreeCount + 1));
                            vh.wasAgree = true;
                            if (Integer.parseInt(vh.agreeCount.getText().toString()) > 0) {
                                vh.agreeRipple.setVisibility(View.VISIBLE);
                            } else {
                                vh.agreeRipple.setVisibility(View.GONE);
                            }
                            listener.onLikeClick(v, position);
                        } else {
                            vh.agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.agree_map_inactive));
                            vh.agreeCount.setText(Integer.toString(currentAgreeCount - 1));
                            vh.wasAgree = false;
                            if (Integer.parseInt(vh.agreeCount.getText().toString()) > 0) {
                                vh.agreeRipple.setVisibility(View.VISIBLE);
                            } else {
                                vh.agreeRipple.setVisibility(View.GONE);
                            }
                            listener.onLikeClick(v, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id belongs to a slot in the list, not to a particular
        // record.
        return position;
    }

    @DebugLog
    @Override
    public void notifyDataChanged(List<LogRecord> newData, boolean isRefresh) {
        // A refresh replaces the list, and any other call appends to it, for example for the next
        // page. The whole set is redrawn, and each bind closes any open swipe in a recycled
        // holder.
        if (isRefresh) {
            dataSet.clear();
        }

        // An empty newData still triggers a full redraw; a null newData makes addAll throw a
        // NullPointerException.
        dataSet.addAll(newData);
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

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Compares each like's objectId with the logged-in Parse user's objectId; a null record, a
     * null like list or no logged-in user all give false.
     */
    public boolean isLikesContainCurrentUser(LogRecord log) {
        if (log == null) {
            return false;
        }

        if (log.getLikes() != null) {
            if (ParseUser.getCurrentUser() != null) {
                String currentUserObjId = ParseUser.getCurrentUser().getObjectId();

                for(int i = 0; i < log.getLikes().size(); i++) {
                    if(log.getLikes().get(i).getObjectId().equals(currentUserObjId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives 0 for a null record or a null like list, otherwise the size of the like list, which
     * onBindViewHolder writes into the count text that the agree handler later parses.
     */
    public int countLikes(LogRecord log) {
        if (log == null || log.getLikes() == null) {
            return 0;
        }
        return log.getLikes().size();
    }
}
