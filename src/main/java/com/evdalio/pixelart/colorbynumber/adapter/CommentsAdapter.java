/*
 * Lists comments with their text and author name, and opens the author's profile when the name is
 * tapped. Rows slide up and fade in the first time each position is bound, in rising position
 * order, until an animation ends and locks further ones. The imageshow flag decides which activity
 * type the context is cast to when the profile screen is started. The three-argument constructor
 * with true therefore expects an ImageUserShow context, and the other constructor expects a
 * CommentsActivity. itemsCount only serves addItem and is synced by updateItems, while
 * getItemCount reads data directly.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.model.Comment;
import com.evdalio.pixelart.colorbynumber.pug.CommentsActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageUserShow;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.UserProfileActivity;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Insert counter for addItem; it stays 0 until updateItems copies the list size into it.
     */
    private int itemsCount = 0;
    private int avatarSize;
    private int lastAnimatedPosition = -1;

    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    boolean imageshow=false;

    List<Comment> data;

    public CommentsAdapter(Context context, List<Comment> data) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.comment_avatar_size);
        this.data = data;
    }
    public CommentsAdapter(Context context, List<Comment> data,boolean imageshow) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.comment_avatar_size);
        this.data = data;
        this.imageshow=imageshow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The enter animation is tried before the text is bound; runEnterAnimation decides whether
        // this position still gets it.
        runEnterAnimation(viewHolder.itemView, position);

        CommentViewHolder holder = (CommentViewHolder) viewHolder;

        holder.tvComment.setText(data.get(position).getComment());
        holder.username.setText(data.get(position).getUsername());

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int[] startingLocation = new int[2];
                // The start location passed on is {500, 0}.
                startingLocation[0] += 500;
                // imageshow is fixed by the constructor, so each adapter always casts its context
                // to the same activity type.
                if (!imageshow) {
                    CommentsActivity cm = (CommentsActivity) context;
                    UserProfileActivity.startUserProfileFromLocation(startingLocation, cm, data.get(position).getUser_id(), data.get(position).getUsername());
                } else {
                    ImageUserShow cm = (ImageUserShow) context;
                    UserProfileActivity.startUserProfileFromLocation(startingLocation, cm, data.get(position).getUser_id(), data.get(position).getUsername());
                }
            }
        });

    }

    private void runEnterAnimation(View view, int position) {
        // Once any enter animation has ended, this lock is on and no row animates again until
        // setAnimationsLocked(false) is called.
        if (animationsLocked) return;

        // Only positions beyond the highest one animated so far get the effect, so scrolling back
        // up does not replay it.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            // The start delay is 20 ms per position: position 5 waits 100 ms and position 0 starts
            // at once. With delayEnterAnimation false, every row starts immediately.
            view.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateItems() {
        // Resets the counter that addItem grows, so this belongs after the list has been replaced
        // as a whole.
        itemsCount = data.size();
        notifyDataSetChanged();
    }

    /**
     * data is expected to be the previous list plus one comment at the end. After updateItems with 4
     * comments, one call notifies an insert at position 4.
     */
    public void addItem(List<Comment> data) {
        this.data = data;
        itemsCount++;
        notifyItemInserted(itemsCount - 1);
    }


    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }


    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView tvComment, username;

        public CommentViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tvComment);
            username = itemView.findViewById(R.id.username);
        }
    }

}
