/*
 * Fills a grid of square cells, each half the screen width, with category names and images taken
 * from the list in reverse order. onCreateViewHolder sizes each inflated cell, onBindViewHolder
 * turns the row into a mirrored list index, and bindPhoto sets the uppercase name, loads the image
 * with Glide and installs a click handler. A click opens OnlineActivity with the category id under
 * "position" and its name under "tag". For some categories the click also calls
 * SandBoxDemoApplication.showAds().
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.glideConfig.MyTransform;
import com.evdalio.pixelart.colorbynumber.model.Categoty;
import com.evdalio.pixelart.colorbynumber.pug.OnlineActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.tools.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectCategoryOnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Side length in pixels of every cell, fixed at construction from the screen width.
     */
    private final int cellSize;
    Context context;
    List<Categoty> data;

    public SelectCategoryOnlineAdapter(Context context, List<Categoty> data) {
        this.context = context;
        int width = Utils.getScreenWidth(context);
        // On a 1080-pixel-wide screen each cell is 540 by 540, so two cells fill a row.
        cellSize = width/2;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_grid, viewGroup, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.height = cellSize;
        layoutParams.width = cellSize;

        // The inflated params are cast to both RecyclerView and StaggeredGridLayoutManager params,
        // so the RecyclerView must use a StaggeredGridLayoutManager or this cast throws.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        lp.setFullSpan(false);

        view.setLayoutParams(layoutParams);
        return new PhotoViewHolder(view);
    }

    /**
     * With five categories, row 0 binds data index 4 and row 4 binds index 0; bindPhoto receives
     * that data index, not the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // categories are shown in reverse order
        bindPhoto(viewHolder, data.size()-i-1);
    }

    private void bindPhoto(RecyclerView.ViewHolder viewHolder, final int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

        // A new listener is installed on every bind, so a recycled holder always opens the
        // category it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnlineActivity.class);
                intent.putExtra("position", data.get(position).getId());
                intent.putExtra("tag",data.get(position).getName());
                context.startActivity(intent);
                // The test uses the data index, so categories at indices 0, 3, 6 and so on open
                // without an ad and all others show one.
                if (position%3 != 0) {
                    SandBoxDemoApplication.showAds();
                }
            }
        });

        holder.category.setText(data.get(position).getName().toUpperCase());
        String category_path = data.get(position).getLink_image();
        // Memory and disk caching are both off, so every bind fetches the image from its link
        // again.
        Glide.with(context)
                .load(category_path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(context, ""))
                .into(holder.image_view);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image_view = (CircleImageView) itemView.findViewById(R.id.image_view);
            category = (TextView) itemView.findViewById(R.id.category);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }

        CircleImageView image_view;
        TextView category;
        RelativeLayout rootView;
    }
}
