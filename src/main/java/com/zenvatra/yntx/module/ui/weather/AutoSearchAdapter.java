/*
 * A string adapter for a list-style view that also filters its rows by text. getView inflates or
 * reuses a row, shows the string, and reports a clicked row's text to the onClickWeatherMap
 * callback. Filtering works from a copy of the original list taken the first time a filter runs.
 * Each query builds a new list from that copy, and publishResults swaps it in as mList, the list
 * that getCount, getItem and getView read.
 */
package com.zenvatra.yntx.module.ui.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class AutoSearchAdapter extends BaseAdapter implements Filterable {
    private List<String> mList;
    /**
     * Taken once, on the first filtering; later changes to the list given to the constructor are
     * not seen by the filter.
     */
    private ArrayList<String> mUnfilteredData;
    private ArrayFilter mFilter;
    private Context context;
    private onClickWeatherMap onClickWeatherMap;

    public void setOnClickWeatherMap(onClickWeatherMap onClickWeatherMap) {
        this.onClickWeatherMap = onClickWeatherMap;
    }

    public AutoSearchAdapter(List<String> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view does not call getItem or getView for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView text1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag so a reused row skips the findViewById lookup.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tide_map_search, null);
            holder = new ViewHolder();
            holder.text1 = convertView.findViewById(R.id.tv_map_search);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = mList.get(position);
        holder.text1.setText(item);

        // The listener is reattached on every call so a reused row reports its current string, not
        // the one it showed before.
        convertView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                if (onClickWeatherMap != null) {
                    onClickWeatherMap.onTideMapCity(item);
                }
            }
        }));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null snapshot means this is the first filtering, so the current list is copied
            // before any result replaces mList.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<String>(mList);
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty query returns the snapshot instance itself, so mList then points at the
                // full copy.
                ArrayList<String> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a substring test with the input and entries lower-cased, so "ab"
                // matches "Cabin" as well as "abc".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                // Sized to the snapshot, the largest a result can be.
                ArrayList<String> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String entry = unfilteredValues.get(i);
                    // Null entries are skipped and never match.
                    if (entry != null) {
                        String valueText = entry.toLowerCase();
                        if (valueText != null && valueText.contains(prefixString)) {
                            newValues.add(entry);
                        } else if (valueText != null && valueText.contains(prefixString)) {
                            newValues.add(entry);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mList = (List<String>) results.values;
            // An empty result invalidates the data rather than just refreshing it, which tells the
            // attached view the current rows no longer apply.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
