/*
 * Builds and shows the city picker dialog. from() binds it to an activity's support fragment
 * manager or to a fragment's child fragment manager. The chained setters only store the located
 * city, the hot cities and the listener, and show() passes them to a new CityPickerDialogFragment.
 * Any picker already open under the same tag is dismissed first, so at most one stays on screen
 * per fragment manager.
 */
package com.zenvatra.citylibrary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvatra.citylibrary.adapter.OnPickListener;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;

import java.util.List;

/**
 * 城市选择：CityPicker.from(activity 或 fragment).setLocatedCity(..).setHotCities(..).setOnPickListener(..).show()
 */
public class CityPicker {
    /**
     * Fragment tag under which show() adds the dialog and later finds it again.
     */
    private static final String TAG = "CityPicker";
    private final FragmentManager mFragmentManager;
    private LocatedCity mLocatedCity;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity.getSupportFragmentManager());
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getChildFragmentManager());
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.mLocatedCity = locatedCity;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.mHotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
        return this;
    }

    /** Replaces a picker that is still open. */
    public void show() {
        Fragment old = mFragmentManager.findFragmentByTag(TAG);
        if (old instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) old).dismissAllowingStateLoss();
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        // The values are copied into the dialog's fields, so calling a setter again after show()
        // does not change the open dialog; only a later show() picks it up.
        dialog.setData(mLocatedCity, mHotCities, mOnPickListener);
        dialog.show(mFragmentManager, TAG);
    }
}
