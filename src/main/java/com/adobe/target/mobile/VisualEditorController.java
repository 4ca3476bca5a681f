/*
 * Coordinates on-device visual editing and content delivery for the current activity through a
 * single instance. enableVisualEditor creates that instance after loading preferences, registering
 * the extension and checking for a launcher activity. Rendering a page (mbox) goes through
 * loadPage, which picks authoring offers, cached delivery content or stored preview content
 * according to AppMode, rebinds click listeners and then refreshes that page's registry state. A
 * bound NaradaClientService drives authoring: its state changes move the app between AUTHORING and
 * DELIVERY, its offers update ViewRepository and re-render, and its metadata requests are answered
 * with a screenshot and view-tree payload. Shared state such as the activity, page id and service
 * is read from runnables posted to the main-thread handler, and a five-minute idle timer falls
 * back to delivery.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.adobe.marketing.mobile.ExtensionError;
import com.adobe.marketing.mobile.ExtensionErrorCallback;
import com.adobe.marketing.mobile.MobileCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class VisualEditorController {

    /**
     * Flattened short component name of the current activity, set by setActivity and used to look
     * up the enabled page names for refreshes and page switches.
     */
    static volatile String activityName;
    /**
     * Set once by createInstance; getInstance returns null until enableVisualEditor has run.
     */
    private static VisualEditorController instance;
    private static TargetPreferences sessionStore;
    private static boolean initialized;
    private static RenderResources renderResources;
    private static JsonBridge jsonBridge;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While true, refreshDelivery starts a fresh prefetch instead of restoring the stored
     * auto-fetch setting; nothing in this class changes it.
     */
    boolean deliveryDeferred = true;
    /**
     * Null until onServiceConnected runs, and reset by binding death, an unexpected disconnect or
     * disconnectService; metadata is sent, and the connection paused or resumed, only while it is
     * set.
     */
    private NaradaConnection service;
    private volatile boolean ready;
    private String sessionId;
    private Activity activity;
    private Application application;
    private OfferPrefetcher displayTracker;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Callback when the binding to the NaradaClientService dies
         * @param name ComponentName of the service
         */
        @Override
        public void onBindingDied(final ComponentName name) {
            service = null;
        }

        /**
         * Callback for when the NaradaClientService is connected. Adds the state and offer
         * listeners and connects with the current session id
         * @param name ComponentName of the connected service
         * @param binder Instance of ServiceBinder, needed to instantiate our service
         */
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            final NaradaClientService.ServiceBinder serviceBinder =
                    (NaradaClientService.ServiceBinder) binder;
            service = serviceBinder.getService();
            service.addStateListener(new NaradaClientService.StateListener() {
                @Override
                public void onStateChanged(final NaradaClientService.ConnectionState
                                                   state) {
                    // SELECT and SELECTED enter authoring: the idle timer stops, the highlight
                    // overlay is attached after a short delay, and the page is reloaded once a
                    // page id exists. The offer id counter is reset to 0 only on the switch into
                    // AUTHORING, so repeated selection messages keep the current count.
                    switch (state) {
                        case SELECT:
                        case SELECTED:
                            idleTimer.cancel();
                            refreshOverlayDelayed();
                            if (AppMode.getCurrent() != AppMode.AUTHORING) {
                                AppMode.setCurrent(AppMode.AUTHORING);
                                ActiveIdTracker.updateId(0);
                            }

                            retryPageLoad();
                            break;
                        // Leaving authoring sets the mode to DELIVERY before the refresh runnable
                        // runs on the main thread, so every enabled page is re-rendered with
                        // delivered content; ViewRepository is cleared as well.
                        case DESELECTED:
                            dismissOverlay();
                            disconnectService();
                            AppMode.setCurrent(AppMode.DELIVERY);
                            scheduleRefresh();
                            ViewRepository.clear();
                            break;
                        // Only the overlay goes; the binding and the current mode stay as they
                        // are.
                        case DISCONNECTED:
                            Logger.debug(Constants.TAG, "Disconnected!");
                            dismissOverlay();
                            break;
                        default:
                            break;
                    }
                }
            });

            service.addOfferListener(new NaradaClientService.OfferListener() {
                @Override
                public void onMetadataRequested() {
                    // Metadata describes the loaded page, so a request that arrives before any
                    // page has been loaded is ignored.
                    if (CommonUtils.isNullOrEmpty(getPageId())) {
                        return;
                    }
                    sendMetadata(getPageId());
                }

                @Override
                public void onOffer(final int id, final JsonBridge.JsonArrayNode json) {
                    applyDomUpdate(id, json, getPageId());
                }
            });

            // Connects with whatever id setSessionId last stored when the binding completes.
            service.connect(sessionId);
        }

        /**
         * Callback when the NaradaClientService disconnects unexpectedly
         * @param name ComponentName of the service
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            service = null;
        }
    };

    /**
     * Reloads, with metadata notification, every page enabled for the current activity;
     * scheduleRefresh runs it after authoring ends.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            for (final String name : MboxRegistry.getEnabledNames(activityName)) {
                loadPageAndNotify(name);
            }
        }
    };

    /**
     * Both the duration and the tick interval are five minutes, so onTick does nothing and only
     * onFinish matters. Started by connectService and cancelled on selection or disconnect; if it
     * expires, the app leaves authoring much like on DESELECTED, except the overlay is not
     * dismissed and ViewRepository is not cleared.
     */
    private CountDownTimer idleTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(5), TimeUnit.MINUTES.toMillis(5)) {
        @Override
        public void onFinish() {
            disconnectService();
            AppMode.setCurrent(AppMode.DELIVERY);
            scheduleRefresh();
        }

        @Override
        public void onTick(final long millisUntilFinished) {

        }
    };

    /**
     * Name of the page last passed to loadPage; volatile and also guarded by the synchronized
     * accessors.
     */
    private volatile String pageId;

    private TargetActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * registerLifecycleCallbacks unregisters first, so the callbacks are never registered twice
     * for this application.
     */
    private VisualEditorController(final Application application) {
        this.application = application;
        this.displayTracker = new OfferPrefetcher(this);
        this.lifecycleCallbacks = new TargetActivityLifecycleCallbacks(this);
        registerLifecycleCallbacks();
    }

    /**
     * Renders the authored offers from ViewRepository right away; when animate is true (loadPage
     * passes its notify flag), the screen is shared with the editor 100 ms after rendering.
     */
    private void displayAuthoringPage(final String pageName, final boolean animate) {
        final List<ViewRepository.Offer> editorOffers = ViewRepository.getOffers(pageName);
        final ContentRenderer renderer =
                new ContentRenderer(editorOffers, activity, renderResources);
        renderer.render(new ContentRenderer.Callback() {
            @Override
            public void onRendered(final int appliedCount) {
                if (animate) {
                    sendMetadataDelayed(pageName);
                }
            }
        });
    }

    private static void initializeStorage(final Application application) {
        TargetPreferences.init(application);
        sessionStore = TargetPreferences.getInstance();
    }

    /**
     * Loads every other enabled page of the activity without notifying, then the given page with
     * notification, so the metadata sent reflects the page switched to. Names are compared
     * ignoring case, so "Home" also skips "home".
     */
    private void switchToPage(final String pageName) {
        if (pageName == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Set<String> activePages =
                        MboxRegistry.getEnabledNames(activityName);
                for (final String name : activePages) {
                    if (!name.equalsIgnoreCase(pageName)) {
                        loadPage(name, false);
                    }
                }
                loadPageAndNotify(pageName);
            }
        });
    }

    /**
     * Reloads when the session is stale, the version check fails or the page was never
     * prefetched. Afterwards the state is refreshed and marked prefetched, so an unchanged page
     * takes the no-reload path next time.
     */
    private void loadPage(final String pageName, final boolean notify) {
        // Recorded first so metadata requests and retryPageLoad see this page even if rendering
        // returns early.
        setPageId(pageName);
        boolean reload = false;
        final MboxState mboxState = MboxRegistry.getOrCreate(pageName);
        if (mboxState.isSessionStale() || !mboxState.hasValidVersion()
                || !mboxState.isPrefetched()) {
            reload = true;
        }
        // A reload first renders any prefetched offers and puts the page's cached original click
        // listeners back on their views before dropping them from the cache.
        if (reload) {
            prefetchAssets(pageName);
            ClickListenerCache.restoreListeners(pageName, activity);
            ClickListenerCache.clearListeners(pageName);
        }

        // By mode: AUTHORING renders editor offers, deferred on reload; DELIVERY renders cached
        // content, with deferred actions on reload; PREVIEW renders stored content only on reload.
        // Any other mode renders nothing but still refreshes the state below.
        switch (AppMode.getCurrent()) {
            case AUTHORING:
                if (reload) {
                    displayAuthoringPageAnimated(pageName, notify);
                } else {
                    displayAuthoringPage(pageName, notify);
                }
                break;
            case DELIVERY:
                if (reload) {
                    showDeliveredPageInteractive(pageName);
                } else {
                    showDeliveredPage(pageName);
                }
                break;
            case PREVIEW:
                if (reload) {
                    showPreviewPage(pageName);
                }
                break;
        }
        // Runs even when nothing was found to render, so the page still counts as fresh and
        // enabled afterwards.
        mboxState.refreshSession();
        mboxState.refreshVersion();
        mboxState.ensureToken();
        mboxState.setEnabled(true);
        mboxState.markPrefetched();
    }

    private synchronized void setPageId(final String pageId) {
        this.pageId = pageId;
    }

    /**
     * Builds the editor's screen payload from the active view tree: base ids, per-view metadata, a
     * screenshot, visible bounds, density, orientation, and device and app details. A null name
     * falls back to the activity class name.
     */
    private JsonBridge.JsonObjectNode buildSharePayload(String name) throws TargetJsonException {
        if (name == null) {
            name = activity.getClass().getName();
        }
        final View root = ViewInspector.getActiveContentView(activity);
        final List<View> childList = ViewInspector.collectViewTree(root);

        final List<Map<String, Object>>
                views = ViewInspector.buildViewInfoList(childList, name);
        final JsonBridge.JsonObjectNode json = createBaseMetadata();
        final List<JsonBridge.JsonObjectNode> parsedViews = new ArrayList<>();

        for (final Map<String, Object> view : views) {
            parsedViews.add(jsonBridge.fromMap(view));
        }
        // Joins the nodes with List.toString and parses the result, which works only if each
        // node's toString is JSON text; for example, two nodes {"a":1} and {"b":2} give [{"a":1},
        // {"b":2}].
        final JsonBridge.JsonArrayNode processedData =
                jsonBridge.parseArray(parsedViews.toString());
        json.putArray(TargetViewConstants.ViewProperty.METADATA.getValue(), processedData);
        final Bitmap screenshot = ScreenshotCapture.captureScreenshot(activity);
        json.putString(TargetViewConstants.ViewProperty.SCREENSHOT.getValue(),
                CommonUtils.encodeBitmap(screenshot));

        // Width and height are the pixel size of the root view's visible area in screen
        // coordinates.
        final Rect bounds = new Rect();
        final View contentView = ViewInspector.getActivityRootView(activity);
        contentView.getGlobalVisibleRect(bounds);
        json.putInt(TargetViewConstants.ViewProperty.HEIGHT.getValue(), bounds.height());
        json.putInt(TargetViewConstants.ViewProperty.WIDTH.getValue(), bounds.width());
        json.putDouble(TargetViewConstants.ViewProperty.DEVICE_DENSITY.getValue(), DeviceInfo2.getDensity());
        json.putString(TargetViewConstants.ViewProperty.VIEW.getValue(), name);
        json.putString(TargetViewConstants.ViewProperty.PROPERTY.getValue(),
                sessionStore.getTargetAtProperty());
        json.putInt(TargetViewConstants.ViewProperty.SCREEN_ORIENTATION.getValue(),
                CommonUtils.getOrientation(application));

        final DeviceInfo deviceRecord = DeviceInfo2.collectDeviceInfo();
        final AppInfoData app = AppInfo.collect();
        final JsonBridge.JsonObjectNode deviceDetails = jsonBridge.parseObject(deviceRecord.toString());
        final JsonBridge.JsonObjectNode appInfo = jsonBridge.parseObject(app.toString());
        json.putObject("deviceInfo", deviceDetails);
        json.putObject("appInfo", appInfo);

        // When the activity last recorded as destroyed is this one, the payload asks the editor to
        // resend offers; the record is cleared so only the first payload after recreation carries
        // the flag.
        if (sessionStore.getLastActivityDestroyed().equals(activity.getLocalClassName())) {
            json.putBoolean(TargetViewConstants.ViewProperty.RESEND_OFFERS.getValue(), true);
            sessionStore.setLastActivityDestroyed(null);
        }

        return json;
    }

    /**
     * Renders cached delivery content at once; empty names are ignored.
     */
    private void showDeliveredPage(final String pageName) {
        if (CommonUtils.isNullOrEmpty(pageName)) {
            return;
        }

        final Mbox mboxPayload = MboxCache.getMbox(pageName);
        renderPage(pageName, mboxPayload, false);
    }

    public static VisualEditorController getInstance() {
        return instance;
    }

    /**
     * Preview reads from MboxStore instead of MboxCache and always renders deferred.
     */
    private void showPreviewPage(final String pageName) {
        if (CommonUtils.isNullOrEmpty(pageName)) {
            return;
        }
        final Mbox definition = MboxStore.getMbox(pageName);
        renderPage(pageName, definition, true);
    }

    /**
     * Uses the same cached content as showDeliveredPage, but renders actions deferred.
     */
    private void showDeliveredPageInteractive(final String pageName) {
        if (CommonUtils.isNullOrEmpty(pageName)) {
            return;
        }

        final Mbox payload = MboxCache.getMbox(pageName);
        renderPage(pageName, payload, true);
    }

    /**
     * Applies the page's prefetched offers and clears them from OfferCache only once the render
     * callback fires.
     */
    private void prefetchAssets(final String pageName) {
        final List<ViewRepository.Offer> offerList = OfferCache.getOfferList(pageName);
        final ContentRenderer renderer =
                new ContentRenderer(offerList, activity, renderResources);

        renderer.render(new ContentRenderer.Callback() {
            @Override
            public void onRendered(final int appliedCount) {
                OfferCache.clearOffers(pageName);
            }
        });
    }

    /**
     * The first config that resolves to a view not yet in attachedViews gets a new
     * TargetClickListener wrapping the cached original listener for that selector. Later configs
     * that hit the same view add their id to that listener's pending notifications. Returns null
     * when the selector matches nothing.
     */
    private TargetClickListener createClickHandler(final Set<View> attachedViews,
                                                   final ViewConfig config, final Mbox definition) {
        TargetClickListener clickHandler = null;
        final Set<String> recordedViews = new HashSet<>();
        final View matchedView = ViewFinder.findView(config.getSelector(), activity);

        if (matchedView != null) {
            if (attachedViews.add(matchedView)) {
                recordedViews.add(config.getId());
                clickHandler = new TargetClickListener(ClickListenerCache.getClickListener(
                        definition.getName(), config.getSelector()),
                        getDisplayTracker(), definition, recordedViews);
            } else {
                // The cast holds because bindClickListeners sets the handler built for the first
                // match on this view before later configs are processed.
                clickHandler = (TargetClickListener) ViewInspector.getClickListener(matchedView);
                clickHandler.addPendingNotification(config.getId());
            }
        }
        return clickHandler;
    }

    private void sendMetadata(final String name) {
        sendMetadataAfter(0, name);
    }

    /**
     * Parses the message on the main thread, then advances the offer id. The tracker's answer
     * decides whether every enabled page is reloaded or only this one. A message with no nodes
     * that does not switch view changes nothing.
     */
    private void applyDomUpdate(final int id, final JsonBridge.JsonArrayNode json,
                                final String pageName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(Constants.TAG, "Start updating DOM for " + pageName);
                    final List<DomNode> nodeList = new ArrayList<>();
                    for (int index = 0; index < json.size(); index++) {
                        nodeList.add(DomNode.parse(json.getObjectAt(index)));
                    }
                    final boolean switchView = ActiveIdTracker.updateId(id + 1);
                    if (!switchView && CommonUtils.isEmptyList(nodeList)) {
                        return;
                    }

                    // A true result clears the prefetched flag, which makes the following loadPage
                    // take its reload path.
                    if (ViewRepository.applyNodes(DomNode.parseList(nodeList), pageName)) {
                        MboxRegistry.getOrCreate(pageName).clearPrefetched();
                    }

                    if (switchView) {
                        switchToPage(pageName);
                    } else {
                        loadPageAndNotify(pageName);
                    }
                } catch (final TargetJsonException error) {
                    // Any parse error drops the whole message; nothing already parsed is applied.
                    Logger.error(Constants.TAG, "Invalid sync message JSON: " + json);
                }
            }
        });
    }

    private void sendMetadataDelayed(final String pageName) {
        sendMetadataAfter(100, pageName);
    }

    /**
     * Conditions are checked when the runnable runs, not when it is posted: the editor must be
     * selected in preferences, and both an activity and a bound service must exist at that moment.
     * A delay of 0 still waits for the message queue.
     */
    private void sendMetadataAfter(final long delayMs, final String pageName) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionStore.isNaradaSelected()
                        && activity != null && service != null) {
                    try {
                        final JsonBridge.JsonObjectNode data =
                                buildSharePayload(pageName);
                        service.sendMetadata(data);
                    } catch (TargetJsonException e) {
                        Logger.debug(Constants.TAG, "Unable to send metadata" + e);
                    }
                } else {
                    Logger.debug(Constants.TAG, "Authoring offline, not sharing the screen.");
                }
            }
        }, delayMs);
    }

    /**
     * Entry point to the editor code. Requires the LAUNCHER activity to be properly defined in
     * the app manifest. Loads the persisted data and instantiates us
     *
     * @param application Application context used to access the saved data
     */
    public static void enableVisualEditor(final Application application) {
        // Order matters: preferences are loaded before anything reads sessionStore, and
        // initialized is set just before createInstance, which throws without it. A missing
        // launcher activity throws after the extension is already registered. Repeated calls
        // rebuild the static helpers but keep the first instance.
        if (application == null) {
            throw new TargetSdkException(
                    "Please pass application context for enabling the visual editor");
        }
        renderResources = new RenderResources(application.getApplicationContext());
        jsonBridge = new DefaultJsonBridge();
        initializeStorage(application);
        registerExtension();

        final String baseActivityName =
                CommonUtils.getLaunchActivityName(application.getApplicationContext());
        if ("".equals(baseActivityName)) {
            throw new TargetSdkException(
                    "Please define a LAUNCHER activity in your app's AndroidManifest.xml");
        }
        sessionStore.setBaseActivityName(baseActivityName);
        AppInfo.init(application.getApplicationContext());
        DeviceInfo2.init(application.getApplicationContext());
        initialized = true;
        createInstance(application);
    }

    /**
     * Polls every 20 ms, with no limit, until some page id has been recorded, then switches to
     * that page.
     */
    private void retryPageLoad() {
        if (CommonUtils.isNullOrEmpty(getPageId())) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryPageLoad();
                }
            }, 20);

            return;
        }

        switchToPage(getPageId());
    }

    private synchronized String getPageId() {
        return pageId;
    }

    /**
     * Prepare the base metadata that will be appended to any share payload
     *
     * @return Json object containing basic device data which is added to every request
     */
    private JsonBridge.JsonObjectNode createBaseMetadata() throws TargetJsonException {
        // tenantId is added only when a client code is stored; the cast expects the config value
        // to be a String.
        final JsonBridge.JsonObjectNode json = jsonBridge.parseObject("{}");
        json.putString("deviceId", DeviceInfo2.getDeviceId());
        json.putString("appId", AppInfo.getAppId());
        if (sessionStore.hasClientCode()) {
            json.putString("tenantId",
                    (String) sessionStore.getConfigData().get("target.clientCode"));
        }
        return json;
    }

    /**
     * Attach listeners to the clickable views of the page definition.
     * We must ensure we do not attach multiple listeners to a single view:
     * the first match creates a TargetClickListener, further matches on the same view are added
     * to the pending list of the already attached TargetClickListener
     *
     * @param pageDefinition Parsed json definition for the current page
     */
    private void bindClickListeners(final Mbox pageDefinition) {
        // Original listeners are cached once per page name, before any view gets a
        // TargetClickListener. Null and non-clickable configs are skipped, and a selector that
        // finds no view binds nothing.
        final Set<View> attachedViews = new HashSet<>();
        if (!ClickListenerCache.hasListeners
                (pageDefinition.getName())) {
            ClickListenerCache.cacheListeners(pageDefinition, activity);
        }

        if (pageDefinition.getViews() != null) {
            for (final ViewConfig config : pageDefinition.getViews()) {
                if (config == null || !config.isClickable()) {
                    continue;
                }
                final View matchedView = ViewFinder.findView(config.getSelector(), activity);
                if (matchedView != null) {
                    final TargetClickListener handler =
                            createClickHandler(attachedViews, config, pageDefinition);
                    matchedView.setOnClickListener(handler);
                }
            }
        }
    }

    private void unregisterLifecycleCallbacks() {
        try {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (final Exception exception) {
            Logger.error(Constants.TAG,
                    "Error removing activity callback listener: " + exception.getMessage());
        }
    }

    private void processActions(final Mbox definition, final boolean animate) {
        if (definition == null || CommonUtils.isEmptyList(definition.getEvents())) {
            return;
        }
        // Shared by every render callback of this call; the check posted next fires one second
        // later and flushes display notifications only if at least one render has finished by
        // then.
        final AtomicInteger displayCount = new AtomicInteger(0);
        scheduleDisplayCheck(displayCount);

        // Only events in ACTIONS format with a non-empty action list are rendered; animate selects
        // deferred rendering.
        for (final ActionItem action : definition.getEvents()) {
            if (action == null || action.getFormat() != TargetViewConstants.ResponseFormat.ACTIONS
                    || CommonUtils.isEmptyList(action.getActions())) {
                continue;
            }
            final ContentRenderer renderer =
                    new ContentRenderer(action.getActions(), activity, renderResources);

            if (animate) {
                renderer.renderDeferred(new ContentRenderer.Callback() {
                    @Override
                    public void onRendered(final int appliedCount) {
                        trackViewDisplay(displayCount, definition, action);
                    }
                });
            } else {
                renderer.render(new ContentRenderer.Callback() {
                    @Override
                    public void onRendered(final int appliedCount) {
                        trackViewDisplay(displayCount, definition, action);
                    }
                });
            }
        }

        // The styles payload is dispatched right after the renders are started, without waiting
        // for them.
        applyTargetPayload(definition.getStyles());
    }

    private void registerLifecycleCallbacks() {
        // Unregistering first means repeated registration never leaves the callbacks attached
        // twice; a failure there is only logged.
        unregisterLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void dismissOverlay() {
        notifyActivityDismissed(activity);
    }

    private void renderPage(
            final String pageName, final Mbox definition,
            final boolean animate) {

        final boolean missing =
                CommonUtils.isNullOrEmpty(pageName)
                        || definition == null;
        // Nothing is rendered without both a name and content; click listeners are bound only
        // after actions are rendered.
        if (missing) {
            Logger.debug(Constants.TAG, "No cached content for view: " + pageName);
            return;
        }

        processActions(definition, animate);
        bindClickListeners(definition);
    }

    private static void registerExtension() {
        // Failures are logged both from the error callback and when registerExtension returns
        // false.
        if (!MobileCore.registerExtension(TargetVecExtension.class, new ExtensionErrorCallback<ExtensionError>() {
            @Override
            public void error(final ExtensionError extensionError) {
                Logger.error(Constants.TAG, String.format(Locale.US, "An error occurred while " +
                                "registering the TargetVECExtension %d %s", extensionError.getErrorCode(),
                        extensionError.getErrorName()));
            }
        })) {
            Logger.error(Constants.TAG, "Failed to register the TargetVECExtension.");
        }
    }

    /**
     * Same as displayAuthoringPage, except the offers are rendered deferred.
     */
    private void displayAuthoringPageAnimated(final String pageName, final boolean animate) {
        final List<ViewRepository.Offer> editorOffers =
                ViewRepository.getOffers(pageName);
        final ContentRenderer renderer =
                new ContentRenderer(editorOffers, activity, renderResources);
        renderer.renderDeferred(new ContentRenderer.Callback() {
            @Override
            public void onRendered(final int appliedCount) {
                if (animate) {
                    sendMetadataDelayed(pageName);
                }
            }
        });
    }

    private void applyTargetPayload(final Map<String, Map<String, String>> styles) {
        if (CommonUtils.isEmptyMap(styles)) {
            return;
        }

        // Each payload key gets the "&&" prefix before dispatch, so {"events":"event1"} is sent as
        // {"&&events":"event1"}; a missing or empty payload sends nothing.
        final boolean available = styles.containsKey(RequestKey.PAYLOAD.getValue());

        if (available) {
            final Map<String, String> data = styles.get(RequestKey.PAYLOAD.getValue());
            if (CommonUtils.isEmptyMap(data)) {
                return;
            }
            final Map<String, Object> updated = new HashMap<>();
            for (final Map.Entry<String, String> item : data.entrySet()) {
                final String key = "&&" + item.getKey();
                updated.put(key, item.getValue());
            }
            TargetVecExtension.dispatchAnalyticsEvent(updated);
        }
    }

    private void scheduleDisplayCheck(final AtomicInteger displayCount) {
        if (displayCount == null) {
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (displayCount.get() != 0) {
                    getDisplayTracker().flushNotifications();
                }
            }
        }, 1000);
    }

    private void trackViewDisplay(final AtomicInteger displayCount, final Mbox pageMbox,
                                  final ActionItem action) {
        if (pageMbox == null || action == null) {
            return;
        }
        // The count rises before the notification is added, so a failed add still lets the delayed
        // check flush.
        displayCount.incrementAndGet();
        try {
            getDisplayTracker().addDisplayNotification(pageMbox, action.getDescription());
        } catch (final TargetJsonException error) {
            Logger.debug(Constants.TAG, "Error while adding view display notification"
                    + error);
        }
    }

    private static void createInstance(final Application application) {
        if (!initialized) {
            throw new TargetSdkException("Please initialize the SDK, by calling AdobeTargetUIEditor" +
                    ".init() in your application class");
        }
        if (instance == null) {
            instance = new VisualEditorController(application);
        }
    }

    void enableDelivery(final boolean interval) {
        if (AppMode.getCurrent() == AppMode.AUTHORING) {
            Logger.warn(Constants.TAG,
                    "Unfinished authoring session detected - delivery disabled");
            return;
        }
        displayTracker.prefetch(interval);
    }

    synchronized boolean isReady() {
        return ready;
    }

    /**
     * Starts and binds only when no service is connected, and arms the idle timer; service stays
     * null until onServiceConnected, so it is filled in asynchronously.
     */
    void connectService() {
        if (service == null) {
            final Intent startIntent =
                    new Intent(application, NaradaClientService.class);
            application.startService(startIntent);
            application.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            idleTimer.start();
        }
    }

    void disconnectService() {
        // The field is cleared here because unbindService does not trigger onServiceDisconnected;
        // the idle timer is cancelled too.
        if (service != null) {
            service = null;
            application.unbindService(serviceConnection);
            idleTimer.cancel();
        }
    }

    void pauseService() {
        // Read once into a local so the null check and the call see the same connection.
        final NaradaConnection current = service;
        if (current != null) {
            current.stop();
        }
    }

    void resumeService() {
        final NaradaConnection current = service;
        if (current != null) {
            current.start();
        }
    }

    void restoreDeliveryState() {
        // Acts only when auto-fetch is enabled; the stored background flag becomes the interval
        // argument.
        if (sessionStore.isTargetAutoFetch()) {
            enableDelivery(sessionStore.isTargetFetchBackground());
        }
    }

    void refreshDelivery() {
        if (!deliveryDeferred) {
            restoreDeliveryState();
        } else {
            displayTracker.startPrefetch();
        }
    }

    Activity getActivity() {
        return activity;
    }

    void scheduleRefresh() {
        mainHandler.post(refreshRunnable);
    }

    /**
     * Attaches the highlighter 20 ms later to whatever activity is current when the runnable runs.
     */
    void refreshOverlayDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditorHighlighter.getInstance(application).attach
                        (activity);
            }
        }, 20);
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * newActivity must not be null; the activity name used for page lookups changes with it.
     */
    void setActivity(final Activity newActivity) {
        this.activity = newActivity;
        activityName = activity.getComponentName().flattenToShortString();
    }

    OfferPrefetcher getDisplayTracker() {
        return displayTracker;
    }

    String getSessionId() {
        return sessionId;
    }

    void loadPageAndNotify(final String pageName) {
        loadPage(pageName, true);
    }

    synchronized void setReady(final boolean ready) {
        this.ready = ready;
    }

    /**
     * Detaches the highlighter from the given activity on the main thread; dismissOverlay passes
     * the activity current at call time.
     */
    void notifyActivityDismissed(final Activity dismissed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EditorHighlighter.getInstance(application).detach
                        (dismissed);
            }
        });
    }

    void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }
}
