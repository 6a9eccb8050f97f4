// Stand-in for TalkingData's codeless check wrapper (not served): hands back a listener that calls the given one.
package com.tendcloud.dot;

import android.widget.CompoundButton;

public class DotOnCheckedChangeListener {
    public static CompoundButton.OnCheckedChangeListener getOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        return (button, isChecked) -> listener.onCheckedChanged(button, isChecked);
    }
}
