/*
 * Renders the mixed list in a three-column grid. The item's runtime type chooses its view type,
 * and the view type chooses both the layout and, through getSpanSizeLookup, the width in columns.
 * Titles and cities are plain TextView items, so binding only sets text. Tapping any city
 * dismisses the owning dialog and then reports the city with its position.
 */
package com.zenvatra.citylibrary.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.citylibrary.bean.City;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;
import com.zenvatra.yntx.R;

import java.util.List;

/**
 * One list of section titles (String) and cities (City). Located and hot cities are grid cells,
 * the others full-width rows.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must equal the span count given to the GridLayoutManager, because full-width items return
     * this value as their span size.
     */
    public static final int SPAN_COUNT = 3;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CELL = 1;
    private static final int TYPE_ROW = 2;

    private final List<Object> mItems;
    private final OnPickListener mListener;
    private final DialogFragment mDialog;

    public CityListAdapter(List<Object> items, OnPickListener listener, DialogFragment dialog) {
        this.mItems = items;
        this.mListener = listener;
        this.mDialog = dialog;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a hot title followed by four hot cities: the title takes all 3
                // columns, the cities fill 3 cells on one line and 1 on the next, and the
                // following title wraps to a new line.
                return getItemViewType(position) == TYPE_CELL ? 1 : SPAN_COUNT;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        // Anything that is not a City, which here means the String titles, is treated as a title.
        if (!(item instanceof City)) {
            return TYPE_TITLE;
        }
        return item instanceof HotCity || item instanceof LocatedCity ? TYPE_CELL : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_TITLE ? R.layout.cp_item_title : R.layout.cp_item_city, parent, false);
        // Cells reuse the city row layout but center their text. Binding casts the root view to
        // TextView, so both layouts need a TextView root.
        if (viewType == TYPE_CELL) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Object item = mItems.get(position);
        TextView textView = (TextView) holder.itemView;
        if (!(item instanceof City)) {
            textView.setText((String) item);
            return;
        }
        textView.setText(((City) item).getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener. The position passed is the adapter
                // position at tap time and counts titles: with a located section, the located city
                // is 1.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onPick(holder.getAdapterPosition(), (City) item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
