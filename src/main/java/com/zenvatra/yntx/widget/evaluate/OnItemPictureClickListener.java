/*
 * Callback through which the grid reports a tapped picture; itemPosition is 0 when the grid is not
 * inside a RecyclerView.
 */
package com.zenvatra.yntx.widget.evaluate;

import android.widget.ImageView;

import java.util.List;

/**
 * A tap on a picture of an EvaluateNineGridLayout: the list row, the picture's index in urlList,
 * its url, all urls of the grid, and the tapped view.
 */
public interface OnItemPictureClickListener {
    void onItemPictureClick(int itemPosition, int imgPosition, String url, List<String> urlList, ImageView view);
}
