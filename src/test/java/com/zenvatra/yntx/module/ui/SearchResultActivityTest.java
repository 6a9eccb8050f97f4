/*
 * Drives search from the home screen through to the results screen. It checks the hot words, the
 * search history kept in Position, and what results show for a matching and a non-matching word.
 * The test reuses one SearchActivity for every query. The results helper takes each launched
 * intent and builds the results screen from it, so queries and result checks must alternate in
 * that order. Location permissions are granted up front so the screens start without a permission
 * prompt.
 */
package com.zenvatra.yntx.module.ui;

import static com.zenvatra.yntx.module.ui.GoodsViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Granted before any activity is built, so location-dependent startup runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Reads the labels of a tag group's children in display order. Every child must be a TextView,
     * or the cast fails.
     */
    private static List<String> words(SearchActivity search, int group) {
        List<String> words = new ArrayList<>();
        ViewGroup tags = search.findViewById(group);
        for (int i = 0; i < tags.getChildCount(); i++) words.add(((TextView) tags.getChildAt(i)).getText().toString());
        return words;
    }

    /**
     * Consumes the next intent the search screen started and asserts it targets
     * SearchResultActivity. It then builds that screen from the same intent and idles so its
     * result requests finish before the caller reads views.
     */
    private static SearchResultActivity results(SearchActivity search) {
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestBackend.idle();
        return results;
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndShowsMatchesOrTheHintWithRecommendations() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        home.findViewById(R.id.tv_ss).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        assertEquals(Arrays.asList("沈家门渔港", "朱家尖", "象山石浦", "崂山湾"), words(search, R.id.search_hot));
        // No history yet, so the history section starts hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_history_lay).getVisibility());

        // Tapping a hot word both records it in history and launches the results screen.
        GoodsViews.find(search.findViewById(R.id.search_hot), "崂山湾").performClick();
        assertEquals(Collections.singletonList("崂山湾"), Position.getInstance().getOlddatalist());
        SearchResultActivity found = results(search);
        assertEquals("崂山湾", ((TextView) found.findViewById(R.id.tv_ss)).getText().toString());
        assertEquals(View.GONE, found.findViewById(R.id.lay_search_hint).getVisibility());
        List<String> names = texts(found.findViewById(R.id.recycler_search_goods), R.id.tv_item_goods_name);
        // Compared as sets, because the test does not fix the order of the results list.
        assertEquals(new java.util.HashSet<>(Arrays.asList("崂山湾拼船海钓", "崂山湾拼船路亚")), new java.util.HashSet<>(names));

        ((EditText) search.findViewById(R.id.search_et)).setText("东沙岛");
        search.findViewById(R.id.search_btn).performClick();
        // The newest query comes first: the typed 东沙岛 sits before the earlier 崂山湾.
        assertEquals(Arrays.asList("东沙岛", "崂山湾"), words(search, R.id.search_history));
        SearchResultActivity none = results(search);
        // With no match, the hint section shows instead of being gone.
        assertEquals(View.VISIBLE, none.findViewById(R.id.lay_search_hint).getVisibility());
        RecyclerView recommended = none.findViewById(R.id.recycler_search_recommend);
        // The recommendation list carries a header row labelled with the recommend string above
        // its goods.
        assertNotNull(GoodsViews.find(recommended, none.getString(R.string.recommend)));
        assertTrue(texts(recommended, R.id.tv_item_goods_name).size() > 0);

        search.findViewById(R.id.search_clear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_history_lay).getVisibility());
        // Clearing hides the history section and also empties the stored list, not just the view.
        assertEquals(0, Position.getInstance().getOlddatalist().size());
    }
}
