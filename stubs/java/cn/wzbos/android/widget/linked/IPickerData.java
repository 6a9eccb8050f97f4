// Stand-in for Android-Linked-View's picker item (not served): an item, its next-level nodes and whether it is picked.
package cn.wzbos.android.widget.linked;

import java.util.List;

public interface IPickerData {
    String getId();

    String getName();

    List<? extends IPickerData> nodes();

    boolean isSelected();

    void setSelected(boolean selected);
}
