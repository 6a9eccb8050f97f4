/*
 * Static helpers shared by the goods tests. texts and row read only the RecyclerView's attached
 * children, so rows scrolled out of view are invisible to them. find walks a view tree
 * depth-first, and pick runs find inside the latest popup window Robolectric recorded. pick idles
 * TestBackend after each tap, so the reload a drop-down choice causes has finished before the next
 * tap or assertion.
 */
package com.zenvatra.yntx.module.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the goods screens show, read as a user reads it, and taps on their drop-downs. */
final class GoodsViews {
    private GoodsViews() {
    }

    /** The text of the view with the id in each row of the list that has one, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // The loop walks child views, not adapter positions. Rows that are not laid out are
        // skipped, and a row whose view lacks the id (such as the footer) or hides it adds
        // nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row of the list whose view with the id reads the text. */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // The first child whose text matches wins. Unlike texts, this does not check
            // visibility.
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        // The failure message lists the visible texts, to show what was on screen instead.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** The view under the root showing exactly the text. */
    static TextView find(View root, String text) {
        // The search is pre-order: the root is tested before its children, so the first match from
        // the top is returned. It returns null when nothing under root matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the options, in order, in the drop-down that is open. */
    static void pick(String... options) {
        // Only the most recently shown popup is searched, so callers open the drop-down right
        // before calling pick.
        View dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String option : options) {
            TextView view = find(dropDown, option);
            if (view == null) throw new AssertionError("no option " + option);
            view.performClick();
            TestBackend.idle();
        }
    }
}
