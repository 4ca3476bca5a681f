/*
 * Drives the screen where a user picks a reason for returning a product, cancelling a product, or
 * cancelling a return request, plus an optional comment, photos and a reverse-seal answer.
 * initViews reads the mode from the arguments and loads either product details with cancel reasons
 * (loadReturnDetails) or return or return-cancel reasons (loadReturnReasons); spinner picks fill
 * selectedParentReason and selectedSubReason. updateSubmitState(false) re-derives the submit
 * button's look after each change, and updateSubmitState(true) validates and dispatches to the
 * confirmation dialog, onReturnDetailLoaded or onReturnRequested. Photos from the camera, gallery
 * or album pass through addImageFile and addImage, which keep a running MB total against a 25 MB
 * cap and upload each file, recording server URLs by local path. The host context is cast to
 * SelectReasonForCancelAndReturnActivity throughout, and to ReturnProductListener for dispatch.
 */
package com.brasalio.tatacliq.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity;
import com.brasalio.tatacliq.adapters.OrderProductAdapter3;
import com.brasalio.tatacliq.adapters.ReturnImageAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.checkout.ConfirmationDialog;
import com.brasalio.tatacliq.listeners.ReturnProductListener;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnReasonMap;
import com.brasalio.tatacliq.model.ReturnReasonModel;
import com.brasalio.tatacliq.model.ReturnUploadingImageModel;
import com.brasalio.tatacliq.model.SubReturnReason;
import com.brasalio.tatacliq.model.UpdateReturnCancellationRequest;
import com.brasalio.tatacliq.model.UploadedImageURL;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Receives thumbnail removals from ReturnImageAdapter through onRemove, and the confirm or cancel
 * answer of the cancellation dialog through onConfirm and onCancel.
 */
public class ReturnReasonFragment extends BaseProductFragment implements ReturnImageAdapter.OnRemoveClickListener, ConfirmationDialog.ConfirmationListener {

    private View rootView;
    private RelativeLayout subReasonLayout;
    private CliqSpinner subReasonSpinner, reasonSpinner;
    private TextView charCountView;
    private EditText commentEditText;
    private LinearLayout addImageLayout;
    private TextView submitButton;
    private ReturnImageAdapter imageAdapter;

    /**
     * isReturn and isCancel come from the arguments and select one of three modes; both false
     * means the cancel-details mode. reverseSealRequired is set only in applyReturnReasons, from
     * the server's reverse-seal flag.
     */
    private boolean isReturn, isCancel, reverseSealRequired;
    private String transactionId, sellerOrderNumber;
    /**
     * Backs the reason spinner; spinner position p maps to index p - 1 because position 0 is the
     * hint entry.
     */
    private List<ReturnReasonMap> parentReasons;
    private List<SubReturnReason> subReasons;
    private ConfirmationDialog confirmDialog;

    /**
     * Stays null until a non-hint reason is picked; updateSubmitState treats null as "nothing
     * chosen" and stops there, so later checks may assume it is set.
     */
    private ReturnReasonMap selectedParentReason;
    private SubReturnReason selectedSubReason;
    /**
     * Filled only in the cancel-details mode and handed unchanged to onReturnDetailLoaded on
     * submit.
     */
    private ReturnProductDetailResponse productDetailResponse;
    /**
     * The same list instance is passed to ReturnImageAdapter, so adapter positions equal indices
     * here; onRemove relies on that when it removes by position.
     */
    private List<ReturnUploadingImageModel> uploadImages = new ArrayList<>();
    /**
     * Maps each image's local path to the URL returned by its upload; its values are joined into
     * the attachments string, and onRemove deletes the entry for a removed image.
     */
    private HashMap<String, String> uploadedImageUrls = new HashMap<>();

    /**
     * Running sum in MB of the listed images, as measured by getFileSizeMb; compared with 25 in
     * addImage, resumeUploads and the album result.
     */
    private double totalImageSize = 0;
    /**
     * When true, addImageFile re-encodes each image through compressImage before it is sized and
     * uploaded; it starts false.
     */
    private boolean convertImages = false;
    /**
     * Set when an album selection would push the total above 25 MB; while true, addImage marks new
     * entries as blocked instead of uploading them, until resumeUploads clears it once the total
     * drops to 25 or less.
     */
    private boolean sizeExceeded = false;

    /**
     * Holds upload subscriptions; an entry is dropped when its upload fails or its image is
     * removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Upload subscription of each listed image, keyed by local file path.
     */
    private HashMap<String, Disposable> uploadDisposables = new HashMap<>();

    /**
     * Keeps the host in context; every later cast to the activity or to ReturnProductListener
     * reads this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container; initViews looks up all views
        // through rootView, so it must run after this assignment.
        rootView = inflater.inflate(R.layout.fragment_return_reason, container, false);
        initViews();
        return rootView;
    }

    @Override
    public boolean isActionEnabled() {
        return false;
    }

    /**
     * Reads the mode and ids from the arguments, wires the views and listeners, then starts the
     * matching network load; the arguments must be read first because the titles and the load
     * choice depend on isReturn and isCancel.
     */
    private void initViews() {

        // Missing keys leave the defaults in place: both flags false and both ids null, which
        // selects the cancel-details mode.
        if (getArguments() != null) {
            if (getArguments().containsKey("INTENT_PARAM_TRANSACTION_ID"))
                transactionId = getArguments().getString("INTENT_PARAM_TRANSACTION_ID");
            if (getArguments().containsKey("INTENT_PARAM_IS_RETURN"))
                isReturn = getArguments().getBoolean("INTENT_PARAM_IS_RETURN");
            if (getArguments().containsKey("RETURN_REQUEST_CANCEL"))
                isCancel = getArguments().getBoolean("RETURN_REQUEST_CANCEL");
            if (getArguments().containsKey("INTENT_PARAM_SELLER_ORDER_NUMBER"))
                sellerOrderNumber = getArguments().getString("INTENT_PARAM_SELLER_ORDER_NUMBER");
        }

        subReasonLayout = rootView.findViewById(R.id.sub_reason_layout);

        reasonSpinner = rootView.findViewById(R.id.return_reason_spinner);
        subReasonSpinner = rootView.findViewById(R.id.return_sub_reason_spinner);
        charCountView = rootView.findViewById(R.id.char_count);
        // Shows a count of 0 until the first edit; the watcher below refreshes it on each change.
        charCountView.setText(getString(R.string.character_count_button, 0));
        commentEditText = rootView.findViewById(R.id.comment);
        addImageLayout = rootView.findViewById(R.id.add_image_layout);

        TextView titleView = rootView.findViewById(R.id.return_reason_screen_title);
        TextView subHeaderTextView = rootView.findViewById(R.id.title);
        submitButton = rootView.findViewById(R.id.submit_reason);

        RecyclerView imageRecyclerView = rootView.findViewById(R.id.thumbnail_recycler_view);

        titleView.setVisibility(View.VISIBLE);
        // The title and sub-header only distinguish return from non-return; the cancel-return mode
        // uses the non-return texts when isReturn is false.
        titleView.setText(isReturn ? context.getString(R.string.title_return_reason) : context.getString(R.string.title_configure_cancel));
        subHeaderTextView.setText(isReturn ? context.getString(R.string.tell_us_return_reason)
                : context.getString(R.string.tell_us_cancel_reason));

        addImageLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showAddImageDialog();
            }
        });

        // The adapter receives uploadImages itself, so entries added or changed here appear after
        // setImages and notifyDataSetChanged.
        imageAdapter = new ReturnImageAdapter(context, uploadImages, this);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Thumbnails scroll sideways in a single row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageRecyclerView.setLayoutManager(llm);
        imageRecyclerView.setAdapter(imageAdapter);

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters of the whole current text, not just the edited span.
                charCountView.setText(getString(R.string.character_count_button, s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Neither flag set loads product details with their reasons; otherwise the reason list is
        // loaded, choosing between return and return-cancel reasons inside loadReturnReasons.
        if (!isReturn && !isCancel) {
            loadReturnDetails();
        } else {
            loadReturnReasons(sellerOrderNumber, transactionId);
        }

        // A tap runs the full validation with clicked = true, so failing checks show a toast and a
        // passing state dispatches the request.
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                updateSubmitState(true);
            }
        });

        ((RadioGroup) rootView.findViewById(R.id.reverse_seal_radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Changing the seal answer only refreshes the button look; nothing is sent.
                    updateSubmitState(false);
            }
        });

    }

    /**
     * Fetches the ordered products together with their reasons for the cancel-details mode; when
     * offline it shows a snackbar and returns without a request, so the spinner stays empty.
     */
    private void loadReturnDetails() {

        if (!GeneralUtils.isNetworkConnected(context)) {
            ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();
            ((SelectReasonForCancelAndReturnActivity) context).showSnackBarWithTrackError(
                    ((SelectReasonForCancelAndReturnActivity) context).mToolbar, getString(R.string.no_internet), 0, "Return Reason Screen", true, true,
                    "Return reason screen");
            return;
        }

        ((SelectReasonForCancelAndReturnActivity) context).showProgressHUD(true);
        HttpService.getInstance()
                .getReturnProductDetailsWithReasonsForCancel(sellerOrderNumber, transactionId, "C")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnProductDetailResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReturnProductDetailResponse detailResponse) {

                        // Results arriving after the activity is gone or finishing are ignored,
                        // since every later step casts context to the activity.
                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        if (detailResponse != null && !GeneralUtils.isNullOrEmpty(detailResponse.getOrderProductList())) {

                            if (!GeneralUtils.isNullOrEmpty(detailResponse.getOrderProductList())) {

                                productDetailResponse = detailResponse;

                                // Stores the response for later dispatch and fills the product
                                // list and reason spinner from it.
                                showProductDetails(productDetailResponse);
                            } else {
                                ((SelectReasonForCancelAndReturnActivity) context).showSnackBarWithTrackError(((SelectReasonForCancelAndReturnActivity) context).mToolbar,
                                        getString(R.string.unknown_error), 0, "Return Reason Screen", false, true,
                                        "Return reason screen");

                            }
                        } else {
                            // A server error text is preferred; otherwise the generic
                            // unknown-error text is shown.
                            if (detailResponse != null && detailResponse.getError() != null) {
                                ((SelectReasonForCancelAndReturnActivity) context).showSnackBarWithTrackError(
                                        ((SelectReasonForCancelAndReturnActivity) context).mToolbar, detailResponse.getError(),
                                        0, "Return Reason Screen", false, true,
                                        "Return reason screen");
                            } else {
                                ((SelectReasonForCancelAndReturnActivity) context).showSnackBarWithTrackError(((SelectReasonForCancelAndReturnActivity) context).mToolbar,
                                        getString(R.string.unknown_error), 0, "Return Reason Screen", false, true,
                                        "Return reason screen");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();
                        ((SelectReasonForCancelAndReturnActivity) context).handleRetrofitError(e,
                                "Return Reason Screen",
                                "Return reason screen");
                    }

                    @Override
                    public void onComplete() {
                        // On success the progress indicator is hidden here rather than in onNext;
                        // onError hides it on its own path.
                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Re-derives the submit button after every change and, when clicked is true, also reports the
     * first unmet rule or dispatches. Checks run in order: a reason must be chosen; a click in
     * cancel mode opens the confirmation; a click in the cancel-details mode dispatches at once; a
     * required sub-reason, a seal answer and, in return mode, images must all be present. For
     * example, in return mode with an image-required sub-reason and two images, one failed, the
     * button reads Retry at full opacity, and a tap re-uploads the failed one.
     */
    private void updateSubmitState(boolean clicked) {

        // Each call starts from a full-opacity Submit label with the image error hidden, so a
        // stale Retry label or error clears before the later branches dim the button again.
        submitButton.setAlpha((float) 1.0);
        submitButton.setText(context.getString(R.string.submit));
        rootView.findViewById(R.id.image_error).setVisibility(View.GONE);

        if (selectedParentReason == null) {

            submitButton.setAlpha((float) 0.4);

            if (clicked) {

                // The toast wording follows the mode: cancellation, return, or a general reason
                // prompt for the cancel-details mode.
                if (isCancel) {
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                            (context.getString(R.string.choose_cancellation_reason), Toast.LENGTH_LONG,
                                    "Return Reason Screen", false, false, "Return reason screen");
                } else if (isReturn) {
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                            (context.getString(R.string.choose_return_reason), Toast.LENGTH_LONG,
                                    "Return Reason Screen", false, false, "Return reason screen");
                } else {
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                            (context.getString(R.string.choose_reason), Toast.LENGTH_LONG,
                                    "Return Reason Screen", false, false, "Return reason screen");
                }
            }

            return;
        }

        // A click in cancel mode skips the sub-reason, seal and image checks; without a click,
        // cancel mode falls through to them only to set the button look.
        if (isCancel && clicked) {
            showConfirmDialog();
            return;
        }

        // In the cancel-details mode a click passes the parent reason code, its text, the trimmed
        // comment and the loaded product details to the host, and nothing further is checked.
        if ((!isReturn) && clicked) {

            ((ReturnProductListener) context).onReturnDetailLoaded
                    (selectedParentReason.getParentReasonCode(),
                            selectedParentReason.getParentReturnReason(),
                            ((EditText) rootView.findViewById(R.id.comment)).getText().toString().trim(),
                            productDetailResponse);
            return;
        }

        // A parent with sub-reasons needs one picked before submitting.
        if (!isReasonSelected()) {

            if (clicked)
                ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                        (context.getString(R.string.choose_sub_reason), Toast.LENGTH_LONG,
                                "Return Reason Screen", false, false, "Return reason screen");

            submitButton.setAlpha((float) 0.4);
            return;
        }

        if (reverseSealRequired) {
            // getCheckedRadioButtonId returns -1 when no radio button in the group is checked.
            if (((RadioGroup) rootView.findViewById(R.id.reverse_seal_radio_group)).getCheckedRadioButtonId() == -1) {

                submitButton.setAlpha((float) 0.4);

                if (clicked)
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                            (context.getString(R.string.are_you_reverse_seal_question), Toast.LENGTH_LONG,
                                    "Return Reason Screen", false, false, "Return reason screen");

                return;
            }
        }

        // The image checks apply only in return mode, and only when the chosen sub-reason or,
        // lacking one, the parent reason asks for images.
        if (isImageRequired()) {


            if (GeneralUtils.isNullOrEmpty(uploadImages)) {

                submitButton.setAlpha((float) 0.4);

                if (clicked)
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                            (context.getString(R.string.upload_image), Toast.LENGTH_LONG, "Return Reason Screen",
                                    false, false, "Return reason screen");

                return;
            }

            // Blocked entries exist only while the selection exceeds the size cap; the error text
            // stays visible and the button dimmed until images are removed.
            if (hasBlockedUploads()) {

                rootView.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.image_error)).setText
                        (context.getString(R.string.photo_upload_error));
                submitButton.setAlpha((float) 0.4);

                return;
            }

            // Any failed upload turns the button into a full-opacity Retry, so a tap retries
            // instead of submitting.
            int mFailedUploads = countFailedUploads();

            if (mFailedUploads > 0) {

                submitButton.setAlpha(1.0f);
                submitButton.setText(context.getString(R.string.retry));

                if (clicked)
                    retryFailedImages();

                return;
            }

            // Uploads still running keep the button dimmed without a message; each upload response
            // calls back into this method.
            if (hasUploadingImages()) {

                submitButton.setAlpha((float) 0.4);
                return;
            }
        }

        // Reached only when every rule above holds.
        if (clicked) {

            AnalyticsTracker.trackReturnReasonClick(context, "Return Reason Screen",
                    "Return reason screen",
                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);

            // Dispatch happens only when the host implements ReturnProductListener; otherwise the
            // tap does nothing beyond tracking.
            if (context instanceof ReturnProductListener) {

                StringBuilder attachments = new StringBuilder("");

                // Attachments are built under the same image condition as isImageRequired minus
                // the return-mode part. For two uploaded images the result is "urlA,urlB", in
                // HashMap iteration order, which is not the order the images were added.
                if (selectedSubReason != null && selectedSubReason.isImageUploadApplicable() ||
                        selectedSubReason == null && selectedParentReason != null && selectedParentReason.isImageApplicable()) {

                    attachments = new StringBuilder();

                    if (uploadedImageUrls != null && !uploadedImageUrls.keySet().isEmpty()) {

                        boolean first = true;
                        for (String key : uploadedImageUrls.keySet()) {

                            if (!first)
                                attachments.append(",");

                            attachments.append(uploadedImageUrls.get(key));
                            first = false;
                        }
                    }

                }

                ((ReturnProductListener) context).onReturnRequested
                        (selectedParentReason.getParentReasonCode(), selectedSubReason != null ? selectedSubReason.getSubReasonCode() : "",
                                ((EditText) rootView.findViewById(R.id.comment)).getText().toString().trim(),
                                attachments.toString(),
                                ((RadioButton) rootView.findViewById(R.id.return_seal_yes_radio)).isChecked() ? "Y" : "N");
            }
        }
    }

    /**
     * True only in return mode, when the picked sub-reason allows image upload, or, if no
     * sub-reason is picked, when the parent reason allows images.
     */
    private boolean isImageRequired() {
        return isReturn && ((selectedSubReason != null && selectedSubReason.isImageUploadApplicable()) ||
                (selectedSubReason == null && selectedParentReason != null && selectedParentReason.isImageApplicable()));
    }

    /**
     * Expects selectedParentReason to be non-null; updateSubmitState returns earlier when it is
     * null.
     */
    private boolean isReasonSelected() {
        return GeneralUtils.isNullOrEmpty(selectedParentReason.getSubReasons()) || selectedSubReason != null;
    }

    /**
     * Counts listed images whose last upload attempt failed; an empty or null list gives 0.
     */
    private int countFailedUploads() {

        int count = 0;

        if (!GeneralUtils.isNullOrEmpty(uploadImages)) {
            for (ReturnUploadingImageModel image : uploadImages) {
                if (image.isFailed())
                    count++;
            }
        }

        return count;
    }

    /**
     * Re-sends every failed image through addImageFile. isMultiple is true when more than one
     * failed, which skips the single-image size cap and the format toast; addImage finds the
     * existing entry by path, so no duplicate is listed and the size added is subtracted back.
     */
    private void retryFailedImages() {

        int count = countFailedUploads();

        if (count > 0) {
            for (ReturnUploadingImageModel image : uploadImages) {
                if (image.isFailed()) {
                    addImageFile(new File(image.getPath()), count > 1);
                }
            }
        }

    }

    /**
     * True when any listed image still has an upload in progress.
     */
    private boolean hasUploadingImages() {

        if (!GeneralUtils.isNullOrEmpty(uploadImages)) {
            for (ReturnUploadingImageModel image : uploadImages) {
                if (image.isUploading())
                    return true;
            }
        }

        return false;
    }

    /**
     * Matches paths ignoring case, the same comparison addImage uses to find an existing entry.
     */
    private boolean isListed(String imagePath) {
        for (ReturnUploadingImageModel existingImage : uploadImages) {
            if (imagePath.equalsIgnoreCase(existingImage.getPath()))
                return true;
        }
        return false;
    }

    private boolean hasBlockedUploads() {

        if (!GeneralUtils.isNullOrEmpty(uploadImages)) {
            for (ReturnUploadingImageModel image : uploadImages) {
                if (image.isBlocked())
                    return true;
            }
        }

        return false;
    }

    /**
     * Restarts failed or blocked uploads once removals bring an oversized selection back within
     * the cap. For example, with 10 MB listed, an album pick of three 6 MB images makes the total
     * 28 and blocks them; removing one brings it to 22, so the two remaining blocked images are
     * sent again.
     */
    private void resumeUploads() {

        int count = 0;
        for (ReturnUploadingImageModel image : uploadImages) {
            if (!image.isUploading())
                count++;
        }

        // Does nothing unless a size overflow was recorded and the total is now 25 MB or less.
        if (sizeExceeded && totalImageSize <= 25) {

            sizeExceeded = false;
            rootView.findViewById(R.id.image_error).setVisibility(View.GONE);

            for (ReturnUploadingImageModel image : uploadImages) {
                if (image.isFailed() || image.isBlocked()) {
                    File imageFile = new File(image.getPath());
                    // count > 1 marks the re-adds as multiple, so addImage skips its cap check for
                    // them.
                    addImageFile(imageFile, count > 1);
                }
            }
        }
    }

    /**
     * Validates a picked file and passes it to addImage with its size. A missing file returns
     * silently; a path whose extension is not .jpg, .jpeg or .png is rejected with a toast only
     * for single picks. The extension test is case-sensitive, so a path ending in .JPG does not
     * match.
     */
    private void addImageFile(File imageFile, boolean isMultiple) {

        String imagePath = imageFile.getPath();

        if (!imageFile.exists())
            return;

        // When conversion is on, the size and path passed on come from the re-encoded file, while
        // the extension test still uses the original path.
        if (convertImages) {
            imageFile = compressImage(imagePath);
        }

        if (!TextUtils.isEmpty(imagePath) && (imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")
                || imagePath.endsWith(".png"))) {

            double sizeInMb = getFileSizeMb(imageFile);
            addImage(imageFile.getPath(), sizeInMb, isMultiple);
        } else if (!isMultiple) {
            ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError("File Format not Supported",
                    Toast.LENGTH_LONG, "Return Reason Screen", false, false,
                    "Return reason screen");
        }
    }

    /**
     * Lists an image and, unless the selection is over the cap, uploads it. A single new image
     * that would bring the total to 25 MB or more is refused: with 20 MB listed, a 5 MB image is
     * rejected but a 4.9 MB one is accepted. A path already listed reuses its entry and keeps the
     * total unchanged, which is how retries and resumes run.
     */
    private void addImage(String imagePath, double sizeInMb, boolean isMultiple) {

        // The images of one return may take up to 25 MB in total
        if (!isMultiple && !isListed(imagePath) && totalImageSize + sizeInMb >= 25) {

            ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError
                    (context.getString(R.string.photo_upload_error), Toast.LENGTH_LONG,
                            "Return Reason Screen", false, false, "Return reason screen");
            return;
        }

        ReturnUploadingImageModel image = null;

        // The size is added first and taken back below if the path is already listed, so
        // re-sending an image never counts it twice.
        totalImageSize += sizeInMb;

        if (!GeneralUtils.isNullOrEmpty(uploadImages)) {

            for (ReturnUploadingImageModel existingImage : uploadImages) {

                if (imagePath.equalsIgnoreCase(existingImage.getPath())) {
                    totalImageSize -= sizeInMb;
                    image = existingImage;
                }
            }
        }

        // New and reused entries are both reset to uploading, neither blocked nor failed, before
        // any request starts.
        ReturnUploadingImageModel finalImage = (image != null) ? image : new ReturnUploadingImageModel();
        finalImage.setPath(imagePath);
        finalImage.setUploading(true);
        finalImage.setBlocked(false);
        finalImage.setFailed(false);

        if (image == null)
            uploadImages.add(finalImage);

        imageAdapter.setImages(uploadImages);

        // While the cap is exceeded, the entry is kept but marked blocked and no request is made.
        if (!sizeExceeded) {

            File file = new File(imagePath);
            RequestBody fileToUpload = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
            // The multipart request carries the file under "uploadfile", with the seller order
            // number and transaction id as text parts.
            MultipartBody.Part fileName = MultipartBody.Part.createFormData("uploadfile", file.getName(), fileToUpload);
            MultipartBody.Part orderId = MultipartBody.Part.createFormData("orderId", sellerOrderNumber);
            MultipartBody.Part transactionIdPart = MultipartBody.Part.createFormData("transactionId", transactionId);

            HttpService.getInstance()
                    .uploadReturnImageFile(
                            orderId,
                            transactionIdPart, fileName)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UploadedImageURL>() {

                        // Keeps this request's own handle so the failure paths remove exactly this
                        // subscription from disposables.
                        private Disposable subscription = null;

                        @Override
                        public void onSubscribe(Disposable d) {
                            subscription = d;
                            disposables.add(d);
                            // Keyed by path so onRemove can cancel an in-flight upload; a retry of
                            // the same path replaces the earlier handle.
                            uploadDisposables.put(imagePath, d);
                        }

                        @Override
                        public void onNext(UploadedImageURL uploadedImageURL) {

                            // Only a non-null response reporting success counts; any other
                            // response marks the entry failed.
                            if (uploadedImageURL != null && uploadedImageURL.isSuccess()) {
                                finalImage.setBlocked(false);
                                finalImage.setPath(imagePath);
                                finalImage.setFailed(false);
                                finalImage.setUploading(false);

                                if (reverseSealRequired) {

                                    if (((RadioGroup) rootView.findViewById(R.id.reverse_seal_radio_group)).getCheckedRadioButtonId() != -1) {
                                        submitButton.setAlpha((float) 1.0);
                                    } else {
                                        submitButton.setAlpha((float) 0.4);
                                    }

                                } else {
                                    submitButton.setAlpha((float) 1.0);
                                }

                                // Records the server URL under the local path; a retry of the same
                                // path overwrites it.
                                uploadedImageUrls.put(imagePath, uploadedImageURL.getURL());
                                imageAdapter.setImages(uploadImages);
                                imageAdapter.notifyDataSetChanged();

                            } else {

                                // A failed response keeps the entry listed but marked failed, so
                                // updateSubmitState offers Retry.
                                disposables.remove(subscription);

                                finalImage.setUploading(false);
                                finalImage.setFailed(true);

                                imageAdapter.setImages(uploadImages);
                                imageAdapter.notifyDataSetChanged();
                            }
                            // Re-derives the button after every response so Retry, dimming or full
                            // opacity match the new counts.
                            updateSubmitState(false);
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Transport errors are treated like failed responses and also passed
                            // to the activity's error handling.
                            disposables.remove(subscription);

                            finalImage.setFailed(true);
                            finalImage.setUploading(false);

                            imageAdapter.setImages(uploadImages);
                            imageAdapter.notifyDataSetChanged();

                            ((SelectReasonForCancelAndReturnActivity) context).handleRetrofitError(e,
                                    "Return Reason Screen", "Return reason screen");

                            updateSubmitState(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // Blocked entries show in the list without a request; resumeUploads sends them later.
            finalImage.setUploading(false);
            finalImage.setBlocked(true);
            updateSubmitState(false);


        }

        // Refreshes the thumbnails for both the upload and the blocked paths.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Converts a file length to MB by formatting it with Formatter.formatFileSize and reading the
     * number back through GeneralUtils.parsePrice. A text ending in MB or Mb is returned as is;
     * one ending in kB or KB is divided by 1024, so a value of 512 gives 0.5. Any other unit, such
     * as plain bytes, gives 0, so such files add nothing to the total.
     */
    private double getFileSizeMb(File imageFile) {

        String actualSize = Formatter.formatFileSize(context, imageFile.length()).trim();

        Logger.logInfo("file image size", actualSize);

        if (actualSize.endsWith("kB") || actualSize.endsWith("KB")
                || actualSize.endsWith("Mb") || actualSize.endsWith("MB")) {

            float sizeValue = (float) GeneralUtils.parsePrice(actualSize);

            return actualSize.endsWith("Mb") || actualSize.endsWith("MB") ? sizeValue
                    : sizeValue / 1024.0f;
        }

        return 0;
    }

    /**
     * Decodes the image in RGB_565, scales it to a fixed 128 by 128, and writes it as a JPEG at
     * quality 100 to the external storage root under the original file name; returns null if any
     * step throws.
     */
    private File compressImage(String imagePath) {

        File file = new File(imagePath);

        File sampleFile = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);

            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
            }

            String newPath = Environment.getExternalStorageDirectory() + "/" + file.getName();

            FileOutputStream out = new FileOutputStream(newPath);

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

            sampleFile = new File(newPath);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return sampleFile;
    }


    /**
     * Asks the user to confirm a cancellation; the action string selects the dialog's content, and
     * this fragment receives the answer in onConfirm or onCancel.
     */
    private void showConfirmDialog() {

        confirmDialog = new ConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_PARAM_CONFIRMATION_DIALOG_ACTION",
                "action_order_product_cancel_return_confirmation");
        confirmDialog.setArguments(bundle);
        confirmDialog.setConfirmationListener(this);
        confirmDialog.show(getChildFragmentManager(), "blur_sample");
    }

    /**
     * Loads the reason list for the return or cancel-return mode, choosing the cancel-reasons
     * endpoint when isCancel is set. The response is used only when it has both products and a
     * reason map; otherwise the server's error text, or the generic one, is shown as a toast.
     */
    private void loadReturnReasons(String orderId, String transactionId) {

        ((SelectReasonForCancelAndReturnActivity) context).showProgressHUD(true);

        (!isCancel ? HttpService.getInstance().getReturnReasons(orderId, transactionId)
                : HttpService.getInstance().getReturnCancelReasons(orderId, transactionId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnReasonModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReturnReasonModel returnReason) {

                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();

                        if (returnReason != null && !GeneralUtils.isNullOrEmpty(returnReason.getProducts()) &&
                                !GeneralUtils.isNullOrEmpty(returnReason.getReturnReasonMap()))
                            applyReturnReasons(returnReason);
                        else
                            ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackErrorWithAPIName(
                                    returnReason != null && !TextUtils.isEmpty(returnReason.getError()) ? returnReason.getError()
                                            : context.getString(R.string.unknown_error), Toast.LENGTH_LONG,
                                    "Return Reason Screen", false, false, "Return reason screen", "getReturnReasons", "");

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();
                        ((SelectReasonForCancelAndReturnActivity) context).handleRetrofitError(e,
                                "Return Reason Screen",
                                "Return reason screen");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the ordered products, sets the reverse-seal section from the server flag, and fills
     * the reason spinner. Each parent pick resets the sub-reason and installs a fresh sub-reason
     * listener before the button is re-derived.
     */
    private void applyReturnReasons(ReturnReasonModel returnReason) {


        if (returnReason == null) {
            return;
        }

        showOrderProducts(returnReason.getProducts(), returnReason.getBundledAssociatedItems(),
                (CardView) rootView.findViewById(R.id.order_summary_view), isReturn);

        // The seal section and flag are reset before the check, so a response without the flag
        // hides the question.
        rootView.findViewById(R.id.reverse_seal_layout).setVisibility(View.GONE);
        reverseSealRequired = false;

        // Any case of "yes" turns the reverse-seal question on; every other value, including null,
        // leaves it off.
        if ("yes".equalsIgnoreCase(returnReason.getShowReverseSealFrJwlry())) {
            reverseSealRequired = true;
            rootView.findViewById(R.id.reverse_seal_layout).setVisibility(View.VISIBLE);
        }

        if (!GeneralUtils.isNullOrEmpty(returnReason.getReturnReasonMap())) {

            parentReasons = returnReason.getReturnReasonMap();

            List<String> reasonTexts = new ArrayList<>();
            for (ReturnReasonMap reasonMap : parentReasons) {
                reasonTexts.add(reasonMap.getParentReturnReason());
            }
            reasonSpinner.setData(reasonTexts);
            subReasonLayout.setVisibility(View.GONE);

            reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the spinner's hint
                    if (position != 0) {
                        // A new parent clears any earlier sub-reason so one from another parent is
                        // never submitted.
                        selectedSubReason = null;
                        selectedParentReason = parentReasons.get(position - 1);
                        subReasonLayout.setVisibility(View.GONE);

                        // The image section shows only outside cancel mode, when the parent has no
                        // sub-reasons and allows images; with sub-reasons, the sub-reason pick
                        // decides.
                        rootView.findViewById(R.id.image_layout).setVisibility((!isCancel &&
                                GeneralUtils.isNullOrEmpty(selectedParentReason.getSubReasons()) && selectedParentReason.isImageApplicable()) ? View.VISIBLE : View.GONE);

                        if (selectedParentReason != null && !GeneralUtils.isNullOrEmpty(selectedParentReason.getSubReasons())) {

                            // The button is dimmed while a sub-reason is still needed.
                            submitButton.setAlpha((float) 0.4);
                            subReasonLayout.setVisibility(View.VISIBLE);
                            subReasons = selectedParentReason.getSubReasons();

                            List<String> reasonTexts = new ArrayList<>();
                            for (SubReturnReason reasonMap : subReasons) {
                                reasonTexts.add(reasonMap.getSubReturnReason());
                            }
                            subReasonSpinner.setData(reasonTexts);

                            // Each parent pick installs a new listener over that parent's
                            // sub-reasons, replacing the earlier one.
                            subReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    if (position != 0) {

                                        selectedSubReason = subReasons.get(position - 1);

                                        // The picked sub-reason alone decides whether the image
                                        // section shows.
                                        rootView.findViewById(R.id.image_layout).setVisibility(selectedSubReason.isImageUploadApplicable() ?
                                                View.VISIBLE : View.GONE);
                                    }

                                    updateSubmitState(false);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }

                    }
                    updateSubmitState(false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }

    /**
     * Fills the product list and reason spinner for the cancel-details mode. Its spinner listener
     * sets the button opacity directly instead of calling updateSubmitState; sub-reasons are not
     * offered here, and reverseSealRequired keeps its default of false because only
     * applyReturnReasons sets it.
     */
    private void showProductDetails(ReturnProductDetailResponse productDetailResponse) {

        if (!GeneralUtils.isNullOrEmpty(productDetailResponse.getOrderProductList())) {

            rootView.findViewById(R.id.order_summary_view).setVisibility(View.VISIBLE);
            OrderProductAdapter3 orderProductAdapter = new OrderProductAdapter3(context,
                    productDetailResponse.getOrderProductList(), productDetailResponse.getBundledAssociatedItems(), false,
                    productDetailResponse.isDiscountBundlingCancelable());
            RecyclerView recyclerViewProducts = rootView.findViewById(R.id.recycler_view_products);
            recyclerViewProducts.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewProducts.setAdapter(orderProductAdapter);
        }

        if (!GeneralUtils.isNullOrEmpty(productDetailResponse.getReturnReasonDetailsList())) {

            parentReasons = productDetailResponse.getReturnReasonDetailsList();

            List<String> reasonTexts = new ArrayList<>();
            for (ReturnReasonMap reasonMap : parentReasons) {
                reasonTexts.add(reasonMap.getParentReturnReason());
            }
            reasonSpinner.setData(reasonTexts);

            reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position != 0) {

                        selectedParentReason = parentReasons.get(position - 1);

                        if (reverseSealRequired) {

                            if (((RadioGroup) rootView.findViewById(R.id.reverse_seal_radio_group)).getCheckedRadioButtonId() != -1) {
                                submitButton.setAlpha((float) 1.0);
                            } else {
                                submitButton.setAlpha((float) 0.4);
                            }

                        } else {
                            submitButton.setAlpha((float) 1.0);
                        }

                    } else {
                        // Choosing the hint dims the button but keeps any earlier
                        // selectedParentReason.
                        submitButton.setAlpha((float) 0.4);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

    }

    /**
     * Sends the cancellation of a return with the parent reason code and trimmed comment; reached
     * only from onConfirm, after updateSubmitState checked that a reason is chosen.
     */
    private void submitReturnCancellation() {

        UpdateReturnCancellationRequest request = new UpdateReturnCancellationRequest();
        request.setReturnCancelReasonCode(selectedParentReason.getParentReasonCode());
        request.setReturnCancelComments(((EditText) rootView.findViewById(R.id.comment)).getText().toString().trim());

        ((SelectReasonForCancelAndReturnActivity) context).showProgressHUD(true);

        HttpService.getInstance()
                .updateReturnCancellation(sellerOrderNumber, transactionId, request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();

                        // On success the server message is shown if present, the host is notified,
                        // and the activity finishes with RESULT_OK.
                        if (baseResponse.isSuccess()) {

                            if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError(baseResponse.getMessage(),
                                        Toast.LENGTH_LONG, "", false, false, "Return reason screen");
                            }

                            if (context instanceof ReturnProductListener)
                                ((ReturnProductListener) context).
                                        onReturnMessage(null);

                            ((SelectReasonForCancelAndReturnActivity) context).setResult(Activity.RESULT_OK);
                            ((SelectReasonForCancelAndReturnActivity) context).finish();

                        } else {
                            ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackErrorWithAPIName
                                    (!TextUtils.isEmpty(baseResponse.getFailureMessage()) ?
                                                    baseResponse.getFailureMessage() : context.getString(R.string.unknown_error),
                                            Toast.LENGTH_LONG, "Return Reason Screen",
                                            false, true, "Return reason screen",
                                            "updateReturnCancellation", baseResponse != null ? baseResponse.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (context == null || ((SelectReasonForCancelAndReturnActivity) context).isFinishing())
                            return;

                        ((SelectReasonForCancelAndReturnActivity) context).hideProgressHUD();
                        ((SelectReasonForCancelAndReturnActivity) context).handleRetrofitError(e,
                                "Return Reason Screen",
                                "Return reason screen");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Dismisses the dialog before sending, so a second confirm cannot come from the same dialog.
     */
    @Override
    public void onConfirm(Bundle data) {
        confirmDialog.dismiss();
        submitReturnCancellation();
    }

    /**
     * Dismisses only; nothing is sent and the form keeps its state.
     */
    @Override
    public void onCancel() {
        confirmDialog.dismiss();
    }

    /**
     * Stores a camera bitmap in the MediaStore with a title built from the current image count,
     * and returns the new entry's URI, or null when the insert gives no path or parsing fails.
     */
    private Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title" + uploadImages.size(), null);
        if (!TextUtils.isEmpty(path))
            try {
                return Uri.parse(path);
            } catch (Exception e) {
                return null;
            }
        return null;
    }

    /**
     * Returns the DATA column of the first row for the given URI, or an empty string when there
     * is no row.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // A missing DATA column gives index -1, so the empty path is returned in that case
            // too.
            if (cursor.moveToFirst() && idx >= 0)
                path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * Removes the image at the adapter position, cancelling its upload if one is registered,
     * subtracting its size and dropping its URL, then tries resumeUploads in case the total is
     * back within the cap. Nothing changes when the position is out of range or the file no longer
     * exists on disk; the button is re-derived in every case.
     */
    @Override
    public void onRemove(int position) {
        if (!GeneralUtils.isNullOrEmpty(uploadImages) && uploadImages.size() > position) {
            File imageFile = new File(uploadImages.get(position).getPath());
            if (imageFile.exists()) {

                // The path is read from the entry before the entry is removed, so the URL and
                // disposable lookups must come first.
                Disposable upload = uploadDisposables.remove(uploadImages.get(position).getPath());
                if (upload != null) {
                    upload.dispose();
                    disposables.remove(upload);
                }

                // The size is measured again from the file; it equals the amount added as long as
                // the file has not changed.
                totalImageSize -= getFileSizeMb(imageFile);
                uploadedImageUrls.remove(uploadImages.get(position).getPath());
                uploadImages.remove(position);
                imageAdapter.setImages(uploadImages);
                imageAdapter.notifyDataSetChanged();
                updateSubmitState(false);
                resumeUploads();
            }
        }
        updateSubmitState(false);
    }

    /**
     * Routes picked images by request code: 90 from openCamera, 91 from openGallery, and
     * Constants.REQUEST_CODE from the album selector. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 90) {


                Uri uri = null;

                if (data != null && data.getExtras() != null) {
                    // The capture intent has no output location, so the result extras carry a
                    // bitmap under "data", which is saved to the MediaStore and then resolved to a
                    // file path.
                    if (data.getExtras().get("data") != null)
                        uri = saveBitmapToUri(context, (Bitmap) data.getExtras().get("data"));
                }

                if (uri != null) {
                    String uriString = getRealPathFromUri(uri);
                    Logger.logDebug("Path : ", "" + uriString);
                    addImageFile(new File(uriString), false);
                }

            } else if (requestCode == 91) {

                if (data == null) {
                    //Display an error
                    ((SelectReasonForCancelAndReturnActivity) context).displayToastWithTrackError(context.getString(R.string.error_loading_image),
                            0, "", false, false,
                            "Return reason screen");
                    return;
                }

                // Resolves the picked URI to a file path, falling back to the URI's own path when
                // the lookup gives an empty string.
                if (data.getData() != null) {

                    String mImageCaptureUri = getRealPathFromUri(data.getData());

                    if (!TextUtils.isEmpty(mImageCaptureUri)) {

                        addImageFile(new File(mImageCaptureUri), false);
                    } else {

                        mImageCaptureUri = data.getData().getPath();
                        if (!TextUtils.isEmpty(mImageCaptureUri))
                            addImageFile(new File(mImageCaptureUri), false);

                    }
                }
            } else if (requestCode == Constants.REQUEST_CODE) {

                List<Image> images = data.getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);

                if (!GeneralUtils.isNullOrEmpty(images)) {

                    // Sums the sizes before adding anything, so the whole selection is judged at
                    // once: with 10 MB listed and three 6 MB images, 28 exceeds 25, sizeExceeded
                    // is set, and every new image is listed as blocked.
                    double selectedSize = totalImageSize;

                    for (Image image : images) {
                        selectedSize = selectedSize + getFileSizeMb(new File(image.path));
                    }

                    if (selectedSize > 25) {
                        ((TextView) rootView.findViewById(R.id.image_error)).setText(context.getString(R.string.photo_upload_error));
                        rootView.findViewById(R.id.image_error).setVisibility(View.VISIBLE);

                        sizeExceeded = true;
                    }

                    for (Image image : images) {
                        // More than one image marks each add as multiple, which skips the
                        // per-image cap and format toasts.
                        addImageFile(new File(image.path), images.size() > 1);
                    }

                }

            }
        }
    }

    /**
     * Shows the image-source choices only when permissions are already granted; otherwise
     * checkPermissions requests them and onRequestPermissionsResult opens this dialog again.
     */
    private void showAddImageDialog() {

        boolean result = checkPermissions();

        if (result) {

            final CharSequence[] colors = {getString(R.string.capture_photo),
                    getString(R.string.choose_from_gallery),
                    getString(R.string.cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(R.string.select_image_type);
            builder.setItems(colors, (dialog, item) -> onImageSourceClicked(colors, dialog, item));
            builder.show();
        }
    }

    /**
     * Returns true below Android M or when camera and storage write are both granted; otherwise
     * requests the missing ones with code 1293 and returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, 1293);
            } else
                return true;
        } else
            return true;

        return false;
    }

    /**
     * Matches the tapped label against the option strings, so the labels must stay distinct.
     */
    private void onImageSourceClicked(CharSequence[] colors, DialogInterface dialog, int item) {
        if (colors[item].equals(getString(R.string.capture_photo))) {
            openCamera();
        } else if (colors[item].equals(getString(R.string.choose_from_gallery))) {
            showGalleryOptionsDialog();
        } else if (colors[item].equals(getString(R.string.cancel))) {
            dialog.dismiss();
        }
    }

    // Lets the user pick a single image or several images from an album
    private void showGalleryOptionsDialog() {
        String[] options = {context.getString(R.string.select_single_image),
                context.getString(R.string.select_multiple_images),
                context.getString(R.string.cancel)};
        // The choice is matched by index in onGalleryOptionClicked, so this order must stay:
        // single, multiple, cancel. The dialog cannot be dismissed by tapping outside it.
        new AlertDialog.Builder(context)
                .setItems(options, (dialog, item) -> onGalleryOptionClicked(dialog, item))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Index 0 opens the single-image picker, 1 the album selector, and any other index dismisses.
     */
    private void onGalleryOptionClicked(DialogInterface dialog, int item) {
        if (item == 0) {
            openGallery();
        } else if (item == 1) {
            openAlbumSelector();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; reopening the dialog runs checkPermissions
        // again, which asks for any permission still missing.
        if (requestCode == 1293 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAddImageDialog();
        }
    }

    /**
     * A single pick returns to onActivityResult with request code 91 and the image URI in getData.
     */
    private void openGallery() {
        Intent chooserIntent = new Intent(Intent.ACTION_PICK);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, 91);
    }

    /**
     * The result returns with request code 90.
     */
    private void openCamera() {
        Intent intentCamera = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intentCamera, 90);
    }

    /**
     * The selection returns under Constants.REQUEST_CODE with the images in
     * Constants.INTENT_EXTRA_IMAGES.
     */
    private void openAlbumSelector() {

        Intent intent = new Intent(context, AlbumSelectActivity.class);
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

}
