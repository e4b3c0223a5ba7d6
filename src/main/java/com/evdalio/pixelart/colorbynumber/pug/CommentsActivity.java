/*
 * onCreate finds the views, sets up the toolbar and then fetches the image's comments, building
 * the adapter only from a successful answer. sendComment posts the trimmed text with the user's id
 * and name from SandboxSPF. If the first load never built the adapter, its answer builds it;
 * otherwise the answer is handed to addItem. The list then scrolls to its end and the box is
 * cleared. Both calls run in the background, and their failures are only logged.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.CommentsAdapter;
import com.evdalio.pixelart.colorbynumber.model.CommentResponse;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of one image ("image_id"), and a box to add one as the current user.
 */
public class CommentsActivity extends BaseActivity2 {
    RecyclerView rvComments;
    EditText etComment;
    CommentsAdapter commentsAdapter;
    /**
     * 0 when the extra is missing; it is sent to the API as a decimal string, such as 42 becoming
     * "42".
     */
    int imageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comments);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        etComment = (EditText) findViewById(R.id.etComment);
        imageId = getIntent().getIntExtra("image_id", 0);
        // setupToolbar reads the toolbar field, so the field is assigned above before this call.
        setupToolbar();
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // The list stays empty until this answer comes. A failure or error status leaves
        // commentsAdapter null, a case that sendComment handles.
        SandBoxDemoApplication.getService().getCommentByImage(imageId + "").enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    commentsAdapter = new CommentsAdapter(CommentsActivity.this, response.body().getData());
                    rvComments.setAdapter(commentsAdapter);
                    commentsAdapter.updateItems();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
        findViewById(R.id.btnSendComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * An empty comment is not sent. The answer holds all the image's comments, the new one last.
     */
    private void sendComment() {
        // The text is trimmed first, so a comment of only spaces counts as empty and is not sent.
        String comment = etComment.getText().toString().trim();
        if (comment.isEmpty()) {
            return;
        }
        SandboxSPF spf = SandboxSPF.getInstance();
        SandBoxDemoApplication.getService().addComment(imageId + "", spf.getUserid(), spf.getUserName(), comment).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    if (commentsAdapter == null) {
                        // The first load had no answer. This answer holds all the comments, so it makes the list.
                        commentsAdapter = new CommentsAdapter(CommentsActivity.this, response.body().getData());
                        rvComments.setAdapter(commentsAdapter);
                        commentsAdapter.updateItems();
                    } else {
                        // The answer holds every comment of the image, and addItem receives the
                        // whole list, not only the new comment.
                        commentsAdapter.addItem(response.body().getData());
                    }
                    // Scrolls to the last position, where the newly added comment is.
                    rvComments.scrollToPosition(commentsAdapter.getItemCount() - 1);
                    // Cleared only after a successful answer, so text that failed to send stays in
                    // the box for another try.
                    etComment.setText("");
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
