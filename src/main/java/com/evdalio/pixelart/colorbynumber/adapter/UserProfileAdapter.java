/*
 * Shows a user's images in a grid of square cells that scale in with a staggered delay, and opens
 * an image detail screen on tap. onBindViewHolder calls animatePhoto and then bindPhoto. bindPhoto
 * loads the image with Glide, raises lastAnimatedItem to the highest position bound, and installs
 * the click handler. animatePhoto reads lastAnimatedItem to decide when to stop animating, so the
 * two methods share that counter and the lockedAnimations flag. A click calls
 * SandBoxDemoApplication.likeImage, opens ImageUserShow with the image's details, and sometimes
 * shows an ad.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.glideConfig.MyTransform;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.pug.ImageUserShow;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.tools.Utils;

import java.util.List;
import java.util.Random;
import java.util.prefs.Preferences;

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cell side in pixels: a third of the screen width for the two-argument constructor, half for
     * the three-argument one.
     */
    private final int cellSize;
    Preferences preferences;
    private static final int PHOTO_ANIMATION_DELAY = 600;
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    private final Context context;
    public List<Image> data;
    /**
     * Once true, animatePhoto does nothing until setLockedAnimations(false) is called.
     */
    private boolean lockedAnimations = false;
    /**
     * Highest position bound so far; -1 means nothing has been bound yet.
     */
    private int lastAnimatedItem = -1;

    public UserProfileAdapter(Context context, List<Image> data) {
        this.context = context;
        int width = Utils.getScreenWidth(context);
        cellSize = width/3;
        this.data = data;
    }

    /**
     * On a 1080-pixel-wide screen this gives 540-pixel cells in two columns, against 360-pixel
     * cells from the other constructor.
     */
    public UserProfileAdapter(Context context, List<Image> data, boolean isdetail) {
        this.context = context;
        int width = Utils.getScreenWidth(context);
        cellSize = width/2;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, viewGroup, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.height = cellSize;
        layoutParams.width = cellSize;

        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        lp.setFullSpan(false);

        view.setLayoutParams(layoutParams);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // animatePhoto runs first, so it compares the position with lastAnimatedItem as it stood
        // before this bind updates it.
        animatePhoto((PhotoViewHolder) viewHolder);
        bindPhoto((PhotoViewHolder) viewHolder, i);
    }

    private void bindPhoto(final PhotoViewHolder holder, final int position) {
        final String link = data.get(position).getLink_image();
        holder.progress_bar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(link)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(context, ""))
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        holder.progress_bar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progress_bar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.ivPhoto);
      // Keeps the maximum, so scrolling back up never lowers it.
      if (lastAnimatedItem < position) {
            lastAnimatedItem = position;
      }

      // The avatar link is read once at bind time and captured by the click handler, along with
      // link and position.
      final String avatar = data.get(position).getUsers().getLink_profile();

        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
        @Override
      public void onClick(final View v) {
      // Called with the current user's id and the image id before the detail screen opens.
      SandBoxDemoApplication.likeImage(SandboxSPF.getInstance().getUserid(), data.get(position).getId());
      final int[] startingLocation = new int[2];
      // The array starts as zeros, so the location passed on is always {500, 0}, whatever cell was
      // tapped.
      startingLocation[0] += 500;
          String username = data.get(position).getUsername();
          // A missing username is shown as "Coloring Book" and a missing tag as an empty string.
          if (username == null) {
              username = "Coloring Book";
          }

          String tag = "";
          if (data.get(position).getTag()!= null) {
              tag = data.get(position).getTag();
          }

      ImageUserShow.startUserProfileFromLocation(startingLocation, context, link ,username, data.get(position).getLikeCount(), data.get(position).getUserId() , data.get(position).getId(),avatar, tag );
        Random random = new Random();
      // r runs from 1 to 50; 16 values are multiples of 3 and 10 are multiples of 5, three of
      // which overlap (15, 30, 45), so an ad shows for 23 of the 50 values.
      int r = random.nextInt(50)+1;

      if (r%3 == 0){
      SandBoxDemoApplication.showAds();
      }else if (r%5 == 0){
      SandBoxDemoApplication.showAds();
      }
      }
      });
    }


    private void animatePhoto(PhotoViewHolder viewHolder) {
        if (!lockedAnimations) {
            // Rebinding the highest position bound so far (for example when it scrolls back into
            // view) locks animations. This still lets the current holder animate one last time.
            if (lastAnimatedItem == viewHolder.getPosition()) {
                setLockedAnimations(true);
            }

            // Each position adds 30 ms to the base 600 ms, so position 4 starts after 720 ms and
            // position 10 after 900 ms.
            long animationDelay = PHOTO_ANIMATION_DELAY + viewHolder.getPosition() * 30;

            // The cell is collapsed to zero scale before the 200 ms animation grows it back to
            // full size.
            viewHolder.flRoot.setScaleY(0);
            viewHolder.flRoot.setScaleX(0);
            viewHolder.flRoot.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(INTERPOLATOR)
                    .setStartDelay(animationDelay)
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flRoot;
        ImageView ivPhoto;
        ProgressBar progress_bar;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            flRoot = (FrameLayout) itemView.findViewById(R.id.flRoot);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
            progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar1);
        }
    }
}
