/*
 * Drives the community screens in Robolectric against an ApiStandIn server that setUp starts for
 * each test and tearDown stops. Each test builds an activity and uses rows to wait until its
 * RecyclerView has laid out enough children. It then clicks views and checks one of two things:
 * the server's state, read back through SandBoxDemoApplication.getService(), or the Intent the
 * click started, taken with next. The helpers are static and share no state. The api field is the
 * only shared value, so a test that restarts the server must reassign it for tearDown to stop the
 * live one.
 */
package com.evdalio.pixelart.colorbynumber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.adapter.FeedAdapter2;
import com.evdalio.pixelart.colorbynumber.adapter.UserProfileAdapter;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.pug.CommentsActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity2;
import com.evdalio.pixelart.colorbynumber.pug.ImageByTagActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageUserShow;
import com.evdalio.pixelart.colorbynumber.pug.NewImageActivity;
import com.evdalio.pixelart.colorbynumber.pug.PopularActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.TopUserActivity;
import com.evdalio.pixelart.colorbynumber.pug.UserProfileActivity;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.api.ApiStandIn;

import static com.evdalio.pixelart.colorbynumber.TestSupport.likesOf;
import static com.evdalio.pixelart.colorbynumber.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community screens (J8-J15) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * The server for the current test; commentIsSentAndShownButNotAnEmptyOne stops it and assigns
     * a new one, so tearDown always stops whichever instance is current.
     */
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void newImagesGridLikesAndOpensDetail() throws Exception {
        NewImageActivity a = Robolectric.buildActivity(NewImageActivity.class).setup().get();
        RecyclerView rv = rows(a, R.id.rvUserProfile, 5);
        // The grid lists newest first, 105 down to 101, read from the activity's data list rather
        // than from the views.
        assertEquals(Arrays.asList(105, 104, 103, 102, 101), ids(a.data));
        // One click on the first cell's photo (image 105) both sends a like, seen as the server's
        // like count for 105 reaching "2", and starts the detail screen.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto).performClick();
        waitFor(() -> "2".equals(likesOf(105)));
        // The started Intent names ImageUserShow and carries the image id as an int extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageUserShow.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra("image_id", 0));
    }

    @Test
    public void byTagListsOnlyThatTag() throws Exception {
        // The tag reaches the screen only as an Intent extra; with "cats", exactly 102 and 103
        // come back, in that order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageByTagActivity.class).putExtra("tag", "cats");
        ImageByTagActivity a = Robolectric.buildActivity(ImageByTagActivity.class, intent).setup().get();
        rows(a, R.id.rvUserProfile, 2);
        assertEquals(Arrays.asList(102, 103), ids(a.data));
    }

    @Test
    public void imageDetailFollowsAndOpensTagUserComments() throws Exception {
        // Writing user 4 before the activity starts means the follow calls below are checked with
        // follows("4").
        setUser("4");
        // The extras carry the owner (userid 2, name Leo) used by follow and by the profile click,
        // and the tag used by txtTag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageUserShow.class).putExtra("link", api.baseUrl() + "files/cat1.png")
                .putExtra("username", "Leo").putExtra("like", "1").putExtra("userid", "2").putExtra("image_id", 102).putExtra("tag", "cats");
        ImageUserShow a = Robolectric.buildActivity(ImageUserShow.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        a.findViewById(R.id.follow_me).performClick();
        // The wait needs both the server recording 4 following 2 and the snackbar text; snackbar
        // returns "" while none is shown, so the condition keeps polling instead of failing.
        waitFor(() -> follows("4").contains("2") && snackbar(a).equals("You just follow Leo"));
        // Advancing the main looper five seconds lets the first snackbar time out, so the unfollow
        // text checked next comes from the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second click on the same view toggles the follow off on the server.
        a.findViewById(R.id.follow_me).performClick();
        waitFor(() -> !follows("4").contains("2") && snackbar(a).equals("You just unfollow Leo"));

        // These three clicks only start screens, so next can read each started Intent straight
        // away with no wait.
        a.findViewById(R.id.txtTag).performClick();
        assertEquals("cats", next(a, ImageByTagActivity.class).getStringExtra("tag"));
        a.findViewById(R.id.ivUserProfile).performClick();
        assertEquals("2", next(a, UserProfileActivity.class).getStringExtra("user_id"));
        a.findViewById(R.id.comment).performClick();
        assertEquals(102, next(a, CommentsActivity.class).getIntExtra("image_id", 0));
    }

    @Test
    public void commentIsSentAndShownButNotAnEmptyOne() throws Exception {
        // Image 101 has two comments on the server when the screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("image_id", 101);
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView rv = rows(a, R.id.rvComments, 2);
        EditText et = a.findViewById(R.id.etComment);
        // A blank comment is sent first; the later total of 3 (two existing plus "Great") shows it
        // was neither sent nor listed.
        et.setText("  ");
        a.findViewById(R.id.btnSendComment).performClick();
        et.setText("Great");
        a.findViewById(R.id.btnSendComment).performClick();
        waitFor(() -> rv.getChildCount() == 3);
        View last = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Great", ((TextView) last.findViewById(R.id.tvComment)).getText().toString());
        // The new row's author is the current user's name from SandboxSPF.
        assertEquals(SandboxSPF.getInstance().getUserName(), ((TextView) last.findViewById(R.id.username)).getText().toString());
        // Reading back through the app's own service confirms the server stored it: 2 + 1 = 3.
        assertEquals(3, SandBoxDemoApplication.getService().getCommentByImage("101").execute().body().getData().size());

        // The first comment's author is user 2, whose profile the name click opens.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.username).performClick();
        assertEquals("2", next(a, UserProfileActivity.class).getStringExtra("user_id"));

        // The activity is built while the server is down, so its first load fails; sleeping and
        // then idling the main looper lets that failure reach the UI before the server comes back.
        api.stop();
        CommentsActivity offline = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The new server goes into api so that tearDown stops it. Even after a failed first load,
        // the send must show "Late" at position 2 and clear the input box.
        api = TestSupport.startApi();
        EditText box = offline.findViewById(R.id.etComment);
        box.setText("Late");
        offline.findViewById(R.id.btnSendComment).performClick();
        View sent = rows(offline, R.id.rvComments, 3).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Late", ((TextView) sent.findViewById(R.id.tvComment)).getText().toString());
        assertEquals("", box.getText().toString());
    }

    @Test
    public void profileShowsTotalsAndAUserWithoutImages() throws Exception {
        // profile launches the screen through its own start method with x 500.
        UserProfileActivity a = profile("1", "Mia");
        rows(a, R.id.rvUserProfile, 2);
        // pivotX 500 matches the x of the start location {500, 0} passed in profile.
        assertEquals(500f, a.findViewById(R.id.content).getPivotX(), 0f);
        // User 1 (Mia) totals as the server reports them: 2 works, 2 likes given, 2 followers, 3
        // likes on her works.
        assertEquals("2 works", text(a, R.id.tvImages));
        assertEquals("2 likes given", text(a, R.id.tvLikes));
        assertEquals("2 followers", text(a, R.id.tvFollowers));
        assertEquals("3 likes on works", text(a, R.id.tvLikeImages));

        UserProfileActivity sam = profile("4", "Sam");
        // Sam has no images, so rows cannot be used to wait; the works label turning non-empty
        // marks the end of the profile load instead.
        waitFor(() -> !text(sam, R.id.tvImages).isEmpty());
        assertEquals("0 works", text(sam, R.id.tvImages));
        assertEquals("1 likes given", text(sam, R.id.tvLikes));
        assertEquals("0 likes on works", text(sam, R.id.tvLikeImages));
        // With no works, the list lays out no children.
        assertEquals(0, ((RecyclerView) sam.findViewById(R.id.rvUserProfile)).getChildCount());
    }

    @Test
    public void topUsersRankByNumericScoreAndHighlightCurrentUser() throws Exception {
        setUser("2");
        // Reversing the seeded list means the screen must sort for itself to show 11, 10, 5, 0.
        // "11" coming before "5" also shows the sort is numeric, since a descending text sort
        // gives 5, 11, 10, 0.
        Collections.reverse(api.db.users); // the API answers lowest score first
        TopUserActivity a = Robolectric.buildActivity(TopUserActivity.class).setup().get();
        RecyclerView rv = rows(a, R.id.rvTopUser, 4);
        List<String> scores = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            scores.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.score)).getText().toString());
        }
        assertEquals(Arrays.asList("11", "10", "5", "0"), scores);
        // User 2 is the current user and ranks second (score 10), so position 1 gets the highlight
        // colour and the top row does not.
        int highlight = a.getResources().getColor(R.color.selector_collections_faces);
        assertEquals(highlight, ((ColorDrawable) rv.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        assertTrue(highlight != ((ColorDrawable) rv.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());

        // Clicking the top row opens user 1's profile.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", next(a, UserProfileActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void everyonesFeedLikesFollowsAndOpensScreens() throws Exception {
        // The everyone feed's first row is image 105 by Leo (user 2), tagged flowers.
        ImageBookActivity a = Robolectric.buildActivity(ImageBookActivity.class).setup().get();
        View row = rows(a, R.id.rvFeed, 1).findViewHolderForAdapterPosition(0).itemView;
        // The current user is read from SandboxSPF rather than set, so follows is queried with
        // whatever id the app holds.
        String me = SandboxSPF.getInstance().getUserid();
        row.findViewById(R.id.follow_me).performClick();
        waitFor(() -> follows(me).contains("2") && snackbar(a).equals("You just follow Leo"));
        // As in the detail test, the five-second idle clears the follow snackbar before "Liked!"
        // is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        row.findViewById(R.id.btnLike).performClick();
        waitFor(() -> "2".equals(likesOf(105)) && snackbar(a).equals("Liked!"));

        row.findViewById(R.id.btnComments).performClick();
        assertEquals(105, next(a, CommentsActivity.class).getIntExtra("image_id", 0));
        row.findViewById(R.id.ivUserProfile).performClick();
        assertEquals("2", next(a, UserProfileActivity.class).getStringExtra("user_id"));
        row.findViewById(R.id.txtTag).performClick();
        assertEquals("flowers", next(a, ImageByTagActivity.class).getStringExtra("tag"));
        // btnMore opens the detail screen for the same image, 105.
        row.findViewById(R.id.btnMore).performClick();
        assertEquals(105, next(a, ImageUserShow.class).getIntExtra("image_id", 0));

        // Image 106 is added after the first feed loaded. A second feed activity is built and
        // loaded with it, and the old row in the first activity must still open comments for 105.
        ApiStandIn.Image shared = new ApiStandIn.Image();
        shared.id = 106;
        shared.user_id = "3";
        shared.file = "cat1.png";
        shared.tag = "cats";
        api.db.images.add(shared);
        rows(Robolectric.buildActivity(ImageBookActivity.class).setup().get(), R.id.rvFeed, 1);
        row.findViewById(R.id.btnComments).performClick();
        assertEquals(105, next(a, CommentsActivity.class).getIntExtra("image_id", 0));
    }

    @Test
    public void followingFeedShowsFollowedWorksAndLikes() throws Exception {
        // The follow is made directly through the service before the activity starts, so the
        // following feed's first load lists exactly 102 and 105.
        SandBoxDemoApplication.getService().followUser(SandboxSPF.getInstance().getUserid(), "2").execute();
        ImageBookActivity2 a = Robolectric.buildActivity(ImageBookActivity2.class).setup().get();
        RecyclerView rv = rows(a, R.id.rvFeed, 1);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Arrays.asList(102, 105), ids(((FeedAdapter2) rv.getAdapter()).data));
        // Comparing constant states checks that follow_me shows the ic_follow drawable on this
        // row.
        assertEquals(a.getResources().getDrawable(R.drawable.ic_follow).getConstantState(),
                ((ImageView) row.findViewById(R.id.follow_me)).getDrawable().getConstantState());
        // Clicking the centre image sends the like for 102 and shows "Liked!".
        row.findViewById(R.id.ivFeedCenter).performClick();
        waitFor(() -> "2".equals(likesOf(102)) && snackbar(a).equals("Liked!"));
    }

    @Test
    public void popularRanksByLikes() throws Exception {
        // Popular orders by like count, highest first: "3", "1", "1", "1", "0" as returned by
        // getLikeCount.
        PopularActivity a = Robolectric.buildActivity(PopularActivity.class).setup().get();
        RecyclerView rv = rows(a, R.id.rvUserProfile, 5);
        List<String> likes = new ArrayList<>();
        for (Image image : ((UserProfileAdapter) rv.getAdapter()).data) {
            likes.add(image.getLikeCount());
        }
        assertEquals(Arrays.asList("3", "1", "1", "1", "0"), likes);
    }

    /**
     * Changes only user_id in the "sandbox_spf" preferences; commit writes synchronously, so the
     * value is stored before the activity under test is built.
     */
    private static void setUser(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sandbox_spf", 0).edit().putString("user_id", id).commit();
    }

    /**
     * Starts the profile the way the app does, from a plain activity with start location {500, 0},
     * then builds UserProfileActivity from the Intent that call started so it gets the same
     * extras.
     */
    private static UserProfileActivity profile(String userId, String name) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        UserProfileActivity.startUserProfileFromLocation(new int[]{500, 0}, from, userId, name);
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns once at least count children are laid out; >= allows more rows than the test needs
     * to be on screen.
     */
    private static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getChildCount() >= count);
        return rv;
    }

    /**
     * Takes the next started Intent, so each call consumes one, and asserts its target class
     * before returning it for extra checks.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Keeps the list's order, so assertions compare ids position by position.
     */
    private static List<Integer> ids(List<Image> images) {
        List<Integer> ids = new ArrayList<>();
        for (Image image : images) {
            ids.add(image.getId());
        }
        return ids;
    }

    /**
     * The ids the user follows as the server reports them, fetched with a blocking execute on the
     * calling thread.
     */
    private static List<String> follows(String userId) throws Exception {
        return SandBoxDemoApplication.getService().getUserFollow(userId).execute().body();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" when no snackbar text view is in the layout, so wait conditions can poll before
     * one appears.
     */
    private static String snackbar(Activity a) {
        TextView text = a.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }
}
