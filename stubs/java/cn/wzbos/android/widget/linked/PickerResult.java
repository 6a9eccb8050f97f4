// Stand-in for Android-Linked-View's pick result (not served): the picked items of each column.
package cn.wzbos.android.widget.linked;

import java.util.List;

public class PickerResult {
    private final List<List<IPickerData>> mArrays;

    PickerResult(List<List<IPickerData>> arrays) {
        mArrays = arrays;
    }

    /** The picked items of a column, or null when there is no such column. */
    public List<IPickerData> getArray(int index) {
        return index < mArrays.size() ? mArrays.get(index) : null;
    }

    /** The picked names, comma-separated; empty when nothing is picked. */
    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        for (List<IPickerData> array : mArrays) {
            for (IPickerData item : array) {
                names.append(names.length() == 0 ? "" : ",").append(item.getName());
            }
        }
        return names.toString();
    }
}
