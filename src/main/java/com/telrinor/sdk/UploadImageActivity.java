/*
 * Shows a gallery image chosen by the caller and lets the user trace a region over it with a
 * finger. It then uploads a 360-pixel-wide thumbnail, plus a cropped region and its thumbnail
 * coordinates when a region was traced. setupViews decodes the file named by the intent's "path"
 * extra. prepareGalleryImage rejects images under 400 pixels a side, rotates wide ones and wires
 * the capture button to uploadCapturedImage. FocusOverlayView draws the bitmap and records
 * strokes, turning a finished stroke's bounds into the rect getFocusRect returns; the upload
 * callback sets the activity result and finishes.
 */
package com.telrinor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.telrinor.opencamera.CameraUtils;
import com.telrinor.resources.AppResources;

/**
 * Provides a UI for uploading an image picked from the gallery. The user may
 * draw a region of interest over the image, which is uploaded along with it.
 */
public class UploadImageActivity extends Activity

{
	/**
	 * Set in setupViews before prepareGalleryImage compares against it; the height includes the
	 * DeviceUtils height offset, unlike the locals uploadCapturedImage uses.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * When true, onDraw skips the bitmap but still draws the stroke path.
	 */
	public static boolean skipDraw = false;

	protected ProgressDialog progressDialog;

	/**
	 * Written by the overlay's touchUp, and null after a stroke under 50 pixels; the overlay
	 * copies it into its focus edges on the next draw.
	 */
	Rect focusRect;
	private FocusOverlayView overlayView;

	private Bitmap capturedBitmap;

	private ImageView galleryImage;
	private FrameLayout cameraPreview;
	private FrameLayout cameraOverlay;
	private ImageView captureButton;
	private SharedPreferences prefs;
	private int galleryOpenCount;
	/**
	 * Assigned just before the region upload starts and read by its callback when the upload
	 * succeeds.
	 */
	private String roiParams;

	final int minImageSize = 400;

	boolean hintShown = false;

	/**
	 * The overlay is attached before the bitmap is decoded, because prepareGalleryImage
	 * invalidates it. When the "gallery" extra is false, capturedBitmap stays null and the overlay
	 * draws only strokes.
	 */
	public void setupViews()

	{

		setContentView(AppResources.layout.camera_activity);

		galleryImage = (ImageView) findViewById(AppResources.id.galleryIm);
		cameraPreview = (FrameLayout) findViewById(AppResources.id.cameraPreview);
		cameraOverlay = (FrameLayout) findViewById(AppResources.id.cameraOverlay);
		captureButton = (ImageView) findViewById(AppResources.id.capture);

		galleryImage.setVisibility(View.INVISIBLE);

		overlayView = new FocusOverlayView(this);
		cameraOverlay.addView(overlayView);
		overlayView.invalidate();

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels
				+ DeviceUtils.getHeightOffset(this, 1);

		ImageUtils.log("ui", "Screen w,h= " + screenWidth + ", " + screenHeight);

		Bundle extras = getIntent().getExtras();

		if (extras.getBoolean("gallery", false)) {
			galleryImage.setVisibility(View.VISIBLE);
			capturedBitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString(
					"path"));

			DeviceUtils.log("Debug -" + capturedBitmap.getWidth() + ","
					+ capturedBitmap.getHeight());

			prepareGalleryImage();
		}

		setupHintOverlay();

	}

	/**
	 * The count is stored under "openGalleryCount"; the hint shows only while it is below both 3
	 * and AppConfig's hint limit. At 3 or more, the hint area keeps whatever visibility the layout
	 * gives it.
	 */
	void setupHintOverlay() {
		final RelativeLayout hintArea = (RelativeLayout) findViewById(AppResources.id.hintArea);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		galleryOpenCount = prefs.getInt("openGalleryCount", 0);

		ImageUtils.debug("Hint view Count gallery page " + galleryOpenCount);

		if (galleryOpenCount < 3) {
			ImageUtils.debug("Hint view Count gallery page " + galleryOpenCount);
			if (galleryOpenCount < AppConfig.getHintLimit(this)) {
				hintArea.setVisibility(View.VISIBLE);
				hintShown = true;

				// The first touch hides the hint and counts it as seen
				hintArea.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// hintShown ensures only the first touch is counted, even though the
						// listener stays attached.
						if (hintShown) {
							hintArea.setVisibility(View.GONE);
							// Pre-increment stores the new count, and commit writes it before
							// returning.
							prefs.edit()
									.putInt("openGalleryCount",
											++galleryOpenCount).commit();
							hintShown = false;
						}

						// Returning true consumes every touch on the hint area.
						return true;
					}

				});
			} else
				hintArea.setVisibility(View.GONE);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The check avoids recycling a bitmap that is already recycled.
		if (capturedBitmap != null && !capturedBitmap.isRecycled())
			capturedBitmap.recycle();
	}

	private void prepareGalleryImage() {
		// Both sides must reach 400, so a 1200x1600 image passes and a 1200x399 one is rejected.
		if (capturedBitmap.getWidth() >= minImageSize
				&& capturedBitmap.getHeight() >= minImageSize) {

			// Landscape images wider than the screen are rotated to portrait
			if (capturedBitmap.getWidth() > capturedBitmap.getHeight()
					&& capturedBitmap.getWidth() > screenWidth) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90);
				capturedBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0,
						capturedBitmap.getWidth(), capturedBitmap.getHeight(),
						matrix, true);

				DeviceUtils.log("Debug Rot-" + capturedBitmap.getWidth() + ","
						+ capturedBitmap.getHeight());
			}

			overlayView.invalidate();

			captureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click creates its own player and releases it when the sound completes.
					MediaPlayer clickPlayer = MediaPlayer.create(UploadImageActivity.this,
							AppResources.raw.cam_click1);
					clickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					clickPlayer.start();
					// The button is re-enabled as soon as uploadCapturedImage returns; the
					// progress dialog stays up until an upload callback dismisses it.
					captureButton.setEnabled(false);

					progressDialog = ProgressDialog
							.show(UploadImageActivity.this, null, "Loading..");

					progressDialog.show();

					uploadCapturedImage();

					captureButton.setEnabled(true);

				}
			});
		} else {
			ImageUtils.log("ui", "Exiting due to low resolution");
			Toast.makeText(
					this,
					"Please try choosing an Image of size atleast 400x400 or take a photo",
					Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Method called when button is pressed to upload capturedImage
	 */
	protected void uploadCapturedImage() {

		// These locals omit the height offset, matching the overlay's viewWidth and viewHeight,
		// which also come straight from display metrics.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		String imageThumbnail;

		// Null when no stroke has been committed or the last stroke was too small, which sends the
		// whole image without a region.
		int[] focusRectCV = overlayView.getFocusRect(false);

		if (focusRectCV == null) {
			Bitmap image = capturedBitmap;
			int w = image.getWidth();
			int h = image.getHeight();

			// screen width / image width
			float scaleX = (float) screenWidth / w;
			overlayView.invalidate();

			// thumbnail width / image width
			float scaleThumbX = (float) 360 / w;

			// screen width / thumbnail width
			float scaleServerX = (float) screenWidth / (float)360;

			Bitmap finalImage = Bitmap.createScaledBitmap(capturedBitmap,
					(int) (w * scaleThumbX), (int) (h * scaleThumbX), false);
			imageThumbnail = ImageUtils.saveBitmap(this, finalImage, "fullIm.jpg");

			ImageSearchApi.ImageUploadTask task = new ImageSearchApi.ImageUploadTask(
					this, new ImageSearchApi.UploadCallback() {
						@Override
						public void onError(String errMsg) {
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(String result, String tempPath) {
							// When the activity is already finishing, only a cancelled result is
							// set.
							if (isFinishing()) {
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
							} else {
								if (progressDialog != null)
									progressDialog.dismiss();

								ImageUtils.log("ui", "On Success result = "
										+ result);

								Intent intent = new Intent();
								intent.putExtra("response", result);
								intent.putExtra("newTab", true);
								setResult(RESULT_OK, intent);
								// Elements 0 and 1 of the parsed response go to logUpload, with
								// "0" for the region.
								String[] rawJson = ImageUtils.parseResponse(result);
								UploadService.logUpload(
										UploadImageActivity.this,
										UploadService
												.getSession(UploadImageActivity.this),
										Constants.UPLOAD_SOURCE, "0", rawJson[0],
										rawJson[1], tempPath);
								finish();
							}

						}
					});
			// Without a region, "0" stands in for both the region image path and the region
			// parameters.
			task.execute(ImageUtils.getClientId(getApplicationContext()),
					imageThumbnail, "0", "0", "0,0,0,0");
		} else {
			// Clamps the edges to the screen, so right and bottom end at most at width-1 and
			// height-1.
			focusRectCV[0] = focusRectCV[0] < 0 ? 0 : focusRectCV[0];
			focusRectCV[1] = focusRectCV[1] < 0 ? 0 : focusRectCV[1];
			focusRectCV[2] = focusRectCV[2] >= screenWidth ? screenWidth - 1
					: focusRectCV[2];
			focusRectCV[3] = focusRectCV[3] >= screenHeight ? screenHeight - 1
					: focusRectCV[3];

			// The clone keeps the clamped view coordinates for the thumbnail mapping, while
			// focusRectCV is converted to bitmap pixels.
			int[] focusRectCVScaled = focusRectCV.clone();
			Bitmap image = capturedBitmap;
			int w = image.getWidth();
			int h = image.getHeight();

			// screen width / image width, or 1 when onDraw draws the bitmap unscaled
			float scaleX = h >= w ? (float) screenWidth / w : 1f;
			overlayView.invalidate();

			// thumbnail width / image width
			float scaleThumbX = (float) 360 / w;

			// drawn image width / thumbnail width
			float scaleServerX = scaleX * w / (float)360;

			Bitmap finalImage = Bitmap.createScaledBitmap(capturedBitmap,
					(int) (w * scaleThumbX), (int) (h * scaleThumbX), false);
			imageThumbnail = ImageUtils.saveBitmap(this, finalImage, "fullIm.jpg");

			Bitmap barcodeImage = Bitmap.createBitmap(finalImage, 0, 0,
					finalImage.getWidth(), (int) (finalImage.getHeight() / 2f));


			// Find focusRect for scaled image
			for (int i = 0; i < focusRectCV.length; ++i)
				focusRectCV[i] = (int) (focusRectCV[i] / scaleX);
			for (int i = 0; i < focusRectCV.length; ++i)
				focusRectCVScaled[i] = (int) (focusRectCVScaled[i] / scaleServerX);

			// Corrections
			focusRectCV[0] = Math.min(focusRectCV[0], w - 1);
			focusRectCV[1] = Math.min(focusRectCV[1], h - 1);
			int tmpWidth = focusRectCV[2] - focusRectCV[0];
			int tmpHeight = focusRectCV[3] - focusRectCV[1];

			// Image width < ROI width
			if (capturedBitmap.getWidth() < focusRectCV[0] + tmpWidth)
			{
				tmpWidth = capturedBitmap.getWidth() - focusRectCV[0];
			}
			// Image height < ROI height
			if (capturedBitmap.getHeight() < focusRectCV[1] + tmpHeight){
				tmpHeight = capturedBitmap.getHeight() - focusRectCV[1];
			}

			DeviceUtils
					.log("Scaled ROIrect = x "
							+ focusRectCVScaled[0]
							+ " ,y "
							+ focusRectCVScaled[1]
							+ " ,w "
							+ (focusRectCVScaled[2] - focusRectCVScaled[0])
							+ " ,h "
							+ (focusRectCVScaled[3] - focusRectCVScaled[1]));

			DeviceUtils.log("Scaled ROIrect = x " + focusRectCV[0] + " ,y "
					+ focusRectCV[1] + " ,w " + (tmpWidth) + " ,h "
					+ (tmpHeight));

			Bitmap croppedImage = Bitmap.createBitmap(capturedBitmap,
					focusRectCV[0], focusRectCV[1], tmpWidth, tmpHeight);
			// The crop is passed to CameraUtils.resize with 360 before being saved as roiIm.jpg.
			croppedImage = CameraUtils.resize(croppedImage, 360);
			String imagePathROI = ImageUtils.saveBitmap(this, croppedImage, "roiIm.jpg");

			ImageSearchApi.ImageUploadTask task = new ImageSearchApi.ImageUploadTask(this, new ImageSearchApi.UploadCallback() {
				@Override
				public void onError(String errMsg) {
					if (progressDialog != null)
						progressDialog.dismiss();
				}

				@Override
				public void onSuccess(String result, String tempPath) {

					if (isFinishing()) {
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
					} else {

						if (progressDialog != null)
							progressDialog.dismiss();

						ImageUtils.log("ui", "On Success result = " + result);

						Intent intent = new Intent();
						intent.putExtra("response", result);
						intent.putExtra("newTab", true);
						setResult(RESULT_OK, intent);
						String[] rawJson = ImageUtils.parseResponse(result);
						UploadService.logUpload(UploadImageActivity.this, UploadService.getSession(UploadImageActivity.this), Constants.UPLOAD_SOURCE, roiParams, rawJson[0], rawJson[1], tempPath);
						finish();
					}

				}

			});
			ImageUtils.log("dd", "Image w,h = " + tmpWidth + ","+ tmpHeight + " . ROI mapped to this size (w,h)= "
											+ (tmpWidth * scaleThumbX) + ","+ (tmpHeight * scaleThumbX));
			// ROI as "x,y,w,h" in thumbnail coordinates
			roiParams = focusRectCVScaled[0] + ","+ focusRectCVScaled[1] + ","
					+ (focusRectCVScaled[2] - focusRectCVScaled[0]) + ","+ (focusRectCVScaled[3] - focusRectCVScaled[1]);

			// Sends the client id, the thumbnail path, the region image path, the region as
			// x,y,w,h and "0,0,0,0".
			task.execute(ImageUtils.getClientId(getApplicationContext()),
					imageThumbnail, imagePathROI, roiParams, "0,0,0,0");
			// The crop is already written to roiIm.jpg, so its bitmap is recycled right after the
			// task starts.
			croppedImage.recycle();
			croppedImage = null;
		}
	}


	/**
	 * Full-screen view that draws capturedBitmap, takes finger strokes and keeps the last accepted
	 * stroke's bounds as the focus rect.
	 */
	class FocusOverlayView extends View {

		/**
		 * The committed rect in view coordinates, copied from focusRect in onDraw; it is only
		 * meaningful once focusInvalid is false.
		 */
		int focusLeft, focusRight, focusTop, focusBottom;

		/**
		 * Where onDraw placed the portrait bitmap; it is updated only in the portrait branch.
		 */
		public int offsetX;
		public int offsetY;
		private Paint drawPaint;



		private float lastX;
		private float lastY;;
		private boolean hasTouch = false;
		private boolean ready = true;
		/**
		 * Starts true so the empty rect made in the constructor is never returned; onDraw clears
		 * it on the first commit.
		 */
		private boolean focusInvalid = true;
		private Path path = new Path();
		/**
		 * Set by touchUp and consumed by the next onDraw.
		 */
		boolean pathPending = false;

		Context context;
		private Paint strokePaint;
		int viewWidth, viewHeight;
		int thirdWidth, thirdHeight;
		private float insetX;
		private float insetWidth;
		private float insetY;

		public FocusOverlayView(Context context) {
			super(context);

			this.context = context;

			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(2f);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.WHITE);

			// Taken from display metrics, not from the view's laid-out size.
			viewWidth = getResources().getDisplayMetrics().widthPixels;
			viewHeight = getResources().getDisplayMetrics().heightPixels;

			thirdWidth = viewWidth / 3;
			thirdHeight = viewHeight / 3;

			insetX = viewWidth / 6;
			insetWidth = viewWidth / 3;

			insetY = insetX;

			// Replaces the activity's focusRect with an empty rect.
			focusRect = new Rect();

		}

		// Returns the drawn focus rect in view coordinates, or relative to the bitmap offset
		// when cameraCoordinates is false. Returns null if no valid rect has been drawn.
		public int[] getFocusRect(boolean cameraCoordinates) {

			// A fresh array on each call, so uploadCapturedImage can clamp and scale it in place.
			int[] focus = new int[4];

			if (focusRect == null || focusInvalid == true)
			{
				ImageUtils.log("ui", "Focus rect "+focusRect+ " or notvalid= "+ focusInvalid);
				return null;
			}

			if(cameraCoordinates)
			{
				focus[0] = focusLeft;
				focus[1] = focusTop;
				focus[2] = focusRight;
				focus[3] = focusBottom;
			}
			else
			{
				focus[0] = focusLeft-offsetX;
				focus[1] = focusTop -offsetY;
				focus[2] = focusRight - offsetX;
				focus[3] = focusBottom - offsetY;
			}

			return focus;
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);

			// The bitmap is drawn before the path, so the stroke appears on top of it.
			if (capturedBitmap != null && !skipDraw) {

				if(capturedBitmap.getHeight()>=capturedBitmap.getWidth()) {
					Matrix m = new Matrix();

					// Scale to the view width and center the bitmap
					float scale =   (float) (viewWidth) / capturedBitmap.getWidth();
					offsetX = (int) (viewWidth - capturedBitmap.getWidth() * scale)/2;
					offsetY = (int) (viewHeight+ DeviceUtils.getHeightOffset(context, 1) - capturedBitmap.getHeight() * scale)/2;

					m.setScale(scale,scale);

					DeviceUtils.log("Size-"+ capturedBitmap.getWidth() + ","+ capturedBitmap.getHeight()+" scale="+ scale+" xOff="+ offsetX + " yOff="+offsetY);

					m.postTranslate(offsetX,offsetY);

					canvas.drawBitmap(capturedBitmap, m, drawPaint);
				}
				else
				{
					Matrix m = new Matrix();
					ImageUtils.debug("Drawing Bitmap :" + capturedBitmap.getWidth()
							+ " , " + capturedBitmap.getHeight());

					canvas.drawBitmap(capturedBitmap, m, drawPaint);
				}

			}

			// Created on the first draw, then reused for both the bitmap and the path.
			if (drawPaint == null) {
				drawPaint = new Paint();
				drawPaint.setAntiAlias(true);
				drawPaint.setDither(true);
				drawPaint.setColor(0xFFFAFAFA);
				drawPaint.setStyle(Paint.Style.STROKE);
				drawPaint.setStrokeJoin(Paint.Join.ROUND);
				drawPaint.setStrokeCap(Paint.Cap.ROUND);
				drawPaint.setStrokeWidth(4);
			}


			canvas.drawPath(path, drawPaint);

			// After a finished stroke, take over its bounds as the focus rect
			if(pathPending)
			{
				if(focusRect!=null) {
					focusInvalid = false;
					ImageUtils.log("ui", " focusrect=" + focusRect.flattenToString());
					focusLeft = focusRect.left;
					focusTop = focusRect.top;
					focusBottom = focusRect.bottom;
					focusRight = focusRect.right;
				}
				pathPending = false;
				path.reset();

			}

		}


		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// Only down, move and up are handled; any other action leaves the path unchanged.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown(x,y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touchMove(x,y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touchUp();
					invalidate();
					break;
			}

			// Returning true keeps the move and up events coming to this view.
			return true;
		}

		private void touchDown(float x, float y)
		{
			// Starting a new stroke discards any stroke not yet committed.
			pathPending = false;
			path.reset();
			path.moveTo(x, y);
			lastX=x;
			lastY=y;

		}


		private void touchMove(float x, float y)
		{
			float dx = Math.abs(x-lastX);
			float dy = Math.abs(y-lastY);

			// Movements under 4 pixels on both axes are ignored. For example, moving from
			// (100,100) to (103,102) adds nothing, while moving to (104,100) adds a curve ending
			// at (102,100).
			if(dx >=4 || dy>=4)
			{
				path.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);
				lastX = x;
				lastY = y;

			}

		}

		private void touchUp()
		{
			// Ends the stroke at the last accepted point.
			path.lineTo(lastX, lastY);
			RectF bb=new RectF();

			path.computeBounds(bb,false);

			// Strokes smaller than 50px in either direction don't define a focus rect
			if(bb.width() < 50 || (bb.height() < 50))
			{
				focusRect = null;
			}
			else
			{
				focusRect = new Rect((int)bb.left,(int)bb.top,(int)bb.right,(int)bb.bottom);
			}

			pathPending = true;

		}

	}


}
