package com.evdalio.pixelart.colorbynumber.host;

import com.evdalio.pixelart.colorbynumber.model.App;
import com.evdalio.pixelart.colorbynumber.model.CategoryResponse;
import com.evdalio.pixelart.colorbynumber.model.CommentResponse;
import com.evdalio.pixelart.colorbynumber.model.Data;
import com.evdalio.pixelart.colorbynumber.model.ImageDownloadRespone;
import com.evdalio.pixelart.colorbynumber.model.ImageReponse;
import com.evdalio.pixelart.colorbynumber.model.TopUserResponse;
import com.evdalio.pixelart.colorbynumber.model.UserRespone;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's REST API, relative to SandBoxDemoApplication.API_URL.
 */
public interface Service {
    @GET("categories")
    Call<CategoryResponse> getCategories();

    @GET("categories/{id}/images")
    Call<ImageDownloadRespone> getImageFromCategory(@Path("id") int categoryId);

    @GET("images")
    Call<ImageReponse> getAllImage();

    @GET("images/tag/{tag}")
    Call<ImageReponse> getImageByTag(@Path("tag") String tag);

    /**
     * All images, most liked first.
     */
    @GET("images/popular")
    Call<ImageReponse> getPopularImage();

    /**
     * The images of the users that userId follows.
     */
    @GET("images/following/{user_id}")
    Call<ImageReponse> getFollowingImage(@Path("user_id") String userId);

    @GET("comments/{image_id}")
    Call<CommentResponse> getCommentByImage(@Path("image_id") String imageId);

    /**
     * Answers with all the comments of the image, the new one last.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<CommentResponse> addComment(@Field("image_id") String imageId, @Field("user_id") String userId,
                                     @Field("username") String username, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("likes")
    Call<ResponseBody> likeImage(@Field("user_id") String userId, @Field("image_id") int imageId);

    /**
     * Follows other when userId does not follow them yet, else unfollows.
     */
    @FormUrlEncoded
    @POST("follows")
    Call<ResponseBody> followUser(@Field("user_id") String userId, @Field("follow_id") String other);

    /**
     * The ids of the users that userId follows.
     */
    @GET("follows/{user_id}")
    Call<List<String>> getUserFollow(@Path("user_id") String userId);

    @GET("users/top")
    Call<TopUserResponse> getTopUser();

    @GET("users/{user_id}")
    Call<UserRespone> getUserProfile(@Path("user_id") String userId);

    /**
     * The promoted apps.
     */
    @GET("apps")
    Call<List<App>> getApps();

    /**
     * The app-status list: one entry per package.
     */
    @GET("status")
    Call<List<Data>> getAppStatus();
}
