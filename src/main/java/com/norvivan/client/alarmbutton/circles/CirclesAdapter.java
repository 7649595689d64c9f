/*
 * Lists circle permits in a RecyclerView, one row per permit, showing the inviting circle's name,
 * its picture and a switch for whether the permit is used. onBindViewHolder fills a recycled row
 * from the permit at that position, while each ViewHolder forwards taps on the image or name to
 * OnClickListener and switch changes to OnItemChangedListener, passing the row's layout position.
 * setCheck is the path back from a CirclesFragment: it sets a row's switch, writes the flag into
 * the permit and asks the fragment's presenter to save it. Adapters built as company adapters
 * ignore setCheck.
 */
package com.norvivan.client.alarmbutton.circles;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.CirclePermit;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CirclesAdapter extends RecyclerView.Adapter<CirclesAdapter.ViewHolder> {

    /**
     * Held by reference, so setCheck changes the permit objects in the caller's list, and the row
     * count follows that list's size.
     */
    private List<CirclePermit> mPermits;
    private Context mContext;
    /**
     * Only set through setActivity, and passed to FontHelper on every bind.
     */
    private Activity mActivity;
    /**
     * When true, setCheck does nothing, so the switches only move by user input or by binding.
     */
    private boolean isCompanyAdapter = false;
    private OnItemChangedListener listener;

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    private OnClickListener clickListener;

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public CirclesAdapter(Context context, List<CirclePermit> permits, boolean isCompanyAdapter) {
        mPermits = permits;
        mContext = context;
        this.isCompanyAdapter = isCompanyAdapter;
    }

    public void setActivity(Activity activity){
        this.mActivity = activity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View circleView = inflater.inflate(R.layout.circle_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(circleView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Get the data model based on position
        CirclePermit permit = mPermits.get(position);

        TextView textView = viewHolder.circleName;
        String fullName = permit.getInviterCircle().getCircleName();
        // Names of up to 18 characters are shown whole; longer ones keep their first 15 characters
        // plus "...", so a 19-character name also ends up 18 characters long.
        if (fullName.length() <= 18) {
            textView.setText(fullName);
        } else {
            String shortName = fullName.substring(0, 15);
            shortName = shortName + "...";
            textView.setText(shortName);
        }
        FontHelper.changeFontToGothic(mActivity, textView, 1);

        RoundedImageView image = viewHolder.circleImage;
        ImageLoader loader;

        // A circle with no picture loads nothing, so the image a recycled view held before is
        // cleared.
        if (permit.getInviterCircle().getPicture() != null) {
            loader = ImageLoader.getInstance();
            loader.displayImage(permit.getInviterCircle().getPicture().getUrl(), image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageDrawable(null);
        }

        // Changing the checked state here can fire the switch's change listener set in ViewHolder,
        // which reports this row to OnItemChangedListener.
        SwitchCompat ownerMark = viewHolder.circleEnroll;
        if (permit.isPermitUsed()) {
            ownerMark.setChecked(true);
        } else {
            ownerMark.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mPermits.size();
    }

    /**
     * A true value makes the row's permit the fragment's selected circle even if the switch
     * already showed it; normalUser is not read.
     */
    public void setCheck(CirclesAdapter.ViewHolder view, boolean value, CirclesFragment fragment, int pos, boolean alwaysUpdate, boolean normalUser) {
        if (!isCompanyAdapter) {
            if(value){
                fragment.setSelectedCircle(mPermits.get(pos));
            }

            SwitchCompat ownerMark = view.circleEnroll;

            // An update is sent only when the switch actually changes, and setChecked here also
            // fires the row's OnItemChangedListener.
            if (ownerMark.isChecked() != value) {
                ownerMark.setChecked(value);
                Log.v("TEST", "Circle permit will be updated");
                mPermits.get(pos).setIsPermitUsed(value);
                fragment.getPresenter().updateCirclePermit(mPermits.get(pos));
            }

            // With alwaysUpdate the permit is saved even when the switch already matched; if the
            // switch also changed, updateCirclePermit runs twice for the same permit.
            if (alwaysUpdate) {
                mPermits.get(pos).setIsPermitUsed(value);
                fragment.getPresenter().updateCirclePermit(mPermits.get(pos));
            }
        }
    }

    /**
     * Looks up the three row views once per inflated row, and its listeners read the adapter's
     * current listener fields at click time, so listeners set after creation still apply.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView circleImage;
        TextView circleName;
        SwitchCompat circleEnroll;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImage = (RoundedImageView) itemView.findViewById(R.id.circle_image);
            circleName = (TextView) itemView.findViewById(R.id.circle_name);
            circleEnroll = (SwitchCompat) itemView.findViewById(R.id.circle_enroll);

            circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as currently laid out, which
                    // callers use as an index into the permit list.
                    if (clickListener != null)
                        clickListener.onClick(circleImage, getLayoutPosition());
                }
            });

            circleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onClick(circleName, getLayoutPosition());
                }
            });

            // Fires for both user toggles and programmatic setChecked calls, and passes the switch
            // itself rather than the new state.
            circleEnroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onItemChanged(circleEnroll, getLayoutPosition());
                    }
                }
            });
        }

    }

    public interface OnClickListener{
        void onClick(View v, int position);
    }

    public interface OnItemChangedListener {
        void onItemChanged(View v, int position);
    }
}
