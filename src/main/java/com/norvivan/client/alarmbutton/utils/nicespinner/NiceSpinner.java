/*
 * Keeps the adapter, the popup and the set of ignored rows in step. attachDataSource rebuilds the
 * ignored set and the adapter. Both that method and a popup click go through select, which marks
 * the row in the adapter and copies its text into this view. Only popup clicks call the listener.
 */
package com.norvivan.client.alarmbutton.utils.nicespinner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A text view showing the chosen item; a tap opens the item list in a dropdown under it. Up to
 * three rows can be marked as not selectable (e.g. "APP: " header rows).
 */
public class NiceSpinner extends TextView {

    /**
     * Null until attachDataSource runs; the click handler tests it, so a tap before then opens
     * nothing.
     */
    private NiceSpinnerAdapter<String> mAdapter;
    private final ListPopupWindow mPopup;
    /**
     * Read by the item-click check; cleared and refilled on each attachDataSource call.
     */
    private final Set<Integer> mIgnoredIndices = new HashSet<>();
    private OnSelectedItemListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        // Modal, so a touch outside closes the popup instead of reaching the views behind it.
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on an ignored row leaves the popup open and the selection unchanged.
                if (mIgnoredIndices.contains(position)) {
                    return;
                }
                // The text and adapter are updated before the listener runs, so the listener
                // already sees the new text.
                select(position);
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null && !mPopup.isShowing()) {
                    mPopup.show();
                }
            }
        });
    }

    /**
     * The three ignore indices name rows that cannot be chosen; -1 means none.
     */
    public void attachDataSource(List<String> items, int selectedIndex, int ignoreIndex1, int ignoreIndex2, int ignoreIndex3) {
        // Negative values are dropped, so passing -1 for all three leaves every row selectable.
        mIgnoredIndices.clear();
        for (int index : new int[]{ignoreIndex1, ignoreIndex2, ignoreIndex3}) {
            if (index >= 0) {
                mIgnoredIndices.add(index);
            }
        }
        // The last argument tells the adapter whether row 0 is one of the ignored rows.
        mAdapter = new NiceSpinnerAdapter<>(getContext(), items,
                ContextCompat.getColor(getContext(), R.color.gray),
                ContextCompat.getColor(getContext(), R.color.norvivanGreen),
                android.R.drawable.list_selector_background, mIgnoredIndices.contains(0));
        mPopup.setAdapter(mAdapter);
        // Runs select, so the view shows the item at selectedIndex before any tap, and the
        // listener is not called.
        select(selectedIndex);
    }

    private void select(int index) {
        mAdapter.notifyItemSelected(index);
        mAdapter.notifyDataSetChanged();
        // String.valueOf shows "null" for a null item instead of throwing.
        setText(String.valueOf(mAdapter.getItemInDataset(index)));
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        mListener = listener;
    }

    public interface OnSelectedItemListener {
        void onSelect(int position);
    }
}
