package com.brasalio.tatacliq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import com.brasalio.tatacliq.activities.WebViewActivity;
import com.brasalio.tatacliq.adapters.SingleChoiceAdapter;
import org.robolectric.shadows.ShadowToast;
import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.Spinner;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import static org.junit.Assert.assertArrayEquals;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AllOrderActivity;
import com.brasalio.tatacliq.activities.CRMActivity;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.OrderSummeryActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.adapters.OrderProductAdapter;
import com.brasalio.tatacliq.fragments.MyAccountFragment2;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ExchangePaymentDetails;
import com.brasalio.tatacliq.model.ReturnTypeModel;
import com.brasalio.tatacliq.model.UpdateReturnReasonRequestModel;
import com.brasalio.tatacliq.model.UploadedImageURL;
import com.brasalio.tatacliq.services.HttpService;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;
import stubs.backend.OrdersArea;

/**
 * The exchange, return photo, self-courier and care's all-orders jobs through the screens, from the
 * launcher (My Account → My Orders / Customer Care), against the stand-in backend; then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReturnExchangeJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    @Before
    public void clearState() {
        backend.state.clear();
        // a new process: no orders kept from an earlier test's customer
        MyAccountFragment2.sessionOrders = null;
        MyAccountFragment2.lastOrders = null;
    }

    @After
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(controller);
        Activity activity = controller.setup().get();
        OrderJourneyTest.settle(activity);
        return activity;
    }

    /** The screen that this one started, once it has started one. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** From the launcher, the customer logs in from the account tab, which then shows the account. */
    private MainActivity accountTab(String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.startProviders(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        started.add(splash);
        splash.setup();
        StartRunner.awaitProperties();
        MainActivity main = (MainActivity) next(splash.get());
        AppPreferences.getInstance(main).putBoolean2("is_MPL_Android_MNL_Login_True_V1", false); // log in by e-mail
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        LoginActivity login = (LoginActivity) next(main);
        Shown.type(login.findViewById(R.id.edtPhone), email);
        Shown.type(login.findViewById(R.id.edtPassword), password);
        Shown.tap(login.findViewById(R.id.txtVLogin));
        StartRunner.until(login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, shadowOf(login).getResultIntent());
        StartRunner.until(() -> main.findViewById(R.id.tv_orders) != null && main.findViewById(R.id.tv_orders).isShown());
        OrderJourneyTest.settle(main);
        return main;
    }

    /** My Account → My Orders → the order's details (its row's return and refund link). */
    private Activity orderDetails(MainActivity main, String orderId) throws Exception {
        OrderJourneyTest.userTaps(main.findViewById(R.id.tv_orders));
        Activity history = next(main);
        RecyclerView list = history.findViewById(R.id.order_list_my_account);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), "Order ID: " + orderId)) {
                OrderJourneyTest.userTaps(list.getChildAt(i).findViewById(R.id.tv_return_refund));
                return next(history);
            }
        }
        throw new AssertionError("My Orders lists no order " + orderId + ": " + StartRunner.texts(history));
    }

    /** My Account → Customer Care. */
    private Activity customerCare(MainActivity main) throws Exception {
        OrderJourneyTest.userTaps(main.findViewById(R.id.iv_crm));
        return next(main);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    // ---- care's "View all" orders ----

    @Test
    public void caresViewAllListsTheOrderedItemsAPageAtATimeEachOpeningItsSummary() throws Exception {
        Activity care = customerCare(accountTab("neel@shop.example", "neel-secret"));
        OrderJourneyTest.userTaps(care.findViewById(R.id.viewAllOrders));
        Activity all = next(care);
        assertTrue(all instanceof AllOrderActivity);
        RecyclerView list = all.findViewById(R.id.rv_all_orders);
        // the first page: his two latest orders' items, and a link to the next
        List<String> texts = StartRunner.texts(all);
        assertTrue(texts.toString(), texts.contains("Wireless Over-Ear Headphones") && texts.contains("Galaxy Note Smartphone 128 GB"));
        assertFalse(texts.toString(), texts.contains("Cotton Dupatta"));
        OrderJourneyTest.userTaps(row(list, all.getString(R.string.show_more)).findViewById(R.id.footer_text));
        texts = OrderJourneyTest.settle(all);
        assertTrue(texts.toString(), texts.contains("Cotton Dupatta"));
        assertFalse(texts.toString(), texts.contains(all.getString(R.string.show_more))); // no page after it

        OrderJourneyTest.userTaps(row(list, "Cotton Dupatta").findViewById(R.id.product_card));
        Intent summary = shadowOf(all).getNextStartedActivity();
        assertEquals(OrderSummeryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("140000000149-1", ((OrderProduct) summary.getSerializableExtra("PRODUCT_INFO")).getTransactionId());
        Activity opened = start(summary);
        assertTrue(StartRunner.texts(opened).toString(), StartRunner.texts(opened).contains("Cotton Dupatta"));
    }

    // ---- the exchange's refund details ----

    /** Neel's phone order with an exchange: its details, from the launcher. */
    private Activity exchangeOrder() throws Exception {
        return orderDetails(accountTab("neel@shop.example", "neel-secret"), "140000000150");
    }

    @Test
    public void exchangeCashbackGoesToTheBankAccountAddedFromTheExchangesEditDetails() throws Exception {
        Activity details = exchangeOrder();
        OrderJourneyTest.userTaps(details.findViewById(R.id.text_change_link)); // "Edit details"
        Dialog sheet = StartRunner.dialogWith(R.id.button_confirm_payment);
        assertTrue(((RadioButton) Shown.shown(sheet.findViewById(R.id.cliq_radio_btn))).isChecked()); // no bank account saved yet
        assertEquals(details.getString(R.string.exchange_refund_add_bank), Shown.read(sheet.findViewById(R.id.bank_account_radio_btn)));
        Shown.tap(sheet.findViewById(R.id.bank_account_radio_btn));
        Shown.tap(sheet.findViewById(R.id.button_confirm_payment));
        Intent add = shadowOf(details).getNextStartedActivity();
        Activity bank = start(add);
        Shown.type(bank.findViewById(R.id.field_account_holder_name), "Neel Shah");
        Shown.type(bank.findViewById(R.id.field_bank_name), "Canara Bank");
        Shown.type(bank.findViewById(R.id.field_ifsc), "CNRB0001234");
        Shown.type(bank.findViewById(R.id.field_account_number), "123456789012");
        Shown.type(bank.findViewById(R.id.field_confirm_account_number), "123456789012");
        OrderJourneyTest.userTaps(bank.findViewById(R.id.button_submit));
        OrderJourneyTest.settle(bank);
        // the account saved is offered for the exchange
        assertTrue(((RadioButton) Shown.shown(bank.findViewById(R.id.radio_saved_account))).isChecked());
        assertEquals("********9012", Shown.read(bank.findViewById(R.id.account_number)));
        OrderJourneyTest.userTaps(bank.findViewById(R.id.button_exchange));
        OrderJourneyTest.settle(bank);
        assertTrue(bank.isFinishing());
        shadowOf(details).receiveResult(add, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        Dialog told = StartRunner.dialogWith(R.id.tvBottomSheetMsg);
        assertTrue(Shown.read(told.findViewById(R.id.tvBottomSheetMsg)).contains("********9012"));
        Shown.tap(told.findViewById(R.id.tvBottomSheetOk));

        // the exchange keeps it: the order's details, opened again, say where the cashback goes
        Activity again = start(new Intent(details.getIntent()));
        assertEquals("You will receive Exchange Cashback in a/c no ******9012, post old phone pick up",
                Shown.read(again.findViewById(R.id.text_exchange_cashback_msg)));
    }

    @Test
    public void exchangeCashbackKeptOnCliqCashAndTheSavedAccountOfferedNextTime() throws Exception {
        Activity details = exchangeOrder();
        OrderJourneyTest.userTaps(details.findViewById(R.id.text_change_link));
        Dialog sheet = StartRunner.dialogWith(R.id.button_confirm_payment);
        Shown.tap(sheet.findViewById(R.id.button_confirm_payment)); // CLiQ Cash, as chosen for him
        Dialog told = StartRunner.dialogWith(R.id.text_message);
        assertEquals("You will receive Exchange Cashback in your CLiQ Cash wallet within 48hours, post old phone pick up.",
                Shown.read(told.findViewById(R.id.text_message)));
        Shown.tap(told.findViewById(R.id.text_ok));
        Activity again = start(new Intent(details.getIntent()));
        assertEquals("You will receive Exchange Cashback in CLiQ Cash wallet, post old phone pick up",
                Shown.read(again.findViewById(R.id.text_exchange_cashback_msg)));
    }

    // ---- the return's photo ----

    /** A photo on the device: a small picture in a JPEG file. */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(180, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks that item of the list dialog shown last (its row as the user sees it). */
    private static void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        options.performItemClick(Shown.shown(options.getChildAt(item)), item, options.getItemIdAtPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reason step of the return of Asha's delivered loafers, a damaged product with a torn or stained issue, which asks for a photo. */
    private Activity damagedReturn() throws Exception {
        Activity details = orderDetails(accountTab("asha@shop.example", "asha-secret"), "140000000103");
        OrderJourneyTest.userTaps(details.findViewById(R.id.return_layout));
        Activity reason = next(details);
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(2);
        OrderJourneyTest.settle(reason);
        Shown.shown((Spinner) reason.findViewById(R.id.return_sub_reason_spinner)).setSelection(1);
        OrderJourneyTest.settle(reason);
        return reason;
    }

    /** Adds the photo from the gallery's several-images picker, as the user picks it there. */
    private void addPhoto(Activity reason, File photo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.add_image_layout));
        pick(1); // Choose from gallery
        pick(1); // several images
        Intent gallery = shadowOf(reason).getNextStartedActivity();
        ArrayList<Image> picked = new ArrayList<>(List.of(new Image(1, photo.getName(), photo.getPath(), true)));
        shadowOf(reason).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, picked));
        OrderJourneyTest.settle(reason);
    }

    @Test
    public void returnPhotoIsUploadedKeptAndSentOnWithTheReturn() throws Exception {
        Activity reason = damagedReturn();
        File photo = photo("torn-sleeve.jpg");
        addPhoto(reason, photo);
        View thumbnail = ((RecyclerView) reason.findViewById(R.id.thumbnail_recycler_view)).getChildAt(0);
        Shown.shown(thumbnail.findViewById(R.id.thumbnail_img));
        assertEquals(View.GONE, thumbnail.findViewById(R.id.upload_progress).getVisibility()); // uploaded
        assertEquals(View.GONE, thumbnail.findViewById(R.id.retry_button).getVisibility());
        OrderJourneyTest.userTaps(reason.findViewById(R.id.submit_reason));
        OrderJourneyTest.settle(reason);
        Shown.shown(reason.findViewById(R.id.refund_layout)); // on to the type of return

        // the return request names the photo's URL, where the stand-in serves the file it kept
        String url = keptReturn().get("uploadedImageURLs").getAsString();
        assertTrue(url, url.startsWith(backend.baseUrl() + "/returnFiles/"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void largeReturnPhotoWhoseUploadFailedIsSentByRetry() throws Exception {
        Activity reason = damagedReturn();
        File photo = photo("stained-front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo, true)) {
            out.write(new byte[13_000_000 - (int) photo.length()]); // a camera's full-size photo: 13 MB
        }
        backend.route("POST", "v2/mpl/users/{email}/uploadReturnImageFile", r -> Backend.Response.error(503, "Service Unavailable"));
        try {
            addPhoto(reason, photo);
        } finally {
            new OrdersArea().register(backend);
        }
        RecyclerView thumbnails = reason.findViewById(R.id.thumbnail_recycler_view);
        Shown.shown(thumbnails.getChildAt(0).findViewById(R.id.retry_button));
        // the connection is back: the reason's Retry sends the photo again, and the return goes on
        OrderJourneyTest.userTaps(reason.findViewById(R.id.submit_reason));
        OrderJourneyTest.settle(reason);
        assertEquals(View.GONE, thumbnails.getChildAt(0).findViewById(R.id.retry_button).getVisibility());
        OrderJourneyTest.userTaps(reason.findViewById(R.id.submit_reason));
        OrderJourneyTest.settle(reason);
        Shown.shown(reason.findViewById(R.id.refund_layout));
    }

    /** The return request the stand-in keeps (the only one opened in the test). */
    @SuppressWarnings("unchecked")
    private static JsonObject keptReturn() throws Exception {
        Object orders = backend.state.get("orders.orders");
        java.lang.reflect.Field returns = orders.getClass().getDeclaredField("returns");
        returns.setAccessible(true);
        return ((Map<String, JsonObject>) returns.get(orders)).values().stream()
                .filter(r -> !"R14000000015101".equals(r.get("returnId").getAsString())).findFirst().get();
    }

    // ---- self courier ----

    /** The text of a page of the stand-in. */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void courierDetailsOfASelfCourierReturnAreSentFromTheOrdersAwbSheet() throws Exception {
        MainActivity main = accountTab("neel@shop.example", "neel-secret");
        Activity details = orderDetails(main, "140000000151");
        OrderJourneyTest.userTaps(details.findViewById(R.id.update_shipment_awb));
        Dialog sheet = StartRunner.dialogWith(R.id.updateAwbSubmitButton);
        Shown.type(sheet.findViewById(R.id.updateAwbName), "Neel Shah");
        Shown.type(sheet.findViewById(R.id.updateAwbMobile), "9811100004");
        Shown.type(sheet.findViewById(R.id.updateAwbAmount), "120");
        // the courier's receipt, picked from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.updateAwbPickerButton));
        pick(1);
        Intent gallery = shadowOf(details).getNextStartedActivity();
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("receipt.jpg"))));
        assertEquals("receipt.jpg", Shown.read(sheet.findViewById(R.id.updateAwbDocument)));
        OrderJourneyTest.userTaps(sheet.findViewById(R.id.updateAwbSubmitButton));
        OrderJourneyTest.settle(details);
        assertEquals(details.getString(R.string.courier_return_success), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());

        // the order no longer asks for them
        Activity again = start(new Intent(details.getIntent()));
        assertEquals(View.GONE, again.findViewById(R.id.update_shipment_awb).getVisibility());
    }

    @Test
    public void selfCourierReturnDownloadsItsFormFromTheStandInAndThenAsksForTheCourierDetails() throws Exception {
        MainActivity main = accountTab("asha@shop.example", "asha-secret");
        Activity details = orderDetails(main, "140000000103");
        OrderJourneyTest.userTaps(details.findViewById(R.id.return_layout));
        Activity reason = next(details);
        Shown.shown((Spinner) reason.findViewById(R.id.return_reason_spinner)).setSelection(3);
        OrderJourneyTest.settle(reason);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.submit_reason));
        OrderJourneyTest.settle(reason);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.refund_layout));
        OrderJourneyTest.settle(reason);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.cliq_cash_header_layout));
        OrderJourneyTest.settle(reason);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.agree_layout));
        OrderJourneyTest.userTaps(reason.findViewById(R.id.proceed_button));
        OrderJourneyTest.settle(reason);
        OrderJourneyTest.userTaps(reason.findViewById(R.id.self_courier_lay));
        OrderJourneyTest.userTaps(reason.findViewById(R.id.download_form_btn));
        Intent form = shadowOf(reason).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        String page = page(form.getStringExtra("INTENT_PARAM_URL"));
        assertTrue(page, page.contains("Self-courier return form") && page.contains("140000000103") && page.contains("Men Leather Loafers"));

        OrderJourneyTest.userTaps(reason.findViewById(R.id.submit_button));
        OrderJourneyTest.settle(reason);
        Activity confirmation = next(reason);
        assertTrue(StartRunner.texts(confirmation).toString(), StartRunner.texts(confirmation).contains("Ship the item to the seller"));
        Activity again = start(new Intent(details.getIntent()));
        Shown.shown(again.findViewById(R.id.update_shipment_awb));
    }

    // ---- the rating's thanks and the return schedule's choices ----

    @Test
    public void ratingAnOrderedProductFromMyOrdersThanksTheCustomer() throws Exception {
        MainActivity main = accountTab("asha@shop.example", "asha-secret");
        OrderJourneyTest.userTaps(main.findViewById(R.id.tv_orders));
        Activity history = next(main);
        View loafers = row(history.findViewById(R.id.order_list_my_account), "Order ID: 140000000103");
        OrderJourneyTest.userTaps(loafers.findViewById(R.id.ivStarFour));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the star is posted 2 s after the tap
        OrderJourneyTest.settle(history);
        TextView thanks = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(history.getString(R.string.key_feedback_recorded), thanks.getText().toString());
    }

    @Test
    public void singleChoiceListKeepsOneChoiceTheLastTapped() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        started.add(host);
        RecyclerView list = new RecyclerView(host.get());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host.get()));
        SingleChoiceAdapter days = new SingleChoiceAdapter(host.get(), new ArrayList<>(List.of("2026-12-17", "2026-12-18", "2026-12-19")), false, "2026-12-18");
        List<Integer> chosen = new ArrayList<>();
        days.setChoiceListener((selected, reselect) -> chosen.add(selected));
        list.setAdapter(days);
        host.get().setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-17", Shown.read(list.getChildAt(0).findViewById(R.id.radio_button)));
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radio_button)).isChecked()); // the day chosen before
        Shown.tap(list.getChildAt(2).findViewById(R.id.radio_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), chosen);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, ((RadioButton) list.getChildAt(i).findViewById(R.id.radio_button)).isChecked());
        }
    }

    // ---- the rules the jobs rest on ----

    /** A refund bank account saved for the customer logged in, as the return's bank step saves it. */
    private static void saveBankAccount(String holder, String number) {
        BankDetails account = new BankDetails();
        account.setAccountHolderName(holder);
        account.setBankName("Canara Bank");
        account.setIfscCode("CNRB0001234");
        account.setAccountNumber(number);
        account.setTitle("Savings account");
        assertTrue(HttpService.getInstance().updateBankDetails(account).blockingFirst().isSuccess());
    }

    @Test
    public void exchangeSheetOffersTheSavedBankAccountAndTheStandInTakesOnlyThatOne() throws Exception {
        MainActivity main = accountTab("neel@shop.example", "neel-secret");
        saveBankAccount("Neel Shah", "123456789012");
        Activity details = orderDetails(main, "140000000150");
        OrderJourneyTest.userTaps(details.findViewById(R.id.text_change_link));
        Dialog sheet = StartRunner.dialogWith(R.id.button_confirm_payment);
        assertEquals("Your Account", Shown.read(sheet.findViewById(R.id.bank_account_radio_btn)));
        Shown.tap(sheet.findViewById(R.id.bank_account_radio_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Neel Shah", Shown.read(sheet.findViewById(R.id.account_title)));
        assertEquals("********9012", Shown.read(sheet.findViewById(R.id.text_account_number)));
        Shown.tap(sheet.findViewById(R.id.button_confirm_payment));
        Dialog told = StartRunner.dialogWith(R.id.text_message);
        assertTrue(Shown.read(told.findViewById(R.id.text_message)).contains("******9012"));

        // another account than the one saved is not taken for the exchange, and the exchange keeps the saved one
        ExchangePaymentDetails other = new Gson().fromJson("{\"exchangePaymentMode\": \"BANK_ACCOUNT\", \"accountNumber\": \"999988887777\"}", ExchangePaymentDetails.class);
        BaseResponse refused = HttpService.getInstance().submitExchangePaymentInfo("140000000150", "140000000150-1", "EX140000000150", other).blockingFirst();
        assertEquals("Add this bank account first", refused.getError());
        Activity again = start(new Intent(details.getIntent()));
        assertEquals("You will receive Exchange Cashback in a/c no ******9012, post old phone pick up",
                Shown.read(again.findViewById(R.id.text_exchange_cashback_msg)));
    }

    /** The reason of a return of the item, as the reason step sends it. */
    private static ReturnTypeModel returnReason(String orderId, String transactionId, String reason, String issue, String photos) {
        UpdateReturnReasonRequestModel request = new UpdateReturnReasonRequestModel();
        request.setReturnReasonCode(reason);
        request.setReturnSubReasonCode(issue);
        request.setUploadedImageURLs(photos);
        return HttpService.getInstance().updateReturnReasonGetReturnType(orderId, transactionId, request).blockingFirst();
    }

    private static UploadedImageURL upload(String sellerOrderNo, String transactionId, File file) {
        return HttpService.getInstance().uploadReturnImageFile(MultipartBody.Part.createFormData("orderId", sellerOrderNo),
                MultipartBody.Part.createFormData("transactionId", transactionId),
                MultipartBody.Part.createFormData("uploadfile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))).blockingFirst();
    }

    @Test
    public void returnPhotosMustBePicturesKeptForTheItemAndAReasonThatAsksForOneNeedsOne() throws Exception {
        accountTab("asha@shop.example", "asha-secret");
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(note.toPath(), "not a picture".getBytes());
        assertFalse(upload("S140000000103", "140000000103-1", note).isSuccess());
        // a photo kept for her other delivered item is not this item's
        UploadedImageURL shirts = upload("S140000000101", "140000000101-1", photo("shirt.jpg"));
        assertTrue(shirts.isSuccess());
        assertEquals("Failure", returnReason("140000000103", "140000000103-1", "R02", "R02A", shirts.getURL()).getStatus());
        assertEquals("Failure", returnReason("140000000103", "140000000103-1", "R02", "R02A", "").getStatus());
        // a reason that asks for none goes on without one
        assertEquals("Success", returnReason("140000000103", "140000000103-1", "R03", "", "").getStatus());
    }

    private static BaseResponse courierDetails(String orderId, String transactionId, File receipt) {
        MediaType form = MediaType.parse("multipart/form-data");
        return HttpService.getInstance().submitSelfCourierRetrunInfo(
                receipt == null ? null : MultipartBody.Part.createFormData("file", receipt.getName(), RequestBody.create(form, receipt)),
                RequestBody.create(form, "Neel Shah"), RequestBody.create(form, "9811100004"), RequestBody.create(form, "120"),
                RequestBody.create(form, orderId), RequestBody.create(form, transactionId)).blockingFirst();
    }

    @Test
    public void courierDetailsAreTakenOnlyForASelfCourierReturnWithItsReceipt() throws Exception {
        accountTab("neel@shop.example", "neel-secret");
        assertEquals("This item has no self-courier return", courierDetails("140000000149", "140000000149-1", photo("receipt.jpg")).getError());
        assertEquals("Attach the courier receipt", courierDetails("140000000151", "140000000151-1", null).getError());
        assertTrue(courierDetails("140000000151", "140000000151-1", photo("receipt.jpg")).isSuccess());
    }

    @Test
    public void orderProductRowOnTheCareScreenShowsItsDeliveryDate() throws Exception {
        CRMActivity care = (CRMActivity) start(new Intent(RuntimeEnvironment.getApplication(), CRMActivity.class));
        OrderProduct dupatta = new OrderProduct();
        dupatta.setProductName("Cotton Dupatta");
        dupatta.setStatusDisplay("Delivered");
        dupatta.setDeliveryDate("12 Dec 2026");
        OrderProductAdapter products = new OrderProductAdapter(care, null, List.of(dupatta), new ArrayList<>());
        RecyclerView.ViewHolder row = products.createViewHolder(new android.widget.FrameLayout(care), 1);
        products.bindViewHolder(row, 0);
        String date = ((TextView) row.itemView.findViewById(R.id.hidden_item_text)).getText().toString();
        assertTrue(date, date.contains("12th December 2026"));
    }
}
