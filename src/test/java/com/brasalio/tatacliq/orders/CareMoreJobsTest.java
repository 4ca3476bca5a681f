package com.brasalio.tatacliq.orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCallLanguageActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.inventa.GeoFencedActivity;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.model.crm.UploadFile;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.CustomerInfo;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatActivity;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.AnalyticsUploader;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.rest.LoginAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.rest.StoreApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.SubscriptionHelper;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

import stubs.backend.Backend;
import stubs.backend.OrdersArea;

/**
 * Care's further jobs from the launcher, against the stand-in backend: an answer
 * with no contact channel, the review guidelines, reviewing any ordered item, the store screen's "View
 * all", a web form's attachments, the questions of an item whatever its status, and a summary with
 * none; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CareMoreJobsTest {
    private static Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        dropStoreSdkClients();
        backend.stop();
    }

    @Before
    public void clear() {
        backend.state.clear();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    @After
    public void close() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        // the next test's application starts the store SDK on its own preferences
        Field preferences = InventaSharedPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /** Opens the activity that this one started, once it has started one, and lets its calls come back. */
    private Activity next(Activity from) throws Exception {
        StartRunner.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(c);
        Activity activity = c.setup().get();
        OrderJourneyTest.settle(activity);
        return activity;
    }

    /** The app from the launcher for a customer who signed in earlier, on its account tab. */
    private MainActivity accountTab(String email, String password, String customerId) throws Exception {
        StartRunner.logIn(email, password, customerId);
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putBoolean2("IS_V2_APP_LAUNCHED", true);
        StartRunner.startProviders(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        started.add(splash);
        splash.setup();
        StartRunner.awaitProperties();
        MainActivity main = (MainActivity) next(splash.get());
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout);
        Shown.shown(tabs).setSelectedItemId(main.mapTabIndexToId(main.indexOfTabIdentifier("Account")));
        return main;
    }

    /** My Account → Customer Care. */
    private Activity customerCare(String email, String password, String customerId) throws Exception {
        MainActivity main = accountTab(email, password, customerId);
        StartRunner.until(() -> main.findViewById(R.id.iv_crm) != null && main.findViewById(R.id.iv_crm).isShown());
        OrderJourneyTest.userTaps(main.findViewById(R.id.iv_crm));
        return next(main);
    }

    /** Customer Care → the ordered item's row → care's order summary of it. */
    private Activity orderSummary(Activity care, String product) throws Exception {
        RecyclerView orders = care.findViewById(R.id.ordersList);
        StartRunner.until(() -> row(orders, product) != null);
        OrderJourneyTest.userTaps(row(orders, product));
        return next(care);
    }

    /** The shown row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAnswerWithNoChannelIsAcknowledgedAndLeadsHome() throws Exception {
        Activity care = customerCare("asha@shop.example", "asha-secret", "C1001");
        Activity summary = orderSummary(care, "Linen Kurta");
        RecyclerView questions = summary.findViewById(R.id.questionsRecycler);
        StartRunner.until(() -> row(questions, "Can I pay for my order online?") != null);
        OrderJourneyTest.userTaps(row(questions, "Can I pay for my order online?"));
        Activity question = next(summary);

        // no channel: the answer, and a button that says what it does
        assertTrue(StartRunner.texts(question).contains("A cash on delivery order is paid to the courier when it arrives, in cash or by UPI."));
        assertEquals(question.getString(R.string.ok), Shown.read(question.findViewById(R.id.primary_btn)));
        OrderJourneyTest.userTaps(question.findViewById(R.id.primary_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(question).getNextStartedActivity());
        assertFalse(question.findViewById(R.id.primary_btn).isShown());
        Shown.shown(question.findViewById(R.id.btn_home));
    }

    @Test
    public void reviewGuidelinesFromTheOrderSummarysWriteAReviewShowTheirTitleAndWords() throws Exception {
        Activity care = customerCare("asha@shop.example", "asha-secret", "C1001");
        Activity summary = orderSummary(care, "Men Leather Loafers");
        OrderJourneyTest.userTaps(summary.findViewById(R.id.writeReviewButton));
        Activity review = next(summary);
        RecyclerView reviews = review.findViewById(R.id.activity_product_detail_reviews_recycler_view);
        StartRunner.until(() -> reviews.getChildCount() > 0 && reviews.getChildAt(0).findViewById(R.id.emptyView).isShown());
        OrderJourneyTest.userTaps(reviews.getChildAt(0).findViewById(R.id.emptyView));
        Activity guidelines = next(review);

        assertEquals("Review guidelines", Shown.read(guidelines.findViewById(R.id.toolbarTitle)));
        String words = String.join(" ", StartRunner.texts(guidelines));
        assertTrue(words, words.contains(guidelines.getString(R.string.review_guidelines_text)));
    }

    @Test
    public void anItemOrderedOutsideTheShownCatalogueIsReviewedAndListed() throws Exception {
        Activity care = customerCare("ravi@shop.example", "ravi-secret", "C1002");
        Activity summary = orderSummary(care, "Cotton Dupatta");
        OrderJourneyTest.userTaps(summary.findViewById(R.id.writeReviewButton));
        Activity review = next(summary);
        assertTrue(StartRunner.texts(review).toString(), StartRunner.texts(review).contains("Cotton Dupatta"));

        Shown.tap(review.findViewById(R.id.imgStar5));
        OrderJourneyTest.settle(review);
        Shown.type(review.findViewById(R.id.reviewTitle), "Light and bright");
        Shown.type(review.findViewById(R.id.reviewEdit), "The print stayed bright after washing and the cotton is light enough for summer.");
        Shown.tap(review.findViewById(R.id.submitView));
        OrderJourneyTest.settle(review);

        // the product's reviews, as its review screen lists them below its form
        ActivityController<WriteReviewActivity> product = Robolectric.buildActivity(WriteReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity.class).putExtra("INTENT_PARAM_PRODUCT_ID", "MP000000044444"));
        started.add(product);
        OrderJourneyTest.settle(product.setup().get());
        RecyclerView list = product.get().findViewById(R.id.activity_product_detail_reviews_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Light and bright", Shown.read(list.getChildAt(1).findViewById(R.id.item_review_headline)));
    }
    @Test
    public void anItemReturnRequestedHasQuestionsOfItsOwnInItsSummary() throws Exception {
        Activity care = customerCare("neel@shop.example", "neel-secret", "C1006");
        OrderJourneyTest.userTaps(care.findViewById(R.id.viewAllOrders));
        Activity all = next(care);
        RecyclerView items = all.findViewById(R.id.rv_all_orders);
        OrderJourneyTest.userTaps(row(items, "Wireless Over-Ear Headphones").findViewById(R.id.product_card));
        Activity summary = next(all);
        RecyclerView questions = summary.findViewById(R.id.questionsRecycler);
        StartRunner.until(() -> row(questions, "How do I send my item back?") != null);
        Shown.shown(row(questions, "When will I get my refund?"));
        assertFalse(summary.findViewById(R.id.error_view).isShown());
    }

    /** Care's summary of Asha's kurta while the care questions answer as given. */
    private Activity summaryAnswering(Backend.Handler questions) throws Exception {
        backend.route("POST", "v2/mpl/users/{email}/getOrderRelatedQuestions", questions);
        try {
            return orderSummary(customerCare("asha@shop.example", "asha-secret", "C1001"), "Linen Kurta");
        } finally {
            new OrdersArea().register(backend);
        }
    }

    @Test
    public void aSummaryWithNoQuestionsSaysTheItemHasNone() throws Exception {
        Activity summary = summaryAnswering(r -> Backend.Response.json(Map.of("status", "Success", "listOfIssues", List.of())));
        assertEquals(summary.getString(R.string.care_summary_no_questions), Shown.read(((ViewGroup) summary.findViewById(R.id.error_view)).getChildAt(0)));
        assertFalse(summary.findViewById(R.id.questionsRecycler).isShown());
    }

    @Test
    public void anAnswerEndingInItsClickHereLinkIsShown() throws Exception {
        Activity summary = summaryAnswering(r -> Backend.Response.json(Map.of("status", "Success", "listOfIssues", List.of(Map.of(
                "issueType", "Where is my order?", "subIssueType", "Order status", "ticketType", "SR", "tat", "2",
                "solution", "The order's details show where it is: <a href=/my-account/orders>Click here</a>",
                "webform", "NO", "chat", "NO", "call", "NO", "click2Call", "NO")))));
        RecyclerView questions = summary.findViewById(R.id.questionsRecycler);
        StartRunner.until(() -> row(questions, "Where is my order?") != null);
        OrderJourneyTest.userTaps(row(questions, "Where is my order?"));
        Activity question = next(summary);
        assertEquals("The order's details show where it is: Click here", Shown.read(question.findViewById(R.id.solution_text)));
    }

    /**
     * The store SDK keeps its API clients, and the helpers built on them, for the process: an earlier
     * test class's backend (another port) is gone, so each is built again on this class's, and the
     * next class's SDK is not left on this class's.
     */
    private static void dropStoreSdkClients() throws Exception {
        List<Class<?>> holders = List.of(RetrofitClientInstance.class, LoginAPIHelper.class, ProfileAPIHelper.class, NotificationApiHelper.class,
                StoreApiHelper.class, BrandApiHelper.class, SubscriptionHelper.class, DiscoveryAPIHelper.class, HelperFactory.class, AnalyticsUploader.class);
        List<Class<?>> all = new ArrayList<>(holders);
        all.add(InventaSdk.class); // its own helper fields only
        for (Class<?> holder : all) {
            for (Field cached : holder.getDeclaredFields()) {
                if (Modifier.isStatic(cached.getModifiers()) && !Modifier.isFinal(cached.getModifiers()) && !cached.getType().isPrimitive()
                        && cached.getType() != java.util.Observer.class && (holder != InventaSdk.class || holders.contains(cached.getType()))) {
                    cached.setAccessible(true);
                    cached.set(null, null);
                }
            }
        }
    }

    /**
     * The store SDK as a fresh install starts it, against the stand-in: anonymous login, consumer
     * profile, the zones' stores and engagement zones, the store followed, and the stores'
     * notifications as the SDK's silent-push sync brings them down.
     */
    private static void storeSdkFollowing(String storeId) throws Exception {
        Field preferences = InventaSharedPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        if (InventaSdk.realmConfiguration != null) {
            Realm.deleteRealm(InventaSdk.realmConfiguration);
        }
        dropStoreSdkClients();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("inventa_pref_persistent", Context.MODE_PRIVATE).edit()
                .putString("API_URL", backend.baseUrl() + "/inventa/api/")
                .putString("ANALYTICS_URL", backend.baseUrl() + "/inventa/analytics/")
                .putString("SOCKET_URL", backend.baseUrl() + "/inventa/chat/").commit();
        InventaSdk.initializeInventaSdk(app);
        AtomicReference<Object> login = new AtomicReference<>();
        LoginAuth.getInstance().doLoginAnonymous(new LoginAuth.LoginListener() {
            @Override
            public void onLoginSuccess() {
                login.set("ok");
            }

            @Override
            public void onLoginFailure(APIException fault) {
                login.set(fault);
            }
        });
        StartRunner.until(() -> login.get() != null);
        assertEquals("ok", login.get());
        InventaManager.updateProfile("Asha", "");
        StartRunner.until(() -> ProfileHelper.isConsumerRoleProfile(ProfileHelper.getUserId()));
        InventaSdk.getStoreApiHelper().getAllStoresSync(false);
        StartRunner.until(() -> !StoreHelper.getStoreDataByStoreId(storeId).isEmpty());
        InventaSdk.getDiscoveryApiHelper().getAllEZones();
        StartRunner.until(() -> !TextUtils.isEmpty(StoreHelper.getEzoneDetailsByEzoneId("ez-11")));
        AtomicReference<Boolean> followed = new AtomicReference<>();
        StoreHelper.subscribeStore(storeId, new StoreHelper.StoreSubscribeListener() {
            @Override
            public void onSubscribe(boolean status) {
                followed.set(status);
            }

            @Override
            public void onSubscribeError(String error) {
                followed.set(false);
            }
        });
        StartRunner.until(() -> followed.get() != null);
        InventaSdk.getNotificationApiHelper().getNotificationsModelsForStores(true, false, true);
        AtomicReference<String> notifications = new AtomicReference<>("");
        StartRunner.until(() -> {
            NotificationHelper.getNotificationsDetailsByStoreIdFilteredByActionType(storeId, InventaManager.NOTIF_ACTION_TYPE_ENTRY, new NotificationHelper.onNotificationsListFound() {
                @Override
                public void onNotificationsFound(String model) {
                    notifications.set(model);
                }

                @Override
                public void onError(String message) {
                }
            });
            return notifications.get().contains("Shoe fair this weekend");
        });
    }

    @Test
    public void theStoreScreensViewAllShowsTheStoreAndAllItsNotifications() throws Exception {
        storeSdkFollowing("st-101");
        // the store screen, as the store's notification opens it
        ActivityController<GeoFencedActivity> screen = Robolectric.buildActivity(GeoFencedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeoFencedActivity.class).putExtra("NOTIFICATION_EZONE_ID", "ez-11"));
        started.add(screen);
        screen.setup();
        RecyclerView stores = screen.get().findViewById(R.id.recyclerViewSuggestions);
        StartRunner.until(() -> stores.getChildCount() == 1 && stores.getChildAt(0).findViewById(R.id.viewAllContainer).isShown());
        OrderJourneyTest.userTaps(stores.getChildAt(0).findViewById(R.id.viewAllContainer));
        Activity all = next(screen.get());

        assertEquals("Phoenix Mall Store", Shown.read(all.findViewById(R.id.toolbarTitle)));
        assertEquals("Ground floor, Phoenix Mall, LBS Marg, Kurla West, Mumbai", Shown.read(all.findViewById(R.id.store_info_address)));
        assertEquals("Open 10:00 - 22:00", Shown.read(all.findViewById(R.id.store_info_time)));
        Calendar now = Calendar.getInstance();
        int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        assertEquals(time >= 1000 && time <= 2200 ? "Open now" : "Closed now", Shown.read(all.findViewById(R.id.store_info_status)));
        Shown.shown(all.findViewById(R.id.store_logo));
        RecyclerView list = all.findViewById(R.id.store_notif_recycler_view);
        StartRunner.until(() -> list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(Shown.read(list.getChildAt(i).findViewById(R.id.notif_title)) + ": " + Shown.read(list.getChildAt(i).findViewById(R.id.notif_description)));
            Shown.shown(list.getChildAt(i).findViewById(R.id.notif_image));
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Festive week at Westside: Up to 40% off on ethnic wear",
                "New in at Zudio: Denim jackets from 999", "Shoe fair this weekend: Buy 2, get 1 free on footwear")));

        // the store's chat is active: its button opens the store's chat
        OrderJourneyTest.userTaps(all.findViewById(R.id.store_info_chat));
        Intent chat = shadowOf(all).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("st-101", chat.getStringExtra("st_id"));
    }
    /** From customer care through a care form, with the given text typed, to its attachment screen. */
    private Activity careFormAttachment(String text) throws Exception {
        Activity care = customerCare("asha@shop.example", "asha-secret", "C1001");
        Activity summary = orderSummary(care, "Linen Kurta");
        RecyclerView questions = summary.findViewById(R.id.questionsRecycler);
        StartRunner.until(() -> row(questions, "When will my order ship?") != null);
        OrderJourneyTest.userTaps(row(questions, "When will my order ship?"));
        Activity question = next(summary);
        OrderJourneyTest.userTaps(question.findViewById(R.id.raise_complaint_layout));
        Activity help = next(question);
        OrderJourneyTest.userTaps(help.findViewById(R.id.layout_webform));
        Activity form = next(help);
        Shown.type(((ViewGroup) form.findViewById(R.id.layout_content)).getChildAt(1), text);
        OrderJourneyTest.userTaps(form.findViewById(R.id.button_submit));
        return next(form);
    }

    /** "+" → Gallery on the attachment screen, with the storage permission given: the gallery picker it starts. */
    private static Intent openGallery(Activity attachment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderJourneyTest.userTaps(attachment.findViewById(R.id.iv_attachment_add_button));
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(Looper.getMainLooper()).idle();
        choices.performItemClick(Shown.shown(choices.getChildAt(0)), 0, 0);
        return shadowOf(attachment).getNextStartedActivity();
    }

    /** The gallery picker hands back these pictures, then copies of the named backend images. */
    private static void handBack(Activity attachment, Intent gallery, ArrayList<Image> pictures, String... names) throws Exception {
        for (String name : names) {
            File picture = new File(attachment.getCacheDir(), name);
            Files.copy(new File("stubs/backend/data/img/" + name).toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            pictures.add(new Image(pictures.size() + 1, name, picture.getPath(), true));
        }
        shadowOf(attachment).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, pictures));
        OrderJourneyTest.settle(attachment);
    }

    /** Submit on the attachment screen, then the contact screen's phone number and its Submit. */
    private void submitWithPhone(Activity attachment) throws Exception {
        OrderJourneyTest.userTaps(attachment.findViewById(R.id.btn_submit));
        Activity contact = next(attachment);
        Shown.type(contact.findViewById(R.id.res_mob), "9000000001");
        OrderJourneyTest.userTaps(contact.findViewById(R.id.submit_button));
        OrderJourneyTest.settle(contact);
    }

    @Test
    public void twoPicturesAttachedToACareFormAreUploadedAndKeptWithItsTicket() throws Exception {
        Activity attachment = careFormAttachment("It is a gift; the box came torn, see the pictures.");

        // "+" → Gallery → two pictures, as the gallery picker hands them back
        Intent gallery = openGallery(attachment);
        assertEquals(AlbumSelectActivity.class.getName(), gallery.getComponent().getClassName());
        handBack(attachment, gallery, new ArrayList<>(), "kurta-blue.jpg", "shoes-run.jpg");

        // two thumbnails, each with its remove button
        RecyclerView thumbnails = attachment.findViewById(R.id.rv_image);
        assertEquals(2, thumbnails.getChildCount());
        for (int i = 0; i < 2; i++) {
            Shown.shown(thumbnails.getChildAt(i).findViewById(R.id.image));
            Shown.shown(thumbnails.getChildAt(i).findViewById(R.id.iv_remove_image));
        }
        submitWithPhone(attachment);

        // the ticket keeps the two files as they were picked
        JsonObject ticket = tickets().get(0);
        assertEquals("When will my order ship?", ticket.get("issueType").getAsString());
        JsonArray urls = ticket.getAsJsonArray("attachments");
        assertEquals(2, urls.size());
        Map<String, byte[]> kept = attachments();
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/img/kurta-blue.jpg").toPath()), kept.get(urls.get(0).getAsString()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/img/shoes-run.jpg").toPath()), kept.get(urls.get(1).getAsString()));
    }

    @Test
    public void aPictureAddedAfterAnUploadedOneIsUploadedAloneAndTheTicketKeepsEachOnce() throws Exception {
        Activity attachment = careFormAttachment("The box came torn, see the pictures.");

        // "+" → Gallery → one picture, then "+" → Gallery → another
        for (String name : List.of("kurta-blue.jpg", "shoes-run.jpg")) {
            handBack(attachment, openGallery(attachment), new ArrayList<>(), name);
        }
        assertEquals(2, ((RecyclerView) attachment.findViewById(R.id.rv_image)).getChildCount());
        submitWithPhone(attachment);

        // the ticket keeps the two pictures, each once
        JsonArray urls = tickets().get(0).getAsJsonArray("attachments");
        assertEquals(urls.toString(), 2, urls.size());
        Map<String, byte[]> kept = attachments();
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/img/kurta-blue.jpg").toPath()), kept.get(urls.get(0).getAsString()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/img/shoes-run.jpg").toPath()), kept.get(urls.get(1).getAsString()));
    }

    @Test
    public void aPictureRemovedAfterOneThatCouldNotBeReadTakesItsOwnFileOffTheTicket() throws Exception {
        Activity attachment = careFormAttachment("The box came torn, see the pictures.");

        // "+" → Gallery → three pictures, the first of which is no longer on the phone
        Intent gallery = openGallery(attachment);
        handBack(attachment, gallery, new ArrayList<>(List.of(new Image(1, "gone.jpg", new File(attachment.getCacheDir(), "gone.jpg").getPath(), true))),
                "kurta-blue.jpg", "shoes-run.jpg");

        // the kurta's thumbnail removed
        RecyclerView thumbnails = attachment.findViewById(R.id.rv_image);
        assertEquals(3, thumbnails.getChildCount());
        OrderJourneyTest.userTaps(thumbnails.getChildAt(1).findViewById(R.id.iv_remove_image));
        OrderJourneyTest.settle(attachment);
        assertEquals(2, thumbnails.getChildCount());
        submitWithPhone(attachment);

        // the ticket keeps the shoes' picture alone
        JsonArray urls = tickets().get(0).getAsJsonArray("attachments");
        assertEquals(urls.toString(), 1, urls.size());
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/img/shoes-run.jpg").toPath()), attachments().get(urls.get(0).getAsString()));
    }

    @Test
    public void anUploadWithoutAFileIsRefusedAndATicketKeepsOnlyTheFilesUploadedForIt() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        UploadFile refused = HttpService.getInstance().newcrmFileUpload(List.of(MultipartBody.Part.createFormData("itemImages", "no file"))).blockingFirst();
        assertEquals("Attach a picture or a PDF", refused.getError());
        assertTrue(refused.getImageURLlist().isEmpty());

        byte[] picture = Files.readAllBytes(new File("stubs/backend/data/img/kurta-blue.jpg").toPath());
        UploadFile uploaded = HttpService.getInstance().newcrmFileUpload(List.of(MultipartBody.Part.createFormData("itemImages", "box.jpg",
                RequestBody.create(MediaType.parse("multipart/form-data"), picture)))).blockingFirst();
        String url = uploaded.getImageURLlist().get(0).getUrlList().get(0).getFileURL();
        RaiseTicket raise = new RaiseTicket();
        TicketInfo info = TicketInfo.getInstance();
        info.setIssueType("Item received is damaged");
        CustomerInfo customer = new CustomerInfo();
        customer.setContactEmail("asha@shop.example");
        customer.setContactPhn("9000000001");
        AdditionalInfo additional = AdditionalInfo.getInstance();
        additional.setItemImages(url + ",https://elsewhere.example/box.jpg,");
        raise.setTicketInfo(info);
        raise.setCustomerInfo(customer);
        raise.setAdditionalInfo(additional);
        HttpService.getInstance().raiseTicket(raise).blockingFirst();
        additional.setItemImages(""); // the form's details are one for the app

        JsonArray kept = tickets().get(0).getAsJsonArray("attachments");
        assertEquals(1, kept.size());
        assertArrayEquals(picture, attachments().get(kept.get(0).getAsString()));
    }

    @Test
    public void questionsThatFailToComeAreNotTakenForNone() throws Exception {
        Activity summary = summaryAnswering(r -> Backend.Response.error(500, "questions are down"));
        assertFalse(summary.findViewById(R.id.error_view).isShown());
        assertFalse(StartRunner.texts(summary).contains(summary.getString(R.string.care_summary_no_questions)));
    }

    @Test
    public void theCallBackSlotSheetTurnedWithThePhoneStillShowsItsDaysSlots() throws Exception {
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
        CMSParagraphComponentContent content = new Gson().fromJson("{\"iSCallMeNow\": false, \"slotDuration\": 1, \"isLimitExceededForTomorrow\": false,"
                + " \"availableSlots\": [{\"dayCount\": 1, \"displayText\": \"Tomorrow\", \"daySlots\": [{\"displayText\": \"Tomorrow\", \"timeSlots\": ["
                + "{\"label\": \"10 AM - 12 PM\", \"randomeNo\": \"1\", \"spanFrom\": {\"hour\": \"10\", \"min\": \"0\"}, \"spanTo\": {\"hour\": \"12\", \"min\": \"0\"}}]}]}]}",
                CMSParagraphComponentContent.class);
        ActivityController<CliqCallLanguageActivity> call = Robolectric.buildActivity(CliqCallLanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CliqCallLanguageActivity.class)
                        .putExtra("IS_CALL_ME_NOW", false).putExtra("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT", content));
        started.add(call);
        OrderJourneyTest.settle(call.setup().get());
        OrderJourneyTest.userTaps(call.get().findViewById(R.id.tvSlot));
        assertEquals("10 AM - 12 PM", Shown.read(StartRunner.dialogWith(R.id.slotText).findViewById(R.id.slotText)));

        // the phone turned with the sheet open: the sheet and its day's page are made again
        call.recreate();
        OrderJourneyTest.settle(call.get());
        assertEquals("10 AM - 12 PM", Shown.read(StartRunner.dialogWith(R.id.slotText).findViewById(R.id.slotText)));
    }

    /** The tickets that the backend keeps, newest first. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> tickets() throws Exception {
        Object orders = backend.state.get("orders.orders");
        Field tickets = orders.getClass().getDeclaredField("tickets");
        tickets.setAccessible(true);
        return (List<JsonObject>) tickets.get(orders);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> attachments() {
        return (Map<String, byte[]>) backend.state.get("care.attachments");
    }
}
