/*
 * Inflates the search layout into itself and wires the back, search, clear and keyboard-search
 * actions. initData must run first, because search() returns early while no listener is set.
 * History and hot words are drawn as tags by showTags, and each tag calls search() again. Typing,
 * the keyboard search key and tag taps therefore share one path. The history list belongs to this
 * view: it copies the caller's list in and hands copies back out.
 */
package com.zenvatra.widgetlibrary.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatra.yntx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search box with the search history and the hot words as tappable tags. A search puts the
 * keyword first in the history, hands the history to SaveOldData, then calls Search.
 */
public class mSearchLayout extends LinearLayout {
    /**
     * Once the history holds ten entries, each new keyword pushes the oldest one off the end.
     */
    private static final int MAX_HISTORY = 10;

    private final EditText mEditText;
    private final View mHistoryLay;
    private final ViewGroup mHistory;
    private final View mHotLay;
    private final ViewGroup mHot;
    /**
     * Most recent first; initData replaces it with a copy.
     */
    private ArrayList<String> mOldData = new ArrayList<>();
    private setSearchCallBackListener mListener;

    public interface setSearchCallBackListener {
        void Search(String keyword);

        void Back();

        void ClearOldData();

        void SaveOldData(ArrayList<String> olddatalist);
    }

    public mSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        mEditText = findViewById(R.id.search_et);
        mHistoryLay = findViewById(R.id.search_history_lay);
        mHistory = findViewById(R.id.search_history);
        mHotLay = findViewById(R.id.search_hot_lay);
        mHot = findViewById(R.id.search_hot);
        findViewById(R.id.search_back).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.Back();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(v -> search(mEditText.getText().toString()));
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(mEditText.getText().toString());
            return true;
        });
        findViewById(R.id.search_clear).setOnClickListener(v -> {
            // Clears and redraws locally first; the listener, if set, is told afterwards.
            mOldData.clear();
            showTags(mHistoryLay, mHistory, mOldData);
            if (mListener != null) {
                mListener.ClearOldData();
            }
        });
    }

    /** hotdata may be null (not loaded yet); an empty section is hidden. */
    public void initData(List<String> olddatalist, List<String> hotdata, setSearchCallBackListener listener) {
        this.mListener = listener;
        this.mOldData = olddatalist == null ? new ArrayList<>() : new ArrayList<>(olddatalist);
        showTags(mHistoryLay, mHistory, mOldData);
        showTags(mHotLay, mHot, hotdata);
    }

    private void showTags(View section, ViewGroup group, List<String> words) {
        group.removeAllViews();
        // A null or empty list hides the section view. A null list still has its old tags removed
        // first.
        section.setVisibility(words == null || words.isEmpty() ? GONE : VISIBLE);
        if (words == null) {
            return;
        }
        for (final String word : words) {
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_item_tag, group, false);
            tag.setText(word);
            // Each tag captures its own word, so a tap searches that word and moves it to the
            // front of the history.
            tag.setOnClickListener(v -> search(word));
            group.addView(tag);
        }
    }

    private void search(String keyword) {
        keyword = keyword.trim();
        if (keyword.isEmpty() || mListener == null) {
            return;
        }
        mEditText.setText(keyword);
        mEditText.setSelection(keyword.length());
        // Removing and then inserting at 0 moves a repeated keyword to the front instead of
        // listing it twice: history [a, b, c] searched with b gives [b, a, c].
        mOldData.remove(keyword);
        mOldData.add(0, keyword);
        // Drops every entry from index 10 on, so at most MAX_HISTORY remain.
        while (mOldData.size() > MAX_HISTORY) {
            mOldData.remove(MAX_HISTORY);
        }
        showTags(mHistoryLay, mHistory, mOldData);
        // Passes a copy, so the listener cannot change this view's own list. The history is saved
        // before Search runs.
        mListener.SaveOldData(new ArrayList<>(mOldData));
        mListener.Search(keyword);
    }
}
