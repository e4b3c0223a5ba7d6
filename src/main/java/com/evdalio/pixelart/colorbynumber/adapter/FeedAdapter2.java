/*
 * Shows a list of Image records as feed rows in a RecyclerView, inflating an item_feed cell for
 * each row and binding it from data at the same position. Click listeners are attached once per
 * holder in onCreateViewHolder and read the row position at click time. Like clicks notify the row
 * with a payload string and call SandBoxDemoApplication.likeImage; other clicks go to the
 * OnFeedItemClickListener given to setOnFeedItemClickListener. While the showLoadingView flag is
 * set, getItemViewType reports position 0 as the loader type. The flag stays set until the loading
 * view reports it has finished, which clears it and rebinds that row.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.glideConfig.MyTransform;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity2;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;
import com.evdalio.pixelart.colorbynumber.view.LoadingFeedItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed adapter whose rows come from its own Image list; row 0 can be swapped for a loading row
 * while showLoadingView is set.
 */
public class FeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Payloads passed to notifyItemChanged by the like-button click and the centre-image click,
     * one constant for each.
     */
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";

    /**
     * This adapter's own list, so another FeedAdapter2 leaves it as it is.
     */
    public List<Image> data;

    /**
     * Row types returned by getItemViewType. onCreateViewHolder builds an inflated feed cell for 1
     * and a LoadingFeedItemView for 2, and returns null for any other value.
     */
    public static final int VIEW_TYPE_DEFAULT = 1;
    public static final int VIEW_TYPE_LOADER = 2;

    private final List<FeedItem> feedItems = new ArrayList<>();
    private OnFeedItemClickListener onFeedItemClickListener;
    /**
     * True only from a showLoadingView() call until the loading view's finished callback; while it
     * is set, row 0 is reported as the loader type.
     */
    private boolean showLoadingView = false;
    /**
     * Used for inflation, resources and image loading, and for showing the liked snackbar when it
     * is an ImageBookActivity2.
     */
    public Context context;

    public FeedAdapter2(Context context, List<Image> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches neither known type.
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPE_DEFAULT) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            vh = new CellFeedViewHolder(v, context);
            // Listeners are wired here, once per created holder, not in onBindViewHolder, so a
            // recycled holder keeps its listeners and each click looks up its current position
            // instead.
            setupClickableViews(v, (CellFeedViewHolder) vh);
        } else if (viewType == VIEW_TYPE_LOADER) {
            // The loader row is built in code and given full-width, wrap-content params instead of
            // being inflated; LoadingCellFeedViewHolder still runs the CellFeedViewHolder view
            // lookups on it.
            LoadingFeedItemView view = new LoadingFeedItemView(context);
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new LoadingCellFeedViewHolder(view, context);
        }
        return vh;
    }

    private void setupClickableViews(final View view, final CellFeedViewHolder cellFeedViewHolder) {
        cellFeedViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onMoreClick receives the raw adapter position, while the other listener
                // callbacks receive the row's Image.
                onFeedItemClickListener.onMoreClick(v, cellFeedViewHolder.getAdapterPosition());
            }
        });
        cellFeedViewHolder.ivFeedCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder may since have been
                // rebound to another row.
                final int adapterPosition = cellFeedViewHolder.getAdapterPosition();
                // Notifying the row rebinds it, and bindView resets btnLike to the outline heart.
                // The like is then sent for the Image at this position under the current user id
                // from SandboxSPF.
                notifyItemChanged(adapterPosition, ACTION_LIKE_IMAGE_CLICKED);
                if (context instanceof ImageBookActivity2) {
                    ((ImageBookActivity2) context).showLikedSnackbar();
                }
                SandBoxDemoApplication.likeImage(SandboxSPF.getInstance().getUserid(), data.get(adapterPosition).getId());
            }
        });
        cellFeedViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = cellFeedViewHolder.getAdapterPosition();
                // Same sequence as the centre-image click; only the payload passed to
                // notifyItemChanged differs.
                notifyItemChanged(adapterPosition, ACTION_LIKE_BUTTON_CLICKED);
                if (context instanceof ImageBookActivity2) {
                    ((ImageBookActivity2) context).showLikedSnackbar();
                }
                SandBoxDemoApplication.likeImage(SandboxSPF.getInstance().getUserid(), data.get(adapterPosition).getId());
            }
        });
        cellFeedViewHolder.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile, comments and tag callbacks receive the whole cell view captured at
                // creation, not the tapped child, together with the Image at the holder's current
                // position.
                onFeedItemClickListener.onProfileClick(view, data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onCommentsClick(view, data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onTagClick(view, data.get(cellFeedViewHolder.getAdapterPosition()));
            }
        });
        cellFeedViewHolder.follow_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image image = data.get(cellFeedViewHolder.getAdapterPosition());
                // The current icon is compared with ic_follow through its constant state to choose
                // the toggle. If it shows ic_follow, it switches to ic_unfollow and reports
                // isFollow false; otherwise it switches to ic_follow and reports true. The icon
                // itself carries the follow state, which bindView sets from
                // SandBoxDemoApplication.listFollow.
                if (cellFeedViewHolder.follow_me.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.ic_follow).getConstantState())) {
                    cellFeedViewHolder.follow_me.setImageResource(R.drawable.ic_unfollow);
                    onFeedItemClickListener.onFollowClick(view, image, false);
                } else {
                    cellFeedViewHolder.follow_me.setImageResource(R.drawable.ic_follow);
                    onFeedItemClickListener.onFollowClick(view, image, true);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CellFeedViewHolder) holder).bindView(data.get(position));
        // Loader binding runs only when the flag is set and position is 0, after the regular bind.
        if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem((LoadingCellFeedViewHolder) holder);
        }
    }

    private void bindLoadingFeedItem(final LoadingCellFeedViewHolder holder) {
        // When the loading animation finishes, the flag is cleared and row 0 is notified.
        // getItemViewType then returns the default type for it, so the RecyclerView replaces the
        // loader with a normal feed cell.
        holder.loadingFeedItemView.setOnLoadingFinishedListener(new LoadingFeedItemView.OnLoadingFinishedListener() {
            @Override
            public void onLoadingFinished() {
                showLoadingView = false;
                notifyItemChanged(0);
            }
        });
        holder.loadingFeedItemView.startLoading();
    }

    @Override
    public int getItemViewType(int position) {
        return (showLoadingView && position == 0) ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // The row count follows data directly; the loader takes the place of row 0 rather than
        // adding a row.
        return data.size();
    }


    /**
     * With animated true, every row is reported as newly inserted from position 0, e.g. 10 images
     * give notifyItemRangeInserted(0, 10). With false, a full data change is reported without item
     * animations.
     */
    public void updateItems(boolean animated) {
        if (animated) {
            notifyItemRangeInserted(0, data.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * Row 0 must exist. Notifying it makes the next bind see the loader type for that row.
     */
    public void showLoadingView() {
        showLoadingView = true;
        notifyItemChanged(0);
    }

    /**
     * Holds the view references of one feed cell plus the Image last bound, which getFeedItem
     * returns.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFeedCenter;
        ImageView ivLike;
        View vBgLike;
        ImageButton btnComments;
        ImageButton btnMore;
        ImageButton btnLike;
        TextSwitcher tsLikesCounter;
        LinearLayout ivUserProfile;
        TextView username;
        TextView txtTag;
        CircleImageView avatar;
        ImageView follow_me;
        TextView comment_count;
        Context context;
        Image image;
        ProgressBar progress_bar;

        public CellFeedViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            txtTag = view.findViewById(R.id.txtTag);
            avatar = view.findViewById(R.id.avatar);
            follow_me = view.findViewById(R.id.follow_me);
            comment_count = view.findViewById(R.id.comment_count);
            progress_bar = view.findViewById(R.id.progress_bar);
            btnComments = (ImageButton) view.findViewById(R.id.btnComments);
            username = view.findViewById(R.id.username);
            ivUserProfile = view.findViewById(R.id.ivUserProfile);
            tsLikesCounter = (TextSwitcher) view.findViewById(R.id.tsLikesCounter);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            vBgLike = view.findViewById(R.id.vBgLike);
            btnMore = (ImageButton) view.findViewById(R.id.btnMore);
            btnLike = (ImageButton) view.findViewById(R.id.btnLike);
            ivFeedCenter = (ImageView) view.findViewById(R.id.ivFeedCenter);
        }

        public void bindView(Image image) {
            this.image = image;
            // Each bind resets the like icon and shows the progress bar, because a recycled holder
            // may still show the previous row's state.
            btnLike.setImageResource(R.drawable.ic_heart_outline_grey);
            tsLikesCounter.setCurrentText(image.getLikeCount());
            String photo = image.getLink_image();
            username.setText(image.getUsername());
            comment_count.setText(image.getCommenCount());
            progress_bar.setVisibility(View.VISIBLE);
            // The follow icon is ic_follow when the author's user id is in
            // SandBoxDemoApplication.listFollow and ic_unfollow otherwise; the follow click
            // listener reads this icon back.
            if (SandBoxDemoApplication.listFollow.contains(image.getUserId())) {
                follow_me.setImageResource(R.drawable.ic_follow);

            } else {
                follow_me.setImageResource(R.drawable.ic_unfollow);
            }

            // A tag is shown with a leading # only when it is longer than one character. Null,
            // empty and one-character tags clear the text, e.g. "cat" gives "#cat" and "a" gives
            // an empty label.
            if (image.getTag() != null) {
                if (image.getTag().length() > 1) {
                    txtTag.setText("#" + image.getTag());
                } else {
                    txtTag.setText("");
                }
            } else {
                txtTag.setText("");
            }

            // Without a profile link, a bundled placeholder drawable is set instead of loading
            // through Picasso.
            if (image.getUsers().getLink_profile() != null) {
                // The avatar is center-cropped to 150 by 150 pixels before it is placed in the
                // circle view.
                Picasso.with(context).load(image.getUsers().getLink_profile()).centerCrop().resize(150, 150).into(avatar, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }

                });
            } else {
                avatar.setImageResource(R.drawable.test);

            }

            // The main picture bypasses Glide's memory and disk caches and goes through
            // MyTransform. Both listener branches hide the progress bar and return false, leaving
            // Glide's default handling of the result or error in place.
            Glide.with(context).load(photo).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new MyTransform(context, "")).listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progress_bar.setVisibility(View.GONE);
                    return false;
                }
            }).into(ivFeedCenter);
        }

        public Image getFeedItem() {

            return image;
        }
    }

    public static class FeedItem {
        public int likesCount;
        public boolean isLiked;

        public FeedItem(int likesCount, boolean isLiked) {
            this.likesCount = likesCount;
            this.isLiked = isLiked;
        }
    }

    /**
     * Callbacks for cell clicks other than likes. setupClickableViews calls them without a null
     * check, so a listener must be set before any cell is clicked.
     */
    public interface OnFeedItemClickListener {
        void onMoreClick(View v, int position);

        void onCommentsClick(View v, Image feedItem);

        void onProfileClick(View v, Image feedItem);

        void onTagClick(View v, Image feedItem);

        void onFollowClick(View v, Image feedItem, boolean isFollow);

    }

    /**
     * Holder for the loader row: the same lookups and bind as a feed cell, plus a typed reference
     * to the LoadingFeedItemView that bindLoadingFeedItem starts.
     */
    public static class LoadingCellFeedViewHolder extends CellFeedViewHolder {
        LoadingFeedItemView loadingFeedItemView;

        public LoadingCellFeedViewHolder(LoadingFeedItemView view, Context context) {
            super(view, context);
            this.loadingFeedItemView = view;
        }

        @Override
        public void bindView(Image image) {
            super.bindView(image);
        }
    }
}
