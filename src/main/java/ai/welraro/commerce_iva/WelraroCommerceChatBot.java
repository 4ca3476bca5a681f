/*
 * Hosts the chat web page in a WebView loaded from the "url" extra, with a native text box and mic
 * button for input and text-to-speech for spoken replies. Typed text reaches the page through
 * javascript:inittext(...) and recognized speech through javascript:initvoice(...), each passed as
 * a quoted string literal. The page's replies arrive in onEvent(Object) as JSON strings and are
 * dispatched by event name. Those events close the screen, show or hide the input row, schedule
 * spoken replies, toggle mute, or forward cart and product events to the JsonEventListener held by
 * WelraroConfig. A broadcast receiver for action "ai.welraro.commerce_iva" is registered in
 * onCreate and onResume and unregistered in onPause, and it forwards each payload to the page's
 * CallTTSAnswer. The fields speakMode, spokenTo and unmuted together decide whether any reply is
 * spoken.
 */
package ai.welraro.commerce_iva;

import ai.welraro.commerce_iva.buzzo_iva.R;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;
import ai.welraro.commerce_iva.enums.WelraroValues;
import ai.welraro.commerce_iva.interfaces.JsBridge;
import ai.welraro.commerce_iva.interfaces.JsonEventListener;
import ai.welraro.commerce_iva.interfaces.ObjectEventListener;
import ai.welraro.commerce_iva.interfaces.RaiseEventReceiver;
import ai.welraro.commerce_iva.interfaces.ResultListener;
import ai.welraro.commerce_iva.utils.PermissionChecker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WelraroCommerceChatBot extends AppCompatActivity implements RecognitionListener, ObjectEventListener {

    private WebView webView = null;
    private ImageButton micButton = null;
    private ImageButton enterButton = null;
    private ImageButton menuButton = null;
    private LinearLayout voiceListeningLayout = null;
    private EditText messageBox = null;
    private LinearLayout inputWrapper = null;
    private TextView stopText = null;
    private ProgressBar progressBar = null;
    private String url = "";
    /**
     * Set true when recognition starts. Cleared in onResults once a result list arrives; while it
     * is false, onResults ignores results.
     */
    private boolean listening = false;
    private Locale locale = ChatLauncher.defaultLocale;
    /**
     * Both start as null, and speakWithDelay treats null as false. spokenTo becomes true on the
     * first voice input. unmuted is set only by a MUTE_BUTTON event.
     */
    private Boolean spokenTo = null;
    private Boolean unmuted = null;
    private boolean voiceFeature = true;
    /**
     * Stays ALWAYS_OFF unless the "speak" extra overrides it. ChatLauncher sends WHEN_SPOKEN_TO by
     * default.
     */
    private String speakMode = WelraroValues.Speak.ALWAYS_OFF.getValue();
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    TextToSpeech tts;
    private JsonEventListener eventListener;
    private RaiseEventReceiver eventReceiver;
    /**
     * Keeps registerEventReceiver from registering twice. onPause resets it so that onResume
     * registers again.
     */
    private boolean receiverRegistered = false;

    /**
     * new Handler() binds to the calling thread's looper, so the delayed check runs on that
     * thread. The conditions are checked when the delay expires, not when the speech is scheduled.
     * Speech needs the activity to be at least STARTED, speakMode ALWAYS_ON or WHEN_SPOKEN_TO with
     * spokenTo true, and unmuted true. For example, ALWAYS_ON with unmuted still null stays
     * silent. QUEUE_ADD plays the text after any speech already queued.
     */
    private void speakWithDelay(final String text, int delayMs) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    if (speakMode.equalsIgnoreCase(WelraroValues.Speak.ALWAYS_ON.getValue()) || ((speakMode.equalsIgnoreCase(WelraroValues.Speak.WHEN_SPOKEN_TO.getValue())) && spokenTo != null && spokenTo)) {
                        if (unmuted != null && unmuted) {
                            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
                        }

                    }
                }
            }
        }, delayMs);

    }

    private void bindViews() {
        this.webView = (WebView) findViewById(R.id.wv_welraro_main);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_loader);
        this.micButton = (ImageButton) findViewById(R.id.btn_mic);
        this.enterButton = (ImageButton) findViewById(R.id.btn_chat_enter);
        this.stopText = (TextView) findViewById(R.id.tv_mic_stop);
        this.menuButton = (ImageButton) findViewById(R.id.ib_menu);
        this.messageBox = (EditText) findViewById(R.id.et_message_box);
        this.voiceListeningLayout = (LinearLayout) findViewById(R.id.ll_voice_listening);
        this.inputWrapper = (LinearLayout) findViewById(R.id.ll_input_wrapper);
    }

    /**
     * Both getSettings() calls return the same settings object, so the later LOAD_NO_CACHE
     * replaces the earlier cache mode. The second setWebChromeClient also replaces the plain
     * client set before it. Media may autoplay without a user gesture.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {

        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // Manage video autoplay in WebView
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // JsBridge, built with this activity, is exposed to page scripts as the global object
        // WelraroEvent.
        this.webView.addJavascriptInterface(new JsBridge(this), "WelraroEvent");
        ChatWebViewClient webViewClient = new ChatWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
        this.webView.loadUrl(this.url);
        this.webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.loadUrl("javascript: window.androidObj.textToAndroid = function(message) { JavaScriptReceiver.textFromWeb(message) }");
        WelraroConfig.logMessage("JSReceiver", "Added Javascript");
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri page = Uri.parse(url);
                    Uri origin = request.getOrigin();
                    if (page.getHost() != null && origin != null && page.getHost().equalsIgnoreCase(origin.getHost())
                            && page.getPort() == origin.getPort() && String.valueOf(page.getScheme()).equalsIgnoreCase(origin.getScheme())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
        });
    }

    /**
     * The receiver is created once and reused across pause and resume. If registration throws, the
     * exception is printed and the flag stays false, so the next onResume tries again.
     */
    private void registerEventReceiver() {
        if (this.receiverRegistered) {
            return;
        }
        try {
            if (this.eventReceiver == null) {
                this.eventReceiver = new RaiseEventReceiver(new ResultListener() {
                    @Override
                    public void onResult(String response) {

                        // The payload goes in as a JavaScript literal through toJsValue, so JSON
                        // payloads arrive as objects and plain text arrives as a string.
                        String url_string = "javascript:CallTTSAnswer('@clientevent', 'false', 'auto', {'event_data': " + toJsValue(response) + "});";
                        webView.loadUrl(url_string);

                    }
                });
            }
            IntentFilter iF = new IntentFilter("ai.welraro.commerce_iva");
            registerReceiver(eventReceiver, iF);
            this.receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON objects, arrays, numbers, booleans and null are emitted as their JSON text. Anything
     * else, including unparsable input, is emitted as a quoted string. For example, {"a":1} stays
     * {"a":1}, while hello becomes "hello". A null response becomes the bare literal null.
     */
    private static String toJsValue(String response) {
        if (response == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(response).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean || value == JSONObject.NULL) {
                return value.toString();
            }
        } catch (JSONException e) {
            WelraroConfig.logMessage("JSReceiver", e.getMessage());
        }
        return JSONObject.quote(response);
    }

    private void startVoiceInput() {
        if (PermissionChecker.hasPermission(this)) {
            // On the first voice input, when either state is still null, the user counts as spoken
            // to and the page is told to enable volume. unmuted itself is left unchanged here.
            if (unmuted == null || spokenTo == null) {
                spokenTo = true;
                webView.loadUrl("javascript:SetVolumeControl('true')");
            }
            inputWrapper.setVisibility(View.INVISIBLE);
            voiceListeningLayout.setVisibility(View.VISIBLE);
            listening = true;
            this.speechRecognizer.startListening(recognizerIntent);
            WelraroConfig.logMessage("Voice", " Started Listening");
        } else {
            // Request code 102 is matched in onRequestPermissionsResult, which calls this method
            // again once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 102);
        }

    }

    @Override
    public void onBackPressed() {
        // The launcher receives RESULT_CANCELED for its request code 101.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onBeginningOfSpeech() {
        // Cuts off any reply being spoken as soon as the user starts talking.
        tts.stop();
        WelraroConfig.logMessage("Voice", " Beginning of Speech");
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        WelraroConfig.logMessage("Voice", "Buffer Received");
    }

    /**
     * Views are bound first because everything after uses them. The extras must be read before
     * setupWebView, since that method loads this.url. The mic button shows when voiceFeature is on
     * and the enter button when it is off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzzo_chat_activity);
        bindViews();
        registerEventReceiver();

        this.eventListener = WelraroConfig.getListener();
        if (getIntent().hasExtra("buzzo_user_id")) {
            String buzzoUserId = getIntent().getStringExtra("buzzo_user_id");
        }
        if (getIntent().hasExtra("voice_feature")) {
            this.voiceFeature = getIntent().getBooleanExtra("voice_feature", true);
        }
        if (getIntent().hasExtra("speak")) {
            this.speakMode = getIntent().getStringExtra("speak");
        }
        if (getIntent().hasExtra("voice_first")) {
            Boolean voiceFirst = getIntent().getBooleanExtra("voice_first", false);
        }
        if (getIntent().hasExtra("url")) {
            this.url = getIntent().getStringExtra("url");
            WelraroConfig.logMessage("url", this.url);
        }
        setupWebView();
        this.micButton.setVisibility(this.voiceFeature ? View.VISIBLE : View.GONE);
        this.enterButton.setVisibility(this.voiceFeature ? View.GONE : View.VISIBLE);
        // The recognizer is set up for free-form speech, prefers English and asks for a single
        // result, which onResults reads as element 0.
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(this);
        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "en");
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                "voice.recognition.test");
        this.messageBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length, so text of only spaces counts as empty. With voiceFeature on,
                // empty text shows the mic and hides enter. With voiceFeature off, enter always
                // shows and the text size is 18sp.
                int charLength = s.toString().trim().length();
                if (charLength == 0 && voiceFeature) {
                    enterButton.setVisibility(View.INVISIBLE);
                    micButton.setVisibility(View.VISIBLE);
                    messageBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    messageBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, voiceFeature ? 16 : 18);
                    enterButton.setVisibility(View.VISIBLE);
                    micButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        this.stopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends capture early. The recognizer then delivers its result through onResults or
                // onError.
                speechRecognizer.stopListening();
            }
        });

        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:openHelpMenu()");
                WelraroConfig.logMessage("test", "");
            }
        });

        this.micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });

        this.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JSONObject.quote escapes the typed text into a JavaScript string literal, so
                // quotes and backslashes cannot break the javascript: call. For example, He said
                // "hi" becomes "He said \"hi\"". The box is cleared and the buttons are reset
                // before sending.
                String message = messageBox.getText().toString();
                messageBox.setText("");
                enterButton.setVisibility(voiceFeature ? View.INVISIBLE : View.VISIBLE);
                micButton.setVisibility(voiceFeature ? View.VISIBLE : View.INVISIBLE);
                webView.loadUrl("javascript:inittext(" + JSONObject.quote(message) + ")");
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // The engine starts asynchronously, so the language is set only inside onInit after
        // SUCCESS. On failure a short toast is shown.
        this.tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(locale);
                } else {
                    Toast.makeText(WelraroCommerceChatBot.this, "speaker is not in", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onEndOfSpeech() {
        WelraroConfig.logMessage("Voice", " End of Speech");
    }

    @Override
    public void onError(int i) {
        WelraroConfig.logMessage("Voice", " Error");
        // Any recognizer error returns the screen from the listening view to the input row.
        // listening stays true.
        voiceListeningLayout.setVisibility(View.INVISIBLE);
        inputWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        voiceListeningLayout.setVisibility(View.INVISIBLE);
        inputWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's page history; only when it has none does the key get
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // The first partial result already swaps back to the input row. The final text is still
        // handled in onResults.
        voiceListeningLayout.setVisibility(View.INVISIBLE);
        inputWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech while the screen is not visible and unregisters the receiver, so broadcasts
        // are not delivered while paused.
        this.tts.stop();
        try {
            if (this.eventReceiver != null) {
                this.unregisterReceiver(this.eventReceiver);
                this.receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        WelraroConfig.logMessage("Voice", "Ready For Speech");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, such as after a cancelled dialog, is ignored.
        if (requestCode == 102 && grantResults.length > 0) {
            WelraroConfig.log(Integer.toString(grantResults[0]));
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceInput();
            } else {
                // show message that we don't have permission to record audio
                Toast.makeText(this, getString(R.string.welraro_record_audio_permission_deny), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        // Only the top result is used, and JSONObject.quote makes it a safe JavaScript string
        // argument. listening is cleared only when a result list was present.
        if (listening == true) {
            ArrayList<String> arrayList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (arrayList != null) {
                String textFromJs = arrayList.get(0);
                voiceListeningLayout.setVisibility(View.INVISIBLE);
                inputWrapper.setVisibility(View.VISIBLE);
                tts.stop();
                webView.loadUrl("javascript:initvoice(" + JSONObject.quote(textFromJs) + ")");
                enterButton.setVisibility(voiceFeature ? View.INVISIBLE : View.VISIBLE);
                micButton.setVisibility(voiceFeature ? View.VISIBLE : View.INVISIBLE);
                listening = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.registerEventReceiver();
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer and the speech engine; both are created in onCreate.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        if (this.tts != null) {
            this.tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onRmsChanged(float v) {
        WelraroConfig.logMessage("Voice", " RMS Changed");
    }

    /**
     * The event must be a String holding a JSON object, and event names are compared ignoring
     * case. Objects without the event-name key are ignored. A JSONException is logged and the
     * event is dropped.
     */
    @Override
    public void onEvent(Object event) {
        try {

            JSONObject json = new JSONObject((String) event);

            if (json.has(WelraroEvent.Key.EVENT_NAME.getValue())) {
                String name = json.get(WelraroEvent.Key.EVENT_NAME.getValue()).toString();
                if (name.equalsIgnoreCase(WelraroEvent.Value.CLOSE.getValue())) {
                    finish();
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.HIDE_INPUT_BOX.getValue())) {
                    // View changes are posted with runOnUiThread so they run on the UI thread,
                    // whichever thread delivered the event.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputWrapper.setVisibility(View.INVISIBLE);
                            voiceListeningLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.SHOW_INPUT_BOX.getValue())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputWrapper.setVisibility(View.VISIBLE);
                            voiceListeningLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.VOICE_RESPONSE.getValue())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                    // Each entry must have "voice". Entry 0 is spoken at once, and later entries
                    // use their cumulative_delay_in_ms. All entries are scheduled at the same
                    // moment, so each delay counts from this event. For example, delays -, 1500
                    // and 4000 give speech at 0 s, 1.5 s and 4 s.
                    JSONArray voiceResponses = (JSONArray) json.get(WelraroEvent.Key.RESPONSE.getValue());

                    for (int i = 0; i < voiceResponses.length(); i++) {
                        JSONObject voiceResponse = voiceResponses.getJSONObject(i);
                        String text = voiceResponse.getString("voice");
                        if (i != 0) {
                            int delayMs = voiceResponse.getInt("cumulative_delay_in_ms");
                            speakWithDelay(text, delayMs);
                        } else {
                            speakWithDelay(text, 0);
                        }

                    }


                } else if (name.equalsIgnoreCase(WelraroEvent.Value.MUTE_BUTTON.getValue())) {
                    String mute = json.getString("mute");
                    // Only a "mute" value equal to "false", ignoring case, unmutes. Any other
                    // value mutes and stops the current speech.
                    unmuted = mute.toLowerCase().equals("false");
                    if (!unmuted) {
                        tts.stop();
                    }
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.GO_TO_CART.getValue())) {
                    // Cart and product events pass the whole JSON to the listener: GO_TO_CART goes
                    // to onComplete, ADD_CART to onStart and OPEN_PRODUCT_URL to onUpdate. When no
                    // listener is set, these events are ignored.
                    if (eventListener != null) {
                        eventListener.onComplete(json);
                    }
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.ADD_CART.getValue())) {
                    if (eventListener != null) {

                        WelraroConfig.logUnlessSuppressed("addToCart WelraroEvent 1", this.toString(), true);
                        WelraroConfig.logUnlessSuppressed("addToCart WelraroEvent 2", json.toString(), true);


                        eventListener.onStart(json);
                    }
                } else if (name.equalsIgnoreCase(WelraroEvent.Value.OPEN_PRODUCT_URL.getValue())) {
                    if (eventListener != null) {
                        eventListener.onUpdate(json);
                    }
                } else {
                    // Unrecognized event names are only logged, with the raw event text.
                    WelraroConfig.logMessage("welraro event else", (String) event);
                }
            }

        } catch (JSONException e) {
            WelraroConfig.logMessage(this.toString(), e.getMessage());
        }
    }
}
