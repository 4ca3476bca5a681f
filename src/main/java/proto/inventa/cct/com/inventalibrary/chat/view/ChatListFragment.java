/*
 * Shows one store's chat in a retained fragment. Stored messages come from Realm through
 * ChatDataPresenter into ChatListAdapter, and live messages arrive over a shared socket.io
 * connection. onCreate injects dependencies, binds the socket handlers and opens Realm.
 * onViewCreated wires the list, reads the store id from the arguments, asks the presenter to load
 * chat once, then joins the room and requests history when online. Socket handlers move to the
 * main thread, turn JSON payloads into ChatDataModel objects and pass them to the presenter along
 * with this fragment, and onDestroy releases everything onCreate set up.
 */
package proto.inventa.cct.com.inventalibrary.chat.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.adapter.RecyclerViewEmptyObserver;
import proto.inventa.cct.com.inventalibrary.chat.adapter.ChatListAdapter;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

public class ChatListFragment extends Fragment {

    /**
     * Argument keys read in onViewCreated; the fragment must be created with an arguments bundle
     * holding the store id under st_id.
     */
    public static final String KEY_STORE_ID = "st_id";
    public static final String KEY_CHAT_ID = "chat_id";

    @Inject
    public ChatDataPresenter chatDataPresenter;
    @Inject
    public ChatListAdapter chatListAdapter;
    public RecyclerView mainRecyclerView;
    private ImageButton enterNewChatButton;
    private EditText enterNewChatEditText;
    private TextView emptyView;
    private RecyclerViewEmptyObserver emptyObserver;
    /**
     * Self-reference, assigned in both setupChatListView and loadChat.
     */
    public ChatListFragment chatDataListFragment;


    /**
     * Store id from the arguments. It stays null until onViewCreated, and it is used in every room
     * join, history request, sent message and chat event log.
     */
    private String st_id;
    /**
     * Opened in onCreate and closed in onDestroy; this instance is what loadChat hands to the
     * presenter.
     */
    private Realm realm;
    private String newChatText;
    private Socket mSocket;

    private final String TAG = "inventa " + ChatActivity.class
            .getSimpleName();

    private final String LOG_TAG = ChatListFragment.class.getSimpleName();

    /**
     * Set by onConnect and cleared by onDisconnect, so CHAT_INITIATED is logged once per
     * connection even if connect fires again without a disconnect in between.
     */
    private Boolean isConnected = false;
    /**
     * Guards loadChat so the presenter load runs once per fragment instance; since the instance is
     * retained, a recreated view does not trigger a reload.
     */
    private boolean isChatLoadedFirstTime=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the socket bindings and Realm across configuration changes:
        // onCreate and onDestroy run once per instance, while onCreateView, onViewCreated and
        // onDestroyView run again for each new view.
        setRetainInstance(true);
        // Injection must happen first, because chatDataPresenter and chatListAdapter are used in
        // onViewCreated and onDestroy.
        InventaSdk.getApplicationComponent().inject(this);
        setupSocketConnections();
        realm = Realm.getInstance(InventaSdk.realmConfiguration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The injected adapter outlives each view, so the observer tied to the old RecyclerView is
        // unregistered here; nulling it makes a second call do nothing.
        if (emptyObserver != null) {
            chatListAdapter.unregisterAdapterDataObserver(emptyObserver);
            emptyObserver = null;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the presenter subscription is dropped first, then the socket handlers
        // are unbound, and the Realm the presenter was given is closed last.
        chatDataPresenter.unSubscribeHotSubscription();
        super.onDestroy();
        disconnectSocket();
        realm.close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainRecyclerView = view.findViewById(R.id.chatRecyclerView);
        enterNewChatButton = view.findViewById(R.id.chat_button_send);
        enterNewChatEditText = view.findViewById(R.id.chat_enter_editText);
        emptyView = view.findViewById(R.id.emptyChatView);
        setHasOptionsMenu(true);
        // The adapter and empty-view observer are attached before loadChat, so the list exists
        // when data arrives.
        setupChatListView(view);
        // st_id has to be read before loadChat, initiateRoom and getInitialMessages, which all use
        // it.
        st_id = getArguments().getString(KEY_STORE_ID);
        // The chat id is only logged, never used otherwise.
        String chatId = getArguments().getString(KEY_CHAT_ID);

        LogHelper.d(LOG_TAG, "  chatid =" + chatId);


        loadChat();
        // Connectivity is checked again here; mSocket is null when onCreate found no connection,
        // and then neither the join nor the history request is sent.
        if (mSocket != null && NetworkUtil.isInternetAvailable(getActivity().getApplicationContext(), false)) {
            initiateRoom();
            getInitialMessages();
        }
        setEnterNewChatButton();
    }

    /**
     * Socket.io calls its listeners off the main thread, so each handler posts its work to the
     * main looper before touching toasts, fields or the adapter.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        // Connection toasts appear only when the log_visibility boolean resource
                        // is true.
                        if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                            Toast.makeText(getActivity(), "connected", Toast.LENGTH_LONG).show();
                        }
                        EventLogHelper.createChatEvent(String.valueOf(EventLogHelper.EventType.CHAT_INITIATED), st_id, "CHAT_INITIATED : " + st_id);
                        isConnected = true;
                    }
                }
            });

        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.i(LOG_TAG, "diconnected");
                    // Clearing the flag lets the next connect log CHAT_INITIATED again.
                    isConnected = false;
                    if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                        Toast.makeText(getActivity(), "disconnected", Toast.LENGTH_LONG).show();
                    }
                    EventLogHelper.createChatEvent(String.valueOf(EventLogHelper.EventType.CHAT_DISCONNECTED), st_id, "CHAT_DISCONNECTED for " + st_id);
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.e(LOG_TAG, "Error connecting");
                    if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                        Toast.makeText(getActivity(), "connection error", Toast.LENGTH_LONG).show();
                    }
                    EventLogHelper.createChatEvent(String.valueOf(EventLogHelper.EventType.CHAT_CONNECT_ERROR), st_id, "CHAT_CONNECT_ERROR : " + st_id);

                }
            });
        }
    };

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(LOG_TAG, "  New Message receieved");
                    // The payload is taken as a single JSON object and mapped onto ChatDataModel
                    // by Gson.
                    JSONObject subredditJSON = (JSONObject) args[0];
                    String feedsJson = subredditJSON.toString();
                    ChatDataModel chat;
                    Gson gson = new Gson();
                    chat = gson.fromJson(feedsJson, new TypeToken<ChatDataModel>() {
                    }.getType());
                    // Messages without a server timestamp are dropped; only stamped ones reach the
                    // presenter.
                    if (chat.getCreatedTimestampServer() != null) {
                        addNewChat(chat);
                        LogHelper.d(LOG_TAG, " New chat  message added:" + chat.getMessage() + " timestamp = " +  chat.getCreatedTimestampServer() + "  _id = " +  chat.getChat_id());
                        EventLogHelper.createChatEvent(String.valueOf(EventLogHelper.EventType.CHAT_RECEIVED), st_id, " New chat  message added:" + chat.getMessage() + " timestamp = " +  chat.getCreatedTimestampServer() + "  _id = " +  chat.getChat_id());


                        // loadChat only acts if the first load has not happened yet; otherwise it
                        // is a no-op.
                        loadChat();
                    }
                }
            });
        }
    };
    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // After a reconnect, re-emitting adduser joins the store room again.
                    initiateRoom();
                }
            });

        }
    };


    private Emitter.Listener onLoadInitialChat = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    boolean addedMsg = false;

                    // An empty string form of the payload means there is no history; anything else
                    // is cast to a JSONArray and parsed into a ChatDataModel list.
                    if (!args[0].toString().isEmpty()) {
                        JSONArray subredditJSON = (JSONArray) args[0];
                        String feedsJson = subredditJSON.toString();
                        List<ChatDataModel> chatList;
                        Gson gson = new Gson();
                        chatList = gson.fromJson(feedsJson, new TypeToken<List<ChatDataModel>>() {
                        }.getType());
                        // Entries without a server timestamp are skipped; for example, three
                        // entries with one unstamped add two messages and set addedMsg.
                        for (ChatDataModel model : chatList) {
                            if (model.getCreatedTimestampServer() != null) {
                                addNewChat(model);
                                LogHelper.d(LOG_TAG, "onLoadInitialChat: Added msg " + model.getMessage());
                                addedMsg = true;
                            }
                        }

                        // loadChat is tried only when at least one message was added, and it still
                        // runs at most once per instance.
                        if(addedMsg)
                        {
                            loadChat();

                        }
                    }

                }
            });

        }
    };

    private void addNewChat(ChatDataModel model)
    {
        // Both socket listeners route incoming messages through here, handing each one to the
        // presenter with the store id and this fragment.
        chatDataPresenter.addNewChatDataModel(model, st_id, this);
    }
    private void setEnterNewChatButton() {
        enterNewChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is kept and sent untrimmed, but validity is judged on the trimmed
                // text: "  hi " is sent as typed, while "   " shows a toast and stays in the
                // field.
                newChatText = enterNewChatEditText.getText().toString();
                enterNewChatEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                if (!TextUtils.isEmpty(enterNewChatEditText.getText().toString().trim())) {
                    sendNewChat(newChatText, st_id);
                    // The field is cleared once a send is attempted, although sendNewChat may
                    // still emit nothing when offline or without a profile.
                    enterNewChatEditText.setText("");
                } else {
                    ToastHelper.makeText(InventaSdk.getContext()," Please enter a valid text and try again",Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void setupChatListView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mainRecyclerView.setLayoutManager(linearLayoutManager);
        mainRecyclerView.setHasFixedSize(true);
        mainRecyclerView.setAdapter(chatListAdapter);
        // The observer is given both the list and emptyView and receives the adapter's data
        // changes; onDestroyView unregisters it.
        emptyObserver = new RecyclerViewEmptyObserver(mainRecyclerView, emptyView);
        chatListAdapter.registerAdapterDataObserver(emptyObserver);
        chatDataListFragment = this;

    }

    private void setupChatTitle(String title) {
        // getActivity() is null when the fragment is detached, and then no title is set; the cast
        // expects the host to be ChatActivity.
        ChatActivity activity = (ChatActivity) getActivity();
        if (activity != null) {
            activity.setActionBarTitle(title);
        }
    }

    /**
     * Handlers are bound, and the socket connected, only when online at onCreate; otherwise mSocket stays null, which
     * disconnectSocket checks.
     */
    private void setupSocketConnections() {
        if (NetworkUtil.isInternetAvailable(getActivity().getApplicationContext(), false)) {
            mSocket = InventaSdk.getmSocket();
            // disconnectSocket passes these same listener objects to off, so the fields must keep
            // these instances. connect_timeout shares the connect-error handler.
            mSocket.on("connect", onConnect);
            mSocket.on("disconnect", onDisconnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            mSocket.on("updatechat", onNewMessage);
            mSocket.on("reconnect", onReconnect);
            mSocket.on("loadinitialchat", onLoadInitialChat);
            // Connecting only after binding means no connect event can arrive before onConnect is
            // attached.
            mSocket.connect();
        }
    }

    private void disconnectSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            // Each off call passes the same listener instance as the matching on call, which is
            // what lets the socket remove it.
            mSocket.off("connect", onConnect);
            mSocket.off("disconnect", onDisconnect);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
            mSocket.off("updatechat", onNewMessage);
            mSocket.off("reconnect", onReconnect);
            mSocket.off("loadinitialchat", onLoadInitialChat);
        }
    }

    private void getInitialMessages() {
        JSONObject getInitialMessages = new JSONObject();
        // Nothing is sent unless the current user has a profile with a base profile.
        if (InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()) != null) {
            BaseProfileModel consumers = InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()).getBaseProfile();
            if (consumers != null) {
                try {
                    // The request carries the consumer UUID, the store id, a fixed brand id and
                    // the saved access token.
                    getInitialMessages.put("consumerUUID", consumers.getUuid());
                    getInitialMessages.put("storeId", st_id);
                    getInitialMessages.put("brandId", "default");
                    getInitialMessages.put("token", InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException from put is only printed, so the request is still emitted with
                // whatever fields were set.
                mSocket.emit("GET_INITIAL_MESSAGES", getInitialMessages);
            }
        }
    }

    /**
     * Public entry point that gives the adapter a Realm result list and the consumer UUID, then
     * scrolls to the end; the action bar title changes only when storeName is non-empty.
     */
    public void setDataList(RealmResults<ChatDataModel> dataList, String consumerUUID, String storeName) {
        chatListAdapter.setDataList(dataList, consumerUUID);
        scrollToBottom();
        if (!TextUtils.isEmpty(storeName)) {
            setupChatTitle(storeName);
        }
    }

    /**
     * For a list that changed in place: a full adapter refresh followed by the same delayed
     * scroll.
     */
    public void updateDataList() {
        LogHelper.d(LOG_TAG, " Chat Update DataList ");
        chatListAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom()
    {
        // The 100 ms delay lets the RecyclerView lay out new data first. With 5 items it scrolls
        // to position 4; with 0 or 1 item it does not scroll.
        mainRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mainRecyclerView.getAdapter()!=null &&  mainRecyclerView.getAdapter().getItemCount()>1) {
                    mainRecyclerView.scrollToPosition(mainRecyclerView.getAdapter().getItemCount() - 1);
                }
            }
        },100L);
    }

    //Join the store's chat room with the current consumer
    private void initiateRoom() {
        JSONObject consumer = new JSONObject();
        // Without a stored profile and base profile, no join is emitted.
        if (InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()) != null) {
            BaseProfileModel consumers = InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()).getBaseProfile();
            if (consumers != null) {
                try {
                    consumer.put("user", consumers.getUsername());
                    consumer.put("consumerUUID", consumers.getUuid());
                    consumer.put("token", InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken));
                    consumer.put("storeId", st_id);
                    consumer.put("brandId", "default");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // adduser is emitted even if a put failed; onReconnect repeats the same join.
                mSocket.emit("adduser", consumer);
            }
        }
    }


    //Load the stored chat once through the presenter
    private void loadChat() {
        if(!isChatLoadedFirstTime) {
            chatDataListFragment = this;
            // Passes the fragment's Realm and store id, so st_id should already be set, as
            // onViewCreated arranges before calling here.
            chatDataPresenter.loadChatModelsFirstTime(realm, st_id, this);
            isChatLoadedFirstTime = true;
        }
    }

    //Send new chat message by the consumer
    private void sendNewChat(String newChatMessage, String st_id) {
        // Needs both connectivity and a socket; since mSocket is set only when onCreate saw a
        // connection, a fragment created offline never sends.
        if (NetworkUtil.isInternetAvailable(getContext(), true) && mSocket != null) {
            JSONObject chat = new JSONObject();
            // A missing profile or base profile leaves consumers null, and nothing is emitted.
            BaseProfileModel consumers = InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()) != null
                    ? InventaSdk.getRealmDataHelper().getProfileDataById(ProfileHelper.getUserId()).getBaseProfile() : null;
            if (consumers != null) {
                try {
                    chat.put("user", consumers.getUsername());
                    // The same UUID goes in both userUUID and consumerUUID, while userType and
                    // type are fixed for consumer text messages.
                    chat.put("userUUID", consumers.getUuid());
                    chat.put("consumerUUID", consumers.getUuid());
                    chat.put("token", InventaSharedPreferences.getInstance().getPrefVal(Constants.accessToken));
                    chat.put("storeId", st_id);
                    chat.put("message", newChatMessage);
                    chat.put("userType", "Consumer");
                    chat.put("brandId", "default");
                    chat.put("type", "text");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit("SEND_MESSAGE", chat);
            }
        }
    }

}
