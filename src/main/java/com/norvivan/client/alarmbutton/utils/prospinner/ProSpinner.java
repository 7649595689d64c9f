/*
 * A dropdown whose adapter also tracks highlight levels and receives the two extra strings
 * unchanged. attachDataSource copies the ignored rows into a set and each highlight array into its
 * own list, builds the adapter and selects the first row to show. The other public methods forward
 * to the adapter and then refresh it. Row clicks from the popup go through setSelectedIndex and
 * then the listener.
 */
package com.norvivan.client.alarmbutton.utils.prospinner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A text view showing the chosen item; a tap opens the item list in a dropdown under it. Header
 * rows can be made unselectable, and rows can be highlighted on one of several levels.
 */
public class ProSpinner extends TextView {

    /**
     * Null until attachDataSource runs, so every public method except setOnSelectedItemListener
     * needs that call first.
     */
    private ProSpinnerAdapter<String> mAdapter;
    private final ListPopupWindow mPopup;
    private final Set<Integer> mIgnoredIndices = new HashSet<>();
    private OnSelectedItemListener mListener;

    public ProSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on ignored rows are swallowed, and the popup stays open.
                if (mIgnoredIndices.contains(position)) {
                    return;
                }
                setSelectedIndex(position);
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
     * highLightIndices holds one array of row indices per highlight level.
     */
    public void attachDataSource(List<String> items, int selectedIndex, Integer[] ignoreIndices, Integer[][] highLightIndices, String yourActivateCircle, String disableCircle) {
        mIgnoredIndices.clear();
        // ignoreIndices and highLightIndices must not be null, because Arrays.asList would throw
        // on them.
        mIgnoredIndices.addAll(Arrays.asList(ignoreIndices));
        // Level k for the adapter is the list built from highLightIndices[k]. Copying into
        // ArrayLists gives lists that support add and remove, unlike the fixed-size list that
        // Arrays.asList returns.
        ArrayList<List<Integer>> levels = new ArrayList<>();
        for (Integer[] level : highLightIndices) {
            levels.add(new ArrayList<>(Arrays.asList(level)));
        }
        // As in attachDataSource's ignore check, the flag passed here is whether row 0 is ignored.
        mAdapter = new ProSpinnerAdapter<>(getContext(), items,
                ContextCompat.getColor(getContext(), R.color.gray),
                ContextCompat.getColor(getContext(), R.color.norvivanGreen),
                android.R.drawable.list_selector_background, mIgnoredIndices.contains(0),
                levels, yourActivateCircle, disableCircle);
        mPopup.setAdapter(mAdapter);
        setSelectedIndex(selectedIndex);
    }

    /**
     * Selects a row without calling the listener.
     */
    public void setSelectedIndex(int index) {
        mAdapter.notifyItemSelected(index);
        // Refreshing after the mark makes any visible popup rows redraw with the new selection.
        mAdapter.notifyDataSetChanged();
        setText(String.valueOf(mAdapter.getItemInDataset(index)));
    }

    /**
     * Drops the selected style from a row while the dropdown still shows it.
     */
    public void unsetSelectedIndex(int index) {
        // ListPopupWindow returns no list view until the popup has been shown, and then nothing is
        // done.
        ListView list = mPopup.getListView();
        if (list != null) {
            // getChildAt counts only visible rows, so the adapter index is shifted by the first
            // visible position; index 12 with row 10 at the top gives child 2.
            mAdapter.unsetItemSelected(index, list.getChildAt(index - list.getFirstVisiblePosition()));
        }
    }

    public void addHighLightIndex(int idx, int level) {
        mAdapter.addHighLightIndex(idx, level);
        // Each highlight change refreshes the list so that an open popup shows it at once.
        mAdapter.notifyDataSetChanged();
    }

    public void removeHighLightIndex(int idx) {
        mAdapter.removeHighLightIndex(idx);
        // Refreshes the list in the same way after a highlight is removed.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        mListener = listener;
    }

    public interface OnSelectedItemListener {
        void onSelect(int position);
    }
}
