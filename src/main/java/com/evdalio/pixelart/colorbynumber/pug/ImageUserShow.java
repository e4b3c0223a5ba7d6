/*
 * Shows one image with its author's name, avatar, like count, tag and comments, and lets the
 * viewer follow or unfollow the author. A caller passes the image's fields as intent extras
 * through startUserProfileFromLocation, and onCreate reads them back under the same key constants
 * before wiring the views. The picture loads through Glide with caching off, and once it is ready
 * the follow icon is chosen from SandBoxDemoApplication.listFollow. Comments are fetched with
 * Retrofit and the list is rebuilt on each success. Taps on the tag, the author block and the
 * comment button open the tag grid, the user profile and the comments screen.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.CommentsAdapter;
import com.evdalio.pixelart.colorbynumber.glideConfig.MyTransform;
import com.evdalio.pixelart.colorbynumber.host.Service;
import com.evdalio.pixelart.colorbynumber.model.Comment;
import com.evdalio.pixelart.colorbynumber.model.CommentResponse;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;

import java.util.List;
import java.util.Random;
import java.util.prefs.Preferences;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageUserShow extends BaseActivity2 {

    /**
     * Intent extra keys shared by the launcher and onCreate; both sides must use these same
     * constants for the values to arrive.
     */
    private static final String LIKE = "like";
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    private static final String LINK = "link";
    private static final String AVATAR = "avatar";
    private static final String TAG = "tag";
    private static final String IMAGE_ID = "image_id";
    private static final int ANIM_DURATION_TOOLBAR = 300;
    String username;
    CoordinatorLayout content;
    CircleImageView avatarImage;
    ImageView follow_me;
    ProgressBar progress_bar;
    TextView nameUser;
    /**
     * like and userid arrive as strings; like is shown with " likes" appended rather than parsed
     * as a number.
     */
    String link, like, avatar, userid, tag;
    TextView likeTotal;
    ImageButton comment;
    int image_id;
    ImageView ivFeedCenter;
    LinearLayout ivUserProfile;
    RecyclerView rvComments;
    private boolean pendingIntroAnimation;
    Preferences preferences;
    List<Comment> data;
    CommentsAdapter commentsAdapter;
    TextView txtTag;

    /**
     * Packs every image and author field into the intent; image_id goes in as an int and is read
     * back with getInt, while startingLocation is not put into the intent.
     */
    public static void startUserProfileFromLocation(int[] startingLocation, Context startingActivity, String link, String username, String totalLike, String userid, int image_id, String avatar, String tag) {
        Intent intent = new Intent(startingActivity, ImageUserShow.class);
        intent.putExtra(LIKE, totalLike);
        intent.putExtra(LINK, link);
        intent.putExtra(USERNAME, username);
        intent.putExtra(USERID, userid);
        intent.putExtra(IMAGE_ID, image_id);
        intent.putExtra(AVATAR, avatar);
        intent.putExtra(TAG, tag);
        startingActivity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_user_show);
        // The screen must be launched with extras, because every field is read from getExtras()
        // directly.
        link = getIntent().getExtras().getString(LINK);
        username = getIntent().getExtras().getString(USERNAME);
        like = getIntent().getExtras().getString(LIKE);
        userid = getIntent().getExtras().getString(USERID);
        image_id = getIntent().getExtras().getInt(IMAGE_ID);
        avatar = getIntent().getExtras().getString(AVATAR);
        tag = getIntent().getExtras().getString(TAG);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        avatarImage = (CircleImageView) findViewById(R.id.avatar);
        content = (CoordinatorLayout) findViewById(R.id.content);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        follow_me = (ImageView) findViewById(R.id.follow_me);
        txtTag = (TextView) findViewById(R.id.txtTag);
        comment = (ImageButton) findViewById(R.id.comment);
        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        ivUserProfile = (LinearLayout) findViewById(R.id.ivUserProfile);
        likeTotal = (TextView) findViewById(R.id.like);
        nameUser = (TextView) findViewById(R.id.username);
        ivFeedCenter = (ImageView) findViewById(R.id.ivFeedCenter);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only tags longer than one character get a label: "cat" shows "#cat", while "a" or ""
        // shows blank text.
        if (tag.length() > 1) {
            txtTag.setText("#" + tag);
        } else {
            txtTag.setText("");
        }
        // Tapping the tag label opens the grid of images sharing this tag, with the window
        // transition turned off.
        txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int[] startingLocation = new int[2];
                // startingLocation becomes {500, 0}.
                startingLocation[0] = startingLocation[0] + 500;
                ImageByTagActivity.startUserProfileFromLocation(startingLocation, ImageUserShow.this, tag);
                overridePendingTransition(0, 0);
            }
        });
        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }
        follow_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean follow = true;
                // The tap decides direction from the icon now shown, comparing drawable constant
                // states: if it shows ic_follow, it switches to ic_unfollow and sends
                // follow=false; otherwise it switches to ic_follow and sends follow=true. The icon
                // changes before the server answers, and followUser puts it back if the call does
                // not succeed.
                if (follow_me.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_follow).getConstantState())) {
                    follow_me.setImageResource(R.drawable.ic_unfollow);
                    follow = false;
                } else {
                    follow_me.setImageResource(R.drawable.ic_follow);
                    follow = true;
                }
                followUser(follow);
            }
        });
        nameUser.setText(username);
        // For example, a like extra of "12" shows "12 likes".
        likeTotal.setText(like + " likes");
        progress_bar.setVisibility(View.VISIBLE);
        // Asks the application to load the signed-in user's follow list; the Glide listener below
        // later reads SandBoxDemoApplication.listFollow to pick the follow icon.
        SandBoxDemoApplication.getUserFollow(SandboxSPF.getInstance().getUserid());
        // The avatar loads only when a URL was passed; Picasso scales and center-crops it to 100
        // by 100 pixels, and both callbacks are empty.
        if (avatar != null) {
            Picasso.with(this)
                    .load(avatar)
                    .centerCrop()
                    .resize(100, 100)
                    .into(avatarImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        // Both memory and disk caching are off, so each opening fetches the image from link again;
        // MyTransform is applied before the image is shown.
        Glide.with(this)
                .load(link)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(ImageUserShow.this, ""))
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        progress_bar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress_bar.setVisibility(View.GONE);
                        // The follow icon is first set only here, after the image is ready:
                        // ic_follow when userid is in listFollow, ic_unfollow otherwise. The click
                        // handler reads this same icon to decide whether a tap follows or
                        // unfollows.
                        if (SandBoxDemoApplication.listFollow.contains(userid)) {
                            follow_me.setImageResource(R.drawable.ic_follow);
                        } else {
                            follow_me.setImageResource(R.drawable.ic_unfollow);
                        }
                        return false;
                    }
                })
                .into(ivFeedCenter);
        ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's profile with this author's id and name; startingLocation
                // becomes {500, 0}.
                final int[] startingLocation = new int[2];
                startingLocation[0] = startingLocation[0] + 500;
                UserProfileActivity.startUserProfileFromLocation(startingLocation, ImageUserShow.this, userid, username);
                overridePendingTransition(0, 0);
            }
        });
        // onResume calls loadComment too, and it runs after onCreate and again each time the user
        // comes back, for example from the comments screen.
        loadComment();
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImageUserShow.this, CommentsActivity.class);
                int[] startingLocation = new int[2];
                // startingLocation is a freshly zeroed array, so this extra is always 0.
                intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                intent.putExtra("image_id", image_id);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // roll is uniform in 1 to 50, and the multiples of 9 in that range are 9, 18, 27,
                // 36 and 45, so about 5 taps in 50 (10%) call showAds.
                Random r = new Random();
                int roll = r.nextInt(50) + 1;
                if (roll % 9 == 0) {
                    SandBoxDemoApplication.showAds();
                }
            }
        });
    }

    /**
     * Builds a new Retrofit client on each call and asks for the comments of image_id sent as text
     * (42 becomes "42"). A success replaces data and rebuilds the list through setupComments; a
     * failure only logs, leaving any list already shown.
     */
    public void loadComment() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SandBoxDemoApplication.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service service = retrofit.create(Service.class);
        service.getCommentByImage(image_id + "").enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    setupComments();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadComment();
    }

    /**
     * follow is the state the tap asked for, and the icon already shows it. Both directions call
     * the same followUser endpoint with the signed-in user's id and the author's id; the flag only
     * picks the message and the icon to restore. On a non-success reply or a failure, the icon
     * goes back to ic_unfollow when following was asked and to ic_follow when unfollowing was
     * asked.
     */
    private void followUser(final boolean follow) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SandBoxDemoApplication.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service service = retrofit.create(Service.class);
        service.followUser(SandboxSPF.getInstance().getUserid(), userid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // Not done: the icon goes back to what it showed before the tap.
                    follow_me.setImageResource(follow ? R.drawable.ic_unfollow : R.drawable.ic_follow);
                } else if (follow) {
                    // The snackbar is anchored to the screen's CoordinatorLayout, named by the
                    // content field.
                    Snackbar.make(content, "You just follow " + username, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(content, "You just unfollow " + username, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                follow_me.setImageResource(follow ? R.drawable.ic_unfollow : R.drawable.ic_follow);
            }
        });
    }

    private void setupComments() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ImageUserShow.this);
        rvComments.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        rvComments.setHasFixedSize(true);
        commentsAdapter = new CommentsAdapter(ImageUserShow.this, data, true);
        rvComments.setAdapter(commentsAdapter);
        rvComments.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvComments.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag locks the adapter's animations; settling and idle
                // states leave them unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    commentsAdapter.setAnimationsLocked(true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The flag is cleared on the first menu creation, and no animation is run here.
        if (pendingIntroAnimation) {
            pendingIntroAnimation = false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish() after the default back handling makes sure the activity is closed.
        super.onBackPressed();
        finish();
    }
}
