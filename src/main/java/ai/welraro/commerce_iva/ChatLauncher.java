/*
 * Collects the settings for one chat session and turns them into a query string, which is appended
 * to a base URL taken from WelraroConfig. It then starts WelraroCommerceChatBot with that URL and
 * the voice settings passed as Intent extras. The constructor fills in defaults and loads a
 * persistent user id from the host activity's private preferences, or creates one there. buildUrl
 * reads every field only when launch() runs, so the page setters must be called before launch() to
 * reach the chat page.
 */
package ai.welraro.commerce_iva;

import ai.welraro.commerce_iva.enums.Category;
import ai.welraro.commerce_iva.enums.Channel;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroValues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

public class ChatLauncher {
    /**
     * Package-visible: each WelraroCommerceChatBot instance copies this into its locale field when
     * it is created, and that locale is used for text-to-speech.
     */
    static Locale defaultLocale = Locale.ENGLISH;
    private Activity activity;
    private Category category;
    private String clientId;
    private Channel channel;
    private WelraroValues.Mode mode;
    private boolean voiceFeature;
    private boolean realtime;
    private String language;
    private String tags;
    private String speakSetting;
    private final String userId;
    private String pageType;
    private String productId;
    private String productName;
    private String searchCriteria;
    private String query;
    private String pageTitle;
    private String bannerTitle;
    private String bannerId;
    private String bannerDescription;
    private boolean voiceFirst;


    /**
     * Only category and clientId come from the caller. Every other field gets a default, so
     * buildUrl never meets a null except query. userId is final and is assigned exactly once, in
     * one of the two preference branches.
     */
    public ChatLauncher(Activity activity, String clientId, Category category) {
        this.activity = activity;
        this.category = category;
        setClientId(clientId);
        this.channel = Channel.ANDROID;
        this.mode = WelraroValues.Mode.BANNER;
        this.speakSetting = WelraroValues.Speak.WHEN_SPOKEN_TO.getValue();
        this.voiceFeature = true;
        this.language = "en";
        this.tags = "";
        this.query = "";
        this.searchCriteria = "";
        this.pageTitle = "";
        this.productId = "";
        this.productName = "";
        this.bannerId = "";
        this.bannerTitle = "";
        this.bannerDescription = "";
        this.voiceFirst = false;
        pageType = "demopage";

        // Activity.getPreferences is scoped to the activity's class, so a different host activity
        // class stores and reuses a separate id.
        SharedPreferences prefs = this.activity.getPreferences(Context.MODE_PRIVATE);
        // On the first launch a random UUID is stored with apply(), which writes in the
        // background. Later launches from the same activity reuse it and pass the same id in both
        // the URL and the Intent.
        if (prefs.contains("buzzo_user_id")){
            this.userId = prefs.getString("buzzo_user_id","");
        }else{
            String uniqueId = String.valueOf(UUID.randomUUID());
            this.userId = uniqueId;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("buzzo_user_id",uniqueId);
            edit.apply();
        }
        // realtime is true only when the deploy is LOCAL or DEVELOPMENT; any other deploy value
        // gives false.
        this.realtime = WelraroConfig.getDeploy() != WelraroConfig.BuildDeploy.LOCAL && WelraroConfig.getDeploy() != WelraroConfig.BuildDeploy.DEVELOPMENT ? false : true;
    }


    /**
     * The base URL is used as it is, and "language=" is appended directly to it, so the base must
     * already end with a query separator. Free-text fields go through encode. language, clientId,
     * the enum values, userId and the booleans are appended as they are. A fresh random
     * androidactivityuuid makes every built URL distinct. Example with defaults:
     * "...language=en&geo=in&storeapp=true&...&tags=&mode=<banner value>&pagetype=demopage&...".
     */
    private String buildUrl() {
        StringBuilder builder = new StringBuilder(WelraroConfig.getBuildValue(this.activity, WelraroConfig.BuildKey.URL));

        builder.append("language=");
        builder.append(this.language);
        builder.append("&");
        builder.append("geo=");
        builder.append("in");
        builder.append("&");
        builder.append("storeapp=");
        builder.append("true");
        builder.append("&");
        builder.append("removeoptionbackground=");
        builder.append("true");
        builder.append("&");
        builder.append("realtime=");
        builder.append(this.realtime);
        builder.append("&");
        builder.append("client=");
        builder.append(this.clientId);
        builder.append("&");
        builder.append("category=");
        builder.append(this.category.getValue());
        builder.append("&");
        builder.append("channel=");
        builder.append(this.channel.getValue());
        builder.append("&");
        builder.append("tags=");
        builder.append(encode(this.tags));
        builder.append("&");
        builder.append("mode=");
        builder.append(this.mode.getValue());
        builder.append("&");
        builder.append("pagetype=");
        builder.append(encode(pageType));
        builder.append("&");
        builder.append("abexperiment=");
        builder.append("False");
        builder.append("&");
        builder.append("buzzouserid=");
        builder.append(userId);
        builder.append("&");
        builder.append("pagetitle=");
        builder.append(encode(pageTitle));
        builder.append("&");
        builder.append("productname=");
        builder.append(encode(productName));
        builder.append("&");
        builder.append("productid=");
        builder.append(encode(productId));
        builder.append("&");
        builder.append("searchcriteria=");
        builder.append(encode(searchCriteria));
        builder.append("&");
        builder.append("voicefirst=");
        builder.append(voiceFirst);
        builder.append("&");
        builder.append("bannerid=");
        builder.append(encode(bannerId));
        builder.append("&");
        builder.append("bannertitle=");
        builder.append(encode(bannerTitle));
        builder.append("&");
        builder.append("bannerdescription=");
        builder.append(encode(bannerDescription));
        builder.append("&");
        builder.append("androidactivityuuid=");
        builder.append(UUID.randomUUID().toString());

        builder.append("&");
        // query defaults to "", so "query=&" is still appended. The query is not URL-encoded,
        // unlike the other free-text fields.
        if (!(query == null)){
            builder.append("query=");
            builder.append(query);
            builder.append("&");
        }

        String url = builder.toString();
        WelraroConfig.logMessage("url string", url);
        return url;
    }

    /**
     * Returns its argument unchanged. setSearchCriteria discards the result.
     */
    private String identity(String str) {
        return str;
    }

    /**
     * Null stays null, and StringBuilder.append then writes the text "null". URLEncoder uses form
     * encoding, for example "blue shoes & socks" becomes "blue+shoes+%26+socks". If UTF-8 were
     * reported unsupported, the raw value would be returned instead.
     */
    private String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The URL is built at call time. Request code 101 lets the host activity match the result in
     * onActivityResult, and the chat screen returns RESULT_CANCELED when back is pressed.
     */
    public void launch() {
        Intent intent = new Intent(this.activity.getApplicationContext(), WelraroCommerceChatBot.class);
        intent.putExtra("url", this.buildUrl());
        intent.putExtra("voice_feature", this.voiceFeature);
        intent.putExtra("speak", this.speakSetting);
        intent.putExtra("buzzo_user_id", this.userId);
        intent.putExtra("voice_first", this.voiceFirst);
        this.activity.startActivityForResult(intent, 101);
    }

    /**
     * Pass raw text here; buildUrl encodes it.
     */
    public void setPageType(String type){
        this.pageType = type;
    }

    public void setSearchCriteria(String searchCriteria) {
        identity(searchCriteria);
        this.searchCriteria = searchCriteria;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
