package com.norvivan.client.alarmbutton.editcircle;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.CirclePermit;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows circle members; row 0 is always labelled as admin, so the list must be ordered with the
 * creator first.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ViewHolder> {

    private int mEditingMode;
    private List<CirclePermit> mPermits;
    // Define listener member variable
    private OnClickListener clickListener;
    private Context mContext;
    private Activity mActivity;

    // Define the listener interface
    public interface OnClickListener {
        /**
         * Receives the remove icon's view and the row's layout position at the moment of the
         * click.
         */
        abstract void onClick(View view, int position);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The list is kept by reference, so later changes to it appear after the adapter is notified.
     */
    public MembersAdapter(Context context, List<CirclePermit> permits, int editingMode) {
        mPermits = permits;
        mContext = context;
        mEditingMode = editingMode;
    }

    /**
     * This must be set before binding, since the font helper is given this activity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View circleView = inflater.inflate(R.layout.member_list_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(circleView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Get the data model based on position
        CirclePermit permit = mPermits.get(position);

        // Set item views based on your views and data model
        TextView textView = viewHolder.memberName;
        String memberName = permit.getRecipient().getName();
        FontHelper.changeFontToGothic(mActivity, textView, 1);
        // The admin row allows a null name and cuts names longer than 10 chars: a 12-char name
        // shows its first 10, then "...", then the admin label.
        if (position == 0) {
            if (memberName != null) {
                if (memberName.length() <= 10) {
                    textView.setText(memberName + " " + "(" + mContext.getResources().getString(R.string.admin) + ")");
                } else {
                    textView.setText(memberName.substring(0, 10) + "..." + " " + "(" + mContext.getResources().getString(R.string.admin) + ")");
                }

            } else {
                textView.setText("(" + mContext.getResources().getString(R.string.admin) + ")");
            }
            // The admin row never shows a remove button.
            viewHolder.removeMember.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.removeMember.setVisibility(View.VISIBLE);
            // Other rows cut names at 18 chars, so "ABCDEFGHIJKLMNOPQRS" (19) shows 18 chars plus
            // "..."; a null name leaves the row's name empty.
            if (memberName == null || memberName.length() <= 18) {
                textView.setText(memberName);
            } else {
                textView.setText(memberName.substring(0, 18) + "...");
            }
        }

        TextView textViewEmail = viewHolder.memberEmail;
        String memberEmail = permit.getRecipient().getUsername();
        FontHelper.changeFontToGothic(mActivity, textViewEmail, 1);
        // Emails up to 25 chars are shown whole; longer ones keep 22 chars plus "...", which makes
        // 25.
        if (memberEmail.length() <= 25) {
            textViewEmail.setText(memberEmail);
        } else {
            textViewEmail.setText(memberEmail.substring(0, 22) + "...");
        }

        RoundedImageView image = viewHolder.memberImage;
        if (permit.getRecipient().getPicture() != null) {
            ImageLoader.getInstance().displayImage(permit.getRecipient().getPicture().getUrl(), image);
        } else {
            ImageLoader.getInstance().displayImage(null, image);
        }

        // Visibility is set on every bind, so a recycled row does not keep a stale state.
        if (!permit.isPermitUsed()) {
            viewHolder.member_online.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.member_online.setVisibility(View.VISIBLE);
        }

        // Editing modes 1 and 2 hide the remove button on every row.
        if (mEditingMode == 1 || mEditingMode == 2) {
            viewHolder.removeMember.setVisibility(View.INVISIBLE);
        }
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return mPermits.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        RoundedImageView memberImage;
        TextView memberName;
        TextView memberEmail;
        ImageView removeMember;
        ImageView member_online;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            memberImage = (RoundedImageView) itemView.findViewById(R.id.member_image);
            member_online = (ImageView) itemView.findViewById(R.id.member_online);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
            memberEmail = (TextView) itemView.findViewById(R.id.member_email);
            removeMember = (ImageView) itemView.findViewById(R.id.remove_member);

            removeMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current position, which can differ from
                    // the one it had when bound.
                    if (clickListener != null) clickListener.onClick(removeMember, getLayoutPosition());
                }
            });

        }
    }
}
