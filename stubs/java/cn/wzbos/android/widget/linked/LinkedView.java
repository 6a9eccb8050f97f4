// Stand-in for Android-Linked-View's linked picker (not served): columns of PickerViews; in linked mode a pick shows the item's nodes in the next column; a final pick (or confirm) reports every column's picks.
package cn.wzbos.android.widget.linked;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkedView extends LinearLayout implements ILinked {
    private final LinearLayout mColumns;
    private final TextView mConfirmButton;
    private final List<PickerView> mPickerViews = new ArrayList<>();
    private boolean mLinkedMode;
    private OnCreatePickerViewListener mOnCreatePickerViewListener;
    private OnPickedListener mOnPickedListener;

    public LinkedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mColumns = new LinearLayout(context);
        addView(mColumns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mConfirmButton = new TextView(context);
        mConfirmButton.setText("确定");
        mConfirmButton.setGravity(Gravity.CENTER);
        mConfirmButton.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        mConfirmButton.setOnClickListener(v -> firePicked());
        addView(mConfirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLinkedMode(boolean linkedMode) {
        mLinkedMode = linkedMode;
    }

    /** Columns are told apart by their own backgrounds; there is no reset button. */
    public void setDivider(boolean divider) {
    }

    public void setResetButtonVisible(boolean visible) {
    }

    public void setConfirmButtonVisible(boolean visible) {
        mConfirmButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCreatePickerViewListener(OnCreatePickerViewListener listener) {
        mOnCreatePickerViewListener = listener;
    }

    public void setOnPickedListener(OnPickedListener listener) {
        mOnPickedListener = listener;
    }

    /** Shows the data as the first column and, in linked mode, the nodes of each picked item in the next ones. */
    public void setData(List<? extends IPickerData> data) {
        mPickerViews.clear();
        mColumns.removeAllViews();
        addColumn(data);
    }

    public void addPickerView(PickerView pickerView) {
        pickerView.mLinkedView = this;
        mPickerViews.add(pickerView);
        mColumns.addView(pickerView, pickerView.columnLayoutParams());
    }

    private void addColumn(List<? extends IPickerData> data) {
        PickerView pickerView = new PickerView(getContext());
        int index = mPickerViews.size();
        if (mOnCreatePickerViewListener != null) {
            mOnCreatePickerViewListener.onCreatePickerView(index == 0 ? null : mPickerViews.get(index - 1), index - 1, pickerView, index);
        }
        addPickerView(pickerView.setData(data));
        for (IPickerData item : data) {
            if (mLinkedMode && item.isSelected() && hasNodes(item)) {
                addColumn(item.nodes());
                break;
            }
        }
    }

    private static boolean hasNodes(IPickerData item) {
        return item.nodes() != null && !item.nodes().isEmpty();
    }

    void onPick(PickerView pickerView, IPickerData item) {
        if (mLinkedMode) {
            int index = mPickerViews.indexOf(pickerView);
            while (mPickerViews.size() > index + 1) {
                mColumns.removeView(mPickerViews.remove(mPickerViews.size() - 1));
            }
            if (hasNodes(item)) {
                addColumn(item.nodes());
                return;
            }
        }
        if (mConfirmButton.getVisibility() != VISIBLE) {
            firePicked();
        }
    }

    private void firePicked() {
        if (mOnPickedListener != null) {
            List<List<IPickerData>> picked = new ArrayList<>();
            for (PickerView pickerView : mPickerViews) {
                picked.add(pickerView.getPicked());
            }
            mOnPickedListener.onPicked(this, new PickerResult(picked));
        }
    }
}
