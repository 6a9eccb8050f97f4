/*
 * Builds one mixed item list for CityListAdapter: optional located-city and hot-city sections,
 * then the cities read from the app's assets sorted by pinyin, with a letter title before each new
 * first letter. setData must run before the view is created, because onCreateView builds the list
 * once from the fields it sets. The cancel button and a system cancel both end in
 * OnPickListener.onCancel, and the locate button calls onLocate without closing. City taps are
 * dismissed and reported by the adapter.
 */
package com.zenvatra.citylibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvatra.citylibrary.adapter.CityListAdapter;
import com.zenvatra.citylibrary.adapter.OnPickListener;
import com.zenvatra.citylibrary.bean.City;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;
import com.zenvatra.yntx.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen list: the located city, the hot cities, then every city of assets/cities.json
 * grouped under the first letter of its pinyin.
 */
public class CityPickerDialogFragment extends DialogFragment {
    /**
     * Any of the three may be null; every use below checks for null first, and the adapter checks
     * the listener too.
     */
    private LocatedCity mLocatedCity;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    void setData(LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener) {
        this.mLocatedCity = locatedCity;
        this.mHotCities = hotCities;
        this.mOnPickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the cp_CityPickerStyle theme to the dialog before its window is created.
        setStyle(STYLE_NORMAL, R.style.cp_CityPickerStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
        view.findViewById(R.id.cp_cancel).setOnClickListener(v -> {
            // dismiss() does not go through onCancel, so the listener is told here directly;
            // without this call a close by the cancel button would go unreported.
            dismiss();
            if (mOnPickListener != null) {
                mOnPickListener.onCancel();
            }
        });
        view.findViewById(R.id.cp_locate).setOnClickListener(v -> {
            if (mOnPickListener != null) {
                mOnPickListener.onLocate();
            }
        });
        CityListAdapter adapter = new CityListAdapter(buildItems(), mOnPickListener, this);
        // The lookup gives located and hot cities one of the three columns, and gives titles and
        // plain city rows all three.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), CityListAdapter.SPAN_COUNT);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        RecyclerView recyclerView = view.findViewById(R.id.cp_city_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** Back key or a tap outside. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnPickListener != null) {
            mOnPickListener.onCancel();
        }
    }

    private List<Object> buildItems() {
        List<Object> items = new ArrayList<>();
        // A located city with no name gets no section at all, so its title is left out as well.
        if (mLocatedCity != null && !TextUtils.isEmpty(mLocatedCity.getName())) {
            items.add(getString(R.string.cp_located_city));
            items.add(mLocatedCity);
        }
        if (mHotCities != null && !mHotCities.isEmpty()) {
            items.add(getString(R.string.cp_hot_city));
            items.addAll(mHotCities);
        }
        // Starts empty so the first city always opens a section. Because the cities arrive sorted
        // by pinyin, each letter is added once: for example, pinyin baoding, beijing, chengdu
        // yields the items B, baoding, beijing, C, chengdu.
        String letter = "";
        for (City city : loadCities()) {
            String first = city.getPinyin().substring(0, 1).toUpperCase();
            if (!first.equals(letter)) {
                letter = first;
                items.add(letter);
            }
            items.add(city);
        }
        return items;
    }

    private List<City> loadCities() {
        // Reads cities.json as UTF-8 into a List of City with Gson; try-with-resources closes the
        // reader on every path.
        try (Reader reader = new InputStreamReader(requireContext().getAssets().open("cities.json"), "UTF-8")) {
            List<City> cities = new Gson().fromJson(reader, new TypeToken<List<City>>() {
            }.getType());
            // This sort is what lets buildItems add each letter title only once; compareTo orders
            // by UTF-16 code units.
            Collections.sort(cities, (a, b) -> a.getPinyin().compareTo(b.getPinyin()));
            return cities;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
