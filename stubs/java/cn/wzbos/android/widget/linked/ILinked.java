// Stand-in for Android-Linked-View's linked picker interface and listeners (not served).
package cn.wzbos.android.widget.linked;

public interface ILinked {
    interface OnCreatePickerViewListener {
        /** Called for each new column before it is shown; parentView is null (parentIndex -1) for the first. */
        void onCreatePickerView(PickerView parentView, int parentIndex, PickerView pickerView, int index);
    }

    interface OnPickedListener {
        void onPicked(ILinked linked, PickerResult result);
    }
}
