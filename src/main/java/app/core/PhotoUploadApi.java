/*
 * Declares a Retrofit endpoint that POSTs a multipart request to upload_user_photo, sending each
 * map entry as its own part plus one photo part, and returns the raw response body.
 */
package app.core;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Part;

import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.HashMap;

public interface PhotoUploadApi {
    @Multipart
    @POST("upload_user_photo")
    Call<ResponseBody>
    uploadPhoto(
            @PartMap HashMap<String, Object> params,
            @Part MultipartBody.Part photo);
}
