/*
 * Binds a feed of shared images. Each row shows the picture, the author's avatar and name, like
 * and comment counts, a tag and a follow toggle. Click listeners are wired once per holder in
 * setupClickableViews and look up the current Image in data through getAdapterPosition, so they
 * follow the row after it moves. A like tap rebinds the row with a payload string, shows a
 * snackbar when hosted by ImageBookActivity, and sends the like for the stored user id. Other taps
 * are passed to the OnFeedItemClickListener. Position 0 can temporarily show a loading row:
 * showLoadingView sets a flag that getItemViewType reads, and the loading view clears it when it
 * finishes.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.glideConfig.MyTransform;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;
import com.evdalio.pixelart.colorbynumber.view.LoadingFeedItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids compared in onCreateViewHolder and returned by getItemViewType.
     */
    public static final int VIEW_TYPE_DEFAULT = 1;
    public static final int VIEW_TYPE_LOADER = 2;
    public static final int VIEW_AD=3;

    /**
     * This adapter's own images; click handlers read them by adapter position.
     */
    public List<Image> data;
    Preferences preferences;
    public Context context;

    private final List<FeedItem> feedItems = new ArrayList<>();
    /**
     * When true, getItemViewType gives position 0 the loader view type.
     */
    private boolean showLoadingView = false;
    private FeedAdapter.OnFeedItemClickListener onFeedItemClickListener;
    /**
     * Payload strings for notifyItemChanged that tell which like control caused a rebind.
     */
    public static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
AdRequest adRequest;

    public FeedAdapter(Context context, List<Image> data) {
        this.context = context;
        this.data = data;
        adRequest = new AdRequest.Builder()
                 .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
      if (viewType==VIEW_TYPE_DEFAULT){
          final View view= LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
         holder = new CellFeedViewHolder(view,context);
            // Listeners are attached once per created holder rather than on each bind, and they
            // resolve the item only when clicked.
            setupClickableViews(view, (CellFeedViewHolder) holder);}
       else if (viewType==VIEW_TYPE_LOADER){
          final LoadingFeedItemView loadingView = new LoadingFeedItemView(context);
            // The loading row is built in code instead of inflated, full width and as tall as its
            // content.
            loadingView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            holder = new LoadingCellFeedViewHolder(loadingView,context);
        }
        return holder;
    }

    private void setupClickableViews(final View view, final CellFeedViewHolder cellFeedViewHolder) {
        cellFeedViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnFeedItemClickListener is expected to have been called before any row is
                // clicked, since these handlers call the listener directly.
                onFeedItemClickListener.onMoreClick(v, cellFeedViewHolder.getAdapterPosition());
            }
        });
        cellFeedViewHolder.ivFeedCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = cellFeedViewHolder.getAdapterPosition();
                // The payload lets a payload-aware bind tell an image tap from a button tap. The
                // two-argument onBindViewHolder below does not read payloads and redraws the whole
                // row.
                notifyItemChanged(adapterPosition, ACTION_LIKE_IMAGE_CLICKED);
         if (context instanceof ImageBookActivity) {
                    ((ImageBookActivity) context).showLikedSnackbar();}
                // Sends the like with the user id from SandboxSPF and this row's image id. The
                // snackbar is shown only when the context is an ImageBookActivity.
                SandBoxDemoApplication.likeImage(SandboxSPF.getInstance().getUserid(), data.get(adapterPosition).getId());
            }
        });
        cellFeedViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = cellFeedViewHolder.getAdapterPosition();
                notifyItemChanged(adapterPosition, ACTION_LIKE_BUTTON_CLICKED);
                if (context instanceof ImageBookActivity) {
                    ((ImageBookActivity) context).showLikedSnackbar();}
                SandBoxDemoApplication.likeImage(SandboxSPF.getInstance().getUserid(), data.get(adapterPosition).getId());

            }
        });
        cellFeedViewHolder.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onProfileClick(view,data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onCommentsClick(view,data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onTagClick(view,data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.follow_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image image=data.get(cellFeedViewHolder.getAdapterPosition());
                // The follow state is read from the icon itself, which bindView sets to ic_follow
                // when the author is in listFollow. Tapping ic_follow switches it to ic_unfollow
                // and reports isFollow false; tapping any other icon switches it to ic_follow and
                // reports true.
                if (cellFeedViewHolder.follow_me.getDrawable().getConstantState().equals(
                        context.getResources().getDrawable(R.drawable.ic_follow).getConstantState())) {
                    cellFeedViewHolder.follow_me.setImageResource(R.drawable.ic_unfollow);
                    onFeedItemClickListener.onFollowClick(view,image,false);
                } else {
                    cellFeedViewHolder.follow_me.setImageResource(R.drawable.ic_follow);
                    onFeedItemClickListener.onFollowClick(view,image,true);
                }
            }

        });

    }

    /**
     * Every holder is first bound with the image at its position; the loader row is then also
     * given its finish listener and started.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((CellFeedViewHolder) viewHolder).bindView( data.get(position));

        if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem((LoadingCellFeedViewHolder) viewHolder);
        }
    }

    private void bindLoadingFeedItem(final LoadingCellFeedViewHolder holder) {
        holder.loadingFeedItemView.setOnLoadingFinishedListener(new LoadingFeedItemView.OnLoadingFinishedListener() {
            @Override
            public void onLoadingFinished() {
                // Clearing the flag and rebinding row 0 turns the loader back into a normal row.
                showLoadingView = false;
                notifyItemChanged(0);
            }
        });
        // The finish listener is set before loading starts, so the end of loading is not missed.
        holder.loadingFeedItemView.startLoading();
    }
    @Override
    public int getItemViewType(int position) {
        // With the flag set, position 0 is LOADER and position 1 is DEFAULT; with it cleared,
        // every position is DEFAULT.
        return showLoadingView && position == 0
                ? VIEW_TYPE_LOADER
                : VIEW_TYPE_DEFAULT;
    }
    @Override
    public int getItemCount() {
        // The loader takes position 0 in place of an image row, so the count stays data.size()
        // whether or not it is shown.
        return data.size();
    }
    public void updateItems(boolean animated) {

        if (animated) {
            // Animated mode reports every item as inserted from position 0, which matches a list
            // filled from empty; otherwise the whole list is redrawn without item animations.
            notifyItemRangeInserted(0, data.size());
        } else {
            notifyDataSetChanged();
        }
    }


    public void setOnFeedItemClickListener(FeedAdapter.OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    public void showLoadingView() {
        showLoadingView = true;
        // Rebinding row 0 makes RecyclerView call getItemViewType again for it and create a loader
        // holder.
        notifyItemChanged(0);
    }
    /**
     * Keeps the LoadingFeedItemView so bindLoadingFeedItem can start it and listen for the end of
     * loading.
     */
    public static class LoadingCellFeedViewHolder extends CellFeedViewHolder {

        LoadingFeedItemView loadingFeedItemView;

        public LoadingCellFeedViewHolder(LoadingFeedItemView view, Context context) {
            super(view, context);

            loadingFeedItemView = view;
        }
        @Override
        public void bindView(Image item) {
            super.bindView(item);
        }
    }
    /**
     * Holds the views of one feed row, found once in the constructor, together with the Image last
     * bound to it.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageButton btnMore;
        ImageButton btnLike, btnComments;
        ImageView ivLike;
        ImageView ivFeedCenter;
        TextView username, comment_count;
        CircleImageView avatar;
        LinearLayout ivUserProfile;
        View vBgLike;
        TextSwitcher tsLikesCounter;
        ImageView follow_me;
        Image image;
       ProgressBar progress_bar;
        TextView txtTag;
        FrameLayout vImageRoot;
        Context context;

        public CellFeedViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            txtTag = (TextView) view.findViewById(R.id.txtTag);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            follow_me = (ImageView) view.findViewById(R.id.follow_me);
            comment_count = (TextView) view.findViewById(R.id.comment_count);
            progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
            btnComments = (ImageButton) view.findViewById(R.id.btnComments);
            username = (TextView) view.findViewById(R.id.username);
            ivUserProfile = (LinearLayout) view.findViewById(R.id.ivUserProfile);
            tsLikesCounter = (TextSwitcher) view.findViewById(R.id.tsLikesCounter);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            vBgLike = view.findViewById(R.id.vBgLike);
            btnMore = (ImageButton) view.findViewById(R.id.btnMore);
            btnLike = (ImageButton) view.findViewById(R.id.btnLike);
            ivFeedCenter = (ImageView) view.findViewById(R.id.ivFeedCenter);
        }

        /**
         * Holders are reused between rows, so every bind resets the like button to its outline
         * icon before filling in the new image.
         */
        public void bindView(Image image) {
            this.image = image;

            btnLike.setImageResource(R.drawable.ic_heart_outline_grey);

          // setCurrentText replaces the counter text without the TextSwitcher's in and out
          // animations.
          tsLikesCounter.setCurrentText(
                    image.getLikeCount());
            String link = image.getLink_image();
            username.setText(image.getUsername());
            comment_count.setText(image.getCommenCount());
            // The spinner stays visible until Glide reports the image ready or failed.
            progress_bar.setVisibility(View.VISIBLE);

            if (SandBoxDemoApplication.listFollow.contains(image.getUserId())) {
                follow_me.setImageResource(R.drawable.ic_follow);
            } else
                follow_me.setImageResource(R.drawable.ic_unfollow);

            // A tag is shown only when it is longer than one character: "cat" becomes "#cat",
            // while "a", an empty tag or null leave the text empty.
            if (image.getTag() != null) {
                if (image.getTag().length() > 1) {
                    txtTag.setText("#"+image.getTag());
                } else {
                    txtTag.setText("");
                }
            } else {
                txtTag.setText("");
            }

            // The avatar is loaded at 150 by 150 pixels, center-cropped. With no user or no
            // profile link, the bundled placeholder drawable is shown instead.
            if (image.getUsers() != null) {
                if (image.getUsers().getLink_profile() != null) {
                    Picasso.with(context).load(image.getUsers().getLink_profile()).centerCrop()
                            .resize(150, 150).into(avatar, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else
                    avatar.setImageResource(R.drawable.test);
            } else
                avatar.setImageResource(R.drawable.test);


            // The feed image skips both the memory and the disk cache, so each bind loads it
            // again. It passes through MyTransform before display.
            Glide.with(context).load(link).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new MyTransform(context, ""))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide still deliver the
                            // result or error to ivFeedCenter, so the listener only hides the
                            // spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(ivFeedCenter);


        }



        /**
         * Returns the Image from the last bindView, or null before the first bind.
         */
        public Image getFeedItem() {
            return image;
        }
    }

    /**
     * A like count paired with a liked flag.
     */
    public static class FeedItem {

        public int likesCount;
        public boolean isLiked;

        public FeedItem(int likesCount, boolean isLiked) {
            this.likesCount = likesCount;
            this.isLiked = isLiked;
        }
    }

    public interface OnFeedItemClickListener {
        void onCommentsClick(View v, Image feedItem);

        void onMoreClick(View v, int position);

        void onProfileClick(View v, Image feedItem);

        /**
         * isFollow is true when the tap turned the icon into ic_follow and false when it turned it
         * into ic_unfollow.
         */
        void onFollowClick(View v, Image feedItem, boolean isFollow);

        void onTagClick(View v, Image feedItem);

    }

}
