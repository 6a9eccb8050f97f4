/*
 * Builds the fixed option lists for the screening and sorting pickers, plus two helpers that read
 * the display size and a view's position on screen. Each picker group is a ScreenPickerBean
 * holding an id, a title and child beans, and each child pairs an integer code with a label taken
 * from parallel arrays. Every call builds new lists, so a caller may change them without affecting
 * later calls.
 */
package com.zenvatra.yntx.widget.screen;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zenvatra.yntx.module.bean.reponse.ScreenPickerBean;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Returns the default display's width in x and height in y, obtained through the WindowManager
     * system service of the given context.
     */
    static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * The result always has two entries: index 0 is the x and index 1 is the y of the view's
     * top-left corner, in absolute screen coordinates.
     */
    static int[] getLoc(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location;
    }

    public static List<ScreenPickerBean> getDistance() {
        List<ScreenPickerBean> list=new ArrayList<>();
        //距离
        String[] mKilo = {"不限", "100km以内", "200km以内", "500km以内", "1000km以内"};
        int[] mKiloCode = {0, 100, 200, 500, 1000};
        List<ScreenPickerBean> mRuleSelectNames = new ArrayList<>();
        // Labels and codes are matched by index and the loop runs over the labels, so a code array
        // shorter than its label array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mKilo.length; i++) {
            mRuleSelectNames.add(new ScreenPickerBean(mKiloCode[i], mKilo[i]));
        }

        ScreenPickerBean distanceBean=new ScreenPickerBean(1,"范围",mRuleSelectNames);
        // Only the distance group starts selected. The city group is left unselected.
        distanceBean.setSelected(true);
        list.add(distanceBean);

        //海钓城市
        String[] mCity = {"不限","舟山"};
        int[] mCityCode = {0,330900};
        List<ScreenPickerBean> mCitySelectNames = new ArrayList<>();
        for (int i = 0; i < mCity.length; i++) {
            mCitySelectNames.add(new ScreenPickerBean(mCityCode[i], mCity[i]));
        }
        ScreenPickerBean cityBean=new ScreenPickerBean(2,"海钓城市",mCitySelectNames);
        list.add(cityBean);


        return list;
    }

    public static ArrayList<ScreenPickerBean> getSortData() {
        ArrayList<ScreenPickerBean> list=new ArrayList<>();
        String[] type = {"智能排序", "距离优先", "低价优先"};
        for (int i = 0; i < type.length; i++) {
            // Each sort option's code is its position (0 to 2), so reordering the labels changes
            // their codes.
            list.add(new ScreenPickerBean(i, type[i]));
        }
        return list;
    }

    public static List<ScreenPickerBean> getScreenData() {

        List<ScreenPickerBean> list=new ArrayList<>();

        //快船
        String[] mShipName = {"不限", "快艇-单机", "快艇-双机"};
        int[] mShipCode = {0, 2, 3};
        List<ScreenPickerBean> mShipSelectNames = new ArrayList<>();
        for (int i = 0; i < mShipName.length; i++) {
            mShipSelectNames.add(new ScreenPickerBean(mShipCode[i], mShipName[i]));
        }
        ScreenPickerBean shipTypeBean=new ScreenPickerBean(1,"类型",mShipSelectNames);
        list.add(shipTypeBean);

        //出海模式
        String[] mModel = {"不限", "夜钓", "白天钓", "2天1晚", "3天2晚", "4天3晚", "5天4晚","6天5晚"};
        // These codes are not in label order. For example, the second label gets 7 and the third
        // gets 6.
        int[] mModeCode = {0, 7, 6, 8, 10,11,12,13};
        List<ScreenPickerBean> mModelSelectNames = new ArrayList<>();
        for (int i = 0; i < mModel.length; i++) {
            mModelSelectNames.add(new ScreenPickerBean(mModeCode[i], mModel[i]));
        }
        ScreenPickerBean modelBean=new ScreenPickerBean(2,"海钓模式",mModelSelectNames);
        // In this list the mode group starts selected and the type group does not.
        modelBean.setSelected(true);
        list.add(modelBean);

        return list;
    }

}
