/*
 * Shows the user's uploaded photos in a two-column grid and lets them add new ones from the camera
 * or the gallery. On create it fetches the list from the server ("get_user_images") and hands the
 * reply to PhotosResponseHandler. The add button goes through PhotosClickListener.
 * showPhotoOptions either opens the chooser or asks for permissions, and a grant brings it back to
 * the chooser. Picked or captured images come back through onActivityResult, which resolves a file
 * path and passes it to uploadPhoto. uploadPhoto posts the file and appends the server's id and
 * url to images. The static appContext is set in onCreate and read by most methods, so they rely
 * on onCreate having run.
 */
package com.norvevia.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoAdapter;
import app.core.ApiClient;
import core.Constants;
import app.core.LoadingDialog;
import app.core.PhotoUploadApi;
import app.core.UriPathHelper;
import app.core.UserPrefs;
import app.handlers.PhotoPickerDialogListener;
import app.handlers.PhotosClickListener;
import app.handlers.PhotosResponseHandler;
import app.model.Credentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Photos extends AppCompatActivity {
    /**
     * The adapter is built on this exact list instance. Code changes it in place (cleared in
     * loadImages, appended in uploadPhoto) and then calls notifyDataSetChanged, so assigning a new
     * list would detach it from the grid.
     */
    public PhotoAdapter adapter;
    public ArrayList<Credentials> images;
    /**
     * Absolute path of the file made by createImageFile. The request-code 1 branch of
     * onActivityResult reads, rotates and uploads whatever sits at this path, so it must be set
     * before that result arrives.
     */
    public String currentPhotoPath;
    public RecyclerView photoGrid;
    /**
     * Static and set to this activity in onCreate. It is used for the content resolver, package
     * manager, dialogs and storage directory below.
     */
    public static Context appContext;
    /**
     * Shared across all instances; onActivityResult sets it to true each time any result arrives.
     */
    public static AtomicBoolean busy = new AtomicBoolean(true);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        busy.set(true);

        Uri file = null;
        Bitmap picture = null;
        if(requestCode==1) {
            try {
                file = Uri.fromFile(new File(currentPhotoPath));
                Matrix rotation = new Matrix();

                ExifInterface oldExif = null;
                try {
                    oldExif = new ExifInterface(currentPhotoPath);
                    // Reads the EXIF orientation, defaulting to normal when the tag is absent, and
                    // maps it to a clockwise rotation; e.g. ROTATE_90 gives postRotate(90),
                    // turning a sideways portrait shot upright.
                    int orientation = oldExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Log.d(Constants.TAG, "Angel "+orientation);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation.postRotate(270);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            Log.d(Constants.TAG, "Angel 180 3");
                            rotation.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            Log.d(Constants.TAG, "Angel 90 6");
                            rotation.postRotate(90);
                            break;
                        default:
                            rotation.postRotate(0);
                    }

                } catch (IOException e) {
                    // If the EXIF data cannot be read, the matrix stays identity and the picture
                    // is used as decoded.
                    e.printStackTrace();
                }

                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                picture = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // Applies the rotation while copying, with filtering on. For 90 or 270 degrees
                // width and height swap, e.g. 4000x3000 becomes 3000x4000.
                picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotation, true);

                // store the rotated picture in the media gallery
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Only this gallery copy carries the rotated pixels; the file at currentPhotoPath
                // is not rewritten.
                MediaStore.Images.Media.insertImage(Photos.appContext.getContentResolver(), picture, "Title", null);

                // Parsing a plain absolute path keeps it unchanged in toString, so uploadPhoto
                // receives the original file path.
                file = Uri.parse(currentPhotoPath);

                try {
                    uploadPhoto(file.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.d(Constants.TAG, "Path " + currentPhotoPath); Log.d(Constants.TAG, "" + currentPhotoPath);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(requestCode==2){
            try {
                try {
                    // uploadPhoto builds a File from its argument, so the content Uri from the
                    // picker is first converted to a filesystem path.
                    String path = UriPathHelper.getPathFromUri(this, data.getData());
                    uploadPhoto(path);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            handleCaptureResult(resultCode, data);
        }

    }
    /**
     * Registration is done in the constructor because result launchers must be registered before
     * the activity starts. The callback uploads the picked item only when the result is RESULT_OK.
     */
    public Photos() {
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            try {
                                String path = UriPathHelper.getPathFromUri(Photos.this, intent.getData());
                                uploadPhoto(path);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
        );
    }
    /**
     * On RESULT_OK the Uri is read from the MediaStore.EXTRA_OUTPUT extra of the returned intent
     * and uploaded by its string form. A result code of 404 shows a toast, and every other code
     * does nothing.
     */
    public final void handleCaptureResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            Uri imageUri = (Uri) data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

            try {
                uploadPhoto(imageUri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(resultCode==404){
            LoadingDialog.showToast(Photos.appContext, "You cancel This");
        }
    }
    /**
     * Shows the loading dialog and empties the grid before the request, so old items are gone
     * while waiting. PhotosResponseHandler gets this activity and the code 1.
     */
    public void loadImages(){
        LoadingDialog.show(this,true, false);
        images.clear();
        adapter.notifyDataSetChanged();
        ApiClient.getInstance(this).postRequest("get_user_images", null, new PhotosResponseHandler(this, 1));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // Set before any listener or loadImages runs, since those paths read appContext.
        appContext = this;

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();


        LinearLayout container = findViewById(R.id.loadingContainer);

        findViewById(R.id.addNew).setOnClickListener(new PhotosClickListener(this));

        photoGrid = findViewById(R.id.photoGrid);

        images = new ArrayList<>();



        adapter = new PhotoAdapter(images);
        int spanCount = 2;
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        photoGrid.setLayoutManager(manager);
        photoGrid.setAdapter(adapter);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs last so the adapter and grid are in place when the response handler fills images.
        loadImages();
    }
    /**
     * Both CAMERA and READ_EXTERNAL_STORAGE must be granted to show the three-item chooser handled
     * by PhotoPickerDialogListener. Otherwise both are requested with code 1, and
     * onRequestPermissionsResult calls back here on a full grant.
     */
    public void showPhotoOptions(){
        try {
            boolean hasCameraPermission = false;
            boolean hasReadExternalStoragePermissions  = false;
            PackageManager pm = appContext.getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.CAMERA,
                    appContext.getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED){
                hasCameraPermission = true;

            }
            else{
                hasCameraPermission = false;
            }

            hasPerm = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    appContext.getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED){
                hasReadExternalStoragePermissions = true;

            }
            else{
                hasReadExternalStoragePermissions = false;
            }

            if(hasCameraPermission&&hasReadExternalStoragePermissions) {
                CharSequence[]options = {"Take Photo", "Choose From Gallery","Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setTitle("Select Option");
                PhotoPickerDialogListener listener = new PhotoPickerDialogListener(this, options);
                builder.setItems(options, listener);
                builder.show();

            }
            else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Indexes 0 and 1 follow the CAMERA, READ_EXTERNAL_STORAGE order of the request in
                // showPhotoOptions.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    showPhotoOptions();

                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void uploadPhoto(String uri){
        try {
            LoadingDialog.show(Photos.appContext, true, false);

            HashMap<String, Object> headers = new HashMap<>();
            headers.put("Authorization", UserPrefs.getInstance(this).getString("access_token"));
            File file = new File(uri);
            MediaType anyType =MediaType.parse("*/*");
            RequestBody photoBody = RequestBody.create(anyType, file);
            MultipartBody.Part image = MultipartBody.Part.createFormData("photo", file.getName(), photoBody);
            Retrofit.Builder builder = new Retrofit.Builder();
            // Throws if ApiClient.getInstance returns null, which lands in the catch below and
            // shows the error toast.
            Objects.requireNonNull(ApiClient.getInstance(this));
            builder.baseUrl(Constants.baseUrl());
            GsonConverterFactory gson = GsonConverterFactory.create();
            builder.addConverterFactory(gson);
            PhotoUploadApi uploadApi = builder.build().create(PhotoUploadApi.class);

            uploadApi.uploadPhoto(headers, image).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LoadingDialog.dismiss();

                    try {
                        String responseBody = response.body() != null ? response.body().string() : null;
                        if(responseBody!=null){
                            Log.i("RESPONSEBODY", responseBody);
                            JSONObject responseObject = new JSONObject(responseBody);
                            // For a body like {"data":{"id":"7","url":"u"}} this appends
                            // Credentials("7", "0", "u", "u"). If data, id or url is missing,
                            // JSONException is caught below and nothing is added.
                            images.add(new Credentials(responseObject.getJSONObject("data").getString("id"), "0", responseObject.getJSONObject("data").getString("url"), responseObject.getJSONObject("data").getString("url")));
                            adapter.notifyDataSetChanged();
                        }
                        else if(response.errorBody()!=null){
                            // Error bodies are only logged and parsed; images and the grid stay
                            // unchanged.
                            String err = response.errorBody().string();
                            Log.v("errorResponse", err);
                            JSONObject errorJson = new JSONObject(err);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LoadingDialog.dismiss();

                    Log.v("response", String.valueOf(t.getMessage()));
                }
            });
        }
        catch (Exception e){
            // Reached when building the file part or the request throws before enqueue.
            Toast.makeText(this, "Error!! Select different image", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Creates an empty .jpg in the app's external Pictures directory, named IMG_, then the
     * yyyyMMdd_HHmmss time, an underscore and createTempFile's unique digits. It stores the
     * absolute path in currentPhotoPath for the request-code 1 branch.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = this.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();

        return image;
    }
}
