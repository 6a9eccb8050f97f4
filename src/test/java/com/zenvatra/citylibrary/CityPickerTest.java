/*
 * Shows the city picker in a Robolectric activity, taps a city row by its text, and checks that
 * the pick listener got the right City and that the dialog fragment was removed. The picker is
 * shown twice: once for a hot city passed in by the caller and once for a city from the bundled
 * list. Each pick is collected in order in the picked field.
 */
package com.zenvatra.citylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.citylibrary.adapter.OnPickListener;
import com.zenvatra.citylibrary.bean.City;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;
import com.zenvatra.yntx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
    /**
     * Shared across both picks: index 0 holds the first pick and index 1 the second.
     */
    private final List<City> picked = new ArrayList<>();

    @Test
    public void tappedCityGoesToListenerAndPickerCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // A hot city handed in by the caller.
        show(activity);
        click(activity, "宁波市");
        assertEquals("330200", picked.get(0).getCode());
        // The lookup by tag returning null shows that the picker removed itself after the pick.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CityPicker"));

        // A city of the shipped list, with its administrative code.
        show(activity);
        click(activity, "北海市");
        assertEquals("北海市", picked.get(1).getName());
        assertEquals("450500", picked.get(1).getCode());
    }

    private void show(AppCompatActivity activity) {
        CityPicker.from(activity)
                .setLocatedCity(new LocatedCity("舟山市", "浙江省", "-1"))
                .setHotCities(Collections.singletonList(new HotCity("宁波市", "浙江省", "330200")))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        picked.add(data);
                    }

                    @Override
                    public void onLocate() {
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists before click searches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(AppCompatActivity activity, String name) {
        CityPickerDialogFragment dialog = (CityPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker");
        RecyclerView list = dialog.requireView().findViewById(R.id.cp_city_recyclerview);
        // Only the rows currently attached to the list are searched, so a city scrolled out of
        // view counts as not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row is cast to TextView, so the list's rows must be TextViews themselves.
            if (name.equals(((TextView) row).getText().toString())) {
                row.performClick();
                // Idling again runs the work the click posted, such as the dismissal, before the
                // assertions.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not shown");
    }
}
