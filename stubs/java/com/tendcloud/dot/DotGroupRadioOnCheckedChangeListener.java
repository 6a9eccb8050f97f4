// Stand-in for TalkingData's codeless radio-group wrapper (not served): hands back a listener that calls the given one.
package com.tendcloud.dot;

import android.widget.RadioGroup;

public class DotGroupRadioOnCheckedChangeListener {
    public static RadioGroup.OnCheckedChangeListener getOnCheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        return (group, checkedId) -> listener.onCheckedChanged(group, checkedId);
    }
}
