/*
 * Runs an Android foreground service that holds one socket connection to the authoring server,
 * authenticates the device on it, and exchanges selection, offer and metadata messages with a web
 * client over named channels. connect() builds the socket and its listener, and start() opens it.
 * When the server reports the socket as unauthenticated, the listener emits either a deeplink or a
 * plain auth event, and a successful reply leads to subscribeChannels. Messages on the client
 * channel drive the selection flag and the web client id, which are kept in TargetPreferences, and
 * are passed on to the registered StateListener and OfferListener objects. disconnect() removes
 * the channels, the socket and the listeners, and stops the service.
 */
package com.adobe.target.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.adobe.target.mobile.JsonBridge.JsonArrayNode;
import com.adobe.target.mobile.JsonBridge.JsonObjectNode;
import com.adobe.target.mobile.platform.R;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import io.github.sac.Ack;
import io.github.sac.BasicListener;
import io.github.sac.Emitter;
import io.github.sac.ReconnectStrategy;
import io.github.sac.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service class for handling the Narada connection with the Authoring Server.
 */
public class NaradaClientService extends Service implements NaradaConnection {

    /**
     * The selection flag, the client id and the web client id are read from and written to this
     * shared instance rather than to fields, so every callback sees the latest values.
     */
    private static final TargetPreferences settings = TargetPreferences.getInstance();

    /**
     * Because it is static and single-threaded, each socket.connect() submitted by start() runs
     * off the caller's thread, and calls from all instances run one at a time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static boolean foregroundStarted = false;

    /**
     * Outgoing messages are built by parsing "{}" and then filling in keys, and incoming channel
     * data is parsed through this same bridge.
     */
    private static JsonBridge jsonFactory = new DefaultJsonBridge();

    /**
     * onBind returns this binder, and its getService hands bound clients this service instance.
     */
    private final IBinder binder = new ServiceBinder();

    /**
     * Null until connect() creates it, and null again after disconnect(), so start(), stop() and
     * the authentication callback all check it first.
     */
    private Socket socket;

    /**
     * Set in connect() and applied again on every start(), and onConnectError reads it to see
     * whether the reconnect attempts are used up.
     */
    private ReconnectStrategy socketOptions;

    private DeviceData deviceData;

    /**
     * Read from the "target.clientCode" config entry, and used as the tenant channel name and,
     * with "_PR" appended, as the presence channel name.
     */
    private String clientCode;

    /**
     * Named by the stored client id; SELECT, DESELECT, SELECTED, OFFER and METADATA_REQUEST
     * messages arrive on this channel.
     */
    private Socket.Channel clientChannel;

    private Socket.Channel tenantChannel;

    /**
     * Named by the stored web client id and used only for publishing replies; it is null whenever
     * no web client is selected.
     */
    private Socket.Channel webClientChannel;

    /**
     * Set only by a successful subscribe acknowledgement, so that a later subscribeChannels call
     * does not subscribe again or register the message listener a second time.
     */
    private boolean clientSubscribed;

    private Socket.Channel presenceChannel;

    private boolean presenceSubscribed;

    /**
     * Built in connect(); its deeplink decides which authentication event is emitted.
     */
    private AuthParams authParams;

    /**
     * addOfferListener skips duplicates, and disconnect() empties the list.
     */
    private ArrayList<OfferListener> offerListeners = new ArrayList<>();

    private ArrayList<StateListener> stateListeners = new ArrayList<>();

    /**
     * Runs a single 2000 ms window whose tick interval equals its length. checkSelection starts
     * it, and a SELECTED reply or disconnect() cancels it. For example, if a check is sent at 0 ms
     * and no SELECTED message arrives by 2000 ms, onFinish clears the selection.
     */
    private CountDownTimer selectionTimer = new CountDownTimer(2000, 2000) {
        /**
         * Callback function. The system calls this to inform you how much time has elapsed.
         *
         * @param l - the number of milliseconds left until this timer expires
         */
        @Override
        public void onTick(long l) {
            // Note: Not used.
        }

        /**
         * Callback function called by the system when the countdown expires. If we haven't received a response
         * then deselect.
         */
        @Override
        public void onFinish() {
            settings.setNaradaSelected(false);
            // resetSelection drops the web client channel before it notifies, so listeners receive
            // DESELECTED with no reply channel left.
            resetSelection(ConnectionState.DESELECTED);
        }
    };

    /**
     * Taken from this instance's toString and used as the notification channel id, so
     * buildNotification posts to the channel that createNotificationChannel registered.
     */
    String channelId = this.toString();

    /**
     * Creates the notification channel used by the foreground notification.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = AppInfo.getAppName(getApplicationContext());
            String description = "Target Mobile notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * Construct a new Notification
     *
     */
    private Notification buildNotification() {
        // On API 26 and later the channel with this id has to exist before the notification is
        // shown, which is why onStartCommand calls createNotificationChannel before
        // buildNotification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        builder.setSmallIcon(R.drawable.ic_notify_white);
        builder.A(true);
        builder.q("Adobe Target Authoring");
        builder.p("Authoring In Progress");

        return builder.c();
    }

    /**
     * Encapsulates constants of socket message types.
     */
    enum MessageType {
        AD,
        SELECT,
        SELECT_ACK,
        CHECK_SELECTED,
        SELECTED,
        DESELECT,
        DESELECT_ACK,
        OFFER,
        METADATA,
        METADATA_REQUEST,
    }

    /**
     * Encapsulates constants of connection states.
     */
    enum ConnectionState {
        CONNECTED,
        DISCONNECTED,
        /**
         * SELECT is reported once the select acknowledgement has been published without error, and
         * SELECTED once a SELECTED reply confirms the selection.
         */
        SELECT,
        SELECTED,
        DESELECTED
    }

    /**
     * Subscribes to the the tenant, client, and presence channels.
     */
    private void subscribeChannels() {
        // The channel fields are created, or kept if they already exist, before anything is
        // subscribed to them.
        createChannels();

        // Subscribing and registering the listener happen only once per subscription; once
        // subscribed, a repeat call goes straight to the selection check or the session send.
        if (!clientSubscribed) {
            clientChannel.subscribe(new Ack() {
                @Override
                public void call(String channelName, Object error, Object data) {
                    if (error != null) {
                        Logger.error(Constants.TAG, "Error subscribing to client channel: " + error);
                        return;
                    }

                    clientSubscribed = true;
                    // A stored web client id means the device was selected earlier, so the
                    // selection is checked again; otherwise the device announces itself on the
                    // tenant channel.
                    if (settings.getNaradaWebclientId() != null) {
                        checkSelection();
                    } else {
                        sendSession();
                    }
                }
            });

            clientChannel.onMessage(new Emitter.Listener() {
                @Override
                public void call(String eventName, Object eventData) {

                    // Every message is parsed as a JSON object, and its "type" field chooses the
                    // branch below.
                    JsonObjectNode message = jsonFactory.parseObject(eventData.toString());

                    try {
                        // valueOf throws on a name that is not a constant, so an unknown type is
                        // logged by the catch below rather than reaching the default branch, which
                        // handles known types such as AD or SELECT_ACK that need no action.
                        MessageType msgType = MessageType.valueOf(message.getString("type"));
                        switch (msgType) {
                            case SELECT:
                                // A channel left from an earlier selection is dropped so the
                                // acknowledgement goes to the sender of this SELECT.
                                if (webClientChannel != null) {
                                    webClientChannel.unsubscribe();
                                    webClientChannel = null;
                                }
                                // The id has to be stored before ensureWebClientChannel runs,
                                // because that method reads it from the settings to name the new
                                // channel.
                                settings.setNaradaWebclientId(message.getString("clientId"));
                                settings.setNaradaSelected(true);
                                ensureWebClientChannel();
                                sendSelectAck();
                                break;
                            case DESELECT:
                                // sendDeselectAck's acknowledgement callback later clears the
                                // stored web client id and drops the channel.
                                settings.setNaradaSelected(false);
                                sendDeselectAck();
                                break;
                            case SELECTED:
                                // This message answers checkSelection, so the timer is cancelled
                                // to stop its onFinish from deselecting the device.
                                selectionTimer.cancel();
                                boolean isSelected = message.getBoolean("selected");
                                if (isSelected) {
                                    settings.setNaradaSelected(true);
                                    notifyState(ConnectionState.SELECTED);
                                } else {
                                    settings.setNaradaSelected(false);
                                    sendDeselectAck();
                                }
                                break;
                            case OFFER:
                                // Missing "experienceIndex" or "offer" keys throw, and the catch
                                // below logs the error, so no listener is called.
                                notifyOffer(message.getInt("experienceIndex"), message.getJsonArray("offer"));
                                break;
                            case METADATA_REQUEST:
                                notifyMetadataRequest();
                                break;
                            default:
                                Logger.warn(Constants.TAG, "Unknown message type");
                                break;
                        }
                    } catch (Exception ex) {
                        Logger.error(Constants.TAG, "Error decoding received message: "+ex.getMessage());
                    }
                }
            });
        } else {
            if (settings.getNaradaWebclientId() != null) {
                checkSelection();
            } else {
                sendSession();
            }
        }
        // This runs on every call; subscribePresence skips the work once the presence subscription
        // has succeeded.
        subscribePresence();
    }

    /**
     * Sends device metadata to the Adobe Target server via the tenant channel.
     */
    private void sendSession() {
        // tenantChannel is null before createChannels and after disconnectChannels, and the
        // publish is skipped in that case.
        if (tenantChannel != null) {
            tenantChannel.publish(new DeviceData().toJson(deviceData));
        }
    }

    /**
     * Subscribes to the presence channel.
     */
    private void subscribePresence() {
        // The flag stays false after a failed subscribe, so the next subscribeChannels call tries
        // again.
        if (!presenceSubscribed) {
            presenceChannel.subscribe(new Ack() {
                @Override
                public void call(String s, Object error, Object data) {
                    if (error == null) {
                        presenceSubscribed = true;
                    } else {
                        Logger.error(Constants.TAG, "Error subscribing to presence channel: " + error);
                    }
                }
            });
        }
    }

    /**
     * Sends the selection check to the web client.
     */
    private void checkSelection() {
        // If a put fails, the failure is only logged, and the publish and the timer start still go
        // ahead.
        JsonObjectNode message = jsonFactory.parseObject("{}");
        try {
            message.putString("type", MessageType.CHECK_SELECTED.name());
            message.putString("clientId", settings.getNaradaClientId());
        } catch (TargetJsonException ex) {
            Logger.debug(Constants.TAG, "Unable to generate message");
        }
        if (webClientChannel != null) {
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String s, Object error, Object data) {
                    if (error != null) {
                        Logger.warn(Constants.TAG, "Error sending selection check: " + error);
                    }
                }
            });
        } else {
            Logger.warn(Constants.TAG, "webClientChannel is null");
        }
        // The timer starts even when no web client channel exists, so in that case the selection
        // is cleared after 2000 ms.
        selectionTimer.start();
    }

    /**
     * Sends selection acknowledgment to the web client.
     *
     * @throws TargetJsonException
     */
    private void sendSelectAck() throws TargetJsonException {
        // A TargetJsonException thrown here reaches the catch in the client channel message
        // listener.
        JsonObjectNode message = jsonFactory.parseObject("{}");
        message.putString("type", MessageType.SELECT_ACK.name());
        message.putString("clientId", settings.getNaradaClientId());
        if (webClientChannel != null) {
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String s, Object error, Object data) {
                    if (error == null) {
                        notifyState(ConnectionState.SELECT);
                    } else {
                        Logger.error(Constants.TAG, "Error sending selection ack: " + error);
                    }
                }
            });
        }
    }

    /**
     * Sends deselection acknowledgment to the web client.
     *
     * @throws TargetJsonException
     */
    private void sendDeselectAck() throws TargetJsonException {
        JsonObjectNode message = jsonFactory.parseObject("{}");
        message.putString("type", MessageType.DESELECT_ACK.name());
        message.putString("clientId", settings.getNaradaClientId());
        if (webClientChannel != null) {
            // The callback clears the web client id and resets the selection whether or not the
            // publish failed; when webClientChannel is null nothing is published and the stored id
            // is kept.
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String s, Object error, Object data) {
                    settings.setNaradaWebclientId(null);
                    resetSelection(ConnectionState.DESELECTED);
                    if (error != null) {
                        Logger.warn(Constants.TAG, "Error sending deselection ack: " + error);
                    }
                }
            });
        }
    }

    /**
     * Creates the channel only when none exists and a web client id is stored, so repeated calls
     * are harmless; the channel is created but never subscribed.
     */
    private void ensureWebClientChannel() {
        // if the webclientid is available, subscribe to the webclient channel
        if (webClientChannel == null && settings.getNaradaWebclientId() != null) {
            String webClientId = settings.getNaradaWebclientId();
            webClientChannel = socket.createChannel(webClientId);
        }
    }

    /**
     * Create the client, tenant, and presence channels.
     */
    private void createChannels() {
        // The client channel is named by the stored client id, which deeplink authentication saves
        // through storeAuthToken; without a stored id this channel is not created.
        if (clientChannel == null && settings.getNaradaClientId() != null) {
            String clientId = settings.getNaradaClientId();
            String clientTenantChannelName = clientId;
            clientChannel = socket.createChannel(clientTenantChannelName);
        }

        if (tenantChannel == null) {
            tenantChannel = socket.createChannel(clientCode);
            Logger.debug(Constants.TAG, "Tenant channel created: " + clientCode);
        }

        if (presenceChannel == null) {
            // For example, a client code of "abc" gives the presence channel name "abc_PR".
            String presenceChannelName = clientCode + "_PR";
            presenceChannel = socket.createChannel(presenceChannelName);
            Logger.debug(Constants.TAG, "Presence channel created: " + presenceChannelName);
        }

        ensureWebClientChannel();
    }

    /**
     * Disconnect the client, tenant, and presence channels.
     */
    private void disconnectChannels() {
        // The tenant channel is only published to in this class, so it is dropped without being
        // unsubscribed.
        unsubscribeClient();
        if (tenantChannel != null) {
            tenantChannel = null;
        }

        if (presenceChannel != null) {
            presenceChannel.unsubscribe();
            presenceChannel = null;
            presenceSubscribed = false;
        }

        // Drops the web client channel and reports DISCONNECTED to the state listeners.
        resetSelection(ConnectionState.DISCONNECTED);
    }

    /**
     * Disconnect the client channel.
     */
    private void unsubscribeClient() {
        if (clientChannel != null) {
            clientChannel.unsubscribe();
            clientChannel = null;
            // Clearing the flag makes the next subscribeChannels subscribe again and register a
            // new message listener.
            clientSubscribed = false;
        }
    }

    private void clearStateListeners() {
        stateListeners.clear();
    }

    private void clearOfferListeners() {
        offerListeners.clear();
    }

    /**
     * METADATA_REQUEST messages are passed to the offer listeners and not to the state listeners.
     */
    private void notifyMetadataRequest() {
        for (OfferListener callback : offerListeners) {
            callback.onMetadataRequested();
        }
    }

    /**
     * Handle deeplink authentication.
     */
    private void authenticateByDeeplink() {
        // The acknowledgement's data is the auth token. It is stored before subscribeChannels runs
        // because createChannels names the client channel by the stored client id.
        socket.emit("authMobileDeeplink", new AuthParams().toJson(authParams), new Ack() {
            @Override
            public void call(String eventName, Object error, Object data) {
                // An acknowledgement for another event name is ignored.
                if (!eventName.equals("authMobileDeeplink")) {
                    return;
                }

                // A reply with no data counts as a failure, because the token is needed to name
                // the client channel.
                if (error != null || data == null) {
                    Logger.error(Constants.TAG, "Deeplink auth error: " + error);
                    disconnect();
                } else {
                    // storeAuthToken also replaces deviceData, so the session later published on
                    // the tenant channel is built from the new object.
                    storeAuthToken((String) data);
                    subscribeChannels();
                    notifyState(ConnectionState.CONNECTED);
                }
            }
        });
    }

    /**
     * Handle non-deeplink authentication.
     */
    private void authenticate() {
        // This reply carries no token, so the client channel relies on a client id already stored,
        // which authParams also carries to the server.
        socket.emit("authMobile", new AuthParams().toJson(authParams), new Ack() {
            @Override
            public void call(String eventName, Object error, Object data) {
                if (!eventName.equals("authMobile")) {
                    return;
                }

                if (error != null) {
                    Logger.error(Constants.TAG, "Returning auth error: " + error);
                    disconnect();
                } else {
                    deviceData = new DeviceData();
                    subscribeChannels();
                    notifyState(ConnectionState.CONNECTED);
                }
            }
        });
    }

    private void notifyOffer(int experienceIndex, JsonArrayNode offer) {
        for (OfferListener callback : offerListeners) {
            callback.onOffer(experienceIndex, offer);
        }
    }

    private void resetSelection(ConnectionState state) {
        // The web client channel is unsubscribed and nulled before listeners are told, so a
        // following checkSelection or sendMetadata finds no stale reply channel.
        if (webClientChannel != null) {
            webClientChannel.unsubscribe();
            webClientChannel = null;
        }
        notifyState(state);
    }

    private void notifyState(ConnectionState selected) {
        for (StateListener callback : stateListeners) {
            // Null entries in the list are skipped.
            if (callback != null) {
                callback.onStateChanged(selected);
            }
        }
    }

    /**
     * Stores an auth token.
     *
     * @param token the auth token to store
     */
    private void storeAuthToken(String token) {
        // The token is written only when it differs from the stored client id.
        if (!token.equals(settings.getNaradaClientId())) {
            settings.setNaradaClientId(token);
        }

        // update deviceData object
        deviceData = new DeviceData();
    }

    /**
     * Interface definition for a callback to be invoked when the selection changes.
     */
    interface StateListener {
        void onStateChanged(ConnectionState state);
    }

    /**
     * Interface definition for a callback to be invoked when an offer is received.
     */
    interface OfferListener {
        /**
         * index carries the message's "experienceIndex" value, and offer carries its "offer"
         * array.
         */
        void onOffer(int index, JsonArrayNode offer);

         void onMetadataRequested();
    }

    /**
     * Class for interacting with the main interface of the service.
     */
    class ServiceBinder extends Binder {
        NaradaClientService getService() {
            return NaradaClientService.this;
        }
    }

    /**
     * Does nothing while the socket is null, that is before connect() or after disconnect();
     * otherwise it applies the reconnect strategy again and queues the connect on the executor.
     */
    @Override
    public void start() {
        // start the socket
        if (socket != null) {
            socket.setReconnection(socketOptions);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    socket.connect();
                }
            });
        }
    }

    @Override
    public void stop() {
        // Only the socket is closed; the socket field, channels and listeners are kept, so start()
        // can reconnect the same socket.
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Connects to the Authoring Server using the specified deeplink.
     *
     * @param deeplink the deeplink to use
     */
    @Override
    public void connect(String deeplink) {
        // Only whether a deeplink is present is logged, never its value.
        Logger.debug(Constants.TAG, "Connecting, deeplink: " + (deeplink != null));
        // initialize the socket
        if (socket == null) {
            Map<String, String> appProps = settings.getConfigData();
            // Missing config data stops the connect before any socket is created.
            if (CommonUtils.isEmptyMap(appProps)) {
                Logger.error(Constants.TAG, "Cannot connect to Narada, as config data is null");
                return;
            }
            clientCode = appProps.get("target.clientCode");
            authParams = new AuthParams(
                    settings.getNaradaClientId(),
                    deeplink,
                    clientCode,
                    appProps.get("experienceCloud.org"));
            socket = new Socket(CommonUtils.getAuthoringUrl());
            ReconnectStrategy opts = new ReconnectStrategy();
            // The socket retries every 2000 ms, for at most 30 attempts.
            opts.setDelay(2000);
            opts.setMaxAttempts(30);
            socketOptions = opts;
            socket.setListener(new BasicListener() {

                @Override
                public void onConnected(Socket socket, Map<String, List<String>> headers) {
                    Logger.debug(Constants.TAG, "Connected to Authoring Server");
                }

                @Override
                public void onDisconnected(Socket disconnectedSocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    Logger.debug(Constants.TAG, "Disconnected to Authoring Server");
                    // A server-side disconnect clears the selected flag and reports DISCONNECTED
                    // but keeps the channels and listeners, so the reconnect strategy can resume
                    // the session.
                    settings.setNaradaSelected(false);
                    notifyState(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onConnectError(Socket socket, WebSocketException exception) {
                    Logger.error(Constants.TAG, "Connect error: " + exception.getMessage());
                    // Connect errors are left to the reconnect strategy until every attempt is
                    // used up; only then does the full disconnect stop the service.
                    if(socketOptions.areAttemptsComplete()){
                       disconnect();
                    }
                }

                @Override
                public void onSetAuthToken(String token, Socket socket) {
                    socket.setAuthToken(token);
                }

                @Override
                public void onAuthentication(Socket authenticatedSocket, Boolean authenticated) {
                    // An authenticated socket only reports CONNECTED and checks any stored
                    // selection again; the channels are not subscribed again here.
                    if (authenticated) {
                        Logger.debug(Constants.TAG, "Socket authenticated for Authoring Server");
                        notifyState(ConnectionState.CONNECTED);
                        if (settings.getNaradaWebclientId() != null) {
                            checkSelection();
                        }
                    } else {
                        Logger.debug(Constants.TAG, "Authentication required for Authoring Server");
                        // This checks the field, not the callback parameter, so after disconnect()
                        // has nulled the socket no authentication is tried.
                        if (socket == null) return;

                        String deeplink = authParams.getDeeplink();
                        if (deeplink != null) {
                            authenticateByDeeplink();
                        } else {
                            authenticate();
                        }
                    }
                }
            });

            start();
        }
    }

    /**
     * Sends metadata describing the client app to the server.
     *
     * @param metadata a JSON object containing metadata describing the client app
     * @throws TargetJsonException
     */
    @Override
    public void sendMetadata(JsonObjectNode metadata) throws TargetJsonException {
        // Metadata is dropped silently unless the device is selected, the socket is open and a web
        // client channel exists.
        if (!settings.isNaradaSelected()) {
            return;
        }

        JsonObjectNode message = jsonFactory.parseObject("{}");
        message.putString("type", MessageType.METADATA.name());
        message.putString("clientId", settings.getNaradaClientId());
        message.putObject("data", metadata);

        if (isSocketOpen() && webClientChannel != null) {
            webClientChannel.publish(message);
        }
    }

    @Override
    public void addOfferListener(OfferListener listener) {
        // Duplicates are found with equals, so adding the same listener twice registers it only
        // once.
        if (!offerListeners.contains(listener)) {
            offerListeners.add(listener);
        }
    }

    @Override
    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Return the binder for the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Removes the service from the foreground state.
     */
    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Handle a new start request for the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel has to be registered before buildNotification posts to it.
        createNotificationChannel();

        if (!foregroundStarted) {
            // 1555 is the id of the foreground notification, and START_STICKY asks the system to
            // restart the service if it is killed.
            startForeground(1555, buildNotification());
        }

        return START_STICKY;
    }

    /**
     * The system calls this method when all clients have disconnected from a particular interface
     * published by the service.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // When the last client unbinds, the whole connection is torn down and the service stops
        // itself.
        disconnect();
        return super.onUnbind(intent);
    }

    /**
     * Checks if the socket is open.
     *
     * @return true if the socket is open
     */
    public boolean isSocketOpen() {
        // Only the OPEN state counts, so a socket that is still connecting or is closing reports
        // false.
        return socket != null && socket.getCurrentState() == WebSocketState.OPEN;
    }

    /**
     * Closes the connection.
     */
    public void disconnect() {
        // The channels are torn down first, so the DISCONNECTED state sent by resetSelection still
        // reaches the listeners before they are cleared below.
        disconnectChannels();
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }

        clearStateListeners();
        clearOfferListeners();
        // Cancelling the timer stops a pending onFinish from firing after teardown.
        selectionTimer.cancel();

        stopSelf();
    }

}
