// Stand-in for Android-Linked-View's picker column (not served): a column of items; tapping one picks it.
package cn.wzbos.android.widget.linked;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends LinearLayout {
    private List<? extends IPickerData> mData = new ArrayList<>();
    private int mWidth;
    private int mWeight = 1;
    private boolean mMultiSelect;
    private int mTextColor = Color.DKGRAY;
    private int mSelectedTextColor = Color.BLUE;
    /** The linked view this column belongs to, told of each pick. */
    LinkedView mLinkedView;

    public PickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Width in px, used when the weight is 0. */
    public PickerView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public PickerView setWeight(int weight) {
        mWeight = weight;
        return this;
    }

    /** Rows show only their names: no pick count, icon or divider. */
    public PickerView setShowPickCount(boolean show) {
        return this;
    }

    public PickerView setShowIcon(boolean show) {
        return this;
    }

    public PickerView setShowDivider(boolean show) {
        return this;
    }

    public PickerView setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
        return this;
    }

    public PickerView setTextColor(int color, int selectedColor) {
        mTextColor = color;
        mSelectedTextColor = selectedColor;
        refresh();
        return this;
    }

    public PickerView setData(List<? extends IPickerData> data) {
        mData = data;
        refresh();
        return this;
    }

    LayoutParams columnLayoutParams() {
        return mWeight > 0 ? new LayoutParams(0, LayoutParams.MATCH_PARENT, mWeight)
                : new LayoutParams(mWidth > 0 ? mWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    List<IPickerData> getPicked() {
        List<IPickerData> picked = new ArrayList<>();
        for (IPickerData item : mData) {
            if (item.isSelected()) {
                picked.add(item);
            }
        }
        return picked;
    }

    private void refresh() {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (IPickerData item : mData) {
            TextView row = new TextView(getContext());
            row.setText(item.getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(item.isSelected() ? mSelectedTextColor : mTextColor);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> pick(item));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void pick(IPickerData item) {
        boolean selected = !mMultiSelect || !item.isSelected();
        if (!mMultiSelect) {
            for (IPickerData other : mData) {
                other.setSelected(false);
            }
        }
        item.setSelected(selected);
        refresh();
        if (mLinkedView != null) {
            mLinkedView.onPick(this, item);
        }
    }
}
