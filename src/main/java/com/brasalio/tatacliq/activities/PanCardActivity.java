/*
 * Collects a PAN number and a photo of the card for one order, then uploads both. On create it
 * reads the reference number and customer name from the launching intent and fetches the card
 * details, whose status and texts fill the screen. The picture comes from an album picker or the
 * camera, chosen in a dialog; either result reaches onActivityResult and then loadSelectedImage,
 * which checks the size, shows a preview and records the file. validatePanNumber runs after every
 * edit and every image load, and enables submit only when the stored status allows an upload, an
 * image is showing and the number fits the pattern. Both network calls are tracked in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.PanCardResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.RoundedCornerImageView;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.visa.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PanCardActivity extends BaseActivity {

    private TextView heading1Text;
    private TextView heading2Text;
    private TextView orderIdText;
    private TextView customerNameText;
    private TextView pancadNumberText;
    private TextView pansubheadingText;
    private TextView uploadMessageText;
    private TextView submitButton;
    private TextView uploadImageButton;
    private RelativeLayout imageContainer;
    private AppCompatEditText panNumberInput;
    private TextView errorText;
    private RoundedCornerImageView imagePreview;
    private LinearLayout validationLayout;
    /**
     * Used with matches(), so the whole input must be ten characters: five capitals, four digits,
     * one capital. For example "ABCDE1234F" passes, while "abcde1234f" and "ABCDE1234FG" fail.
     */
    private Pattern pan_pattern =
            Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    private String referenceNumber;
    private String customerName;
    /**
     * Status text from the details response; validatePanNumber reads it to decide whether
     * submitting is allowed at all.
     */
    private String panStatus;
    /**
     * File that the submit button uploads; set only after an image decodes successfully and
     * cleared by a new load attempt or the cancel button.
     */
    private File selectedImageFile;
    /**
     * Collects both network subscriptions so onDestroy can dispose any that are still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the view it was created for and revalidates only when that view is the PAN input, so
     * each edit refreshes the error text, border and submit state.
     */
    private class PanNumberWatcher implements TextWatcher {
        private View watchedView;
        private PanNumberWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (watchedView.getId() == R.id.editTextPanCardNumber) {
                validatePanNumber();
            }
        }
    }

    /**
     * A disabled button is also dimmed to 40% opacity so the state is visible, and setting enabled
     * stops clicks on it.
     */
    private void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
        submitButton.setAlpha(enable ? 1.0F : 0.4F);
    }

    /**
     * Saves the camera bitmap into the MediaStore images collection and turns the returned string
     * into a Uri. A null or empty result, or a parse failure, gives null, and the camera branch of
     * onActivityResult then does nothing.
     */
    private Uri insertBitmapToUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (!TextUtils.isEmpty(path)) {
            try {
                return Uri.parse(path);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The progress HUD shown here is hidden in both onNext and onError; the request runs on the io
     * scheduler and its result is delivered on the main thread because showPanCardDetails touches
     * views.
     */
    private void loadPanCardDetails() {
        showProgressHUD(true);
        HttpService.getInstance().getPanCardDetails(
                referenceNumber, customerName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<PanCardResponse>() {
                    @Override
                    public void onSubscribe(Disposable shared) {
                        disposables.add(shared);
                    }

                    @Override
                    public void onNext(PanCardResponse panCardResponse) {
                        hideProgressHUD();
                        showPanCardDetails(panCardResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressHUD();
                        handleRetrofitError(throwable, "", "Pan card");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the file path from the DATA column of the first row for the Uri; the cursor is closed
     * in finally whether or not the read succeeds.
     */
    private String getPathFromUri(Uri contentUri){
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }
    /**
     * Any non-empty status shows the pending container and fills the labels, but a toast appears
     * only for the three statuses named below. A null response or empty status hides the container
     * and leaves the input without a watcher.
     */
    private void showPanCardDetails(PanCardResponse panCardResponse) {
        if (panCardResponse != null && !TextUtils.isEmpty(panCardResponse.getStatus())) {
            if ("PENDING_FOR_VERIFICATION".equalsIgnoreCase(panCardResponse.getStatus())) {
                displayToastWithTrackError("Pan Card uploaded successfully. It is currently being processed",
                        Toast.LENGTH_LONG, "", false, false,"Pan card");
            } else if ("APPROVED".equalsIgnoreCase(panCardResponse.getStatus())) {
                displayToastWithTrackError("Pan Card Uploaded Successfully",
                        Toast.LENGTH_LONG, "", false, false,"Pan card");
            } else if ("PAN_REJECTED".equalsIgnoreCase(panCardResponse.getStatus())) {
                displayToastWithTrackError("Please provide the PAN Card Number of the person whose name appears on the invoice",
                        Toast.LENGTH_LONG, "", false, false,"Pan card");
            }
            findViewById(R.id.pendingContainer).setVisibility(View.VISIBLE);
            // Stored before the watcher is added, so every later validation sees the status of
            // this response.
            panStatus = panCardResponse.getStatus();
            heading1Text.setText(panCardResponse.getHeading1());
            heading2Text.setText(panCardResponse.getHeading2());
            orderIdText.setText(getString(R.string.pancard_order_id, panCardResponse.getOrderID()));
            customerNameText.setText(getString(R.string.pancard_name, panCardResponse.getCustomerName()));
            pancadNumberText.setText(panCardResponse.getPancadNumberheader());
            pansubheadingText.setText(panCardResponse.getPansubheading());
            uploadMessageText.setText(panCardResponse.getUploadPancardMessage());
            submitButton.setText(panCardResponse.getButtonLabel());
            uploadImageButton.setText(panCardResponse.getUploadimageButton());
            // The watcher is attached only here, so the PAN field is validated only after a
            // details response with a status has arrived.
            panNumberInput.addTextChangedListener(new PanNumberWatcher(panNumberInput));
            // Submit starts disabled because no image has been chosen yet.
            setSubmitEnabled(false);
        } else {
            findViewById(R.id.pendingContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog from the inflated layout whose close, gallery and camera buttons each
     * dismiss it first. The gallery path requests code 1 and the camera path code 0 when
     * permission is missing; onRequestPermissionsResult uses these codes to resume the same action
     * once permission is granted.
     */
    private void showImageSourceDialog() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_payment_selection, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        // Showing a dialog on a finishing activity fails, so it is shown only while the activity
        // is alive.
        if (!isFinishing()) dialog.show();

        dialogView.findViewById(R.id.closeImageView).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.gallery_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dialog.dismiss();

                // Runtime permissions exist from API 23 on; on older versions the install-time
                // grant is enough, and the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(PanCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        Intent i = new Intent(PanCardActivity.this, AlbumSelectActivity.class);
                        // Limits the album picker to one image, which is why onActivityResult
                        // reads only the first entry.
                        i.putExtra(Constants.INTENT_EXTRA_LIMIT, 1);
                        startActivityForResult(i, Constants.REQUEST_CODE);
                    }
                } else {
                    Intent i = new Intent(PanCardActivity.this, AlbumSelectActivity.class);
                    i.putExtra(Constants.INTENT_EXTRA_LIMIT, 1);
                    startActivityForResult(i, Constants.REQUEST_CODE);
                }
            }
        });

        dialogView.findViewById(R.id.camera_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dialog.dismiss();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera opens only when both camera and storage permission are held,
                    // because the captured bitmap is later written to the MediaStore.
                    if (ContextCompat.checkSelfPermission(PanCardActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PanCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 100 marks a camera result in onActivityResult.
                        startActivityForResult(intent, 100);
                    } else {
                        // The order here, camera then storage, is the order
                        // onRequestPermissionsResult checks by index.
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                }
            }
        });

    }

    /**
     * An empty field counts as neither an error nor valid: the error text is hidden and the border
     * stays green, but isValidated stays false, so submit stays disabled.
     */
    private void validatePanNumber() {
        boolean isValidated = false;
        if (panNumberInput.getText() != null && !TextUtils.isEmpty(panNumberInput.getText().toString())) {
            Matcher imageMatcher = pan_pattern.matcher(panNumberInput.getText());
            if (imageMatcher.matches()) {
                errorText.setVisibility(View.INVISIBLE);
                validationLayout.setBackground(getDrawable(R.drawable.view_green_radius_2));
                isValidated = true;
            } else {
                errorText.setVisibility(View.VISIBLE);
                validationLayout.setBackground(getDrawable(R.drawable.view_red_radius_2));
            }
        } else {
            errorText.setVisibility(View.INVISIBLE);
            validationLayout.setBackground(getDrawable(R.drawable.view_green_radius_2));
        }
        // Submitting is allowed only for the two statuses that expect an upload and only while a
        // preview is visible. For example, status "PAN_REJECTED" with an image and "ABCDE1234F"
        // enables submit, while the same input with status "APPROVED" does not.
        if (("UploadPending".equalsIgnoreCase(panStatus) || "PAN_REJECTED".equalsIgnoreCase(panStatus))
                && imageContainer.getVisibility() == View.VISIBLE) {
            if (isValidated) {
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        } else {
            setSubmitEnabled(false);
        }
    }

    /**
     * Returns a 128x128 preview, or null when the size is rejected, decoding fails or an exception
     * is caught. The file recorded for upload is the full original, not the scaled preview.
     */
    public Bitmap loadSelectedImage(Image image) {
        Bitmap bitmap = null;
        // Cleared first so a rejected or failed image cannot leave an earlier file ready to
        // upload.
        selectedImageFile = null;
        try {
            File file = new File(image.path);
            String fileSize = Formatter.formatFileSize(this, file.length());
            // The size check parses this formatted text. "850 kB" passes the first branch; "3.2
            // MB" splits to "3.2", which is below 5, and passes; "7.8 MB" fails both branches and
            // returns null, and the caller then shows the size toast. A size shown in plain bytes
            // matches neither branch and also returns null.
            Logger.logInfo("file image size", fileSize);
            // Accept only sizes in kB, or in MB below 5
            if ((fileSize.contains("kB") || fileSize.contains("KB")
                    || fileSize.contains("Mb") || fileSize.contains("MB"))
                    && !(fileSize.contains("Mb") || fileSize.contains("MB"))
                    || ((fileSize.contains("Mb") || fileSize.contains("MB"))
                    && Float.parseFloat(fileSize.split(" ")[0]) < 5.0F)) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, halving the memory of the
                // decoded image before it is scaled.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try (FileInputStream in = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                if (bitmap != null) {
                    // The preview is a fixed 128x128 without filtering, so the aspect ratio of the
                    // photo is not kept.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
                    imageContainer.setVisibility(View.VISIBLE);
                    selectedImageFile = file;
                    // Revalidates because the visibility of the image container is one of the
                    // conditions for enabling submit.
                    validatePanNumber();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure is only printed; the bitmap returned is whatever was set before it,
            // usually null, which the caller treats like an oversized image.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<Image> images = data.getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);
            if (!GeneralUtils.isNullOrEmpty(images)) {
                // Only the first image is used, matching the picker limit of one.
                String path = images.get(0).path;
                if (!TextUtils.isEmpty(path) && (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"))) {
                    Bitmap bitmap = loadSelectedImage(images.get(0));
                    if (bitmap != null) {
                        imagePreview.setImageBitmap(bitmap);
                    } else {
                        imageContainer.setVisibility(View.GONE);
                        displayToastWithTrackError(getString(R.string.image_size_less_than_5_mb),
                                Toast.LENGTH_SHORT, "", true, false,"Pan card");
                    }

                } else {
                    displayToastWithTrackError(getString(R.string.please_upload_only_jpeg_or_png_file),
                            Toast.LENGTH_SHORT, "", true, false,"Pan card");
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
            // The camera returns a bitmap in the "data" extra rather than a file, so it is saved
            // to the MediaStore first and its stored path is then looked up to get a file that can
            // be checked and uploaded.
            Uri uri = insertBitmapToUri(this, (Bitmap) data.getExtras().get("data"));
            if (uri != null) {
                String path = getPathFromUri(uri);
                Logger.logDebug("Path : ", ""+path);
                if (!TextUtils.isEmpty(path) && (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"))) {
                    // Wraps the looked-up path in an Image so the camera result uses the same size
                    // check and preview as a gallery pick; the path is queried again here.
                    Bitmap bitmap = loadSelectedImage(new Image(1L,getPathFromUri(uri) ,path, true));
                    if (bitmap != null) {
                        imagePreview.setImageBitmap(bitmap);
                    } else {
                        imageContainer.setVisibility(View.GONE);
                        displayToastWithTrackError(getString(R.string.image_size_less_than_5_mb),
                                Toast.LENGTH_SHORT, "", true, false,"Pan card");
                    }
                } else {
                    displayToastWithTrackError(getString(R.string.please_upload_only_jpeg_or_png_file),
                            Toast.LENGTH_SHORT, "", true, false,"Pan card");
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pan_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        referenceNumber = getIntent().getStringExtra("REFERENCE_NUMBER");
        customerName = getIntent().getStringExtra("CUSTOMER_NAME");
        heading1Text = findViewById(R.id.heading1Text);
        heading2Text = findViewById(R.id.heading2Text);
        orderIdText = findViewById(R.id.orderIdText);
        customerNameText = findViewById(R.id.customerNameText);
        pancadNumberText = findViewById(R.id.pancadNumberText);
        pansubheadingText = findViewById(R.id.pansubheadingText);
        uploadMessageText = findViewById(R.id.uploadMessageText);
        submitButton = findViewById(R.id.submitButton);
        uploadImageButton = findViewById(R.id.uploadImageButton);
        imageContainer = findViewById(R.id.imageContainer);
        imagePreview = findViewById(R.id.image);
        panNumberInput = findViewById(R.id.editTextPanCardNumber);
        errorText = findViewById(R.id.errorText);
        validationLayout = findViewById(R.id.layout2);
        loadPanCardDetails();
        uploadImageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showImageSourceDialog();
            }
        });

        // Cancel drops the chosen image; hiding the container and clearing the file keeps submit
        // disabled until another image loads.
        findViewById(R.id.cancelButton).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                imageContainer.setVisibility(View.GONE);
                setSubmitEnabled(false);
                selectedImageFile = null;
            }
        });
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Does nothing without a recorded file. The field text is sent as typed; the
                // button is enabled only after validatePanNumber accepts it.
                if (selectedImageFile != null && !TextUtils.isEmpty(selectedImageFile.getAbsolutePath())) {
                    showProgressHUD(true);
                    RequestBody fileRequestBody =
                            RequestBody.create(MediaType.parse("multipart/form-data"), selectedImageFile);
                    // Sends the original file as the multipart part named "file", keeping its file
                    // name.
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", selectedImageFile.getName(), fileRequestBody);
                    HttpService.getInstance().uploadPanCardDetails(
                            referenceNumber, customerName, panNumberInput.getText().toString(), filePart)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable shared) {
                                    disposables.add(shared);
                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    hideProgressHUD();
                                    // Only a response flagged as success shows a message and
                                    // closes the screen, using the server message when it has one
                                    // and the default string otherwise. Any other response just
                                    // hides the progress and leaves the screen open.
                                    if (baseResponse != null && baseResponse.isSuccess()) {
                                        displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(baseResponse.getMessage()) ? baseResponse.getMessage() :
                                                        getString(R.string.pan_card_submit_success), Toast.LENGTH_LONG, "",
                                                false, true,"Pan card","panCardUpload",
                                                "null");
                                        PanCardActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    hideProgressHUD();
                                    handleRetrofitError(throwable, "","Pan card");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });
    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 0 comes from the camera button. The camera opens only when the first result is
        // camera and the second is storage and both are granted, the order in which they were
        // requested.
        if (requestCode == 0) {
            if (grantResults.length > 0) {
                boolean isGranted = false;
                for (String permission : permissions) {
                    if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0])
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED && Manifest
                            .permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[1])
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        isGranted = true;
                    }
                }
                if (isGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                }

            }
        } else if (requestCode == 1) {
            // Code 1 comes from the gallery button and asked only for storage, so the first result
            // alone decides whether the picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(this, AlbumSelectActivity.class);
                i.putExtra(Constants.INTENT_EXTRA_LIMIT, 1);
                startActivityForResult(i, Constants.REQUEST_CODE);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests before destruction stops their callbacks from updating
        // views or calling finish on a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
