// Stand-in for SwipeRevealLayout's ViewBinderHelper (not served): keeps each row's open state by key across recycling and saved state.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private static final String BUNDLE_KEY = "ViewBinderHelper_states";
    final Map<String, Boolean> states = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String key) {
        layout.binderHelper = null;
        if (Boolean.TRUE.equals(states.get(key))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.binderHelper = this;
        layout.binderKey = key;
    }

    public void saveStates(Bundle outState) {
        Bundle saved = new Bundle();
        for (Map.Entry<String, Boolean> state : states.entrySet()) {
            saved.putBoolean(state.getKey(), state.getValue());
        }
        outState.putBundle(BUNDLE_KEY, saved);
    }

    public void restoreStates(Bundle inState) {
        Bundle saved = inState == null ? null : inState.getBundle(BUNDLE_KEY);
        if (saved != null) {
            for (String key : saved.keySet()) {
                states.put(key, saved.getBoolean(key));
            }
        }
    }
}
