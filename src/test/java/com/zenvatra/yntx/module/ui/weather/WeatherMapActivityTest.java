/*
 * Robolectric tests of the tide station map opened from the weather tab, run against TestBackend,
 * which setUp starts before every test. Each test opens WeatherTab and taps its map icon to get a
 * WeatherMapActivity. It then reads the Baidu map through MapProbe and the stored TidalStation
 * rows through LitePal, and checks that a chosen station comes back to the tab as its city title
 * and first station tab. Work queued by a click, such as a collection request, is run with
 * TestBackend.idle before toasts, icons and rows are checked; the search filter runs on its own
 * thread, so its results are awaited with waitFor.
 */
package com.zenvatra.yntx.module.ui.weather;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.Marker;
import com.google.android.material.tabs.TabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.TidalStation;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.ui.WeatherTab;
import com.zenvatra.yntx.utlis.Position;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * The map view is the first child of the FrameMap container; MapProbe wraps it to read
     * markers, the camera status and the open info window.
     */
    private static MapProbe map(WeatherMapActivity activity) {
        return new MapProbe(((ViewGroup) activity.findViewById(R.id.FrameMap)).getChildAt(0));
    }

    /**
     * Takes the first row with that siteIdentify, so it throws IndexOutOfBoundsException when the
     * station is not stored.
     */
    private static TidalStation stored(String siteIdentify) {
        return LitePal.where("siteIdentify = ?", siteIdentify).find(TidalStation.class).get(0);
    }

    /**
     * Only tab 0 of the station TabLayout is compared, so the station under test has to be the
     * first tab.
     */
    private static void assertTabShows(WeatherTab tab, String city, String station) {
        assertEquals(city, ((TextView) tab.view(R.id.tv_title)).getText().toString());
        TabLayout stations = tab.view(R.id.tab_weather_tide);
        assertEquals(station, stations.getTabAt(0).getText().toString());
    }

    @Test
    public void mapShowsStationsCollectsOneAndConfirmingShowsItsCity() {
        TestBackend.signIn("13950000001");
        WeatherTab tab = WeatherTab.open();
        WeatherMapActivity activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        MapProbe map = map(activity);
        // One marker per stored row: the seven served stations give seven markers and seven rows.
        assertEquals(7, map.markers().size());
        assertEquals(7, LitePal.findAll(TidalStation.class).size());
        // Centred on the station of the tab's chart, with its bubble open.
        assertEquals(9, map.status().zoom, 0);
        assertEquals(29.943, map.status().target.latitude, 1e-9);
        assertEquals("沈家门", text(map.infoWindow(), R.id.tv_weather_map_name));

        map.tap(map.marker("石浦"));
        assertEquals("石浦", text(map.infoWindow(), R.id.tv_weather_map_name));
        assertEquals("90公里", text(map.infoWindow(), R.id.tv_weather_map_distance)); // from the located 舟山
        map.infoWindow().findViewById(R.id.iv_weather_map_collection).performClick();
        // idle runs the collection request and its reply, so the toast, the marker icon and the
        // stored flag are read after they change.
        TestBackend.idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.wea_icon_collection_selected, MapProbe.icon(map.marker("石浦")));
        // The server's own list is read to prove the collection reached it, and the collection id
        // stored locally must equal the one the server assigned.
        List<TideCollectionBean> collected = RetrofitHelper.getHwxApiService().getTideSiteCollections("").blockingFirst();
        assertEquals("C6003", collected.get(0).getSiteIdentify());
        assertEquals("Y", stored("C6003").getIsCollection());
        assertEquals(collected.get(0).getColletionId(), stored("C6003").getCollectionId());

        // Tapping the marker again reopens its bubble, whose star must show the collected state
        // taken from the stored row.
        map.tap(map.marker("石浦"));
        ImageView star = map.infoWindow().findViewById(R.id.iv_weather_map_collection);
        assertEquals(R.mipmap.wea_icon_collection_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        TestBackend.idle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // Uncollecting reverses every step: the mainport icon returns, the stored flag goes from Y
        // to N and the server's list is empty.
        assertEquals(R.mipmap.wea_icon_mainport, MapProbe.icon(map.marker("石浦")));
        assertEquals("N", stored("C6003").getIsCollection());
        assertTrue(RetrofitHelper.getHwxApiService().getTideSiteCollections("").blockingFirst().isEmpty());

        // Tapping a marker selects its station and shows the confirm button; confirming finishes
        // the map, and returnFrom hands its result to the tab, which then shows 石浦 under 宁波市.
        map.tap(map.marker("石浦"));
        View confirm = activity.findViewById(R.id.but_weather_map);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        tab.returnFrom(activity);
        assertTabShows(tab, "宁波市", "石浦");
    }

    @Test
    public void locateCentresOnTheUserAndSearchFindsAStation() {
        WeatherTab tab = WeatherTab.open();
        WeatherMapActivity activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        MapProbe map = map(activity);
        // The locate button moves the camera to zoom 15 on the located point 29.985295, 122.207215
        // and puts the location layer on the same point.
        activity.findViewById(R.id.iv_weather_map_location).performClick();
        TestBackend.idle();
        assertEquals(15, map.status().zoom, 0);
        assertEquals(29.985295, map.status().target.latitude, 1e-9);
        assertEquals(122.207215, map.status().target.longitude, 1e-9);
        assertEquals(29.985295, map.location().latitude, 1e-9);

        AutoCompleteTextView search = activity.findViewById(R.id.auto_tide_map);
        search.requestFocus();
        search.setText("青岛");
        ListAdapter found = search.getAdapter();
        TestBackend.waitFor(() -> found.getCount() == 1); // the filter runs on its own thread
        assertEquals(1, found.getCount());
        // getView builds the row with the decor view as parent; its text joins province, city and
        // station with middle dots, and clicking it returns the station to the tab like the
        // confirm button.
        View row = found.getView(0, null, (ViewGroup) activity.getWindow().getDecorView());
        assertEquals("山东省·青岛市·青岛", text(row, R.id.tv_map_search));
        row.performClick();
        tab.returnFrom(activity);
        assertTabShows(tab, "青岛市", "青岛");
    }

    @Test
    public void searchReturnsTheChosenStationOfACityWithTwo() {
        WeatherMapActivity activity = WeatherTab.open().tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        AutoCompleteTextView search = activity.findViewById(R.id.auto_tide_map);
        search.requestFocus();
        search.setText("朱家尖");
        ListAdapter found = search.getAdapter();
        TestBackend.waitFor(() -> found.getCount() == 1);
        found.getView(0, null, (ViewGroup) activity.getWindow().getDecorView()).performClick();
        Bundle chosen = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("浙江省 舟山市 朱家尖 C6002", chosen.getString("prov") + " " + chosen.getString("city") + " "
                + chosen.getString("name") + " " + chosen.getString("siteIdentify"));
    }

    @Test
    public void storedStationsAreReplacedOnlyByANewVersionAndShowEachTime() {
        TestBackend.signIn("13950000002");
        WeatherTab tab = WeatherTab.open();
        WeatherMapActivity activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        assertEquals(7, map(activity).markers().size());
        String version = Position.getInstance().getTida_versionId();
        activity.finish();

        // The same version: the server sends no stations, the stored ones stay and show.
        LitePal.deleteAll(TidalStation.class, "siteIdentify = ?", "C6007");
        activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        assertEquals(6, LitePal.findAll(TidalStation.class).size());
        assertEquals(6, map(activity).markers().size());
        activity.finish();

        // An older version: the whole list is stored again.
        Position.getInstance().setTidaVersionId("0");
        activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        assertEquals(7, LitePal.findAll(TidalStation.class).size());
        assertEquals(7, map(activity).markers().size());
        assertEquals(version, Position.getInstance().getTida_versionId());
    }

    @Test
    public void withoutSignInTheStoredStationsStillShow() {
        TestBackend.signOut();
        WeatherTab tab = WeatherTab.open();
        WeatherMapActivity activity = tab.tapAndOpen(R.id.iv_weather_map, WeatherMapActivity.class);
        assertEquals(7, map(activity).markers().size());
    }
}
