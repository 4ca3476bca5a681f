/*
 * Lets the user take a photo with the in-app camera screen or pick one from the gallery, sends it
 * for an image search, and opens the result list. Each button tap first checks connectivity and,
 * on API 23 and up, a runtime permission; a granted request resumes the same action in
 * onRequestPermissionsResult, and a denied one ends quietly. Gallery picks are handed to
 * VisualSearchUploadImageActivity, whose reply comes back under request code 2123. Camera shots
 * come back under 1123 and are uploaded here through ImageSearchApi.ImageUploadTask, either whole
 * or with a cropped region of interest. Replies from both paths go through handleResponse, while
 * failures are shown as a Snackbar by onSearchError.
 */
package com.daldatec.unistore.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrinor.sdk.CarouselCallbacks;
import com.telrinor.sdk.ImageSearchApi;
import com.telrinor.sdk.ImageUtils;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.CustomTypefaceProvider;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualSearchActivity extends BaseActivity implements CarouselCallbacks.Listener {


    protected final int unusedRequestCode = 50;
    /**
     * This is a compile-time constant, because onActivityResult uses it as a switch case label;
     * making it non-final or computed would stop that switch from compiling.
     */
    protected final int galleryRequestCode = 51;
    /**
     * Shown when a camera result starts an upload, and dismissed by whichever upload callback runs
     * first while the activity is still alive.
     */
    private android.app.ProgressDialog progressDialog;
    /**
     * startCamera first sets this to the requested capture file, and the gallery and camera
     * results later overwrite it with the image actually used.
     */
    private Uri imageUri;
    /**
     * Holds the camera screen's "rect" extra at first; for a region search it is then rewritten
     * into upload-image coordinates, which the success callback reports to tracking.
     */
    private String roiRect;
    private String fullImagePath;

    private String roiImagePath;

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visual_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullscreen = true;
        super.onCreate(savedInstanceState);
        hideToolbar = false;
        showBottomNav = false;

        ((TextView) findViewById(R.id.text_camera)).setTypeface(FontUtils.getAccentTypeface(this));

        ((TextView) findViewById(R.id.text_gallery)).setTypeface(FontUtils.getAccentTypeface(this));
        TextView title = ((TextView) findViewById(R.id.text_visual_search_header));
        SpannableString ss = new SpannableString(title.getText().toString());
        // Colours and restyles characters 28 to 48 of the header text, so that text must be at
        // least 48 characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarColor)), 28, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomTypefaceProvider("", FontUtils.getAccentTypeface(this)), 28, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(ss);

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any permission prompt, so an offline user is not
                // asked for the camera permission.
                if (!ImageUtils.isOnline(VisualSearchActivity.this)) {
                    showNoInternetError();
                    return;
                }
                // Runtime permissions exist only from API 23; older devices hold the permission
                // from install and go straight to the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (AppConfig.DEBUG) {
                            Log.i("Permission Denied", "asking");
                        }
                        // Request code 1111 must match the camera case in
                        // onRequestPermissionsResult, which repeats the connectivity check and
                        // starts the camera once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                1111);

                    } else {
                        if (!ImageUtils.isOnline(VisualSearchActivity.this)) {
                            showNoInternetError();
                            return;
                        }
                        startCamera();
                        AppUtils.trackVisualSearchSource(VisualSearchActivity.this, "camera");
                    }
                } else {
                    startCamera();
                    AppUtils.trackVisualSearchSource(VisualSearchActivity.this, "camera");

                }

            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ImageUtils.isOnline(VisualSearchActivity.this)) {
                    showNoInternetError();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (AppConfig.DEBUG) {
                            Log.i("Permission Denied", "asking");
                        }
                        // Request code 2222 pairs with the gallery case in
                        // onRequestPermissionsResult, which opens the picker once the permission
                        // is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2222);

                    } else {
                        pickFromGallery();
                        AppUtils.trackVisualSearchSource(VisualSearchActivity.this, "gallery");
                    }
                } else {
                    pickFromGallery();
                    AppUtils.trackVisualSearchSource(VisualSearchActivity.this, "gallery");

                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, because each request here asks for one
        // permission; a denial or a cancelled prompt does nothing further.
        switch (requestCode) {
            case 1111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!ImageUtils.isOnline(this)) {
                        showNoInternetError();
                        return;
                    }
                    startCamera();
                    AppUtils.trackVisualSearchSource(this, "camera");

                }
                return;
            }
            case 2222: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!ImageUtils.isOnline(this)) {
                        showNoInternetError();
                        return;
                    }

                    pickFromGallery();
                    AppUtils.trackVisualSearchSource(this, "gallery");

                }
                return;
            }
            default:
                // Codes that this activity did not issue are passed up to the parent class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void openResultsList(String m) {
        Intent in = new Intent(VisualSearchActivity.this, VisualSearchListActivity.class);
        in.putExtra("response", m);
        startActivity(in);
    }

    @Override
    public void onSearchError(int errorCode, String m) {
        ImageUtils.log("ui", "failure " + m + " Error code: " + errorCode);

        // Code 10 always shows the fixed no-internet text and ignores m, while any other code
        // shows m itself; showNoInternetError passes 12 with that same text, so both routes
        // display the same message.
        if (10 == errorCode) {

            Snackbar.make(findViewById(R.id.camera), getString(R.string.snackbar_no_internet), Snackbar.LENGTH_SHORT).show();

        } else
            Snackbar.make(findViewById(R.id.camera), m, Snackbar.LENGTH_SHORT).show();

    }

    private void showNoInternetError() {
        onSearchError(12, getString(R.string.snackbar_no_internet));
    }

    protected void startCamera() {
        try {
            ImageUtils.log("ui", "Starting Cam");
            // The capture intent targets the app's own VisualSearchCameraActivity, with the
            // capture action and output extra set as for a system camera.
            Intent intentCam = new Intent(this, VisualSearchCameraActivity.class);
            intentCam.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file lives in the app's private files directory under a fixed name, so
            // each capture reuses the same file.
            imageUri = Uri.fromFile(getFileStreamPath("imgSearch.jpg"));
            ImageUtils.log("uii", "Startimg Image Capture defined File path = " + imageUri.getPath());
            intentCam.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 1123 is matched by the camera case in onActivityResult.
            startActivityForResult(intentCam, 1123);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            ImageUtils.log("ui", "cannot take picture " + anfe.getMessage());
            // Code 19 makes onSearchError show the message text instead of the no-internet text.
            onSearchError(19, "Cannot Take Picture " + anfe.getMessage());
        }
    }

    /**
     * Opens dialog picker, so the user can select image from the gallery.
     * The result is returned in the method {@code onActivityResult()}
     */
    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, galleryRequestCode);
    }

    /**
     * Handle the results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ImageUtils.log("uii", "Received Base Activity Result Req code = " + requestCode + ", result=" + resultCode);

        // The result code is checked first, so a cancelled camera or picker never reaches the
        // request-code cases.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case galleryRequestCode: {
                        if (data == null) {
                            if (AppConfig.DEBUG)
                                Log.e("ui", "Image was unable to pick from the device. Exitting. ");
                            Toast.makeText(this, "Sorry. Unable to read the image", Toast.LENGTH_SHORT).show();
                        } else {
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            // Only the MediaStore DATA column is requested, which gives a
                            // filesystem path that can be wrapped in a File for upload.
                            Cursor cursor = getContentResolver().query(
                                    selectedImage, filePathColumn, null, null, null);
                            if (null != cursor) {
                                // No row, or no DATA path (an image from a cloud or document
                                // provider), leaves no file to upload and imageUri null.
                                String imageDecodableString = cursor.moveToFirst() ? cursor.getString(0) : null;
                                if (AppConfig.DEBUG)
                                    Log.e("ui", "" + imageDecodableString);
                                imageUri = imageDecodableString != null ? Uri.fromFile(new File(imageDecodableString)) : null;
                                cursor.close();
                                if (imageUri != null) {
                                    // The upload screen receives the path both as a string and as
                                    // a File under EXTRA_OUTPUT, and returns its server reply
                                    // under request code 2123.
                                    Intent uploadToServerIntent = new Intent(this, VisualSearchUploadImageActivity.class);
                                    File fil = new File(imageUri.getPath());
                                    uploadToServerIntent.putExtra("path", imageUri.getPath());
                                    uploadToServerIntent.putExtra(MediaStore.EXTRA_OUTPUT, fil);
                                    uploadToServerIntent.putExtra("gallery", true);
                                    startActivityForResult(uploadToServerIntent, 2123);
                                }

                            }
                        }
                        break;
                    }

                    case 2123: {
                        // The upload screen returns the search reply as the "response" string
                        // extra, which takes the same route as a camera upload reply.
                        String response = data.getStringExtra("response");
                        handleResponse(response);
                        break;
                    }

                    case 1123: {
                        // The dialog stays up until an upload callback dismisses it.
                        progressDialog = ProgressDialog.show(VisualSearchActivity.this, null, "Searching..");

                        // The camera screen returns its output location as a string extra, and it
                        // is parsed back into a Uri here.
                        imageUri = Uri.parse(data.getStringExtra(MediaStore.EXTRA_OUTPUT));

                        File imageFile = new File(imageUri.getPath());
                        ImageUtils.log("ui", "File path = " + imageUri.getPath());

                        Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

                        int w = b.getWidth();
                        int h = b.getHeight();

                        Matrix m1 = new Matrix();
                        m1.setRotate(90);

                        ImageUtils.log("ui", "Cam im -w " + w + ", h " + h);

                        // Landscape bitmaps are turned 90 degrees so that the image is portrait;
                        // for example, 4000x3000 becomes 3000x4000, and 3000x4000 is left as it
                        // is.
                        if (w > h) {
                            b = Bitmap.createBitmap(b, 0, 0, w, h, m1, true);
                        }
                        ImageUtils.log("ui", "Cam im -w " + b.getWidth() + ", h " + b.getHeight());

                        roiRect = data.getStringExtra("rect");
                        String canvasSize = data.getStringExtra("canvas");

                        // A rect of "0" means no region was selected, so the whole picture is
                        // uploaded with "0" in place of both the region image and the rectangle.
                        if (roiRect.equalsIgnoreCase("0")) {
                            String[] canvas = canvasSize.split(",");
                            String centerRect = data.getStringExtra("centerRect");

                            Bitmap bargetFullImage = (ImageUtils.scaleBitmap(b, 720));
                            fullImagePath = ImageUtils.saveBitmap(this, bargetFullImage, "fullIm");

                            // With no region, the thumbnail is the same scaled full image.
                            ImageUtils.saveBitmap(this, bargetFullImage, "thumb.jpg");

                            ImageSearchApi.ImageUploadTask m = new ImageSearchApi.ImageUploadTask
                                    (VisualSearchActivity.this, new ImageSearchApi.UploadCallback() {
                                        @Override
                                        public void onFailure(String m) {
                                            // Callbacks may arrive after the user has left;
                                            // isDestroyed exists only from API 17, so on older
                                            // devices only isFinishing guards the UI calls.
                                            if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                                                return;
                                            if (VisualSearchActivity.this.progressDialog != null)
                                                progressDialog.dismiss();
                                            onSearchError(10, m);
                                        }

                                        @Override
                                        public void onSuccess(String m, String roiRect) {
                                            if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                                                return;
                                            if (VisualSearchActivity.this.progressDialog != null)
                                                progressDialog.dismiss();

                                            ImageUtils.log("ui", "On Success result = " + m);


                                            // Element 0 and element 1 of the parsed result feed
                                            // the tracking call; element 1 is formatted with '_'
                                            // before it is used as the category.
                                            String[] apiTokenAndImageID = ImageUtils.parseSearchResult(m);
                                            String categoryString = apiTokenAndImageID[1];
                                            categoryString = ImageUtils.formatCategory(categoryString, '_');
                                            AppUtils.trackVisualSearchResult(VisualSearchActivity.this, "", apiTokenAndImageID[0], categoryString);
                                            handleResponse(m);
                                        }
                                    });
                            m.execute(ImageUtils.getApiToken(this), fullImagePath, "0", "0");
                        }
                        else {

                            // canvas holds the preview size as "w,h" and roi holds "x,y,w,h" in
                            // that preview's coordinates.
                            String[] canvas = canvasSize.split(",");
                            String[] roi = roiRect.split(",");

                            // The photo is resized to the preview size so the region coordinates
                            // apply to it directly.
                            Bitmap modifiedBitmap = (ImageUtils.resizeBitmap(b, Integer.parseInt(canvas[0]), Integer.parseInt(canvas[1])));

                            int xBack = Integer.parseInt(roi[0]);
                            int yBack = Integer.parseInt(roi[1]);
                            int wBack = Integer.parseInt(roi[2]);
                            int hBack = Integer.parseInt(roi[3]);

                            // The region is clamped to the bitmap: a negative origin moves to 0,
                            // and an overlong width or height is cut back, so on a 1080-wide
                            // canvas x=900 with w=300 becomes w=180.
                            xBack = xBack < 0 ? 0 : xBack;
                            yBack = yBack < 0 ? 0 : yBack;

                            if (xBack + wBack > modifiedBitmap.getWidth())
                                wBack = modifiedBitmap.getWidth() - xBack;

                            if (yBack + hBack > modifiedBitmap.getHeight())
                                hBack = modifiedBitmap.getHeight() - yBack;

                            int orientw = b.getWidth();
                            int orienth = b.getHeight();
                            // multiply maps preview coordinates onto the 720-target upload image,
                            // and serverMultiply maps them onto the full photo; for a 1080-wide
                            // canvas and a 3000-wide photo, x=540 becomes 360 and 1500
                            // respectively.
                            float multiply = 720f/ modifiedBitmap.getWidth();
                            float serverMultiply = (float) orientw / modifiedBitmap.getWidth();
                            float roix = xBack * multiply;
                            float roiy = yBack * multiply;
                            float roiw = wBack * multiply;
                            float roih = hBack * multiply;
                            Bitmap scaledBitmap = (ImageUtils.scaleBitmap(modifiedBitmap, 720));

                            fullImagePath = ImageUtils.saveBitmap(this, scaledBitmap, "fullIm");
                            // The thumbnail is cut from the scaled image using the converted
                            // region, so it matches what the upload image shows.
                            ImageUtils.saveBitmap(this, Bitmap.createBitmap(scaledBitmap, (int) roix, (int) roiy, (int) roiw, (int) roih), "thumb.jpg");

                            // ROI in the coordinates of the 720px wide upload image
                            roiRect = (int) roix + "," + (int) roiy + "," + (int) roiw + "," + (int) roih;

                            // ROI cut from the full-resolution bitmap, then reduced for the server
                            Bitmap breducedImageforServer = (ImageUtils.scaleBitmap(Bitmap.createBitmap(b, (int)(xBack * serverMultiply), (int)(yBack * serverMultiply), (int)(wBack * serverMultiply), (int)(hBack * serverMultiply)), 360));
                            roiImagePath = ImageUtils.saveBitmap(this, breducedImageforServer, "roiIm");
                            scaledBitmap.recycle();
                            breducedImageforServer.recycle();
                            scaledBitmap.recycle();

                            modifiedBitmap.recycle();
                            scaledBitmap.recycle();


                            ImageSearchApi.ImageUploadTask m = new ImageSearchApi.ImageUploadTask
                                    (VisualSearchActivity.this, new ImageSearchApi.UploadCallback() {
                                        @Override
                                        public void onFailure(String m) {
                                            if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                                                return;
                                            if (VisualSearchActivity.this.progressDialog != null)
                                                progressDialog.dismiss();
                                            if (VisualSearchActivity.this != null)
                                                onSearchError(10, m);
                                        }

                                        @Override
                                        public void onSuccess(String m, String roiRect) {
                                            if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                                                return;
                                            if (VisualSearchActivity.this.progressDialog != null)
                                                progressDialog.dismiss();

                                            ImageUtils.log("ui", "On Success result = " + m);


                                            String[] apiTokenAndImageID = ImageUtils.parseSearchResult(m);
                                            String categoryString = apiTokenAndImageID[1];
                                            categoryString = ImageUtils.formatCategory(categoryString, '_');
                                            // VisualSearchActivity.this.roiRect is the field
                                            // holding the converted rectangle; the callback's own
                                            // roiRect parameter shadows it inside this method.
                                            AppUtils.trackVisualSearchResult(VisualSearchActivity.this, VisualSearchActivity.this.roiRect, apiTokenAndImageID[0], categoryString);
                                            handleResponse(m);
                                        }
                                    });
                            ImageUtils.log("dd", "Image w,h = " + orientw + "," + orienth + " . ROI mapped to this size (w,h)= " + (orientw * multiply) +","+ (orienth * multiply));
                            // The task gets the token, the full image path, the cropped region
                            // image path and the rectangle in upload-image coordinates.
                            m.execute(ImageUtils.getApiToken(this), fullImagePath, roiImagePath, roiRect);
                        }
                        // The source bitmap is released after both branches; the uploads read the
                        // files saved above, not this bitmap.
                        b.recycle();

                        break;
                    }
                }
                // This ends the RESULT_OK case; other request codes under RESULT_OK are ignored.
                break;
            }
            default: {
                if (AppConfig.DEBUG)
                    Log.e("ui", " Activity Result Not Okay. Exiting loop");
                break;
            }
        }
    }

    /**
     * Any status other than "success" is reported with code 19 and the raw reply as its text; a
     * success reply is acted on only when it carries MADsearchID, and otherwise nothing happens.
     */
    private void handleResponse(String response) {

        String tokenid = "";

        try {
            JSONObject jsonObj = new JSONObject(response);

            String statusCode = jsonObj.getString("status");

            if (!statusCode.equalsIgnoreCase("success")) {
                onSearchError(19, response);
            } else if (jsonObj.has("MADsearchID")) {

                // The results screen opens before the id is stored, using the same reply string.
                openResultsList(response);

                tokenid = jsonObj.getString("MADsearchID");

                SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();
                // The search id is kept in the shared preferences from HttpService, so later
                // requests can read it from there.
                prefs.edit().putString("MADsearchID", tokenid).apply();


            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or has no "status" field, is reported as code 10,
            // which shows the no-internet message.
            onSearchError(10, response);
        }
    }

}
