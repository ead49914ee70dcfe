package app.core;

import ce.Multipart;
import ce.POST;
import ce.PartMap;
import ce.Part;

import ae.Call;

import md.MultipartBody;
import md.ResponseBody;

import java.util.HashMap;

/**
 * Multipart POST to upload_user_photo: params become form parts, plus one file part.
 */
public interface PhotoUploadApi {
    @Multipart
    @POST("upload_user_photo")
    Call<ResponseBody>
    uploadPhoto(
            @PartMap HashMap<String, Object> params,
            @Part MultipartBody.Part profile_photo);
}
