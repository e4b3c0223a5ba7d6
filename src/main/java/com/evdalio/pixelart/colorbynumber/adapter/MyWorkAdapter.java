/*
 * Shows the user's saved colouring works as square tiles in a staggered grid, two per screen
 * width, and each tile opens EditActivity when tapped. For each UserColorProperty, bindPhoto picks
 * the image source from the stored relative path. A finished file in app storage is shown as it
 * is. Otherwise, the path with "finish" removed is looked up first in app storage and then among
 * the bundled offlinework assets, and either one is drawn through a grey transform.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdalio.pixelart.colorbynumber.databaseAPI.dao.UserColorProperty;
import com.evdalio.pixelart.colorbynumber.glideConfig.GlideGrayTransform;
import com.evdalio.pixelart.colorbynumber.pug.EditActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.tools.FileUtils;
import com.evdalio.pixelart.colorbynumber.tools.Utils;

import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<UserColorProperty> data;
    /**
     * Half the screen width in pixels, computed once and used as both tile width and height, e.g.
     * a 1080 px wide screen gives 540 px squares.
     */
    private final int cellSize;


    public MyWorkAdapter(Context context, ArrayList<UserColorProperty> data) {
        this.context = context;
        this.data = data;
        cellSize = Utils.getScreenWidth(context) / 2;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline, parent, false);
        // The cast requires a StaggeredGridLayoutManager on the RecyclerView. With full span off,
        // each tile occupies a single column.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        params.height = cellSize;
        params.width = cellSize;
        params.setFullSpan(false);
        view.setLayoutParams(params);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    private void bindPhoto(RecyclerView.ViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        final UserColorProperty userColorProperty = data.get(position);
        // Absolute path in the app files directory; the existence checks below use the same path
        // relative to it.
        String pathToImageFolder = context.getFilesDir().getAbsolutePath() + "/" + userColorProperty.getOriginalFilePath();
        // The first branch needs both an existing file and "finish" in its path. With a path
        // "xfinish.png", the checks try "xfinish.png" in storage, then "x.png" in storage, then
        // "x.png" under the offlinework assets. replace removes every occurrence of "finish".
        if (FileUtils.isFileExist(context, userColorProperty.getOriginalFilePath()) && userColorProperty.getOriginalFilePath().contains("finish")) {
            // Both caches are skipped, so each bind reads the file's current content from storage.
            Glide.with(context)
                    .load(pathToImageFolder)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.image_view_bitmap);
        } else if (FileUtils.isFileExist(context, userColorProperty.getOriginalFilePath().replace("finish", ""))) {
            Glide.with(context)
                    .load(pathToImageFolder.replace("finish", ""))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideGrayTransform(context, ""))
                    .into(holder.image_view_bitmap);
        } else {
            // Fallback when neither stored file exists: the bundled asset copy, drawn in grey.
            Glide.with(context)
                    .load("file:///android_asset/offlinework/" + userColorProperty.getOriginalFilePath().replace("finish", ""))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideGrayTransform(context, ""))
                    .into(holder.image_view_bitmap);
        }
        // The click opens EditActivity with the path stripped of "finish" in both file_name and
        // FILE, so a finished work reopens from its base file. It also passes online as true and
        // TAG as "offline".
        holder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(context, EditActivity.class);
                detail.putExtra("file_name", userColorProperty.getOriginalFilePath().replace("finish", ""));
                detail.putExtra("online", true);
                detail.putExtra("FILE", userColorProperty.getOriginalFilePath().replace("finish", ""));
                detail.putExtra("TAG", "offline");
                context.startActivity(detail);
            }
        });
    }

    /**
     * Holds the tile's views from item_offline; bindPhoto sets only image_view_bitmap.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_bitmap;
        ImageView image_vip;
        ProgressBar progressBar;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image_view_bitmap = itemView.findViewById(R.id.image_view_bitmap);
            image_vip = itemView.findViewById(R.id.image_vip);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
