/*
 * Drives a picture-picking grid. The item count is the picked list plus one trailing add cell
 * while the list is below selectMax. The bind step recognizes the add cell by its position being
 * equal to the list size. Picture taps go to the OnItemClickListener, add-cell taps go to
 * onAddPicClickListener, and deletes go through onDelete, which subclasses may override. setList
 * does not refresh the grid, so callers notify after calling it.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvatra.yntx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures, each with a delete button, followed by an "add" cell while fewer than the
 * maximum (5) are picked. The list given to setList is changed in place on delete.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    protected List<LocalMedia> list = new ArrayList<>();
    /**
     * At this count the add cell disappears: 4 pictures give 5 items, and 5 pictures also give 5.
     */
    protected int selectMax = 5;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == list.size()) {
            // Cancels any Glide load still pending on a recycled holder, so a late picture cannot
            // replace the add icon.
            Glide.with(mContext).clear(holder.iv_grid_image);
            holder.iv_grid_image.setImageResource(R.drawable.ic_add_image);
            holder.iv_grid_image.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // INVISIBLE keeps the delete view's space in the layout.
            holder.tv_grid_image_del.setVisibility(View.INVISIBLE);
            return;
        }
        LocalMedia media = list.get(position);
        // Uses the compressed file when one exists, otherwise the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(mContext).load(path).centerCrop().into(holder.iv_grid_image);
        holder.iv_grid_image.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // Uses the position at tap time, not the bound one, because deletes shift the
                // items after them.
                mItemClickListener.onItemClick(holder.getBindingAdapterPosition(), v);
            }
        });
        holder.tv_grid_image_del.setVisibility(View.VISIBLE);
        holder.tv_grid_image_del.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // Ignores taps on a holder that is being removed or that points past the list end,
            // such as a second fast tap after the list has shrunk.
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                onDelete(index);
                // A full refresh, because one delete shifts every later picture and can bring back
                // the add cell once the count drops below selectMax.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes the item from the very list passed to setList, so the caller sees the change.
     */
    protected void onDelete(int index) {
        list.remove(index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_grid_image;
        private final View tv_grid_image_del;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_grid_image = itemView.findViewById(R.id.iv_grid_image);
            tv_grid_image_del = itemView.findViewById(R.id.tv_grid_image_del);
        }
    }
}
