/*
 * Lists top users as rows showing name, score and avatar, and highlights the row of the user
 * stored in SandboxSPF. onCreateViewHolder inflates a row and attaches one click handler per
 * holder. onBindViewHolder passes the matching TopUserItem to CellFeedViewHolder.bindView, which
 * fills the views and loads the avatar with Picasso. A click opens UserProfileActivity from the
 * tapped row's on-screen center and shows an ad for odd positions. The hosting context must be a
 * TopUserActivity, because the click handler casts it to that type.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.model.TopUserItem;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.TopUserActivity;
import com.evdalio.pixelart.colorbynumber.pug.UserProfileActivity;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;

import java.util.List;
import java.util.prefs.Preferences;

public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Context context;
  public static Preferences preferences;
  /**
   * Static, so it is shared by every instance; constructing a new adapter replaces the list that
   * all instances read in bind, count and click.
   */
  public static List<TopUserItem> data;

  public TopUserAdapter(Context context, List<TopUserItem> data) {
    this.context = context;
    TopUserAdapter.data = data;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_top_user, viewGroup, false);
    CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(view, context);
    setupClickableViews(view, cellFeedViewHolder);
    return cellFeedViewHolder;
  }

  /**
   * The listener is attached once when the holder is created, not on each bind. It reads
   * getAdapterPosition at click time so a recycled holder still resolves the row it currently
   * shows.
   */
  private void setupClickableViews(final View view, final CellFeedViewHolder cellFeedViewHolder) {
    cellFeedViewHolder.iv_top_user.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        final int adapterPosition = cellFeedViewHolder.getAdapterPosition();
        final int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        // getLocationOnScreen gives the view's top-left corner, so adding half the width moves x
        // to the horizontal center while y stays at the top edge.
        startingLocation[0] += v.getWidth() / 2;
        // Only works when the adapter was built with a TopUserActivity as its context; any other
        // context throws ClassCastException here.
        TopUserActivity topUserActivity = (TopUserActivity) context;
        UserProfileActivity.startUserProfileFromLocation(startingLocation, topUserActivity,
            data.get(adapterPosition).getUserId(), data.get(adapterPosition).getUserName());
        // Rows 1, 3, 5 and so on show an ad after opening the profile; even rows do not.
        if (adapterPosition % 2 != 0) {
          SandBoxDemoApplication.showAds();
        }
      }
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ((CellFeedViewHolder) viewHolder).bindView(data.get(i));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
    TextView score;
    TextView name;
    CircleImageView avatar;
    RelativeLayout iv_top_user;
    ProgressBar progress_bar;
    Context context;
    TopUserItem item;

    public CellFeedViewHolder(View itemView, Context context) {
      super(itemView);
      score = (TextView) itemView.findViewById(R.id.score);
      name = (TextView) itemView.findViewById(R.id.name);
      avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
      iv_top_user = (RelativeLayout) itemView.findViewById(R.id.iv_top_user);
      progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
      this.context = context;
    }

    public void bindView(TopUserItem item) {
      this.item = item;
      name.setText(item.getUserName());
      score.setText(item.getScore());
      // The spinner is shown on each bind and hidden by either Picasso callback or by the fallback
      // branch, so it never stays up after a load finishes.
      progress_bar.setVisibility(View.VISIBLE);
      if (item.getLink_profile() != null) {
        Picasso.with(context).load(item.getLink_profile()).centerCrop().resize(150,150).into(avatar, new Callback() {
          @Override
          public void onSuccess() {
            progress_bar.setVisibility(View.GONE);
          }

          @Override
          public void onError() {
            progress_bar.setVisibility(View.GONE);
          }
        });
      } else {
        // Rows without a profile link show the bundled drawable instead of a network image.
        avatar.setImageResource(R.drawable.test);
        progress_bar.setVisibility(View.GONE);
      }
      // highlight the current user's row
      if (item.getUserId().equals(SandboxSPF.getInstance().getUserid())) {
        iv_top_user.setBackgroundColor(context.getResources().getColor(R.color.selector_collections_faces));
      }else{
        // The white background must be set explicitly, since a recycled holder may still carry the
        // highlight from a previous user.
        iv_top_user.setBackgroundColor(context.getResources().getColor(R.color.white));
      }
    }
  }

}
