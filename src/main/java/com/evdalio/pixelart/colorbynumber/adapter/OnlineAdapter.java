/*
 * Shows a two-column grid of pictures and turns a tap into either opening the editor or fetching
 * the picture first. bindPhoto picks each cell's image in a fixed order: a saved finished copy,
 * then a saved downloaded copy, then the remote link shown through GlideGrayTransform. It records
 * in checkDownload whether a local file was found. Position 2 always shows one promoted app,
 * chosen once in the constructor through appIndex. Cells at positions 3, 6, 9… without a local
 * file carry a lock badge unless the user is subscribed. downLoadBitmap saves a file under the
 * same name bindPhoto looks up, then opens EditActivity.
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

public class OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ImageDownload> data;
    /**
     * Half the screen width in pixels, used as both width and height so cells are square and two
     * fit across; also the resize target for the promoted picture.
     */
    private final int cellSize;
    /**
     * One flag per item, set by bindPhoto to true when a local copy exists; the tap handler reads
     * it to choose between editing and downloading. Its length is fixed at the list size when the
     * adapter is built.
     */
    boolean[] checkDownload;
    /**
     * Forwarded unchanged to EditActivity as the "TAG" extra.
     */
    String tag;
    int poCate = -1;
    /**
     * Non-null while a dialog created by showProgressDialog is live; hideProgressDialog resets it
     * to null.
     */
    ProgressDialog mProgressDialog;

    public OnlineAdapter(Context context, List<ImageDownload> data, String tag, int poCate) {
        this.context = context;
        this.data = data;
        cellSize = Utils.getScreenWidth(context) / 2;
        checkDownload = new boolean[data.size()];
        this.tag = tag;
        this.poCate = poCate;

        // With no promoted apps, appIndex stays -1 and the fixed fallback picture and store link
        // are used.
        if (SandBoxDemoApplication.listApp.size() > 0) {
            // The seed falls in 2..81; for example, with 5 apps and a seed of 37, appIndex is 37 %
            // 5 = 2.
            int seed = new Random().nextInt(80) + 2;
            appIndex = seed % SandBoxDemoApplication.listApp.size();
        }
    }

    /**
     * Field initializers run before the constructor body, so this -1 does not overwrite the index
     * the constructor picks.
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
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager;
        // setFullSpan(false) keeps each cell within one column.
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
        // lastName is the name used both to save and to look up downloads; for example, a link
        // ending in /art/cat.png gives "cat.png", and its finished copy is "cat.pngfinish".
        String lastName = Uri.parse(link).getLastPathSegment();
        // Slot 2 shows a promoted app instead of a picture
        if (position == 2) {
            String linkApp = "http://cdn.example/logo_panda.png";
            if (appIndex != -1) {
                linkApp = SandBoxDemoApplication.listApp.get(appIndex).getLink_image();
            }
            // Holders are recycled, so the badge is cleared here in case an earlier binding showed
            // it.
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
            // The finished copy is checked first so a colored work wins over the raw download of
            // the same picture.
            if (FileUtils.isFileExist(context, lastName + "finish")) {
                // With the memory cache skipped and disk caching off, Glide rereads the file on
                // each bind, so a rewritten file shows its new content.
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

                // The listener returns false, so Glide still places the image or handles the error
                // itself; the listener only hides the spinner.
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

                // Position 0 is excluded by hand because 0 % 3 is 0; the badge appears only on 3,
                // 6, 9… and only while isSubOk is false.
                if (position != 0 && position % 3 == 0 && !(SandBoxDemoApplication.isSubOk())) {
                    holder.image_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.image_vip.setVisibility(View.GONE);
                }
            }
        }

        // The listener is set again on every bind so a recycled holder acts on the position it now
        // shows.
        holder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The promoted cell opens the chosen app's store page through ACTION_VIEW.
                if (position == 2) {
                    String linkNeedToOpen = "https://play.google.com/store/apps/details?id=com.colorbynumber.unicorn.pixel.art.panda.draw.paintbynumber";
                    if (appIndex != -1) {
                        linkNeedToOpen = "https://play.google.com/store/apps/details?id=" + SandBoxDemoApplication.listApp.get(appIndex).getPackageName();
                    }
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkNeedToOpen));
                    context.startActivity(myIntent);
                } else {
                    int numLock = SandboxSPF.getInstance().getNumUnlock();
                    // Whether the cell is locked is judged from the badge's visibility, so this
                    // depends on bindPhoto having set the badge for this position.
                    if (holder.image_vip.getVisibility() == View.VISIBLE) {
                        boolean unLockAll = SandboxSPF.getInstance().isUnlockAll();
                        // With unlocks left or the unlock-all flag set, the picture is fetched and
                        // the count drops by one; for example, 2 becomes 1.
                        if (numLock > 0 || unLockAll) {
                            downLoadBitmap(data.get(position).getFilename());
                            SandboxSPF.getInstance().setNumUnlock(numLock - 1);
                        } else {
                            Intent intent = new Intent(context, ShopingActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        // True means bindPhoto found a saved file, so the editor opens at once
                        // with that file name.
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
     * Shows the loading dialog, then fetches the link asynchronously through DownLoadUtils. A
     * failure or a non-success status only hides the dialog. On success, the body is written to a
     * private file named by the link's last path segment, replacing any earlier file. The editor
     * then opens with the same extras the tap path uses.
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
                    // The body is copied in 1 KB chunks, with a flush after each write.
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
                        // Rethrowing skips the editor launch, and the finally block still closes
                        // both the file and the response.
                        throw e;
                    } finally {
                        bos.close();
                        response.close();
                    }
                    // This is reached only after the whole body has been written without error.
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
     * Reuses a dialog that is already showing; the arguments make it indeterminate and not
     * cancelable by the user. Each call posts its own timer.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.dialog_loading).toUpperCase(), true, false);
        }
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where hideProgressDialog ran first; any exception
                // from cancel is ignored.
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
        // The Handler is bound to the calling thread's looper, which for the click path is the UI
        // thread.
        pdCanceller.postDelayed(progressRunnable, 3000);
    }

    /**
     * Clearing the field makes the next showProgressDialog create a fresh dialog; any exception
     * from dismiss is ignored.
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
     * Caches the picture, badge and spinner views of one item_offline cell so binding does not
     * search the layout again.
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
