// Stand-in for TalkingData's codeless click wrapper (not served): hands back a listener that calls the given one.
package com.tendcloud.dot;

import android.view.View;

public class DotOnclickListener {
    public static View.OnClickListener getDotOnclickListener(View.OnClickListener listener) {
        return v -> listener.onClick(v);
    }
}
