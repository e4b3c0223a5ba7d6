/*
 * Fills a two-column grid with pictures and decides what a tap does: open the editor, fetch the
 * picture first, or send the user to the shop. For each cell, bindPhoto tries a saved finished
 * copy, then a saved downloaded copy, then the remote link shown through GlideGrayTransform. It
 * notes in checkDownload whether a local file exists. Position 2 is given to one promoted app,
 * fixed for the adapter's life by appIndex. Cells at 3, 6, 9… with no local file show a lock badge
 * for users who are not subscribed. downLoadBitmap writes the picture under the name bindPhoto
 * searches for and then opens EditActivity.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.glideConfig.GlideGrayTransform;
import com.evdalio.pixelart.colorbynumber.model.ImageDownload;
import com.evdalio.pixelart.colorbynumber.pug.EditActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.ShopingActivity;
import com.evdalio.pixelart.colorbynumber.tools.DownLoadUtils;
import com.evdalio.pixelart.colorbynumber.tools.FileUtils;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.tools.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class OnlineAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ImageDownload> data;
    /**
     * Half the screen width in pixels; used for both sides of every cell so two square cells fill
     * a row, and as the promoted picture's resize size.
     */
    private final int cellSize;
    /**
     * Per-item flag, true when bindPhoto saw a local file; read by the tap handler. Its size is
     * fixed to the list length at construction.
     */
    boolean[] checkDownload;
    /**
     * Passed to EditActivity as the "TAG" extra.
     */
    String tag;
    /**
     * Holds the live loading dialog, or null once hideProgressDialog has run.
     */
    ProgressDialog mProgressDialog;

    public OnlineAdapter2(Context context, List<ImageDownload> data, String tag) {
        this.context = context;
        this.data = data;
        cellSize = Utils.getScreenWidth(context) / 2;
        checkDownload = new boolean[data.size()];
        this.tag = tag;

        // An empty promoted list leaves appIndex at -1, which selects the fixed fallback picture
        // and store link.
        if (SandBoxDemoApplication.listApp.size() > 0) {
            // The seed ranges over 2..81; with 3 apps and a seed of 10, appIndex becomes 10 % 3 =
            // 1.
            int seed = new Random().nextInt(80) + 2;
            appIndex = seed % SandBoxDemoApplication.listApp.size();
        }
    }

    /**
     * This initializer runs before the constructor body, so the index chosen there is kept.
     */
    int appIndex = -1;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline, parent, false);
        // The cast assumes a StaggeredGridLayoutManager; setFullSpan(false) stops a cell from
        // spanning both columns.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = cellSize;
        layoutParams.width = cellSize;
        layoutParams.setFullSpan(false);
        view.setLayoutParams(layoutParams);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    private void bindPhoto(RecyclerView.ViewHolder baseHolder, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
        String link = data.get(position).getFilename();
        // lastName names the saved file; for example, a link ending in /art/dog.png gives
        // "dog.png", and its finished copy is "dog.pngfinish".
        String lastName = Uri.parse(link).getLastPathSegment();
        // Slot 2 shows a promoted app instead of a picture
        if (position == 2) {
            String linkApp = "http://cdn.example/logo_panda.png";
            if (appIndex != -1) {
                linkApp = SandBoxDemoApplication.listApp.get(appIndex).getLink_image();
            }
            // Cleared because a recycled holder may still show the badge from an earlier position.
            holder.image_vip.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(linkApp).resize(cellSize, cellSize).centerCrop().into(holder.image_view_bitmap, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // The finished copy takes priority over the plain download of the same picture.
            if (FileUtils.isFileExist(context, lastName + "finish")) {
                // Skipping both caches makes Glide load the file fresh each time, so a rewritten
                // file is not hidden by a stale bitmap.
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + lastName + "finish").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image_view_bitmap);
                holder.image_vip.setVisibility(View.GONE);
                checkDownload[position] = true;
                holder.progressBar.setVisibility(View.GONE);
            } else if (FileUtils.isFileExist(context, lastName)) {
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + lastName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image_view_bitmap);
                holder.image_vip.setVisibility(View.GONE);
                checkDownload[position] = true;
                holder.progressBar.setVisibility(View.GONE);
            } else {
                checkDownload[position] = false;
                holder.progressBar.setVisibility(View.VISIBLE);

                // Returning false leaves image and error handling to Glide; the listener only
                // hides the spinner when loading ends.
                Glide.with(context).load(data.get(position).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new GlideGrayTransform(context, "")).listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.image_view_bitmap);

                // Position 0 is ruled out explicitly because 0 % 3 is 0; only 3, 6, 9… get the
                // badge, and only when isSubOk is false.
                if (position != 0 && position % 3 == 0 && !(SandBoxDemoApplication.isSubOk())) {
                    holder.image_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.image_vip.setVisibility(View.GONE);
                }
            }
        }

        // Set on each bind so the handler uses the position this holder currently shows.
        holder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The promoted cell opens the store page of the chosen app through ACTION_VIEW.
                if (position == 2) {
                    String linkNeedToOpen = "https://play.google.com/store/apps/details?id=com.colorbynumber.unicorn.pixel.art.panda.draw.paintbynumber";
                    if (appIndex != -1) {
                        linkNeedToOpen = "https://play.google.com/store/apps/details?id=" + SandBoxDemoApplication.listApp.get(appIndex).getPackageName();
                    }
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkNeedToOpen));
                    context.startActivity(myIntent);
                } else {
                    // Both unlock values are read before the lock check, on every tap of a
                    // non-promoted cell.
                    int numUnlock = SandboxSPF.getInstance().getNumUnlock();
                    boolean isUnlockAll = SandboxSPF.getInstance().isUnlockAll();
                    // The lock state comes from the badge's visibility as set by bindPhoto.
                    if (holder.image_vip.getVisibility() == View.VISIBLE) {
                        // When unlocks remain or unlock-all is set, the picture is fetched and the
                        // count falls by one; for example, 1 becomes 0.
                        if (numUnlock > 0 || isUnlockAll) {
                            downLoadBitmap(data.get(position).getFilename());
                            SandboxSPF.getInstance().setNumUnlock(numUnlock - 1);
                        } else {
                            Intent intent = new Intent(context, ShopingActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        // A true flag means a saved file exists, so the editor opens directly with
                        // its name.
                        if (checkDownload[position]) {
                            Intent intent = new Intent(context, EditActivity.class);
                            intent.putExtra("file_name", lastName);
                            intent.putExtra("online", true);
                            intent.putExtra("FILE", lastName);
                            intent.putExtra("TAG", tag);
                            context.startActivity(intent);
                        } else {
                            downLoadBitmap(data.get(position).getFilename());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the loading dialog and requests the link asynchronously through DownLoadUtils. On a
     * failure or a non-success status it only hides the dialog. On success it streams the body
     * into a private file named after the link's last path segment, overwriting any earlier file.
     * It then starts the editor with the same extras as a tap on a saved picture.
     */
    private void downLoadBitmap(String link_image) {
        showProgressDialog();
        DownLoadUtils.downloadPageDetail(link_image, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // Copies in 1 KB chunks and flushes after each one.
                    byte[] buffer = new byte[1024];
                    BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                    BufferedOutputStream bos = new BufferedOutputStream(context.openFileOutput(Uri.parse(link_image).getLastPathSegment(), Context.MODE_PRIVATE));
                    int len1;
                    try {
                        while ((len1 = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len1);
                            bos.flush();
                        }
                    } catch (IOException e) {
                        // A cut download leaves no part of the file under the name bindPhoto checks.
                        context.deleteFile(Uri.parse(link_image).getLastPathSegment());
                        // The rethrow skips the editor launch, and the finally block still closes
                        // the file and the response.
                        throw e;
                    } finally {
                        bos.close();
                        response.close();
                    }
                    // Runs only after the full body has been written.
                    Intent intent = new Intent(context, EditActivity.class);
                    intent.putExtra("file_name", Uri.parse(link_image).getLastPathSegment());
                    intent.putExtra("online", true);
                    intent.putExtra("FILE", Uri.parse(link_image).getLastPathSegment());
                    intent.putExtra("TAG", tag);
                    context.startActivity(intent);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * If a dialog already exists it is reused; the flags make it indeterminate and not cancelable
     * by the user. Every call schedules its own timed cancel.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.dialog_loading).toUpperCase(), true, false);
        }
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where hideProgressDialog already cleared the
                // field; exceptions from cancel are dropped.
                if (mProgressDialog != null) {
                    try {
                        mProgressDialog.cancel();
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Auto-cancel the dialog after 3 seconds
        Handler pdCanceller = new Handler();
        // The new Handler uses the calling thread's looper, the UI thread when reached from a tap.
        pdCanceller.postDelayed(progressRunnable, 3000);
    }

    /**
     * Setting the field to null lets the next showProgressDialog build a new dialog; exceptions
     * from dismiss are dropped.
     */
    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the picture, badge and spinner views of one item_offline cell, looked up once when the
     * holder is created.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_bitmap, image_vip;
        ProgressBar progressBar;

        public PhotoViewHolder(View view) {
            super(view);
            image_view_bitmap = view.findViewById(R.id.image_view_bitmap);
            image_vip = view.findViewById(R.id.image_vip);
            progressBar = view.findViewById(R.id.progress);
        }
    }
}
