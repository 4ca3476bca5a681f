/*
 * Shows a gallery image full screen, lets the user circle a region with one finger stroke, and
 * uploads either the whole image or that region for a visual search. initViews decodes the image,
 * and prepareSelectedImage rotates a wide landscape image, keeps that unscaled result in
 * fullBitmap and a copy at most 720 pixels wide in sourceBitmap, then wires the capture button.
 * SelectionOverlayView draws sourceBitmap fitted to its width, records the stroke and turns its
 * bounds into focusRect. On capture, uploadForSearch maps focusRect to sourceBitmap pixels and
 * then to fullBitmap pixels, crops, and starts the upload, whose success callback sets the result
 * and opens the results screen.
 */
package com.daldatec.unistore.activities;

import android.annotation.SuppressLint;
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
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrinor.sdk.m;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

public class VisualSearchUploadImageActivity extends BaseActivity {
	private SelectionOverlayView selectionView;

	/**
	 * Image that is displayed and used for the thumbnail and the region coordinates; after
	 * prepareSelectedImage it is at most maxImageWidth pixels wide.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Rotated but unscaled image; the region upload crops it at full resolution by multiplying
	 * sourceBitmap coordinates by the width ratio of the two bitmaps.
	 */
	private Bitmap fullBitmap;
	/**
	 * Static, so each initViews call overwrites the value for every reader; prepareSelectedImage
	 * compares the bitmap width against it.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * When true, onDraw skips the bitmap but still draws the stroke.
	 */
	public static boolean hideBitmap = false;
	private ImageView captureButton;
	private FrameLayout cameraPreview;

	private FrameLayout cameraOverlay;

	private ImageView galleryImage;
	protected ProgressDialog progressDialog;

	/**
	 * Region as "x,y,width,height" in sourceBitmap pixels; assigned in uploadForSearch before the
	 * upload starts and read later by the success callback.
	 */
	private String roiParams;

	// Region selected by the user's stroke, in view coordinates
	Rect focusRect;

	public void initViews() {

		this.hideActionBar = false;
		this.hideNavigation = false;

		this.galleryImage = (ImageView) findViewById(R.id.galleryIm);

		this.cameraPreview = (FrameLayout) findViewById(R.id.cameraPreview);
		this.cameraOverlay = (FrameLayout) findViewById(R.id.cameraOverlay);
		this.captureButton = (ImageView) findViewById(R.id.capture);

		// Stays hidden unless the intent asks for a gallery image.
		this.galleryImage.setVisibility(View.INVISIBLE);

		// The overlay sits on top of the camera frame, so it receives the touches and draws both
		// the image and the stroke.
		this.selectionView = new SelectionOverlayView(this);

		this.cameraOverlay.addView(this.selectionView);
		this.selectionView.invalidate();

		this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = this.getResources().getDisplayMetrics().heightPixels + com.telrinor.sdk.b_2.a(this, 1);
		com.telrinor.sdk.d.a("ui", "Screen w,h= " + screenWidth + ", " + screenHeight);

		// getExtras() must be non-null, so the intent has to carry a bundle; only when gallery is
		// true is an image decoded from the path extra and the capture button wired.
		if (this.getIntent().getExtras().getBoolean("gallery", false)) {
			this.galleryImage.setVisibility(View.VISIBLE);
			this.sourceBitmap = BitmapFactory.decodeFile(this.getIntent().getExtras().getString("path"));
			com.telrinor.sdk.b_2.a("Debug -" + this.sourceBitmap.getWidth() + "," + this.sourceBitmap.getHeight());

			this.prepareSelectedImage();
		}
		showCoachMarks();
	}

	private void showCoachMarks() {
		final SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();
		// The coach marks appear on each start until the user taps them once; that tap stores the
		// flag in shared preferences, so later starts hide them.
		if (prefs.getBoolean("PREFERENCE_VS_CAMERA_COACH_MARKS_SHOWN", false))
			findViewById(R.id.layout_coachmarks).setVisibility(View.GONE);
		else {
			findViewById(R.id.layout_coachmarks).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_coach_marks_1)).setTypeface(FontUtils.getAppTypeface(this));
			findViewById(R.id.layout_coachmarks).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.layout_coachmarks).setVisibility(View.GONE);
					prefs.edit().putBoolean("PREFERENCE_VS_CAMERA_COACH_MARKS_SHOWN", true).apply();
				}
			});
		}
	}

	/**
	 * Full-screen overlay that fits sourceBitmap to its width, centres it, and turns one finger
	 * stroke into a selection rectangle in view coordinates; getCropBounds maps that rectangle
	 * back using the offsetX, offsetY and scale from the last draw.
	 */
	class SelectionOverlayView extends View {
		public int offsetX;
		public int offsetY;

		private boolean drawing = false;
		/**
		 * True until the first onDraw, which replaces the display-metrics size set in the
		 * constructor with the view's measured size.
		 */
		private boolean sizeNeeded = true;
		private Paint pathPaint;
		private Paint borderPaint;

		private Path touchPath = new Path();
		int viewWidth;
		int viewHeight;
		int thirdWidth;
		int thirdHeight;

		private float lastX;
		private float lastY;
		private float scale;
		/**
		 * Stays true until onDraw has accepted a finished stroke with a non-null focusRect; while
		 * it is true getCropBounds returns null, so the whole image is uploaded.
		 */
		private boolean rectInvalid = true;
		private float sixthWidth;
		private float thirdWidthFloat;
		private float startX;
		Context context;

		int rectLeft;
		int rectRight;
		/**
		 * Set by finishStroke and cleared by onDraw once focusRect has been copied, so stroke
		 * bounds are accepted on the next draw.
		 */
		boolean rectReady = false;
		int rectTop;
		int rectBottom;

		public SelectionOverlayView(Context c) {
			super(c);
			this.context = c;

			this.borderPaint = new Paint();
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setStrokeWidth(2.0f);
			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setColor(Color.WHITE);
			this.viewWidth = getResources().getDisplayMetrics().widthPixels;
			this.viewHeight = getResources().getDisplayMetrics().heightPixels;

			this.thirdWidth = this.viewWidth / 3;
			this.thirdHeight = this.viewHeight / 3;
			this.sixthWidth = this.viewWidth / 6;
			this.thirdWidthFloat = this.viewWidth / 3;
			this.startX = this.sixthWidth;
			focusRect = new Rect();

		}

		/**
		 * Returns {left, top, right, bottom} in sourceBitmap pixels, or null when no valid
		 * selection exists. The rectangle is shifted by the draw offsets and then divided by
		 * scale: with scale 1.5, offsetY 240 and focusRect (150,390,600,840) the result is
		 * (100,100,400,400). Values may fall outside the bitmap, so uploadForSearch clamps them.
		 */
		public int[] getCropBounds() {
			if (focusRect != null && !rectInvalid) {
				int[] out = new int[4];
				float scale = this.scale;

				// Works on a copy so focusRect itself stays in view coordinates.
				Rect r = new Rect(focusRect);
				r.offset(-offsetX, -offsetY);
				// Map the selection from view coordinates to bitmap coordinates
				r.left = (int) (r.left / scale);
				r.top = (int) (r.top / scale);
				r.right = (int) (r.right / scale);
				r.bottom = (int) (r.bottom / scale);
				com.telrinor.sdk.d.b("Resized ROI " + r.toShortString() + " original ROI:" + focusRect.toShortString());
				out[0] = r.left;
				out[1] = r.top;
				out[2] = r.right;
				out[3] = r.bottom;
				return out;
			} else {
				com.telrinor.sdk.d.a("ui", "Focus rect " + focusRect + " or notvalid= " + this.rectInvalid);
				return null;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// The measured size is only known after layout, so it is read on the first draw and
			// kept from then on.
			if (sizeNeeded) {
				this.viewWidth = getWidth();
				this.viewHeight = getHeight();
				sizeNeeded = false;
			}
			if (sourceBitmap != null && !VisualSearchUploadImageActivity.this.hideBitmap) {

				final Matrix matrix = new Matrix();

				// Fits the bitmap to the view width and centres it; a 720x960 bitmap in a
				// 1080x1920 view gives scale 1.5, offsetX 0 and offsetY (1920-1440)/2 = 240.
				this.scale = (float) this.viewWidth / VisualSearchUploadImageActivity.this.sourceBitmap.getWidth();

				this.offsetX = (int) (this.viewWidth - this.scale * VisualSearchUploadImageActivity.this.sourceBitmap.getWidth()) / 2;
				this.offsetY = (int) (this.viewHeight - this.scale * VisualSearchUploadImageActivity.this.sourceBitmap.getHeight()) / 2;

				matrix.setScale(this.scale, this.scale);
				com.telrinor.sdk.b_2.a("Size-" + VisualSearchUploadImageActivity.this.sourceBitmap.getWidth() + "," + VisualSearchUploadImageActivity.this.sourceBitmap.getHeight()
						+ " scale=" + this.scale + " xOff=" + this.offsetX + " yOff=" + this.offsetY);
				matrix.postTranslate(this.offsetX, this.offsetY);

				canvas.drawBitmap(VisualSearchUploadImageActivity.this.sourceBitmap, matrix, this.pathPaint);
			}
			// The stroke paint is created lazily on the first draw.
			if (this.pathPaint == null) {
				this.pathPaint = new Paint();
				this.pathPaint.setAntiAlias(true);
				this.pathPaint.setDither(true);
				this.pathPaint.setColor(0xFFFAFAFA);
				this.pathPaint.setStyle(Paint.Style.STROKE);
				this.pathPaint.setStrokeJoin(Paint.Join.ROUND);
				this.pathPaint.setStrokeCap(Paint.Cap.ROUND);
				this.pathPaint.setStrokeWidth(4.0f);
			}
			canvas.drawPath(this.touchPath, this.pathPaint);

			// A finished stroke is accepted here: a non-null focusRect becomes the valid
			// selection, and the path is reset after being drawn in this pass, so the next redraw
			// no longer shows it. A null focusRect leaves rectInvalid unchanged.
			if (this.rectReady) {

				if (focusRect != null) {
					this.rectInvalid = false;
					com.telrinor.sdk.d.a("ui", " focusrect=" + focusRect.flattenToString());
					this.rectLeft = focusRect.left;
					this.rectTop = focusRect.top;
					this.rectBottom = focusRect.bottom;
					this.rectRight = focusRect.right;
				}

				this.rectReady = false;
				this.touchPath.reset();
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// Returning true for every event keeps the gesture on this view, so MOVE and UP follow
			// DOWN.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				extendStroke(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
			default:
				break;
			}
			return true;
		}

		/**
		 * Starts a new stroke and drops any pending one; focusRect keeps the previous selection
		 * until finishStroke replaces it.
		 */
		private void startStroke(float x, float y) {

			this.rectReady = false;
			this.touchPath.reset();
			this.touchPath.moveTo(x, y);
			this.lastX = x;
			this.lastY = y;
		}

		private void extendStroke(float x, float y) {

			this.touchPath.lineTo(this.lastX, this.lastY);
			float dx = Math.abs(x - this.lastX);
			float dy = Math.abs(y - this.lastY);

			// Moves under 4 pixels on both axes are ignored to smooth out jitter; larger moves add
			// a quadratic curve through the last point that ends at the midpoint toward the new
			// one.
			if ((dx >= 4) || (dy >= 4)) {

				this.touchPath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2, (this.lastY + y) / 2);
				this.lastX = x;
				this.lastY = y;

			}

		}

		/**
		 * Closes the stroke and takes its bounding box; a stroke spanning 120x40 pixels fails the
		 * 50-pixel minimum, so focusRect becomes null and the next upload sends the whole image.
		 */
		private void finishStroke() {
			this.touchPath.lineTo(this.lastX, this.lastY);
			RectF rectF = new RectF();
			this.touchPath.computeBounds(rectF, false);
			if (rectF.width() >= 50 && rectF.height() >= 50) {
				focusRect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);

			} else
				focusRect = null;
			this.rectReady = true;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle arg0) {
		transparentStatus = true;
		super.onCreate(arg0);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When no downscale was needed, fullBitmap is this same object, so it is recycled too.
		if ((sourceBitmap != null) && (!sourceBitmap.isRecycled())) {
			sourceBitmap.recycle();
		}
	}

	private void prepareSelectedImage() {

		// An image under 400 pixels on either side cancels the activity; 800x300, for example, is
		// rejected. finish() returns normally, so only the else branch keeps the rest from
		// running.
		if (this.sourceBitmap.getWidth() < this.minImageSize || this.sourceBitmap.getHeight() < this.minImageSize) {
			com.telrinor.sdk.d.a("ui", "Exiting due to low resolution");
			Toast.makeText(this, "Please try choosing an Image of size atleast 400x400 or take a photo", Toast.LENGTH_LONG).show();

			this.setResult(RESULT_CANCELED);
			this.finish();

		}

		else {

			// Only landscape images wider than the screen are turned 90 degrees: 1280x960 on a
			// 1080-wide screen becomes 960x1280, while 1000x800 is left as it is.
			if (this.sourceBitmap.getWidth() > this.sourceBitmap.getHeight() && this.sourceBitmap.getWidth() > this.screenWidth) {
				final Matrix matrix = new Matrix();
				matrix.setRotate(90);
				this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true);

				com.telrinor.sdk.b_2.a("Debug Rot-" + this.sourceBitmap.getWidth() + "," + this.sourceBitmap.getHeight());
			}
			// fullBitmap keeps the rotated full-resolution image before the downscale below;
			// 960x1280 stays in fullBitmap while sourceBitmap becomes 720x960, since the aspect
			// ratio 1.333 times 720 gives 960.
			this.fullBitmap = this.sourceBitmap;

			// Scale down to the maximum width, keeping the aspect ratio
			if (this.sourceBitmap.getWidth() > this.maxImageWidth) {
				float aspectRatio = (float) this.sourceBitmap.getHeight() / (float) this.sourceBitmap.getWidth();
				this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.maxImageWidth, (int) (aspectRatio * this.maxImageWidth), true);
			}

			this.selectionView.invalidate();

			this.captureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click creates its own player, which releases itself when playback
					// completes.
					MediaPlayer clickPlayer = MediaPlayer.create(VisualSearchUploadImageActivity.this, R.raw.cam_click1);
					clickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					clickPlayer.start();
					// The button is disabled only around the uploadForSearch call and is
					// re-enabled as soon as that call returns.
					captureButton.setEnabled(false);
					progressDialog = ProgressDialog.show(VisualSearchUploadImageActivity.this, null, "Loading..");
					progressDialog.show();
					uploadForSearch();
					captureButton.setEnabled(true);

				}
			});
		}
	}

	/**
	 * Minimum side length in pixels; it matches the 400x400 in the toast text.
	 */
	final int minImageSize = 400;
	boolean resultPending = false;
	int maxImageWidth = 720;

	/**
	 * Without a valid selection, the whole sourceBitmap is sent with "0" in both region arguments.
	 * Otherwise the selection is clamped to sourceBitmap, a full-resolution crop is cut from
	 * fullBitmap, and it is sent with roiParams. On success the callback sets RESULT_OK with the
	 * response and newTab extras, opens the results and finishes, or only sets RESULT_CANCELED if
	 * the activity is already finishing. On error it dismisses the progress dialog and shows a
	 * snackbar.
	 */
	protected void uploadForSearch() {

		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;

		int[] where = this.selectionView.getCropBounds();

		if (where == null) {

			this.selectionView.invalidate();

			String imagePath = com.telrinor.sdk.d.a(this, this.sourceBitmap, "fullIm");

			m.b_2 uploadTask = new m.b_2(this, new m.g() {

				@Override
				public void a(String error) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Snackbar.make(captureButton, error, Snackbar.LENGTH_SHORT).show();

				}

				@Override
				public void a(String result, String message) {

					if (isFinishing()) {

						Intent returnIntent = new Intent();
						VisualSearchUploadImageActivity.this.setResult(RESULT_CANCELED, returnIntent);

					} else {

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						com.telrinor.sdk.d.a("ui", "On Success result = " + result);
						Intent returnIntent = new Intent();
						returnIntent.putExtra("response", result);
						returnIntent.putExtra("newTab", true);
						VisualSearchUploadImageActivity.this.setResult(RESULT_OK, returnIntent);

						String[] temp = com.telrinor.sdk.d.c(result);
						// The empty first argument is the region string, since the full-image path
						// has none.
						AppUtils.navigateToResults(VisualSearchUploadImageActivity.this, "", temp[0], com.telrinor.sdk.d.a(temp[1], '_'));
						VisualSearchUploadImageActivity.this.finish();
					}
				}
			});

			com.telrinor.sdk.d.a(this, this.sourceBitmap, "thumb.jpg");
			uploadTask.execute(com.telrinor.sdk.d.a(getApplicationContext()), imagePath, "0", "0");
		}

		else {

			where[0] = where[0] < 0 ? 0 : where[0];
			where[1] = where[1] < 0 ? 0 : where[1];
			where[2] = where[2] >= this.sourceBitmap.getWidth() ? this.sourceBitmap.getWidth() - 1 : where[2];
			where[3] = where[3] >= this.sourceBitmap.getHeight() ? this.sourceBitmap.getHeight() - 1 : where[3];
			where[1] = where[1] >= where[3] ? where[3] - 1 : where[1];

			// The clamping above keeps the box inside sourceBitmap and moves a top at or below the
			// bottom to one pixel above it, so top 500 with bottom 480 becomes 479; whereCopy is a
			// snapshot of the clamped values.
			int[] whereCopy = where.clone();

			this.selectionView.invalidate();

			String imagePath = com.telrinor.sdk.d.a(this, this.sourceBitmap, "fullIm");

			m.b_2 uploadTask = new m.b_2(this, new m.g() {

				@Override
				public void a(String error) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Snackbar.make(captureButton, error, Snackbar.LENGTH_SHORT).show();
				}

				@Override
				public void a(String result, String message) {

					if (isFinishing()) {

						Intent returnIntent = new Intent();
						VisualSearchUploadImageActivity.this.setResult(RESULT_CANCELED, returnIntent);

					} else {

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						com.telrinor.sdk.d.a("ui", "On Success result = " + result);
						Intent returnIntent = new Intent();
						returnIntent.putExtra("response", result);
						returnIntent.putExtra("newTab", true);
						VisualSearchUploadImageActivity.this.setResult(RESULT_OK, returnIntent);

						String[] temp = com.telrinor.sdk.d.c(result);
						// roiParams is read from the field when the callback runs, so it must be
						// assigned before execute is called below.
						AppUtils.navigateToResults(VisualSearchUploadImageActivity.this, roiParams, temp[0], com.telrinor.sdk.d.a(temp[1], '_'));
						VisualSearchUploadImageActivity.this.finish();
					}
				}
			});

			// Converts corners to x,y,width,height, so (100,100,400,400) becomes
			// "100,100,300,300".
			this.roiParams = whereCopy[0] + "," + whereCopy[1] + "," + (whereCopy[2] - whereCopy[0]) + "," + (whereCopy[3] - whereCopy[1]);

			com.telrinor.sdk.d.a(this,
					Bitmap.createBitmap(this.sourceBitmap, whereCopy[0], whereCopy[1], whereCopy[2] - whereCopy[0],
							whereCopy[3] - whereCopy[1]), "thumb.jpg");

			// The full-to-displayed width ratio maps the box onto fullBitmap: 960 over 720 is
			// 1.333, so (100,100,400,400) becomes x=133, y=133 and 400x400 after truncation.
			float scale = (float) this.fullBitmap.getWidth() / (float) this.sourceBitmap.getWidth();
			float xroi1 = where[0] * scale;
			float yroi1 = where[1] * scale;
			float widthroi = (where[2] - where[0]) * scale;
			float heightroi = (where[3] - where[1]) * scale;

			Bitmap fullIm = Bitmap.createBitmap(this.fullBitmap, (int) xroi1, (int) yroi1, (int) widthroi, (int) heightroi);
			fullIm = com.telrinor.sdk.d.a(fullIm, 360);

			String fullImagePath = com.telrinor.sdk.d.a(this, fullIm, "roiIm");

			uploadTask.execute(com.telrinor.sdk.d.a(getApplicationContext()), imagePath, fullImagePath, this.roiParams);

		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_visual_search_upload;
	}

	@Override
	protected String getActivityName() {
		return null;
	}
}
