/*
 * Checks the collected tide stations screen reached from the weather tab. It is empty at first.
 * After station C6005 is starred through the API, it lists one station with name, province and
 * city, collection count and distance. Tapping that row brings the weather tab back showing the
 * station's city. WeatherTab.tapAndOpen starts MyCommonActivity from the collection icon, and
 * returnFrom hands control back to the tab after the row is picked.
 */
package com.zenvatra.yntx.module.ui.weather;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.ui.WeatherTab;
import com.zenvatra.yntx.module.ui.my.MyCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TideCollectionFragmentTest {

    @Test
    public void collectedStationsShowWithDistanceAndPickingOneShowsItsCity() {
        TestBackend.signIn("13950000003");
        WeatherTab tab = WeatherTab.open();
        MyCommonActivity collected = tab.tapAndOpen(R.id.iv_weather_collection, MyCommonActivity.class);
        // With nothing starred the empty-state view is visible.
        assertEquals(View.VISIBLE, collected.findViewById(R.id.tv_tide_collection_null).getVisibility());
        // The first screen is finished so the next tapAndOpen builds a fresh one that loads the
        // list again.
        collected.finish();

        RetrofitHelper.getHwxApiService().goodsCollection("tidesite", "C6005").blockingFirst(); // starred on the map
        collected = tab.tapAndOpen(R.id.iv_weather_collection, MyCommonActivity.class);
        // Coordinates are sent as one "longitude,latitude" string. The served bean is read back so
        // the row can be checked against the server's own count.
        TideCollectionBean served = RetrofitHelper.getHwxApiService().getTideSiteCollections("122.207215,29.985295").blockingFirst().get(0);
        assertEquals("700.7", served.getDistance()); // 舟山 to 青岛
        RecyclerView rows = collected.findViewById(R.id.recycler_tide_collection);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("青岛", text(row, R.id.tv_tide));
        assertEquals("山东省·青岛市", text(row, R.id.tv_tide_collection_name));
        // The count is shown as the server's string, unchanged.
        assertEquals(served.getCollectionCount(), text(row, R.id.tv_tide_collection_number));
        // The row appends "km" to the served distance.
        assertEquals("700.7km", text(row, R.id.tv_tide_collection_distance));

        row.performClick();
        tab.returnFrom(collected);
        // Picking the station sets the weather tab's title to its city, and its first tide tab to
        // the station name.
        assertEquals("青岛市", ((TextView) tab.view(R.id.tv_title)).getText().toString());
        assertEquals("青岛", ((TabLayout) tab.view(R.id.tab_weather_tide)).getTabAt(0).getText().toString());
    }
}
