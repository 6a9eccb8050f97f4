/*
 * Extends the grid image adapter so a screen can change its picture limit, read the live picture
 * list and keep a list of upload files in step with the pictures. On delete, the base delete runs
 * first, then the matching file is removed by path or else by position, and only then does the
 * extra onClick fire.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GridImageAdapter with a settable maximum and, beside the pictures, the files to upload: a delete
 * drops the picture's file too and then calls OnItemClickListener.onClick().
 */
public class GridImageFilesAdapter extends GridImageAdapter {

    /**
     * Adds a no-argument onClick to the base listener; onDelete calls it after both lists have
     * changed.
     */
    public interface OnItemClickListener extends GridImageAdapter.OnItemClickListener {
        void onClick();
    }

    /**
     * Starts empty so onDelete can always call remove; setUrlfileList stores the caller's own list
     * object, so later removals change that list.
     */
    private List<File> urlfileList = new ArrayList<>();
    private OnItemClickListener mListener;

    public GridImageFilesAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        super(context, onAddPicClickListener);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setUrlfileList(List<File> urlfileList) {
        this.urlfileList = urlfileList;
    }

    public List<File> getUrlfileList() {
        return urlfileList;
    }

    /**
     * The listener is kept here for onDelete and is also passed to the base adapter, so the
     * inherited callbacks keep working.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        super.setOnItemClickListener(listener);
    }

    /**
     * A picked picture's file is its compressed file; a server picture's file is its URL until
     * downloaded, then the download in the same place, so it is found by index.
     */
    @Override
    protected void onDelete(int index) {
        // Read before the base delete, so the path comes from the entry at index when the call
        // began; a null path becomes the text "null", which normally matches no file.
        File file = new File(String.valueOf(list.get(index).getCompressPath()));
        super.onDelete(index);
        // File equality compares path strings; if none matches and index is in range, the file at
        // the same position is removed, e.g. deleting picture 1 of 3 drops urlfileList[1].
        if (!urlfileList.remove(file) && index < urlfileList.size()) {
            urlfileList.remove(index);
        }
        if (mListener != null) {
            mListener.onClick();
        }
    }
}
