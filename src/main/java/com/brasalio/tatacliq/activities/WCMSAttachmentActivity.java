/*
 * Runs the attachment step of a self-serve care form. It shows the chosen order product or issue,
 * reads the attachment rules for the chosen issue from the shared AdditionalInfo and
 * NewSelfServeWebForm singletons, and lets the user add files from a gallery picker, the camera or
 * a PDF chooser. Each activity result appends new picks to selectedImages, createThumbnail queues
 * their files in pendingFiles, checkFileSizes tests the whole selection against the size limit,
 * and uploadFiles sends the queued files and records the returned URLs in uploadedUrls and
 * urlListMap. Any failed size check or upload empties the selection and every stored URL. On
 * submit the URLs are joined with commas, written into the AdditionalInfo field named by the
 * config, and WCMSCommunicationDetailsActivity is started with the extras this screen was given.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.crm.UploadFile;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.Item;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.visa.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The progress HUD, tracked-error toast and handleRetrofitError helpers and the setupAsChild field
 * used below come from BaseActivity or its ancestors.
 */
public class WCMSAttachmentActivity extends BaseActivity {
    /**
     * Positions taken from the launching intent in initViews and handed on unchanged in
     * openCommunicationDetails; selectedPos also indexes the issue list for the page-load
     * analytics call.
     */
    private int selectedPos, selectedOrderPos, selectedIssuePos, issueIndex;
    private Context context;
    private ImageView addImageButton, productImage, closeButton;
    private RecyclerView attachmentList;
    private AppCompatButton submitButton;
    private TextView titleText, subtitleText, addFileText, sizeLabel, productNameText, statusText, issueTypeText,
            subIssueText, attachmentHintText, deliveryText;
    private LinearLayout productInfoLayout;
    private CardView issueCard;
    private OrderProduct selectedProduct;
    /**
     * isRequired is true whenever the config's required flag is not "0" and controls the submit
     * button; isMandatory is true only when that flag parses to 1 and controls whether
     * submitAttachments insists on URLs. Example: a flag of "2" makes the button start disabled
     * but lets submit go through with no files. hasNewSelection is true only after a result adds
     * at least one image; removeItem sets it back to false.
     */
    private boolean isOrderRelated, isRequired = false, isMandatory, hasNewSelection;
    /**
     * attachmentType holds the config banner title and is used as the multipart field name of
     * every uploaded part; it stays null when no attachment config was loaded.
     */
    private String selectedSubIssue, attachmentType;

    private OrderRelatedQuestions questionDetails;
    private List<ParentIssueList> parentIssues;
    String uploadedPath = "";
    /**
     * Pipe-joined config string built by loadAttachmentConfig: banner title, then the required
     * flag when it is not "0", then the field label. Example: banner "T" with description
     * "Invoice|1" gives "T|1|Invoice", while "Invoice|0" gives "T|Invoice". saveAttachmentField
     * reads part 0 and the mandatory toast reads part 2.
     */
    String attachmentInfo = "";
    /**
     * Every file createThumbnail managed to open, including repeat entries added when the adapter
     * rebinds; only resetSelection and the size-failure path empty it.
     */
    List<File> compressedFiles = new ArrayList<>();
    /**
     * Files queued for the next upload. onActivityResult clears it before queuing new picks, and
     * uploadFiles receives this same list object, so the response maps returned URLs to files by
     * its indexes.
     */
    List<File> pendingFiles = new ArrayList<File>();
    /**
     * Count and size limits from the config's hex code split on "|": index 0 is the maximum number
     * of files, index 1 the maximum total size in MB. Example: "3|10" allows three files totalling
     * under 10 MB. Both stay "5" when no config is loaded.
     */
    String[] sizeLimits = {"5", "5"};
    private AdditionalInfo additionalInfo = null;

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    /**
     * Shared form singleton; its item list is indexed by the attachment position from
     * AdditionalInfo to find the banner whose title becomes attachmentType.
     */
    private NewSelfServeWebForm webForm = NewSelfServeWebForm.getInstance();
    /**
     * Every file currently shown, in pick order; the adapter reads this list directly and
     * onActivityResult keeps its size at most sizeLimits[0].
     */
    private ArrayList<Image> selectedImages = new ArrayList<Image>();
    private List<Bitmap> thumbnails = new ArrayList<Bitmap>();
    /**
     * URLs returned by the server, in response order and across batches; removeItem drops single
     * entries and any upload failure empties it.
     */
    private List<String> uploadedUrls = new ArrayList<String>();
    /** The path of the file that each uploaded URL was answered for. */
    HashMap<String, String> urlListMap = new HashMap<String, String>();

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }


    @Override
    protected String getToolbarTitle() {
        return getResources().getString(com.brasalio.tatacliq.R.string.text_self_serve_title);
    }

    @Override
    protected int getLayoutResource() {
        return com.brasalio.tatacliq.R.layout.activity_wcms_attachment;
    }

    /**
     * Method to load AttachmentConfig Data on basis of Selected issue
     */
    private void loadAttachmentConfig() {
        // Precondition: additionalInfo and its attachment item are non-null, the attachment
        // position indexes an Item in webForm's items, and the description holds at least two
        // pipe-separated parts; otherwise a runtime exception reaches initViews.
        attachmentInfo = ((Item) webForm.getItems().get(additionalInfo.getAttachmentPOS())).getSingleBannerComponent().getTitle();
        attachmentType = attachmentInfo;
        // The description is read as label then required flag, so "Invoice|1" gives label
        // "Invoice" and flag "1".
        String[] description = additionalInfo.getAttachmentItem().getDescription().split("\\|");
        sizeLimits = additionalInfo.getAttachmentItem().getHexCode().split("\\|");
        subtitleText.setText(additionalInfo.getAttachmentItem().getTitle());

        // Flag "0" marks an optional field: the hint has no asterisk and the submit button keeps
        // its current state.
        if (description[1].equals("0")) {
            // Optional
            attachmentHintText.setText(getString(com.brasalio.tatacliq.R.string.text_activity_crm_add_attachment));
            titleText.setText(description[0]);
        } else {
            // Required
            attachmentHintText.setText(getString(com.brasalio.tatacliq.R.string.text_activity_crm_add_attachment_mandetory) + "*");
            titleText.setText(description[0]);
            // The flag is added only for required fields, so attachmentInfo then has three parts
            // and part 2 is the label that submitAttachments names in its toast.
            attachmentInfo += "|" + description[1];
            isRequired = true;
            // Submit stays disabled until onActivityResult queues at least one file for upload.
            setSubmitEnabled(false);
        }

        // Only when the hex code has a size part: the label shows the MB limit and maxFileCount,
        // the gallery picker's limit, takes the file count. A non-numeric count makes parseInt
        // throw NumberFormatException.
        if (sizeLimits.length > 1) {
            sizeLabel.setText(getString(com.brasalio.tatacliq.R.string.text_activity_crm_customer_care_frgment_upload_details) + " (Maximum size " + sizeLimits[1] + " MB)");
            maxFileCount = Integer.parseInt(sizeLimits[0]);
        }

        attachmentInfo += "|" + description[0];
        if (description.length > 1) {
            // Mandatory or optional attachment depending upon description
            isMandatory = Integer.parseInt(description[1]) == 1;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The layout manager and a fresh adapter are set on every result; the adapter reads
        // selectedImages, so it needs no copy of the data.
        attachmentList.setHasFixedSize(true);
        attachmentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        AttachmentAdapter attachmentAdapter = new AttachmentAdapter();
        boolean fileSizeErr = false;
        hasNewSelection = false;
        // The loop below calls createThumbnail only for the images added by this result, so the
        // upload carries only the new picks.
        pendingFiles.clear();
        // Marks where this result's images begin. Example: with 2 already selected and 2 picked,
        // thumbnails are made for indexes 2 and 3 only.
        int previousCount = selectedImages.size();

        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK && imageReturnedIntent != null) {
            List<Image> images = imageReturnedIntent.getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);
            if (!GeneralUtils.isNullOrEmpty(images)) {
                for (Image image : images) {
                    // The length check keeps parseInt off an empty count. Each image past the
                    // limit is rejected with its own toast: with a limit of 3, 2 selected and 2
                    // picked, the first is added and the second rejected.
                    if (GeneralUtils.isLessThan(0, sizeLimits[0].length()) && (selectedImages.size() < Integer.parseInt(sizeLimits[0]))) {
                        selectedImages.add(image);
                        hasNewSelection = true;
                    } else {
                        fileSizeErr = true;
                        GeneralUtils.showCenteredToast(context, "Maximum no of files " + sizeLimits[0]);
                    }
                }
            }
            // Set even when the picker returned nothing, so the list redraws from selectedImages.
            attachmentList.setAdapter(attachmentAdapter);
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                if ((imageReturnedIntent.getExtras() != null) && (imageReturnedIntent.getExtras().get("data") != null)) {
                    // With no output Uri the camera puts a small bitmap in the "data" extra; it is
                    // inserted into MediaStore so that a file path can be read back from the
                    // returned Uri.
                    Uri tempUri = saveBitmapToUri(context, (Bitmap) imageReturnedIntent.getExtras().get("data"));
                    if (tempUri != null) {
                        String fpath = getPathFromUri(tempUri);
                        Logger.logDebug("Path : ", "" + fpath);

                        Image img = new Image(maxFileCount,getPathFromUri(tempUri),fpath,true);
                        List<Image> imgs = new ArrayList<>(1);
                        imgs.add(img);

                        // Same count limit as the gallery branch, applied to the single captured
                        // image.
                        if (selectedImages.size() < Integer.parseInt(sizeLimits[0])) {
                            selectedImages.addAll(imgs);
                            hasNewSelection = true;
                        } else {
                            fileSizeErr = true;
                            GeneralUtils.showCenteredToast(context, "Maximum no of files " + sizeLimits[0]);
                        }
                        attachmentList.setAdapter(attachmentAdapter);
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            if (imageReturnedIntent == null) return;
            Uri uri = imageReturnedIntent.getData();
            // getFilePath turns the chosen document Uri into a file path; an unresolvable Uri
            // returns without adding anything.
            String path = getFilePath(context, uri);
            if (path == null) return;

            Toast.makeText(context, "Pdf path : " + path, Toast.LENGTH_SHORT).show();

            Image img = new Image(maxFileCount,path,path,true);
            List<Image> imgs = new ArrayList<>(1);
            imgs.add(img);

            if (selectedImages.size() < Integer.parseInt(sizeLimits[0])) {
                selectedImages.addAll(imgs);
                hasNewSelection = true;
            } else {
                fileSizeErr = true;
                GeneralUtils.showCenteredToast(context, "Maximum no of files " + sizeLimits[0]);
            }
            attachmentList.setAdapter(attachmentAdapter);
        }

        // Any rejected pick adds one more toast with the upload-limit text after the per-image
        // count toasts.
        if (fileSizeErr)
            GeneralUtils.showCenteredToast(context, getString(com.brasalio.tatacliq.R.string.text_activity_crm_customer_care_frgment_upload_details) + " " + sizeLimits[1] + " MB");

        // createThumbnail is called here for its side effect: each new image whose file opens is
        // appended to pendingFiles, and the returned bitmap is dropped.
        for (int i = previousCount; i < selectedImages.size(); i++) {
            createThumbnail(selectedImages.get(i));
        }

        if (hasNewSelection) {
            // The size check covers every selected file, not just this result's picks, so earlier
            // batches count toward the MB limit.
            if (checkFileSizes(selectedImages)) {
                // For a required field, submit is enabled as soon as any file is queued, before
                // the upload answers; a failed upload turns it off again.
                if (pendingFiles.size() > 0) {
                    if (isRequired)
                        setSubmitEnabled(true);
                }
                // Sends only this result's queued files; URLs from earlier uploads stay in
                // uploadedUrls.
                uploadFiles(pendingFiles);
            } else {
                // Too large: the same clearing as resetSelection, so URLs from earlier uploads are
                // dropped too, followed by the size toast.
                attachmentList.setAdapter(null);

                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                }
                if (uploadedUrls.size() > 0)
                    uploadedUrls.clear();

                if (compressedFiles.size() > 0)
                    compressedFiles.clear();

                if (pendingFiles.size() > 0)
                    pendingFiles.clear();


                if (sizeLimits != null && sizeLimits[0].length() > 0)
                    maxFileCount = Integer.parseInt(sizeLimits[0]);

                GeneralUtils.showCenteredToast(context, getString(com.brasalio.tatacliq.R.string.text_activity_crm_customer_care_frgment_upload_details) + " " + sizeLimits[1] + " MB");
            }
        }
    }

    /**
     * Method to handle image uploading to server
     *
     * @param fileList List<File> to be uploaded to server
     */
    private void uploadFiles(List<File> fileList) {
        // Builds one multipart part per file, all under the field name attachmentType and each
        // carrying the file's own name, then sends them in a single request. fileList is the
        // pendingFiles list itself, so the response handler reads file paths from it by index.
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part body;

        for (int i = 0; i < fileList.size(); i++) {

            // A file with an empty absolute path ends the method before the progress HUD is shown,
            // and nothing is sent.
            if (TextUtils.isEmpty(fileList.get(i).getAbsolutePath()))
                return;

            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileList.get(i));
            body = MultipartBody.Part.createFormData(attachmentType, fileList.get(i).getName(), reqFile);
            parts.add(body);
        }
        showProgressHUD(true);
        new Gson().toJson(parts);
        // The request runs on the IO scheduler and its callbacks on the main thread, so onNext and
        // onError may touch views directly.
        HttpService.getInstance().newcrmFileUpload(parts)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadFile>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadFile uploadFiles) {
                        // The HUD is hidden in onNext and onError; onComplete does nothing.
                        hideProgressHUD();
                        if (uploadFiles != null) {
                            // Only a case-insensitive "success" status with a non-empty image URL
                            // list counts, and only the first entry of that list is read.
                            if (uploadFiles.getStatus().equalsIgnoreCase("success")) {
                                if (!GeneralUtils.isNullOrEmpty(uploadFiles.getImageURLlist()) && GeneralUtils.isLessThan(0, uploadFiles.getImageURLlist().size())) {
                                    if (uploadFiles.getImageURLlist().get(0).getUrlList() != null) {
                                        for (int j = 0; j < uploadFiles.getImageURLlist().get(0).getUrlList().size(); j++) {
                                            if (GeneralUtils.isLessThan(j, uploadFiles.getImageURLlist().get(0).getUrlList().size())) {
                                                // Each URL is appended after any URLs kept from
                                                // earlier batches, and paired with the file sent at
                                                // the same index.
                                                uploadedUrls.add(uploadFiles.getImageURLlist().get(0).getUrlList().get(j).getFileURL());
                                                // The server answers a URL for each file, in the order sent.
                                                if (j < fileList.size())
                                                    urlListMap.put(uploadFiles.getImageURLlist().get(0).getUrlList().get(j).getFileURL(), fileList.get(j).getPath());
                                            }

                                        }
                                    } else {
                                        // setSubmitEnabled(!isRequired) leaves a required field
                                        // disabled, since resetSelection empties the selection,
                                        // while an optional field stays submittable.
                                        displayToastWithTrackError("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_Other_Webform_2", false, false, "Cliq Care");
                                        setSubmitEnabled(!isRequired);
                                        resetSelection();
                                    }
                                } else {
                                    displayToastWithTrackError("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_Other_Webform_2", false, false, "Cliq Care");
                                    setSubmitEnabled(!isRequired);
                                    resetSelection();
                                }
                            } else {
                                // A non-success status shows the server's error text when there is
                                // one, then applies the same disable-and-reset as the other
                                // failures.
                                if (!TextUtils.isEmpty(uploadFiles.getError()))
                                    GeneralUtils.showCenteredToast(context, uploadFiles.getError());
                                setSubmitEnabled(!isRequired);
                                resetSelection();

                            }
                        } else {
                            // A null response resets the selection but leaves the submit button as
                            // it was.
                            displayToastWithTrackErrorWithAPIName("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_Other_Webform_2", false, false, "Cliq Care", "attachmentUpload", "upload file failed");
                            resetSelection();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // handleRetrofitError receives the error with the tracking labels; the
                        // selection and all earlier URLs are then discarded as well.
                        handleRetrofitError(e, "Care_Other_Webform_2", "Cliq Care");
                        setSubmitEnabled(!isRequired);
                        resetSelection();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Method to submit attachments and open next screen upon submit click
     */
    private void submitAttachments() {
        // uploadedPath is rebuilt on every call. URLs are
        // joined with a trailing comma, for example "a,b,".
        uploadedPath = "";
        // Mandatory fields need at least one URL: with none, a toast names the field from part 2
        // of attachmentInfo, for example "Invoice" from "T|1|Invoice", and the screen stays open.
        if (isMandatory) {
            // Mandatory attachment
            if (uploadedUrls.size() > 0) {
                int i = 0;
                while (i < uploadedUrls.size()) {
                    uploadedPath += uploadedUrls.get(i) + ",";
                    i++;
                }
                // The field is filled first, then the next step starts; this activity is not
                // finished, so going back returns here.
                saveAttachmentField(uploadedPath, attachmentInfo);
                openCommunicationDetails();
            } else if (attachmentInfo.contains("|")) {
                String[] mandatoryInfo = attachmentInfo.split("\\|");
                GeneralUtils.showCenteredToast(context, "\"" + mandatoryInfo[2] + "\" field is mandatory");
            }
        } else {
            // Optional fields save whatever was uploaded, an empty string when nothing was, and
            // move on.
            int i = 0;
            while (i < uploadedUrls.size()) {
                uploadedPath += uploadedUrls.get(i) + ",";
                i++;
            }
            // Attachment is optional
            if (additionalInfo != null) {
                saveAttachmentField(uploadedPath, attachmentInfo);
                openCommunicationDetails();
            }
        }
    }

    /**
     * Limit handed to the gallery picker. It is not reduced by images already chosen, so
     * onActivityResult enforces the real total against sizeLimits[0]; config loading and every
     * reset set it back to that count.
     */
    private int maxFileCount = 5;


    /**
     * Method to show Chooser Dialog for image selection
     */
    private void showPickerDialog() {
        // Item order fixes the click index: 0 gallery, 1 camera, 2 PDF. Each choice checks its
        // permissions first and, if any is missing, requests them with a code that
        // onRequestPermissionsResult maps back to the same action.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(com.brasalio.tatacliq.R.string.upload_file_title));

        String[] items = {context.getResources().getString(com.brasalio.tatacliq.R.string.text_activity_crm_gallery),
                context.getResources().getString(com.brasalio.tatacliq.R.string.text_activity_crm_camera),
                context.getResources().getString(com.brasalio.tatacliq.R.string.upload_pdf),
        };

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 1:
                        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE; request
                        // code 0 lists them in this order.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // No output Uri is given, so the result carries only the "data" bitmap
                            // that onActivityResult saves.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 100);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    0);
                        }
                        break;
                    case 0:
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            // Start the Intent
                            Intent intent = new Intent(context, AlbumSelectActivity.class);
                            //set limit on number of images that can be selected
                            intent.putExtra(Constants.INTENT_EXTRA_LIMIT, maxFileCount);
                            startActivityForResult(intent, Constants.REQUEST_CODE);
                        }
                        break;
                    case 2:
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 101 is handled in onRequestPermissionsResult, which
                            // opens the chooser once the permission is granted.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        } else {
                            // Let the user pick a PDF document
                            Intent intent = new Intent();
                            intent.setType("application/pdf");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // 101 is also the activity request code, which onActivityResult
                            // handles as the PDF branch.
                            startActivityForResult(Intent.createChooser(intent, "Select a PDF "),
                                    101);
                        }
                        break;
                }

            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }




    @SuppressLint("ResourceAsColor")
    private void setSubmitEnabled(boolean enable) {
        // The enabled state and the background drawable change together so the button's look
        // matches whether it accepts clicks.
        if (enable) {
            submitButton.setEnabled(enable);
            submitButton.setBackgroundResource(com.brasalio.tatacliq.R.drawable.shape_rounded_corner_self_serve_background);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(com.brasalio.tatacliq.R.drawable.shape_rounded_corner_gray_background);
        }
    }

    /**
     * The displayed size string from Formatter is parsed back into megabytes and summed over every
     * selected file. The running total only grows, so the result for the last file decides: the
     * whole selection must stay strictly under sizeLimits[1] MB. An empty list returns false, and
     * a parse exception returns false. Example: "900 kB" plus "1.5
     * MB" gives 900/1024 + 1.5 ≈ 2.38 MB, which is under a limit of 5.
     */
    private boolean checkFileSizes(List<Image> images) {
        double imageSize = 0;
        boolean isValid = false;
        try {
            for (int j = 0; j < images.size(); j++) {
                // A path with no file has length 0 and is formatted as a zero-byte size.
                File file = new File(images.get(j).path);

                // A decimal comma, as some locales write it, is read as a point.
                String sizeInBytes = Formatter.formatFileSize(context, file.length()).replace(',', '.');
                Logger.logInfo("file image size", sizeInBytes);

                // Formatted units such as "B", "kB", "MB" and "GB" all pass this outer test.
                if (sizeInBytes.contains("kB") || sizeInBytes.contains("KB") || sizeInBytes.contains("Mb") || sizeInBytes.contains("MB") || sizeInBytes.contains("B") || sizeInBytes.contains("b")) {

                    if (sizeInBytes.contains("Mb") || sizeInBytes.contains("MB")) {
                        // Example: "1.5 MB" splits to "1.5 ", which parseFloat reads as 1.5 after
                        // trimming the space.
                        imageSize = imageSize + Float.parseFloat(sizeInBytes.split("MB")[0]);
                        // Strictly below: a running total exactly equal to the limit, such as 5.0
                        // against 5, fails.
                        if (imageSize < Integer.parseInt(sizeLimits[1])) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    } else if (sizeInBytes.contains("B") && !sizeInBytes.contains("KB") && !sizeInBytes.contains("kB")) {
                        imageSize = imageSize + (Float.parseFloat(sizeInBytes.toUpperCase().split("B")[0]) / 1024) / 1024.0;
                        if (imageSize < Integer.parseInt(sizeLimits[1])) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    } else {
                        // Kilobytes. Example: "900 kB" becomes "900 KB", splits to "900 ", and
                        // adds 900/1024 ≈ 0.88 MB.
                        imageSize = imageSize + (Float.parseFloat(sizeInBytes.toUpperCase().split("KB")[0]) / 1024);
                        if (imageSize < Integer.parseInt(sizeLimits[1])) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any parse failure, including a non-numeric sizeLimits[1], marks the selection as too
            // large.
            e.printStackTrace();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Removes the adapter so the list shows nothing, clears the selection, URLs and file queues,
     * and restores maxFileCount from the config count.
     */
    private void resetSelection() {
        attachmentList.setAdapter(null);

        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }
        if (uploadedUrls.size() > 0)
            uploadedUrls.clear();

        if (compressedFiles.size() > 0)
            compressedFiles.clear();

        if (pendingFiles.size() > 0)
            pendingFiles.clear();


        if (sizeLimits != null && sizeLimits[0].length() > 0)
            maxFileCount = Integer.parseInt(sizeLimits[0]);
    }

    /**
     * Shows one thumbnail per entry of the activity's selectedImages, reading that list live
     * rather than holding its own copy.
     */
    private class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class AttachmentViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailImage, removeButton;

            AttachmentViewHolder(View itemView) {
                super(itemView);
                removeButton = itemView.findViewById(R.id.iv_remove_image);
                thumbnailImage = itemView.findViewById(R.id.image);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
            // createThumbnail decodes the file twice per bind, and each call also appends the file
            // to compressedFiles and pendingFiles; pendingFiles is only cleared at the start of
            // the next onActivityResult.
            if (createThumbnail(selectedImages.get(position)) != null) {
                attachmentViewHolder.thumbnailImage.setImageBitmap(createThumbnail(selectedImages.get(position)));
            } else {
                // Files that do not decode get an icon: a path containing ".pdf" shows the PDF
                // icon, anything else the text icon.
                if (selectedImages.get(position).path.contains(".pdf")) {
                    attachmentViewHolder.thumbnailImage.setImageDrawable(context.getResources().getDrawable(com.brasalio.tatacliq.R.drawable.ic_pdf));
                } else {
                    attachmentViewHolder.thumbnailImage.setImageDrawable(context.getResources().getDrawable(com.brasalio.tatacliq.R.drawable.ic_text));
                }
            }

            attachmentViewHolder.removeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The holder's adapter position is read at click time, so a click still hits
                    // the right item after earlier removals shifted the list.
                    removeItem(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.brasalio.tatacliq.R.layout.item_attachment_image, parent, false);
            return new AttachmentViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }

        /**
         * Removes the image and the URL uploaded from its file (urlListMap), if any: a file that
         * could not be read was not uploaded. Submit is disabled only when the field is required
         * and nothing is left.
         */
        private void removeItem(int adapterPosition) {
            hasNewSelection = false;

            if (selectedImages.size() > adapterPosition) {
                // The removed image's path is matched against the file paths stored in urlListMap;
                // only the first URL recorded for that path is dropped.
                String path = new File(selectedImages.remove(adapterPosition).path).getPath();
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    if (path.equals(urlListMap.get(uploadedUrls.get(i)))) {
                        uploadedUrls.remove(i);
                        break;
                    }
                }
            }

            // For an optional field the button is left as it is.
            if (isRequired) {
                if (selectedImages.size() == 0) {
                    setSubmitEnabled(false);
                }
            }

            // A full rebind runs onBindViewHolder, and so createThumbnail, for every remaining
            // image.
            notifyDataSetChanged();
        }

    }


    /**
     * Creates a scaled thumbnail of the image and queues its file for upload
     *
     * @param img selected image
     * @return the thumbnail, or null if the file is not a decodable image
     */
    private Bitmap createThumbnail(Image img) {
        // Decodes the whole file as RGB_565, two bytes per pixel, and scales it to 128 by 128
        // without keeping aspect ratio or filtering. A file that opens but does not decode, such
        // as a PDF, is still queued and yields null; a file that cannot be opened is neither
        // queued nor decoded.
        File f = new File(img.path);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            final int THUMBNAIL_SIZE = 128;
            FileInputStream fis = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fis, null, bmOptions);
            fis.close();
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, false);
            }
            compressedFiles.add(f);
            pendingFiles.add(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Reads the "_data" column of the first matching row; any query failure or empty result gives
     * null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            // path could not be resolved, fall through to null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * Inserts the bitmap into the image MediaStore under the title "Title" and returns the content
     * Uri of the new row, or null when the insert gives no URL.
     */
    private Uri saveBitmapToUri(Context context, Bitmap mBitmap) {
        Uri uri = null;
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "Title", null);
        if (!TextUtils.isEmpty(url)) {
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
        }
        return uri;
    }


    private static String getFilePath(final Context context, final Uri uri) {
        // Document Uris are resolved by provider: primary external storage, downloads, or media;
        // plain content Uris use the _data column and file Uris their path. Anything else,
        // including a secondary storage volume, returns null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // Example: document id "primary:Download/a.pdf" becomes the external storage root
                // plus "/Download/a.pdf".
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    // A "raw:" id already holds the file path after the prefix.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }
                    String[] contentUriPrefixesToTry = new String[]{
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads",
                            "content://downloads/all_downloads"
                    };
                    // Each downloads prefix is tried with the numeric id until one yields a path;
                    // a non-numeric id throws on the first try and returns null.
                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                        try {
                            // non-numeric document ids cannot be resolved here
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                            String path = getDataColumn(context, contentUri, null, null);
                            if (path != null) {
                                return path;
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri externalUri = null;
                // Example: id "image:42" queries the external images collection for _id 42; a type
                // other than image, video or audio leaves the Uri null.
                if ("image".equals(type)) {
                    externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};

                return getDataColumn(context, externalUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    /**
     * Reads the DATA column of the first row. Returns an empty string when there is no row.
     */
    private String getPathFromUri(Uri uri) {
        String filePath = "";
        // Queries every column through the activity context; a null cursor or no row leaves the
        // empty string.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        }

        return filePath;
    }


    /**
     * Binds the views, reads the launching extras for whichever of the two flows started this
     * screen, fills the header card, loads the attachment config and wires the click listeners; it
     * needs context already set.
     */
    private void initViews() {

        addImageButton = findViewById(R.id.iv_attachment_add_button);
        attachmentList = findViewById(R.id.rv_image);
        submitButton = findViewById(R.id.btn_submit);
        TextView headerMessage = findViewById(R.id.tv_header_message);
        TextView additionalInstruction = findViewById(R.id.tv_additional_instruction);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        addFileText = findViewById(R.id.tv_add_file);
        sizeLabel = findViewById(R.id.tv_size_label);
        productImage = findViewById(R.id.product_image);
        productNameText = findViewById(R.id.product_name);
        statusText = findViewById(R.id.status_text);
        issueTypeText = findViewById(R.id.tv_issue_type);
        subIssueText = findViewById(R.id.tv_sub_issue_type);
        productInfoLayout = findViewById(R.id.ll_product_info);
        issueCard = findViewById(R.id.cv_selected_issue);
        attachmentHintText = findViewById(R.id.tv_attachment_hint);
        deliveryText = findViewById(R.id.tv_delivery_text);
        submitButton = findViewById(R.id.btn_submit);
        closeButton = findViewById(R.id.iv_secondary_close_input);

        Intent intent = getIntent();
        if (intent != null) {
            // IS_ORDER_RELATED selects the extras read: product, question details and positions
            // for an order, or the parent issue list, index and sub-issue otherwise.
            isOrderRelated = getIntent().getBooleanExtra("IS_ORDER_RELATED", false);
            if (isOrderRelated) {
                selectedProduct = (OrderProduct) intent.getSerializableExtra("SELECTED_PRODUCT");
                questionDetails = (OrderRelatedQuestions) intent.getSerializableExtra("QUESTION_DETAILS");
                selectedPos = intent.getIntExtra("SELECTEDPOS", 0);
                selectedOrderPos = intent.getIntExtra("SELECTED_ORDER_POS", 0);
                // The page-load analytics call runs only when the product exists and selectedPos
                // indexes the issue list; it passes the saved pin code preference.
                if (null != selectedProduct && !GeneralUtils.isNullOrEmpty(questionDetails.getListofIssues()) && GeneralUtils.isLessThan(selectedPos, questionDetails.getListofIssues().size())) {
                    AnalyticsTracker.trackSelfservePageLoad(context, "1", selectedProduct.getStatusDisplay(), selectedProduct.getTransactionId(), selectedProduct.getProductCode(), "Care_Order_Webform_2", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, "", questionDetails.getListofIssues().get(selectedPos).getIssueType());
                }
            } else {
                // Unchecked cast of the serialized list passed under INTENT_LIST.
                parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("INTENT_LIST");
                issueIndex = intent.getIntExtra("index", 0);
                selectedIssuePos = intent.getIntExtra("SELECTED_ISSUE_POS", 0);
                selectedSubIssue = intent.getStringExtra("SELECTED_SUB_ISSUE");
                if (!GeneralUtils.isNullOrEmpty(parentIssues) && GeneralUtils.isLessThan(issueIndex, parentIssues.size())) {
                    AnalyticsTracker.trackSelfServeArPageLoad(context, "1", selectedSubIssue, parentIssues.get(issueIndex).getParentIssueType(), "Care_Other_Webform_2", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true);
                }
            }
        }

        // The order flow shows the product card and hides the issue card; the other flow does the
        // reverse, and an issue index outside the list shows an error toast instead.
        if (isOrderRelated) {
            if (selectedProduct != null) {
                GlideImageLoader.loadIntoView(context, productImage, selectedProduct.getImageURL(), true, 0);
                productNameText.setText(selectedProduct.getProductName());
                statusText.setText(selectedProduct.getStatusDisplay());
                setDeliveryDateText();
                productInfoLayout.setVisibility(View.VISIBLE);
                issueCard.setVisibility(View.GONE);
                attachmentHintText.setVisibility(View.VISIBLE);
                // The shared form's ticket flag is false for the order flow and true for the issue
                // flow.
                webForm.setTicket(false);
            }
        } else {
            if (parentIssues != null && GeneralUtils.isLessThan(issueIndex, parentIssues.size())) {
                issueTypeText.setText(parentIssues.get(issueIndex).getParentIssueType());
                subIssueText.setText(selectedSubIssue);
                productInfoLayout.setVisibility(View.GONE);
                issueCard.setVisibility(View.VISIBLE);
                attachmentHintText.setVisibility(View.VISIBLE);
                webForm.setTicket(true);
            } else
                displayToastWithTrackError("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_Order_Webform_2", false, false, "Cliq Care");
        }

        // Without an attachment item the defaults stay: limits of 5 files and 5 MB, an optional
        // field, and no field name for the uploaded parts.
        additionalInfo = AdditionalInfo.getInstance();

        if (additionalInfo.getAttachmentItem() != null) {
            loadAttachmentConfig();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAttachments();
            }
        });

        // The add icon and the add-file text open the same picker dialog.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerDialog();
            }
        });

        addFileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerDialog();
            }
        });
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Forwards the extras this screen was started with under the same keys, so the next step
     * receives the same flow context; selectedIssuePos is passed in both flows.
     */
    private void openCommunicationDetails() {
        Intent communicationDetailsIntent = new Intent(context, WCMSCommunicationDetailsActivity.class);
        if (isOrderRelated) {
            communicationDetailsIntent.putExtra("SELECTED_PRODUCT", selectedProduct);
            communicationDetailsIntent.putExtra("QUESTION_DETAILS", questionDetails);
            communicationDetailsIntent.putExtra("SELECTEDPOS", selectedPos);
            communicationDetailsIntent.putExtra("SELECTED_ISSUE_POS", selectedIssuePos);
            communicationDetailsIntent.putExtra("IS_ORDER_RELATED", isOrderRelated);
            communicationDetailsIntent.putExtra("SELECTED_ORDER_POS", selectedOrderPos);
        } else {
            communicationDetailsIntent.putExtra("IS_ORDER_RELATED", isOrderRelated);
            communicationDetailsIntent.putExtra("INTENT_LIST", (Serializable) parentIssues);
            communicationDetailsIntent.putExtra("index", issueIndex);
            communicationDetailsIntent.putExtra("SELECTED_ISSUE_POS", selectedIssuePos);
            communicationDetailsIntent.putExtra("SELECTED_SUB_ISSUE", selectedSubIssue);
        }
        overridePendingTransition(2130772020, 2130772023);
        startActivity(communicationDetailsIntent);
    }

    /**
     * Fills deliveryText in priority order: the pickup date, else the delivery date, else an
     * estimated date by status. Each date string is split on spaces: the first token is parsed as
     * the day for the ordinal suffix, the month name comes from the parsed Date, and the third
     * token is appended.
     */
    private void setDeliveryDateText() {
        String esDeliveryDate = selectedProduct.getPickUpDateCNC();
        String deliveryDate = selectedProduct.getDeliveryDate();
        String status = selectedProduct.getStatusDisplay();
        String finalDeliveryDate = "";

        if (selectedProduct.geteDD() != null) {
            finalDeliveryDate = selectedProduct.geteDD();
        }

        if (esDeliveryDate != null && !TextUtils.isEmpty(esDeliveryDate)) {
            // With a pickup date, only these two statuses show it; any other status leaves the
            // text as laid out.
            if (status.equalsIgnoreCase("Ready for Collection") || status.equalsIgnoreCase("Order in Process")) {
                Date date = GeneralUtils.parseDate(esDeliveryDate);
                String month = (String) android.text.format.DateFormat.format("MMMM", date);
                String[] splitDate = esDeliveryDate.split(" ");
                int day = Integer.parseInt(splitDate[0]);
                String suffix = GeneralUtils.getOrdinalSuffix(day);
                deliveryText.setText(Html.fromHtml(getString(com.brasalio.tatacliq.R.string.text_pickup_date) + " <b>" + suffix + " " + month + " " + splitDate[2] + "</b>"));
            }
        } else if (deliveryDate != null && !TextUtils.isEmpty(deliveryDate)) {
            // Both branches show the same delivery text; only the second checks the parsed date
            // for null first.
            if (GeneralUtils.isDateBeforeToday(deliveryDate)) {
                Date date = GeneralUtils.parseDate(deliveryDate);
                String month = (String) android.text.format.DateFormat.format("MMMM", date);
                String[] splitDate = deliveryDate.split(" ");
                int day = Integer.parseInt(splitDate[0]);
                String suffix = GeneralUtils.getOrdinalSuffix(day);
                deliveryText.setText(Html.fromHtml(getString(com.brasalio.tatacliq.R.string.text_delivery_on) + " <b>" + suffix + " " + month + " " + splitDate[2] + "</b>"));
            } else {
                Date date = GeneralUtils.parseDate(deliveryDate);
                if (date != null) {
                    String month = (String) android.text.format.DateFormat.format("MMMM", date);
                    String[] splitDate = deliveryDate.split(" ");
                    int day = Integer.parseInt(splitDate[0]);
                    String suffix = GeneralUtils.getOrdinalSuffix(day);
                    deliveryText.setText(Html.fromHtml(getString(com.brasalio.tatacliq.R.string.text_delivery_on) + " <b>" + suffix + " " + month + " " + splitDate[2] + "</b>"));
                }
            }
        } else if (status != null && !TextUtils.isEmpty(status)) {
            // Without either date, the listed statuses show the estimated date, marked "
            // (Delayed)" once it is before today; any other status hides the line.
            switch (status) {
                case "Out For Delivery":
                case "Ready for Collection":
                case "Order in Process":
                case "Order Confirmed":
                case "Item Packed":
                case "Shipped":
                    if (!TextUtils.isEmpty(finalDeliveryDate)) {
                        if (GeneralUtils.isDateBeforeToday(finalDeliveryDate)) {
                            Date date = GeneralUtils.parseDate(finalDeliveryDate);
                            String month = (String) android.text.format.DateFormat.format("MMMM", date);
                            String[] splitDate = finalDeliveryDate.split(" ");
                            int day = Integer.parseInt(splitDate[0]);
                            String suffix = GeneralUtils.getOrdinalSuffix(day);
                            deliveryText.setText(Html.fromHtml(getString(com.brasalio.tatacliq.R.string.text_est_delivery_date) + " <b>" + suffix + " " + month + " " + splitDate[2] + " (Delayed)</b>"));
                        } else {
                            Date date = GeneralUtils.parseDate(finalDeliveryDate);
                            if (date != null) {
                                String month = (String) android.text.format.DateFormat.format("MMMM", date);
                                String[] splitDate = finalDeliveryDate.split(" ");
                                int day = Integer.parseInt(splitDate[0]);
                                String suffix = GeneralUtils.getOrdinalSuffix(day);
                                deliveryText.setText(Html.fromHtml(getString(com.brasalio.tatacliq.R.string.text_est_delivery_date) + " <b>" + suffix + " " + month + " " + splitDate[2] + "</b>"));
                            }
                        }
                    }
                    break;
                default:
                    deliveryText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to save uploaded file urls to AdditionalInfo to be used for submission to server upon submit click
     *
     * @param uploadedPath Joined string of attachment url
     * @param info         Attachment config whose first part names the field to fill
     */
    private void saveAttachmentField(String uploadedPath, String info) {
        // The field is chosen from the first comma-separated piece of the first pipe part of info,
        // which is the config banner title. Example: info "proofofDebit|1|Label" fills
        // setProofofDebit with the URL string. A name matching no case leaves every field
        // unchanged.
        if (additionalInfo == null) return;
        String[] descriptionArray = info.split("\\|");

        String description = descriptionArray[0].split(",")[0];
        switch (description) {
            case "amountPaidBy":
                additionalInfo.setAmountPaidBy(uploadedPath);
                break;
            case "attachment":
                additionalInfo.setAttachment(uploadedPath);
                break;
            case "refundIssue":
                additionalInfo.setRefundIssue(uploadedPath);
                break;
            case "lastTransactionScreenshot":
                additionalInfo.setLastTransactionScreenshot(uploadedPath);
                break;
            case "proofofDebit":
                additionalInfo.setProofofDebit(uploadedPath);
                break;
            case "issueWithBox":
                additionalInfo.setIssueWithBox(uploadedPath);
                break;
            case "boxImages":
                additionalInfo.setBoxImages(uploadedPath);
                break;
            case "productSeal":
                additionalInfo.setProductSeal(uploadedPath);
                break;
            case "balanceScreenshot":
                additionalInfo.setBalanceScreenshot(uploadedPath);
                break;
            case "errorScreenshot":
                additionalInfo.setErrorScreenshot(uploadedPath);
                break;
            case "serviceCenterCertificate":
                additionalInfo.setServiceCenterCertificate(uploadedPath);
                break;
            case "GSTInvoice":
                additionalInfo.setGSTInvoice(uploadedPath);
                break;
            case "creditCardStatement":
                additionalInfo.setCreditCardStatement(uploadedPath);
                break;
            case "bankStatement":
                additionalInfo.setBankStatement(uploadedPath);
                break;
            case "weightCardImage":
                additionalInfo.setWeightCardImage(uploadedPath);
                break;
            case "itemImages":
                additionalInfo.setItemImages(uploadedPath);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        // context must hold this activity before initViews, which uses it for analytics, toasts
        // and the config labels.
        context = this;
        HttpService.getInstance().getAppCustomer();
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted request code starts the action the dialog would have started; a denial does
        // nothing further.
        boolean camerAllow = false;
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    for (String perm : permissions) {
                        // Code 0 was requested with CAMERA first and WRITE_EXTERNAL_STORAGE
                        // second, so both indexes are checked; the loop repeats the same test once
                        // per permission.
                        if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0])
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[1])
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            // user allow the permission
                            camerAllow = true;
                        }
                    }
                    if (camerAllow) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Uses activity request code 100, which onActivityResult handles as the
                        // camera branch.
                        startActivityForResult(intent, 100);
                    }
                }
                break;
            case 1:
                // Code 1 is the gallery request; the picker gets maxFileCount as its limit and
                // answers with Constants.REQUEST_CODE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Start the Intent
                    Intent intent = new Intent(context, AlbumSelectActivity.class);
                    //set limit on number of images that can be selected
                    intent.putExtra(Constants.INTENT_EXTRA_LIMIT, maxFileCount);
                    startActivityForResult(intent, Constants.REQUEST_CODE);
                }
                break;
            case 101:
                // Code 101 reopens the PDF chooser, again with activity request code 101.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select a PDF "), 101);
                }
                break;
        }
    }


}
