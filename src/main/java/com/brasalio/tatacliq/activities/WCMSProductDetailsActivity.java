package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.CustomerInfo;
import com.brasalio.tatacliq.model.selfServe.Item;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.TypefaceProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import android.widget.Toast;

/**
 * One instance of this activity is the checked-change listener for every radio button that
 * addRadioGroup builds, so onCheckedChanged below receives taps from all groups and has to tell
 * the groups apart by their tag.
 */
public class WCMSProductDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set to this in onCreate and used as the Context for every view built in code, for toasts,
     * preferences, typefaces and image loading.
     */
    private Context context;
    /**
     * Filled from the product's image URL on the order path, and only when that URL is not empty.
     */
    private ImageView productImage;
    private ImageView backButton;
    private TextView productNameView;
    private TextView statusView;
    /**
     * productInfoLayout and issueCard are alternatives: initViews shows the product block and
     * hides the issue card on the order path, and does the reverse on the issue path.
     */
    private LinearLayout productInfoLayout;
    private CardView issueCard;
    /**
     * Holds the main form's views in the order the builders add them; the first addRadioGroup call
     * also inserts dynamicLayout into it, right after that group's buttons.
     */
    private LinearLayout contentLayout;
    /**
     * Emptied of all its views each time a radio option is tapped, in onCheckedChanged.
     */
    private LinearLayout bottomLayout;
    /**
     * Its enabled state and background change only through setSubmitEnabled; a click runs
     * submitForm.
     */
    private AppCompatButton submitButton;
    /**
     * Text boxes and text areas of the rendered form, in build order. submitForm validates them in
     * this order, and renderForm drops earlier entries before each render, keeping the parent
     * form's inputs while a sub-form loads.
     */
    List<EditText> textInputs = new ArrayList<>();
    List<RadioGroup> radioGroups = new ArrayList<>();
    /**
     * Every radio button built by any addRadioGroup call, in build order. Nothing in this class
     * clears it, and submitForm and updateSubmitState read only the entry at index 0, so the first
     * group built is the one that counts for validation.
     */
    List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Every checkbox built by addCheckBoxGroup; renderForm prunes it on each render.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Boxes that were checked at least once, added by each box's listener and never removed on
     * uncheck, so one box can appear several times; submitForm checks isChecked before using an
     * entry.
     */
    List<CompoundButton> checkedBoxes = new ArrayList<>();
    /**
     * Issue path only: the list from the INTENT_LIST extra, with issueIndex choosing the parent
     * issue and issuePos choosing the sub-issue whose template code is loaded.
     */
    private List<ParentIssueList> parentIssues;
    private int issueIndex;
    /**
     * Order path only: the product and the question list from the extras; both are passed on
     * unchanged by submitForm.
     */
    private OrderProduct orderProduct;
    private OrderRelatedQuestions orderQuestions;
    /**
     * Index into orderQuestions' issue list; 0 when the extra is missing.
     */
    private int selectedOrderIssuePos = 0;
    /**
     * Sub-issue text shown under the parent issue and sent with the page-load event.
     */
    private String subIssue;
    private int issuePos;
    /**
     * Issue-path header views, plus infoView, which is made visible on both paths.
     */
    private TextView parentIssueView, subIssueView, infoView;
    /**
     * Shared by the counters of all text areas: cursorPos is the cursor position before an edit,
     * lineCount the line count seen after the last edit.
     */
    private int cursorPos, lineCount;
    /**
     * Line cap for text areas: when a text area has more lines than this and the cursor sits at
     * the end, attachCharCounter pulls the cursor back one character.
     */
    private int maxLineCount = 80;
    /**
     * Trimmed text of whichever text area changed last.
     */
    private String currentText;
    /**
     * Form object from getInstance. loadWebForm copies each fetched form into it before rendering,
     * and the builders read item titles from it by index, so it must hold the form being rendered.
     */
    public NewSelfServeWebForm webForm;
    /**
     * Filled with the three info objects in submitForm once all answers pass.
     */
    private RaiseTicket raiseTicket = new RaiseTicket();
    /**
     * Both come from getInstance; applyFieldValue writes accepted answers into additionalInfo, and
     * loadWebForm clears and re-obtains it whenever a form arrives.
     */
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    /**
     * A plain new object, placed on raiseTicket in submitForm.
     */
    private CustomerInfo customerInfo = new CustomerInfo();
    private AdditionalInfo additionalInfo = AdditionalInfo.getInstance();
    /**
     * Its text is set, or the view hidden, by showDeliveryText on the order path.
     */
    private TextView deliveryDateView;
    /**
     * Chooses between the order path and the issue path in onCreate, initViews and submitForm.
     */
    private boolean isOrderRelated;
    /**
     * Read from the extras and handed on to the next screen; not used otherwise here.
     */
    private int selectedOrderPos;
    /**
     * Result of the most recent applyFieldValue call that touched it; submitForm resets it to true
     * and stops at the first false.
     */
    private boolean inputValid = true;
    /**
     * Container for a sub-form loaded through a radio redirect; created in initViews and hidden
     * until the sub-form has rendered.
     */
    private LinearLayout dynamicLayout;
    /**
     * Set to true when a redirect option is tapped; the builders then add their views to
     * dynamicLayout instead of contentLayout, and removeStaleInputs keeps parent-form inputs.
     * Nothing in this class sets it back to false.
     */
    private boolean dynamicMode = false;
    /**
     * Hidden by renderForm on every render.
     */
    private TextView hintView;
    /**
     * Buttons of the most recently built radio group; each addRadioGroup call replaces the array.
     */
    private RadioButton[] currentRadios;
    /**
     * Maps the label of each required text box, text area and radio group to whether it holds an
     * answer. Submit is enabled only when no value is false; loadWebForm empties the map when a
     * form arrives.
     */
    private HashMap<String, Boolean> requiredFlags = new HashMap<>();
    /**
     * Text of the chosen radio option; empty until a choice is made or an option is preselected,
     * and reset by every addRadioGroup call.
     */
    private String selectedRadioText = "";
    /**
     * Maps a radio option's text to the form location loaded when that option is tapped; options
     * with the same text share one entry, the later one winning.
     */
    private Map<String, String> radioRedirects = new HashMap<>();
    /**
     * Last text seen by any text box or text area watcher.
     */
    String currentInput;


    /**
     * Reads the extras of one of two paths, logs the matching page-load event, takes the shared
     * form object and builds the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();

        // With no intent, neither path's fields are set; initViews then shows no header and loads
        // no form.
        if (intent != null) {

            // The flag defaults to false, so an intent without it takes the issue path.
            isOrderRelated = intent.getBooleanExtra("IS_ORDER_RELATED", false);

            if (isOrderRelated) {
                // Both extras are Serializable; submitForm hands the same objects to the next
                // screen.
                orderProduct = (OrderProduct) intent.getSerializableExtra("SELECTED_PRODUCT");
                orderQuestions = (OrderRelatedQuestions) intent.getSerializableExtra("QUESTION_DETAILS");
                // Both positions default to 0 when the extras are missing.
                selectedOrderIssuePos = intent.getIntExtra("SELECTEDPOS", 0);
                selectedOrderPos = intent.getIntExtra("SELECTED_ORDER_POS", 0);

                // The event is logged only when the product is present, the issue list is not
                // empty and the isLessThan check of the position against the list size passes;
                // otherwise the screen opens without it.
                if (!(null == orderProduct) && !GeneralUtils.isNullOrEmpty(orderQuestions.getListofIssues())
                        && GeneralUtils.isLessThan(selectedOrderIssuePos, orderQuestions.getListofIssues().size())) {

                    // The pin code comes from saved preferences with a fixed fallback, and the
                    // last argument is the type of the selected issue.
                    AnalyticsTracker.trackSelfservePageLoad(
                            context,
                            "1",
                            orderProduct.getStatusDisplay(),
                            orderProduct.getTransactionId(),
                            orderProduct.getProductCode(),
                            "Care_Order_Webform_1", "Cliq Care",
                            AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, "",
                            orderQuestions.getListofIssues().get(selectedOrderIssuePos).getIssueType());

                }

            } else {
                // Read through getExtras() and cast unchecked to a list of parent issues.
                parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("INTENT_LIST");
                // issueIndex picks the parent issue and issuePos its sub-issue; both default to 0.
                issueIndex = intent.getIntExtra("index", 0);
                issuePos = intent.getIntExtra("SELECTED_ISSUE_POS", 0);
                subIssue = intent.getStringExtra("SELECTED_SUB_ISSUE");

                // Logged only when the list is present, not empty, and issueIndex passes the
                // isLessThan check against its size.
                if (!GeneralUtils.isNullOrEmpty(parentIssues) && GeneralUtils.isLessThan(issueIndex, parentIssues.size())) {

                    AnalyticsTracker.trackSelfServeArPageLoad(
                            context,
                            "1",
                            subIssue,
                            parentIssues.get(issueIndex).getParentIssueType(),
                            "Care_Other_Webform_1",
                            "Cliq Care",
                            AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                            true);
                }

            }
        }
        // Taken before initViews, which calls webForm.setTicket and starts the load that fills it.
        webForm = NewSelfServeWebForm.getInstance();

        // Binds the views and starts loading the form for the chosen path.
        initViews();
    }

    /**
     * Left empty; this screen does nothing in this hook.
     */
    @Override
    protected void doOnOnlineTasks() {

    }

    /**
     * Left empty; this screen does nothing in this hook.
     */
    @Override
    protected void doOnOfflineTasks() {

    }

    /**
     * Validates one answer against its tag and, when it passes, stores it through the
     * AdditionalInfo setter that the key selects, setting inputValid to the result. The tag splits
     * on the pipe into: [0] 'key,label', [1] the required mark '1', [2] a minimum length, [3] the
     * too-short message and [4] 'pattern,message', or '-1' for no pattern. Example: tag
     * 'productName,Name|1|3|Too short' with 'Al' shows 'Too short' and sets inputValid false,
     * while 'Alan' is stored. A key with no case, and the keys stored without checks, leave
     * inputValid as it was.
     */
    private void applyFieldValue(String txtString, String tag) {

        // With no form object nothing is stored and inputValid keeps whatever the previous call
        // left.
        if (webForm == null) return;

        // String.split takes a regular expression, so the pipe is escaped; trailing empty parts
        // are dropped, so 'key,label|' yields one part and takes the no-checks branch.
        String[] tagItems = tag.split("\\|");
        // tagName[0] selects the case and tagName[1], the label, is quoted in the mandatory-field
        // toast; addCheckBoxGroup appends no label to its tags.
        String[] tagName = tagItems[0].split(",");
        String patternSegment;

        // A value that fails a field's pattern without an error message of its own is rejected without a toast.
        switch (tagName[0]) {
            // The reference ladder; every validated case below repeats it with its own setter.
            // Example tag 'productLink,Link|1|5|Too short|/^\S+$/,No spaces': 'abc' is shorter
            // than 5 and shows 'Too short', 'my link' passes the length but fails the pattern and
            // shows 'No spaces', and 'mylink' is stored.
            case "productLink":
                // A tag with nothing after 'key,label' stores the value with no checks, empty text
                // included.
                if (tagItems.length > 1) {
                    // Only a required mark of exactly '1' together with non-empty text reaches the
                    // length and pattern checks.
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        // A tag of just 'key,label|1' stores any non-empty value.
                        if (tagItems.length > 2) {
                            // Compares the length as passed in; text inputs are trimmed by
                            // submitForm, so surrounding spaces do not count. Integer.parseInt
                            // throws NumberFormatException when this part is not a number. With a
                            // minimum of 10, 'abcdefghij' passes and 'abcdefghi' does not.
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                // A fifth part of '-1', or no fifth part at all, makes the length
                                // check the last one, and the value is stored.
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    // Everything from the last comma onward, the comma included,
                                    // is taken as the error message. The pattern may therefore
                                    // contain commas, but the message may not. For
                                    // "/^\d{6}$/,Enter 6 digits" this gives ",Enter 6 digits".
                                    // Without a comma there is no message.
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    // The pattern is everything before the last comma, or the
                                    // whole segment when there is no message.
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    // Only the last comma splits off the message, so a pattern may
                                    // hold commas of its own: '/^\d{1,3}$/,Up to 3 digits' keeps
                                    // '/^\d{1,3}$/' as the pattern and 'Up to 3 digits' as the
                                    // message.
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        // Drops the first slash and then every other slash,
                                        // turning '/^\d{6}$/' into '^\d{6}$'; a slash inside the
                                        // pattern is removed as well.
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        // Turns escaped parentheses into grouping ones:
                                        // '^\(\d+\)$' becomes '^(\d+)$', which matches '12' but
                                        // not '(12)'.
                                        String regexPattern = unescapeRegex(regexString);
                                        // matches() needs the whole value to fit the pattern, not
                                        // just a part of it; a pattern that does not compile makes
                                        // Pattern.compile throw PatternSyntaxException.
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setProductLink(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            // The toast shows only the trimmed text after the last
                                            // comma; for ',Digits only' it reads 'Digits only'.
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            // A pattern with no message, or with a blank one,
                                            // rejects the value without any toast, and submitForm
                                            // stops there.
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    // Reached when the tag has no pattern part or the pattern part
                                    // is '-1'.
                                    additionalInfo.setProductLink(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                // Too short: the fourth part of the tag is the toast text, so a
                                // tag with a minimum is expected to carry a message after it.
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            // Required tag with no minimum: any non-empty value is stored.
                            additionalInfo.setProductLink(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        // Not required: the value is stored as passed, empty included, with no
                        // length or pattern check.
                        additionalInfo.setProductLink(txtString);
                        inputValid = true;
                        break;
                    } else {
                        // Required and empty: inputValid is false and the toast quotes the label,
                        // e.g. '"Link" field is mandatory'.
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    // No parts after key and label: stored unchecked.
                    additionalInfo.setProductLink(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks and without touching inputValid.
            case "errorScreenshot":
                // Because inputValid is not touched, this key can never stop submitForm.
                additionalInfo.setErrorScreenshot(txtString);
                break;

            // Same ladder as productLink, ending in setProductName. With tag
            // 'productName,Name|1|3|Too short', 'Al' (2 characters) fails the minimum of 3 and
            // shows 'Too short'; 'Alan' meets it and, with no fifth part, is stored.
            case "productName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setProductName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setProductName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setProductName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setProductName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setProductName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks, stored through setLPName. A fifth part of '-1', as in
            // 'LPName,Partner|1|2|Too short|-1', turns the pattern off, so any value of two or
            // more characters is stored.
            case "LPName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setLPName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setLPName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setLPName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setLPName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setLPName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setDeliveryPersonName. With pattern '/^[A-Za-z ]+$/,Letters
            // only', 'Ab 2' fails the whole-string match and the toast reads 'Letters only', while
            // 'Ab Cd' is stored.
            case "deliveryPersonName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setDeliveryPersonName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setDeliveryPersonName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setDeliveryPersonName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setDeliveryPersonName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setDeliveryPersonName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setDeliveryPersonContact. With minimum '10' and pattern
            // '/^\d{10}$/,Digits only', '12345abcde' passes the length check at 10 characters but
            // fails the pattern, so 'Digits only' is shown and inputValid is false.
            case "deliveryPersonContact":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setDeliveryPersonContact(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setDeliveryPersonContact(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setDeliveryPersonContact(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setDeliveryPersonContact(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setDeliveryPersonContact(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setEGVNumber. A pattern with no comma, such as '/^\d+$/', has no
            // message, so a value like 'A12' is rejected with no toast and submitForm simply
            // stops.
            case "EGVNumber":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setEGVNumber(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setEGVNumber(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setEGVNumber(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setEGVNumber(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setEGVNumber(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setDeactivationReason. A second part other than '1', such as
            // '0', stores the value without any checks, empty text included.
            case "deactivationReason":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setDeactivationReason(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setDeactivationReason(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setDeactivationReason(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setDeactivationReason(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setDeactivationReason(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setAlternateContact. Required and empty text gives the mandatory
            // toast, quoting the label taken from tagName[1].
            case "alternateContact":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setAlternateContact(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setAlternateContact(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setAlternateContact(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setAlternateContact(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setAlternateContact(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setAdditionalEmail. A pattern such as '/^[^,]+$/,No commas'
            // keeps its own comma because only the last comma starts the message: the pattern
            // becomes '^[^,]+$' and the message 'No commas'.
            case "additionalEmail":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setAdditionalEmail(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setAdditionalEmail(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setAdditionalEmail(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setAdditionalEmail(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setAdditionalEmail(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setBulkProduct. A matching value sets inputValid back to true,
            // but submitForm stops calling after any failure, so an earlier false is never
            // overwritten.
            case "bulkProduct":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setBulkProduct(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setBulkProduct(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setBulkProduct(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setBulkProduct(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setBulkProduct(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setBulkQuantity. The minimum counts characters, not numeric
            // value: with minimum '1', the value '0' passes the length check.
            case "bulkQuantity":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setBulkQuantity(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setBulkQuantity(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setBulkQuantity(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setBulkQuantity(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setBulkQuantity(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setPincodedetail. With minimum '6' and pattern '/^\d{6}$/,Enter
            // 6 digits', '12345' fails the length check first and shows the fourth part of the
            // tag, not the pattern message.
            case "pincodedetail":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setPincodedetail(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setPincodedetail(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setPincodedetail(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setPincodedetail(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setPincodedetail(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "GSTInvoice":
                additionalInfo.setGSTInvoice(txtString);
                break;

            // Same checks through setCardNo. Slashes are stripped before compiling, so '/^\d{4}$/'
            // is matched as '^\d{4}$' and '1234' is stored while '12345' is rejected.
            case "cardNo":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setCardNo(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setCardNo(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setCardNo(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setCardNo(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setCardNo(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setCouponCode. Letter case is left as typed before the pattern
            // check, so '/^[A-Z0-9]+$/' rejects 'save10' but accepts 'SAVE10'.
            case "couponCode":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setCouponCode(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setCouponCode(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setCouponCode(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setCouponCode(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setCouponCode(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "amountPaidBy":
                additionalInfo.setAmountPaidBy(txtString);
                break;

            // Same checks through setAccountNumber. A tag of only 'accountNumber,Account' stores
            // whatever was typed, empty text included.
            case "accountNumber":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setAccountNumber(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setAccountNumber(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setAccountNumber(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setAccountNumber(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setAccountNumber(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setPromotionName. A blank message after the last comma, as in
            // '/^\w+$/, ', trims to nothing, so a mismatch fails without a toast.
            case "promotionName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setPromotionName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setPromotionName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setPromotionName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setPromotionName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setPromotionName(txtString);
                    inputValid = true;
                    break;
                }
            // onCheckedChanged clears this value together with deficitAmount when the radio
            // choice changes.
            case "extracomments":
                // Same checks through setExtracomments. A required mark with only key and label
                // before it, as in 'extracomments,Comments|1', stores any non-empty value.
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setExtracomments(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setExtracomments(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setExtracomments(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setExtracomments(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setExtracomments(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setPurchaseFrom. Escaped parentheses in the pattern become
            // groups, so '/^\(\w+\)$/' accepts 'abc' and rejects '(abc)'.
            case "purchaseFrom":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setPurchaseFrom(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setPurchaseFrom(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setPurchaseFrom(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setPurchaseFrom(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setPurchaseFrom(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "attachment":
                additionalInfo.setAttachment(txtString);
                break;

            // Same checks through setMissingAccessories. Values arriving from checkboxes use a tag
            // such as 'missingAccessories|1', which has no minimum, so any non-empty box text is
            // stored.
            case "missingAccessories":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setMissingAccessories(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setMissingAccessories(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setMissingAccessories(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setMissingAccessories(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setMissingAccessories(txtString);
                    inputValid = true;
                    break;
                }
            // Unlike its neighbours, this case has a single shared break at the end.
            case "deficitAmount":
                // Same checks through setDeficitAmount. Example: tag
                // 'deficitAmount,Amount|1|1|Enter an amount|/^\d+$/,Digits only' stores '250' and
                // rejects '25o' with 'Digits only'.
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setDeficitAmount(txtString);
                                            inputValid = true;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                        } else {
                                            inputValid = false;
                                        }
                                    }
                                } else {
                                    additionalInfo.setDeficitAmount(txtString);
                                    inputValid = true;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                            }
                        } else {
                            additionalInfo.setDeficitAmount(txtString);
                            inputValid = true;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setDeficitAmount(txtString);
                        inputValid = true;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                    }
                } else {
                    additionalInfo.setDeficitAmount(txtString);
                    inputValid = true;
                }
                break;

            // Same checks through setProductWeight. Minimum '2' with pattern
            // '/^\d+(\.\d+)?$/,Numbers only' accepts '2.5' and rejects '2kg' with the toast
            // 'Numbers only'.
            case "productWeight":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setProductWeight(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setProductWeight(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setProductWeight(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setProductWeight(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setProductWeight(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "weightCardImage":
                additionalInfo.setWeightCardImage(txtString);
                break;

            // Same checks through setServiceCenterAddress. Spaces inside the value count towards
            // the minimum; only leading and trailing ones are trimmed by submitForm.
            case "serviceCenterAddress":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setServiceCenterAddress(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setServiceCenterAddress(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setServiceCenterAddress(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setServiceCenterAddress(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setServiceCenterAddress(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setTechnicianName. With tag 'technicianName,Technician|1' and
            // empty text, the toast reads '"Technician" field is mandatory'.
            case "technicianName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setTechnicianName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setTechnicianName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setTechnicianName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setTechnicianName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setTechnicianName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setServiceCenterContact. A minimum of '0' lets any non-empty
            // value go straight on to the pattern check.
            case "serviceCenterContact":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setServiceCenterContact(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setServiceCenterContact(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setServiceCenterContact(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setServiceCenterContact(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setServiceCenterContact(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "serviceCenterCertificate":
                additionalInfo.setServiceCenterCertificate(txtString);
                break;

            // Same checks through setExtraPaidAmount. The pattern '/^\d+$/,Whole numbers only'
            // rejects '10.50' and shows 'Whole numbers only'.
            case "extraPaidAmount":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setExtraPaidAmount(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setExtraPaidAmount(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setExtraPaidAmount(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setExtraPaidAmount(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setExtraPaidAmount(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setWrongProductOrderID. The message may hold spaces but no
            // comma, since the last comma marks its start: for '/^\d+$/,Use digits, no letters'
            // the pattern becomes '^\d+$,Use digits' and the message 'no letters'.
            case "wrongProductOrderID":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setWrongProductOrderID(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setWrongProductOrderID(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setWrongProductOrderID(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setWrongProductOrderID(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setWrongProductOrderID(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setProductInvoice; this key is validated like text, unlike the
            // keys further down that are stored without checks.
            case "productInvoice":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setProductInvoice(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setProductInvoice(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setProductInvoice(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setProductInvoice(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setProductInvoice(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setAccountName. Each accepted call replaces the stored value, so
            // if two inputs carry this key the later one in submitForm's order wins.
            case "accountName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setAccountName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setAccountName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setAccountName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setAccountName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setAccountName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setBankName. A failure here leaves values accepted earlier in
            // the same submit on additionalInfo; they are replaced on the next submit or cleared
            // when a new form loads.
            case "bankName":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setBankName(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setBankName(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setBankName(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setBankName(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setBankName(txtString);
                    inputValid = true;
                    break;
                }
            // Same checks through setIFSC. With minimum '6' and pattern '/^[A-Z]+\d+$/,Check the
            // code', 'abc123' meets the length but fails the pattern and shows 'Check the code'.
            case "IFSC":
                if (tagItems.length > 1) {
                    if ((tagItems[1].equals("1")) && (!TextUtils.isEmpty(txtString))) {
                        if (tagItems.length > 2) {
                            if (txtString.length() >= Integer.parseInt(tagItems[2])) {
                                if (tagItems.length > 4 && !tagItems[4].equals("-1")) {
                                    String value = tagItems[4].lastIndexOf(',') >= 0 ? tagItems[4].substring(tagItems[4].lastIndexOf(',')) : "";
                                    value = value.trim();
                                    patternSegment = tagItems[4];
                                    String[] regex = {tagItems[4].lastIndexOf(',') >= 0 ? patternSegment.substring(0, tagItems[4].lastIndexOf(',')) : patternSegment};
                                    if (regex.length > 0) {
                                        String regexString = regex[0];
                                        regexString = regexString.replaceFirst("/", "");
                                        regexString = regexString.replace("/", "");
                                        String regexPattern = unescapeRegex(regexString);
                                        if (matchesPattern(regexPattern, txtString)) {
                                            additionalInfo.setIFSC(txtString);
                                            inputValid = true;
                                            break;
                                        } else if (tagItems[4].lastIndexOf(',') >= 0 && !tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim().isEmpty()) {
                                            inputValid = false;
                                            GeneralUtils.showCenteredToast(context, tagItems[4].substring(tagItems[4].lastIndexOf(',') + 1).trim());
                                            break;
                                        } else {
                                            inputValid = false;
                                            break;
                                        }
                                    }
                                } else {
                                    additionalInfo.setIFSC(txtString);
                                    inputValid = true;
                                    break;
                                }
                            } else {
                                inputValid = false;
                                GeneralUtils.showCenteredToast(context, tagItems[3]);
                                break;
                            }
                        } else {
                            additionalInfo.setIFSC(txtString);
                            inputValid = true;
                            break;
                        }
                    } else if (!tagItems[1].equals("1")) {
                        additionalInfo.setIFSC(txtString);
                        inputValid = true;
                        break;
                    } else {
                        inputValid = false;
                        if (TextUtils.isEmpty(txtString)) {
                            GeneralUtils.showCenteredToast(context, "\"" + tagName[1] + "\" field is mandatory");
                        } else if (!(txtString.length() >= Integer.parseInt(tagItems[2]))) {
                            GeneralUtils.showCenteredToast(context, tagItems[3]);
                        }
                        break;
                    }
                } else {
                    additionalInfo.setIFSC(txtString);
                    inputValid = true;
                    break;
                }
            // Stored with no checks.
            case "refundIssue":
                additionalInfo.setRefundIssue(txtString);
                break;

            // This key and the ones after it are stored the same way: no checks, and inputValid
            // left unchanged.
            case "lastTransactionScreenshot":
                additionalInfo.setLastTransactionScreenshot(txtString);
                break;

            case "productSeal":
                additionalInfo.setProductSeal(txtString);
                break;

            case "proofofDebit":
                additionalInfo.setProofofDebit(txtString);
                break;

            case "boxImages":
                additionalInfo.setBoxImages(txtString);
                break;

            case "issueWithBox":
                additionalInfo.setIssueWithBox(txtString);
                break;

            case "creditCardStatement":
                additionalInfo.setCreditCardStatement(txtString);
                break;

            case "bankStatement":
                additionalInfo.setBankStatement(txtString);
                break;

            case "itemImages":
                additionalInfo.setItemImages(txtString);
                break;

            case "balanceScreenshot":
                additionalInfo.setBalanceScreenshot(txtString);
                break;
        }
    }

    /**
     * Removes the backslash from escaped parentheses and leaves every other escape alone, for
     * patterns and display text alike: 'Call \(free\)' becomes 'Call (free)'. In a pattern the
     * parentheses then form a group instead of matching literal characters.
     */
    private String unescapeRegex(String regexPattern) {
        // The contains checks only skip a replace that would change nothing.
        if (regexPattern.contains("\\(")) {
            regexPattern = regexPattern.replace("\\(", "(");
        }

        if (regexPattern.contains("\\)")) {
            regexPattern = regexPattern.replace("\\)", ")");
        }

        return regexPattern;
    }

    /**
     * Validates every answer in a fixed order, text inputs, then the first radio group, then
     * checked boxes, stopping at the first failure, and starts WCMSAttachmentActivity only when
     * all pass. A failure leaves its toast from applyFieldValue or from the radio check here, and
     * values accepted before it stay on additionalInfo.
     */
    @SuppressLint("ResourceType")
    private void submitForm() {
        // Starts true, so a form with no inputs, or with only keys stored unchecked, passes.
        inputValid = true;

        // inputValid is tested before each call, so the loop ends at the first invalid field and
        // only that field's toast appears. Text is trimmed first, so '  ab ' is checked and stored
        // as 'ab'.
        for (int i = 0; i < textInputs.size(); i++) {
            if (inputValid) {
                applyFieldValue(textInputs.get(i).getText().toString().trim(), textInputs.get(i).getTag().toString().trim());
            } else {
                return;
            }
        }

        // Catches a failure from the last text input, which the loop's own test never sees.
        if (!inputValid) {
            return;
        }

        // Only the first radio button's tag is read; every button of one addRadioGroup call shares
        // that tag, so this checks the first group built.
        if (radioButtons.size() > 0) {
            String[] items = radioButtons.get(0).getTag().toString().split("\\|");
            String[] tag = items[0].split(",");

            // The group tag carries the required mark.
            if (items.length > 1 && items[1].equals("1")) {
                // The group has a label, so the mandatory toast can quote it; with no choice made,
                // the method returns before the checkboxes are looked at.
                if (tag.length > 1) {
                    if (!TextUtils.isEmpty(selectedRadioText)) {
                        applyFieldValue(selectedRadioText, radioButtons.get(0).getTag().toString().trim());
                    } else {
                        inputValid = false;
                        GeneralUtils.showCenteredToast(context, "\"" + tag[1] + "\" field is mandatory");
                        return;
                    }
                } else {
                    // Required group whose tag has no label: the choice is handed to
                    // applyFieldValue as it is.
                    applyFieldValue(selectedRadioText, radioButtons.get(0).getTag().toString().trim());
                }
            } else {
                // Optional group: even an empty selectedRadioText is passed, and with a tag of
                // only key and label it is stored unchecked.
                applyFieldValue(selectedRadioText, radioButtons.get(0).getTag().toString().trim());
            }
        }

        // Entries unchecked since they were added are skipped below. When several boxes share a
        // key, each call overwrites the last, so the most recently checked box that is still
        // checked wins.
        for (int i = 0; i < checkedBoxes.size(); i++) {
            if (inputValid) {
                if (checkedBoxes.get(i).isChecked()) {
                    // The box's text is the value; with tag 'missingAccessories|1' and box text
                    // 'Charger', 'Charger' is stored.
                    applyFieldValue(checkedBoxes.get(i).getText().toString().trim(), checkedBoxes.get(i).getTag().toString().trim());
                }
            } else {
                return;
            }
        }

        // Catches a failure from the last checked box.
        if (!inputValid) {
            return;
        }

        // All three info objects go onto raiseTicket once every answer has passed.
        raiseTicket.setAdditionalInfo(additionalInfo);
        raiseTicket.setCustomerInfo(customerInfo);
        raiseTicket.setTicketInfo(ticketInfo);
        Intent intent = new Intent(context, WCMSAttachmentActivity.class);

        // Called here, before startActivity.
        overridePendingTransition(0, R.anim.slide_out_left);
        // Hands on the same extras onCreate read, plus SELECTED_ISSUE_POS, so the next screen gets
        // the same order context.
        if (isOrderRelated) {
            intent.putExtra("SELECTED_PRODUCT", orderProduct);
            intent.putExtra("QUESTION_DETAILS", orderQuestions);
            intent.putExtra("SELECTEDPOS", selectedOrderIssuePos);
            intent.putExtra("SELECTED_ISSUE_POS", issuePos);
            intent.putExtra("IS_ORDER_RELATED", isOrderRelated);
            intent.putExtra("SELECTED_ORDER_POS", selectedOrderPos);

        } else {
            intent.putExtra("IS_ORDER_RELATED", isOrderRelated);
            // The List is cast to Serializable so the putExtra overload for Serializable values is
            // used.
            intent.putExtra("INTENT_LIST", (Serializable) parentIssues);
            intent.putExtra("index", issueIndex);
            intent.putExtra("SELECTED_ISSUE_POS", issuePos);
            intent.putExtra("SELECTED_SUB_ISSUE", subIssue);
        }
        startActivity(intent);

    }

    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wcms_product_details;
    }

    /**
     * Toolbar title taken from string resources.
     */
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.chat_title);
    }


    /**
     * Tag name is the class name relative to the package.
     */
    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    /**
     * Records the attachment item and its index in the form on additionalInfo; no view is drawn
     * for it on this screen.
     */
    private void storeAttachmentItem(Item attachmentItem, int position) {
        additionalInfo.setAttachmentItem(attachmentItem);
        additionalInfo.setAttachmentPOS(position);
    }

    /**
     * True when index is below length; a negative index would also pass, and the callers here pass
     * only the constants 0 to 3.
     */
    private boolean isIndexValid(int index, int length) {
        if (index < length) {
            return true;
        }
        return false;
    }

    /**
     * Adds a label and one checkbox per option. The description reads 'label|required' and the
     * title lists options as 'text,id,checked' separated by pipes; each box's tag is the component
     * title, plus '|1' when required, without a label. Example: title 'Charger,1,1|Cable,2,0'
     * gives two boxes with the first shown checked.
     */
    private void addCheckBoxGroup(Item itemObject, int itemIndex) {
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 25, 0, 15);
        TextView checkBoxLabel = new TextView(context);
        checkBoxLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        checkBoxLabel.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
        // Read from webForm at itemIndex, so webForm must hold the form being rendered.
        String checkBoxTag = webForm.getItems().get(itemIndex).getSingleBannerComponent().getTitle();
        String[] checkBoxDescription = itemObject.getDescription().split("\\|");

        if (isIndexValid(0, checkBoxDescription.length)) {
            if (!TextUtils.isEmpty(checkBoxDescription[0])) {
                checkBoxLabel.setText(checkBoxDescription[0]);
            }
        }

        if (isIndexValid(1, checkBoxDescription.length)) {
            if (!TextUtils.isEmpty(checkBoxDescription[1])) {
                if (checkBoxDescription[1].equals("1")) {
                    checkBoxLabel.append("*");
                    // The required mark goes on the tag so applyFieldValue sees '1' in
                    // tagItems[1]; no requiredFlags entry is made, so checkboxes never keep the
                    // submit button disabled.
                    checkBoxTag += "|" + checkBoxDescription[1];
                }
            }
        }

        // Each pipe-separated part of the title is one option.
        String[] checkBoxTitles = itemObject.getTitle().split("\\|");

        checkBoxLabel.setLayoutParams(labelParams);

        // In dynamic mode the label goes into the sub-form container.
        if (dynamicMode) {
            dynamicLayout.addView(checkBoxLabel);
        }else {
                contentLayout.addView(checkBoxLabel);
        }

        // An option without a comma gets a CheckBox object that is never added to a layout or a
        // list.
        CheckBox[] boxes = new CheckBox[checkBoxTitles.length];
        for (int i = 0; i < checkBoxTitles.length; i++) {
            boxes[i] = new CheckBox(context);

            if (checkBoxTitles[i].contains(",")) {
                String[] checkBoxValues = checkBoxTitles[i].split("\\,");

                if (isIndexValid(0, checkBoxValues.length)) {
                    if (!TextUtils.isEmpty(checkBoxValues[0])) {
                        boxes[i].setText(checkBoxValues[0]);
                    }
                }
                if (isIndexValid(1, checkBoxValues.length)) {
                    if (!TextUtils.isEmpty(checkBoxValues[1])) {
                        // This id is replaced by setId(itemIndex) below, so each box of the group
                        // ends with the form item's index as its id.
                        boxes[i].setId(Integer.parseInt(checkBoxValues[1]));
                    }
                }
                if (isIndexValid(2, checkBoxValues.length)) {
                    if (!TextUtils.isEmpty(checkBoxValues[2])) {
                        if (checkBoxValues[2].equals("1")) {
                            // A box checked here is set before its listener is attached, so it
                            // enters checkedBoxes only if the user unchecks and checks it again,
                            // and submitForm reads only checkedBoxes.
                            boxes[i].setChecked(true);
                        }
                    }
                }
                boxes[i].setPadding(0, 0, 10, 21);
                boxes[i].setId(itemIndex);
                // All boxes of the group share the same tag, so they write to the same key.
                boxes[i].setTag(checkBoxTag);
                checkBoxes.add(boxes[i]);
                // Adds on check but never removes on uncheck, so a box toggled twice appears
                // twice; submitForm filters by isChecked.
                boxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkedBoxes.add(buttonView);
                        }

                    }
                });

                if (dynamicMode) {
                    dynamicLayout.addView(boxes[i]);
                } else {
                    contentLayout.addView(boxes[i]);
                }
            }
        }
    }

    /**
     * Adds a text view for a description of the form 'text|size' or 'text|size,weight'. Example:
     * 'Tell us more|16,bold' shows 'Tell us more' at size 16 in the primary colour with the
     * secondary typeface, while 'Note|14' uses the tertiary typeface. A second part that is empty
     * or missing keeps the view's default size and colour.
     */
    private void addLabel(Item itemObject) {
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 30, 0, 10);
        TextView labelView = new TextView(context);
        String[] text = itemObject.getDescription().split("\\|");
        if (isIndexValid(0, text.length)) {
            if (!TextUtils.isEmpty(text[0])) {
                // unescapeRegex shows '\(' and '\)' as plain parentheses.
                labelView.setText(unescapeRegex(text[0]));
            }
        }
        if (isIndexValid(1, text.length)) {
            if (!TextUtils.isEmpty(text[1])) {
                if (text[1].contains(",")) {
                    String[] attrib = text[1].split("\\,");
                    labelView.setTextSize(Float.parseFloat(attrib[0]));
                    labelView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    // Any weight other than 'bold' or 'regular' keeps the default typeface.
                    if (attrib[1].equalsIgnoreCase("bold")) {
                        labelView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                    } else if (attrib[1].equalsIgnoreCase("regular")) {
                        labelView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                    }
                } else {
                    // A size that is not a number is printed to the log and the label keeps its
                    // defaults.
                    try {
                        labelView.setTextSize(Float.parseFloat(text[1]));
                        labelView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        labelView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // In dynamic mode the label goes into the sub-form container, otherwise into the main
        // form.
        if (dynamicMode) {
            labelView.setLayoutParams(labelParams);
            dynamicLayout.addView(labelView);
        }else {
            labelView.setLayoutParams(labelParams);
            contentLayout.addView(labelView);
        }
    }

    /**
     * Adds a labelled list of radio options, each a RadioButton tagged 'key,label' plus '|1' when
     * required, and records redirects and any preselected option. The description reads
     * 'label|required'; the title lists options as 'text,value,selected,redirect' separated by
     * pipes. Example: title 'Yes,1,1|No,2,0,formB' shows 'Yes' selected, sets selectedRadioText to
     * 'Yes' and maps 'No' to the location 'formB'.
     */
    private void addRadioGroup(Item itemObject, int itemIndex) {

        // Cleared first, so a later group drops an earlier group's choice unless it has a
        // preselected option; submitForm and updateSubmitState use this single value for the first
        // group.
        selectedRadioText = "";
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 25, 0, 15);
        // The component title is the key that picks the case in applyFieldValue.
        String radioGroupTag = webForm.getItems().get(itemIndex).getSingleBannerComponent().getTitle();
        TextView radioGroupLabel = new TextView(context);
        radioGroupLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        radioGroupLabel.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
        String[] radioLabelDescription = itemObject.getDescription().split("\\|");

        if (isIndexValid(0, radioLabelDescription.length)) {
            if (!TextUtils.isEmpty(radioLabelDescription[0])) {
                radioGroupLabel.setText(unescapeRegex(radioLabelDescription[0]));
                // The label joins the tag after a comma; updateSubmitState and the mandatory toast
                // read it back as the part after the first comma.
                radioGroupTag += "," + unescapeRegex(radioLabelDescription[0]);
            }
        }

        if (isIndexValid(1, radioLabelDescription.length)) {
            if (!TextUtils.isEmpty(radioLabelDescription[1])) {
                // A required group adds a false flag keyed by the raw label text and disables
                // submit until a choice is made.
                if (radioLabelDescription[1].equals("1")) {
                    radioGroupLabel.append("*");
                    radioGroupTag += "|" + radioLabelDescription[1];
                    if (isIndexValid(0, radioLabelDescription.length)) {
                        requiredFlags.put(radioLabelDescription[0], false);
                        setSubmitEnabled(false);
                    }
                }
            }
        }


        String[] radioButtonsData = itemObject.getTitle().split("\\|");

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        // Replaced per group, so it holds only the latest group's buttons.
        currentRadios = new RadioButton[radioButtonsData.length];

        radioGroupLabel.setLayoutParams(labelParams);
        // The label goes into contentLayout in both modes.
        contentLayout.addView(radioGroupLabel);

        for (int i = 0; i < radioButtonsData.length; i++) {
            currentRadios[i] = new RadioButton(context);
            // The default button image is hidden and the layout runs right to left; selection
            // shows through the right-hand drawable and bold text, which onCheckedChanged swaps.
            currentRadios[i].setButtonDrawable(android.R.color.transparent);
            currentRadios[i].setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            View view = new View(context);
            // A two-pixel divider follows each option except the last, whose View gets no size or
            // background.
            if (i < radioButtonsData.length - 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                view.setBackground(context.getResources().getDrawable(R.color.divider_color));
                view.setLayoutParams(lp);
            }
            // Options without a comma are still added but get no text.
            if (radioButtonsData[i].contains(",")) {
                String[] buttonValue = radioButtonsData[i].split("\\,");
                if (isIndexValid(0, buttonValue.length)) {
                    if (!TextUtils.isEmpty(buttonValue[0])) {
                        currentRadios[i].setText(buttonValue[0]);
                        // A third part of '1' preselects the option. setChecked runs before the
                        // listener is attached below, so no change event fires for it.
                        if (isIndexValid(2, buttonValue.length) && buttonValue[2].equals("1")) {
                            currentRadios[i].setChecked(true);
                            selectedRadioText = buttonValue[0];
                            currentRadios[i].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.radio_sel_drawable,0);
                            currentRadios[i].setTypeface(null, Typeface.BOLD);
                        } else {
                            currentRadios[i].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.radio_normal_drawable,0);
                            currentRadios[i].setTypeface(null, Typeface.NORMAL);
                        }
                        // A fourth part is the location loadWebForm fetches when this option is
                        // tapped.
                        if (buttonValue.length > 3) {
                            radioRedirects.put(buttonValue[0], buttonValue[3]);
                        }
                    }
                }
                if (isIndexValid(1, buttonValue.length)) {
                    if (!TextUtils.isEmpty(buttonValue[1])) {
                        if (isIndexValid(2, buttonValue.length)) {
                            if (!TextUtils.isEmpty(buttonValue[2])) {
                                if (buttonValue[2].equals("1")) {
                                    currentRadios[i].setPadding(0, 0, 10, 21);
                                }
                            }
                        }

                    }
                }
            }
            // This padding replaces any padding set above.
            currentRadios[i].setPadding(0, 15, 0, 15);
            // The same String object goes on every button of this group, which onCheckedChanged
            // relies on when it compares tags with ==.
            currentRadios[i].setTag(radioGroupTag);
            currentRadios[i].setOnCheckedChangeListener(this);
            // Added to the list no clear ever empties, so buttons from earlier renders stay in it.
            radioButtons.add(currentRadios[i]);

            contentLayout.addView(currentRadios[i]);
            contentLayout.addView(view);
        }

        // The sub-form container is placed right after the first group's buttons and is added
        // only once. It stays hidden until a redirected form has rendered into it.
        dynamicLayout.setVisibility(View.GONE);
        if (dynamicLayout.getParent() == null) {
            contentLayout.addView(dynamicLayout);
        }
    }

    /**
     * Handles taps on radio buttons. The buttons are added straight to contentLayout and not to
     * the RadioGroup created beside them, so this loop does the mutual exclusion by hand. It
     * only touches buttons that share the tapped button's group tag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Walks every radio button built so far; buttons from other groups carry a different tag
        // object and are skipped.
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton radio = radioButtons.get(i);
            // Events with isChecked false, as raised when another button is unchecked below,
            // change nothing except the submit state.
            if (isChecked && radio.getTag() == buttonView.getTag()) {
                // isPressed tells the tapped button apart from the rest of its group, which are
                // unchecked and restyled.
                if (radio.isPressed()) {
                    // Clears bottomLayout on every tap.
                    bottomLayout.removeAllViews();
                    if (!TextUtils.isEmpty(additionalInfo.getDeficitAmount())){
                        additionalInfo.setDeficitAmount("");
                        additionalInfo.setExtracomments("");
                    }
                    // Concatenating with an empty string turns the CharSequence into a String.
                    selectedRadioText = "" + radio.getText();
                    // Any earlier sub-form's views go; their input-list entries then have no
                    // parent and are dropped by removeStaleInputs on the next render.
                    dynamicLayout.removeAllViews();
                    if (radioRedirects.containsKey(radio.getText())) {
                        // dynamicMode is set before loadWebForm renders, so the new form's views
                        // go into dynamicLayout and the parent form's inputs are kept.
                        dynamicMode = true;
                        loadWebForm("" + radioRedirects.get(radio.getText()));
                    }
                    // Checking an already checked button raises no new event.
                    radio.setChecked(true);
                    radio.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.radio_sel_drawable,0);
                    radio.setTypeface(null, Typeface.BOLD);
                } else {
                    radio.setChecked(false);
                    radio.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.radio_normal_drawable,0);
                    radio.setTypeface(null, Typeface.NORMAL);
                }
            }
            // Runs once for each button in the list, not once per tap.
            updateSubmitState();
        }
    }

    /**
     * Adds a label, a characters-left counter and an eight-line EditText. The description reads
     * 'label|required|hint|style'; the title's second pipe part starts with the character limit.
     * Example: title '0,x|300,Too long' with description 'Details|1|Tell us more' gives the label
     * 'Details*', a 300-character cap and the tag 'key,Details|1'.
     */
    private void addTextArea(Item itemObject, int itemIndex) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtView = new TextView(context);
        params.setMargins(0, 10, 0, 0);
        // The component title is the key for applyFieldValue.
        String textboxTag = webForm.getItems().get(itemIndex).getSingleBannerComponent().getTitle();
        TextView charLengthView = new TextView(context);
        charLengthView.setGravity(Gravity.RIGHT);
        charLengthView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newParams.addRule(RelativeLayout.ALIGN_TOP);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        charLengthView.setLayoutParams(newParams);
        charLengthView.setGravity(Gravity.RIGHT);
        txtView.setPadding(0, 10, 0, 0);
        txtView.setTextColor(Color.parseColor("#000000"));
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        EditText editText = new EditText(context);

        editText.setLayoutParams(params);

        String errMsg = "";

        String[] textAreaDescription = itemObject.getDescription().split("\\|");

        if (isIndexValid(0, textAreaDescription.length)) {
            if (!TextUtils.isEmpty(textAreaDescription[0])) {
                txtView.setText(unescapeRegex(textAreaDescription[0]));
                // Unlike addTextBox, no length or pattern parts are appended, so applyFieldValue
                // checks only the required mark for text areas.
                textboxTag += "," + unescapeRegex(textAreaDescription[0]);
                errMsg = unescapeRegex(textAreaDescription[0]);
            }
        }

        if (isIndexValid(1, textAreaDescription.length) && !TextUtils.isEmpty(textAreaDescription[1])
                && textAreaDescription[1].equals("1")) {
            txtView.append("*");
            textboxTag += "|" + unescapeRegex(textAreaDescription[1]);
            errMsg += "*";
            // The flag key is the unescaped label, the same text the tag carries, so
            // updateSubmitState finds it.
            requiredFlags.put(unescapeRegex(textAreaDescription[0]), false);
            setSubmitEnabled(false);
        } else {
            errMsg += " " + getString(R.string.details_optional);
        }


        // The hint is optional; when present the text size becomes 14 sp.
        if (isIndexValid(2, textAreaDescription.length)) {
            if (!TextUtils.isEmpty(textAreaDescription[2])) {
                editText.setHint(unescapeRegex(textAreaDescription[2]));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

        // Same style rules as addLabel, applied to both the label and the field.
        if (isIndexValid(3, textAreaDescription.length)) {
            if (!TextUtils.isEmpty(textAreaDescription[3])) {
                if (textAreaDescription[3].contains(",")) {
                    String[] attrib = textAreaDescription[3].split("\\,");
                    txtView.setTextSize(Float.parseFloat(attrib[0]));
                    editText.setTextSize(Float.parseFloat(attrib[0]));
                    txtView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    editText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    if (attrib[1].equalsIgnoreCase("bold")) {
                        txtView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        editText.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                    } else if (attrib[1].equalsIgnoreCase("regular")) {
                        txtView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                    }
                } else {
                    try {
                        txtView.setTextSize(Float.parseFloat(textAreaDescription[3]));
                        txtView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        editText.setTextSize(Float.parseFloat(textAreaDescription[3]));
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        txtView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        editText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        String[] textareaTitle = itemObject.getTitle().split("\\|");

        if (isIndexValid(0, textareaTitle.length)) {
            if (!TextUtils.isEmpty(textareaTitle[0])) {
                // The limit is read only when the first title part contains a comma; it is then
                // taken from the second part, before that part's first comma.
                if (textareaTitle[0].contains(",")) {
                    String[] noOfChars = textareaTitle[1].split("\\,");
                    String totalChars = "/" + noOfChars[0];
                    if (isIndexValid(0, noOfChars.length)) {
                        charLengthView.setText(getString(R.string.characters_left) + " " + noOfChars[0]);
                        charLengthView.setTextSize(10);
                    }
                    // LengthFilter stops input beyond the limit, whether typed or pasted.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(noOfChars[0]))});
                }
            }
        }

        editText.setPadding(10, 10, 10, 0);
        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_grey));
        editText.setVerticalScrollBarEnabled(true);
        editText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Fixed at eight visible lines; longer text scrolls inside the field.
        editText.setLines(8);
        editText.setMaxLines(8);
        editText.setTag(textboxTag);
        editText.setId(itemIndex);
        textInputs.add(editText);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Lifting the finger hands scrolling back to the parent.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });

        // The counter's limit comes from the same second title part as the filter above.
        String[] charLength = textareaTitle[1].split("\\,");
        attachCharCounter(editText, charLengthView, charLength[0]);

        horizontalLayout.setLayoutParams(newParams);
        horizontalLayout.addView(txtView);
        // Label and counter sit on one row above the field.
        horizontalLayout.addView(charLengthView);

        // In dynamic mode the row and the field go into the sub-form container.
        if (dynamicMode) {
            dynamicLayout.addView(horizontalLayout);
            dynamicLayout.addView(editText);
        }else {
            contentLayout.addView(horizontalLayout);
            contentLayout.addView(editText);
        }
    }

    /**
     * Adds a single-line field with a floating label and live error hints. The description reads
     * 'label|required|hint|style'; the title reads 'min,minError|max,maxError|pattern,message',
     * and the min and pattern parts are copied onto the tag for applyFieldValue. Example: title
     * '3,Too short|50,Too long|/^[a-z]+$/,Letters only' caps input at 50 and extends the tag with
     * '|3|Too short|/^[a-z]+$/,Letters only'.
     */
    private void addTextBox(Item itemObject, int itemIndex) {
        // Reset so the watcher below starts from empty text.
        currentInput = "";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView autoLabel = new TextView(context);
        autoLabel.setPadding(10, 0, 0, 0);
        autoLabel.setTextColor(Color.parseColor("#000000"));
        // Invisible rather than gone, so it keeps its space; it appears once there is text.
        autoLabel.setVisibility(View.INVISIBLE);
        autoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        EditText editText = new EditText(context);
        editText.setSingleLine();
        editText.setPadding(10, 0, 0, 12);
        String textboxTag = webForm.getItems().get(itemIndex).getSingleBannerComponent().getTitle();
        editText.setId(itemIndex);
        // Listed before its tag is set; the tag is attached at the end of this method, when the
        // field is added to its container.
        textInputs.add(editText);

        // When the item's hex code is 'isNumeric', the field takes numbers only.
        if (itemObject.getHexCode().equals("isNumeric")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        String[] textBoxDescription = itemObject.getDescription().split("\\|");

        if (isIndexValid(0, textBoxDescription.length)) {
            if (!TextUtils.isEmpty(textBoxDescription[0])) {
                autoLabel.setText(unescapeRegex(textBoxDescription[0]));
                // The label joins the tag after a comma, as in the radio and text-area builders.
                textboxTag += "," + unescapeRegex(textBoxDescription[0]);
            }
        }

        if (isIndexValid(1, textBoxDescription.length)) {
            if (!TextUtils.isEmpty(textBoxDescription[1])) {
                if (textBoxDescription[1].equals("1")) {
                    autoLabel.append("*");
                    // The required mark fills tagItems[1] for applyFieldValue.
                    textboxTag += "|" + textBoxDescription[1];
                    if (isIndexValid(0, textBoxDescription.length)) {
                        // Keyed by the unescaped label, matching the label stored in the tag.
                        requiredFlags.put(unescapeRegex(textBoxDescription[0]), false);
                        setSubmitEnabled(false);
                    }
                }
            }
        }

        if (isIndexValid(2, textBoxDescription.length)) {
            if (!TextUtils.isEmpty(textBoxDescription[2])) {
                if (isIndexValid(1, textBoxDescription.length) && !TextUtils.isEmpty(textBoxDescription[1])
                        && textBoxDescription[1].equals("1")) {
                    // Required fields also get a star on the hint.
                    editText.setHint(unescapeRegex(textBoxDescription[2]) + "*");
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    editText.setHint(unescapeRegex(textBoxDescription[2]));
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
        }

        if (isIndexValid(3, textBoxDescription.length)) {
            if (!TextUtils.isEmpty(textBoxDescription[3])) {
                if (textBoxDescription[3].contains(",")) {
                    String[] attrib = textBoxDescription[3].split("\\,");
                    autoLabel.setTextSize(Float.parseFloat(attrib[0]));
                    editText.setTextSize(Float.parseFloat(attrib[0]));
                    autoLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    editText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    if (attrib[1].equalsIgnoreCase("bold")) {
                        autoLabel.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        editText.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                    } else if (attrib[1].equalsIgnoreCase("regular")) {
                        autoLabel.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                    }
                } else {
                    try {
                        autoLabel.setTextSize(Float.parseFloat(textBoxDescription[3]));
                        autoLabel.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        editText.setTextSize(Float.parseFloat(textBoxDescription[3]));
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        autoLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        editText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Length limits, messages and the pattern are parsed only when the title is non-empty;
        // without a title no LengthFilter or text watcher is attached.
        if (!TextUtils.isEmpty(itemObject.getTitle())) {
            String[] name = itemObject.getTitle().split("\\|");

            if (isIndexValid(0, name.length)) {
                if (!TextUtils.isEmpty(name[0])) {
                    if (name[0].contains(",")) {
                        // Integer.parseInt throws NumberFormatException when the minimum is not a
                        // number.
                        String[] lengthCheckAttrib = name[0].split("\\,");
                        itemObject.setMinLengthLimit(Integer.parseInt(lengthCheckAttrib[0]));
                        if (lengthCheckAttrib.length > 1) {
                            itemObject.setMinError(lengthCheckAttrib[1]);
                            // For '3,Too short' the tag gains '|3|Too short', filling tagItems[2]
                            // and tagItems[3].
                            textboxTag += "|" + lengthCheckAttrib[0] + "|" + lengthCheckAttrib[1];
                        } else {
                            // A minimum with no message, such as '3,', adds '|0|0', so submitForm
                            // sees a minimum of 0 while the live hint still uses 3.
                            textboxTag += "|0" + "|0";
                        }
                        // The pattern part is copied whole, message included; with no comma it
                        // goes on as it is and has no message.
                        if (name.length > 2) {
                            String[] regex = name[2].split(",");
                            if (regex.length > 1) {
                                textboxTag += "|" + name[2];
                            } else if (regex.length == 1) {
                                textboxTag += "|" + regex[0];
                            }
                        }
                    }
                }
            }

            if (isIndexValid(1, name.length)) {
                if (!TextUtils.isEmpty(name[1])) {
                    if (name[1].contains(",")) {
                        String[] lengthCheckAttrib = name[1].split("\\,");
                        // Only the live hint and the filter use the maximum; nothing is added to
                        // the tag.
                        itemObject.setMaxLengthLimit(Integer.parseInt(lengthCheckAttrib[0]));
                        if (lengthCheckAttrib.length > 1) {
                            itemObject.setMaxError(lengthCheckAttrib[1]);
                        } else {
                            // With no message the number itself becomes the error text, so '50,'
                            // shows '50'.
                            itemObject.setMaxError(lengthCheckAttrib[0]);
                        }
                    }
                }
            }


            if (isIndexValid(2, name.length)) {
                if (!TextUtils.isEmpty(name[2])) {
                    if (name[2].contains(",")) {
                        String[] txtRegex = name[2].split("\\,");
                        if (isIndexValid(1, txtRegex.length)) {
                            // txtRegex holds the text after the first comma of the pattern part
                            // and serves only as a switch for the live pattern check below.
                            itemObject.setTxtRegex(txtRegex[1]);
                        }
                    }
                }
            }

            // Caps the raw length, spaces included, at the parsed maximum.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemObject.getMaxLengthLimit())});


            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // currentInput is also written by the text areas' watchers.
                    currentInput = charSequence.toString();
                    // A field holding just one space is emptied, so a leading space cannot be
                    // typed; clearing raises this callback again with empty text.
                    if (currentInput.equalsIgnoreCase(" ")) {
                        editText.getText().clear();
                    }
                    // Both branches refresh the submit state; only the label's visibility differs.
                    if (charSequence.toString().length() > 0) {

                        autoLabel.setVisibility(View.VISIBLE);
                        updateSubmitState();
                    } else {
                        autoLabel.setVisibility(View.INVISIBLE);
                        updateSubmitState();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Live hints use the trimmed length: with minimum 3, 'ab ' shows the minimum
                    // error.
                    if (editText.getText().toString().trim().length() < itemObject.getMinLengthLimit()) {
                        editText.setError(itemObject.getMinError());
                    } else if (editText.getText().toString().trim().length() > itemObject.getMaxLengthLimit()) {
                        editText.setError(itemObject.getMaxError());
                    } else {
                        editText.setError(null);
                    }

                    // When it runs, the pattern hint replaces whatever the length hints set,
                    // including clearing it on a match.
                    if (!(TextUtils.isEmpty(itemObject.getTxtRegex())) && !(itemObject.getTxtRegex().equalsIgnoreCase("-1")) && !(null == editText.getText().toString().trim()) && !(TextUtils.isEmpty(editText.getText().toString().trim()))) {
                        // value is the part from the last comma on, e.g. ',Letters only'.
                        String value = name[2].substring(name[2].lastIndexOf(','));
                        value = value.trim();
                        // Splitting on that text, used as a regular expression, leaves the pattern
                        // in regex[0]: '/^[a-z]+$/,Letters only' gives '/^[a-z]+$/'.
                        String[] regex = name[2].split(value);
                        String regexString = regex[0];
                        regexString = regexString.replaceFirst("/", "");
                        regexString = regexString.replace("/", "");
                        String regexPattern = unescapeRegex(regexString);
                        if (matchesPattern(regexPattern, editText.getText().toString().trim())) {
                            editText.setError(null);
                        } else {
                            // The error text is what follows the last comma, trimmed.
                            editText.setError(name[2].substring(name[2].lastIndexOf(',') + 1).trim());
                        }
                    }
                }
            });
        }

        // The tag is set in both branches; only the container differs.
        if (dynamicMode) {
            editText.setTag(textboxTag);
            autoLabel.setLayoutParams(params);
            editText.setLayoutParams(params);
            dynamicLayout.addView(autoLabel);
            dynamicLayout.addView(editText);
        }else {
            editText.setTag(textboxTag);
            autoLabel.setLayoutParams(params);
            editText.setLayoutParams(params);
            contentLayout.addView(autoLabel);
            contentLayout.addView(editText);
        }
    }

    /**
     * Enable or disable the submit button
     * */
    @SuppressLint("ResourceAsColor")
    private void setSubmitEnabled(boolean val) {
        // Callers are the builders, which disable the button for each required field, and
        // updateSubmitState.
        if (val) {
            submitButton.setEnabled(val);
            submitButton.setBackgroundResource(R.drawable.bg_button_primary_new);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_button_secondary_new);
        }
    }

    /**
     * Drops stale input-list entries and adds a view for each item whose component name is known. Only
     * the first nested item of each component is used. Items with a missing name or no nested
     * items are skipped.
     */
    private void renderForm(NewSelfServeWebForm newSelfServeWebForm) {
        // Both branches hide the hint view, whatever isTicket holds.
        if (newSelfServeWebForm != null && newSelfServeWebForm.isTicket) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        // Views already in contentLayout are left in place; the lists that submitForm reads drop
        // entries from earlier renders. After a sub-form loads, the parent form's inputs are kept,
        // so both are validated and submitted.
        // radioButtons is not cleared, so the radio answer still counts.
        if (textInputs.size() > 0) {
            // Pruned rather than cleared, so parent-form inputs survive a sub-form load.
            removeStaleInputs(textInputs);
        }
        if (radioGroups.size() > 0) {
            // Emptied on each render.
            radioGroups.clear();
        }
        if (checkedBoxes.size() > 0) {
            removeStaleInputs(checkedBoxes);
        }
        if (checkBoxes.size() > 0) {
            removeStaleInputs(checkBoxes);
        }

        // A null form or an empty item list adds nothing, leaving only the pruned lists.
        if (null != newSelfServeWebForm && !GeneralUtils.isNullOrEmpty(newSelfServeWebForm.getItems())) {
            for (int i = 0; i < newSelfServeWebForm.getItems().size(); i++) {
                Item itemObject = newSelfServeWebForm.getItems().get(i);
                // Each condition guards a lookup below: the component name, the banner component
                // and its first nested item.
                if (null != itemObject && !TextUtils.isEmpty(itemObject.getComponentName()) && null != itemObject.getSingleBannerComponent() && !GeneralUtils.isNullOrEmpty(itemObject.getSingleBannerComponent().getItems()) && null != itemObject.getSingleBannerComponent().getItems().get(0)) {
                    // The index i goes to each builder so it can read this item's title from
                    // webForm as the tag key.
                    if (itemObject.getComponentName().equalsIgnoreCase("labelComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        addLabel(itemForm);
                    } else if (itemObject.getComponentName().equalsIgnoreCase("textboxComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        addTextBox(itemForm, i);
                    } else if (itemObject.getComponentName().equalsIgnoreCase("textAreaComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        addTextArea(itemForm, i);
                    } else if (itemObject.getComponentName().equalsIgnoreCase("radioComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        addRadioGroup(itemForm, i);
                    } else if (itemObject.getComponentName().equalsIgnoreCase("checkboxComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        addCheckBoxGroup(itemForm, i);
                    } else if (itemObject.getComponentName().equalsIgnoreCase("attachmentComponent")) {
                        Item itemForm = itemObject.getSingleBannerComponent().getItems().get(0);
                        // Attachments get no view here; only the item and its index are kept.
                        storeAttachmentItem(itemForm, i);
                    }
                }
            }
        }
    }

    /**
     * Drops inputs from an earlier render. In dynamic mode, inputs still in contentLayout belong
     * to the parent form and are kept.
     */
    private void removeStaleInputs(List<? extends View> inputs) {
        // Walks backwards so removing an entry does not shift entries still to be visited. Outside
        // dynamic mode every entry goes; in dynamic mode a sub-form field whose container was
        // emptied has no parent and goes too, while parent-form fields sitting in contentLayout
        // stay.
        for (int i = inputs.size() - 1; i >= 0; i--) {
            if (!dynamicMode || inputs.get(i).getParent() != contentLayout) {
                inputs.remove(i);
            }
        }
    }

    /**
     * Fetches the form description for a template location and renders it. The request runs on the
     * io scheduler and results arrive on the main thread, where views may be touched. On success
     * the info object is reset, the required flags are dropped, the reply is copied into webForm
     * and renderForm builds the views; on failure handleRetrofitError reports it.
     */
    private void loadWebForm(String location) {

        // Hidden again in onNext or onError.
        showProgressHUD(true);

        HttpService.getInstance().getDefaultwebPage(location).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewSelfServeWebForm>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(
                            NewSelfServeWebForm newSelfServeWebForm) {

                        hideProgressHUD();
                        // Answers stored for the previous form are cleared, and the field is
                        // pointed at what getInstance now returns.
                        additionalInfo.clear();
                        additionalInfo = AdditionalInfo.getInstance();
                        // With the map empty, updateSubmitState enables submit, and the builders
                        // disable it again for each required field of the new form. When a
                        // sub-form loads the parent form's flags go too, so only the new form's
                        // required fields hold the button.
                        if (requiredFlags.size() > 0) {
                            requiredFlags.clear();
                            updateSubmitState();
                        }
                        if (null != newSelfServeWebForm) {
                            // Fields are copied into webForm rather than replacing it, because the
                            // builders read item titles from webForm by index.
                            webForm.setItems(newSelfServeWebForm.items);
                            webForm.setMessage(newSelfServeWebForm.getMessage());
                            webForm.setPageName(newSelfServeWebForm.pageName);
                            webForm.setPageType(newSelfServeWebForm.pageType);
                            webForm.setSeo(newSelfServeWebForm.seo);
                            webForm.setStatus(newSelfServeWebForm.getStatus());
                            webForm.setTitle(newSelfServeWebForm.title);
                            webForm.setType(newSelfServeWebForm.getType());

                            // The container stays hidden until its new content is in place.
                            if (dynamicMode) {
                                renderForm(webForm);
                                dynamicLayout.setVisibility(View.VISIBLE);
                            }else {
                                renderForm(webForm);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressHUD();
                        // The screen and section names are passed along for error tracking.
                        handleRetrofitError(t, "Care_Order_Webform_1", "Cliq Care");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Recomputes each required flag from the inputs and enables submit only when none is false. A
     * text input's flag key is the text after the first comma of its tag's first pipe part: for
     * 'productName,Name|1|3|Too short' it is 'Name'. Example: with required 'Name' and 'Phone',
     * typing in Name gives {Name: true, Phone: false} and the button stays disabled; typing in
     * Phone enables it.
     */
    private void updateSubmitState() {
        if (null != textInputs && textInputs.size() > 0) {
            for (int forms = 0; forms < textInputs.size(); forms++) {
                String textFormTag = textInputs.get(forms).getTag().toString();

                String formNameTag = textFormTag.split("\\|")[0];

                // Inputs whose label has no flag are skipped; two inputs with the same label share
                // one flag and the later one in the list sets it last.
                if (requiredFlags.containsKey(formNameTag.split(",")[1])) {
                    if (!TextUtils.isEmpty(textInputs.get(forms).getText())) {
                        requiredFlags.put(formNameTag.split(",")[1], true);
                    }else {
                        requiredFlags.put(formNameTag.split(",")[1], false);
                    }
                }
            }
        }

        // Only the first radio group's flag is refreshed, from selectedRadioText.
        if (GeneralUtils.isLessThan(0, radioButtons.size())) {
            String radioTag = radioButtons.get(0).getTag().toString();

            String formNameTag = radioTag.split("\\|")[0];

            if (requiredFlags.containsKey(formNameTag.split(",")[1])) {
                if (!TextUtils.isEmpty(selectedRadioText)) {
                    requiredFlags.put(formNameTag.split(",")[1], true);
                }else {
                    requiredFlags.put(formNameTag.split(",")[1], false);
                }
            }
        }

        // An empty map has no false value, so it enables the button.
        if (requiredFlags.containsValue(false)) {
            setSubmitEnabled(false);
        }else {
            setSubmitEnabled(true);
        }
    }



    /**
     * Compiles the pattern on every call and requires the entire text to match; an invalid pattern
     * throws PatternSyntaxException.
     */
    private boolean matchesPattern(String regexPattern, String txtString) {
        return Pattern.compile(regexPattern).matcher(txtString).matches();
    }

    /**
     * Binds views, wires the buttons, fills the header for the chosen path and starts loading the
     * form. It runs after onCreate has set webForm and the intent fields, which both paths read.
     */
    private void initViews() {

        productImage = (ImageView) findViewById(R.id.img_product);
        backButton = (ImageView) findViewById(R.id.img_back);
        productNameView = (TextView) findViewById(R.id.txt_product_name);
        statusView = (TextView) findViewById(R.id.txt_status);
        parentIssueView = (TextView) findViewById(R.id.txt_parent_issue);
        subIssueView = (TextView) findViewById(R.id.txt_sub_issue);
        productInfoLayout = (LinearLayout) findViewById(R.id.layout_product);
        issueCard = (CardView) findViewById(R.id.cardview_issue);
        infoView = (TextView) findViewById(R.id.txt_info);
        deliveryDateView = (TextView) findViewById(R.id.txt_delivery_date);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        submitButton = (AppCompatButton) findViewById(R.id.button_submit);
        hintView = (TextView) findViewById(R.id.txt_scroll);
        // The sub-form container is made in code, not taken from the layout; addRadioGroup inserts
        // it into contentLayout.
        dynamicLayout = new LinearLayout(context);
        dynamicLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dynamicLayout.setOrientation(LinearLayout.VERTICAL);


        // Submit runs the full validation in submitForm.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WCMSProductDetailsActivity.this.submitForm();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes this screen.
                finish();
            }
        });

        if (isOrderRelated) {
            // Everything on the order path, including loading the form, depends on the product
            // being present. The image is loaded only when the product has an image URL.
            if (!(null == orderProduct)) {
                if (!TextUtils.isEmpty(orderProduct.getImageURL())) {
                    GlideImageLoader.loadIntoView(context, productImage, orderProduct.getImageURL(),
                            true, 0);
                }
                productNameView.setText(orderProduct.getProductName());
                statusView.setText(orderProduct.getStatusDisplay());
                // Runs inside the product check, since showDeliveryText reads orderProduct without
                // checking it.
                showDeliveryText();
                productInfoLayout.setVisibility(View.VISIBLE);
                issueCard.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                // Marks the shared form as not a ticket; renderForm hides the hint view for either
                // value.
                webForm.setTicket(false);

//            Load new Web Form from here
                if (!(null == orderQuestions) && !GeneralUtils.isNullOrEmpty(orderQuestions.getListofIssues()) && GeneralUtils.isLessThan(selectedOrderIssuePos, orderQuestions.getListofIssues().size())) {
                    // Loads the template code of the selected issue.
                    loadWebForm(orderQuestions.getListofIssues().get(selectedOrderIssuePos).getUItemplateCode());
                } else {
                    // Without questions, or with a position outside the list, no form loads and a
                    // message is shown and tracked instead.
                    displayToastWithTrackError("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_Order_Webform_1", false, false, "Cliq Care");
                }
            }

        } else if (!(null == parentIssues) && GeneralUtils.isLessThan(issueIndex, parentIssues.size())) {
            // Issue path: shows the parent issue and sub-issue and hides the product block.
            parentIssueView.setText(parentIssues.get(issueIndex).getParentIssueType());
            subIssueView.setText(subIssue);
            productInfoLayout.setVisibility(View.GONE);
            issueCard.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
            // Marks the shared form as a ticket before the load starts.
            webForm.setTicket(true);

//            Load new Web Form from here
            loadWebForm(parentIssues.get(issueIndex).getListofSubIssues().get(issuePos).getUItemplateCode());
        }
    }

    /**
     * Keeps a text area's counter and line cap up to date. charLength is the limit as text, parsed
     * on each change, and the counter shows the limit minus the trimmed length: limit '300' with '
     * hello ' gives 300 - 5 = 295. The cursor and line-count fields it uses are shared by all text
     * areas.
     */
    private void attachCharCounter(EditText editText, TextView charCounter, String charLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i) {
                // Cursor position before the edit, read again in afterTextChanged.
                cursorPos = editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentInput = charSequence.toString();
                // A lone space is cleared, as in addTextBox.
                if (currentInput.equalsIgnoreCase(" ")) {
                    editText.getText().clear();
                }
                // Both branches do the same thing.
                if (charSequence.toString().length() > 0) {
                    updateSubmitState();

                }else {
                    updateSubmitState();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher removes itself while it may move the cursor, so its own change does
                // not call it again, and re-attaches afterwards.
                editText.removeTextChangedListener(this);
                // maxLineCount starts at 80 and is only ever reassigned 80 here; lineCount records
                // the line count after each edit until it reaches 80.
                if (lineCount == 80) {
                    maxLineCount = lineCount;
                } else {
                    lineCount = editText.getLineCount();
                }
                // When the text has more lines than the cap and the cursor was at the end, the
                // cursor moves back one character.
                if (editText.getLineCount() > maxLineCount && cursorPos == editable.length()) {
                    editText.setSelection(cursorPos - 1);
                }
                editText.addTextChangedListener(this);
                // Stored trimmed.
                currentText = editText.getText().toString().trim();
                // Leading and trailing spaces are not counted here, though the LengthFilter counts
                // them.
                int trimmedLength = editable.toString().trim().length();
                // parseInt throws NumberFormatException if the limit text is not a number.
                int charactersLeft = Integer.parseInt(charLength) - trimmedLength;
                // The counter text is passed through setHtmlText.
                GeneralUtils.setHtmlText(charCounter, getString(R.string.characters_left) + " " + charactersLeft);
            }
        });
    }

    /**
     * Sets the delivery line from the first available of: pickup date, delivery date, expected
     * date by status. Each date string is split on spaces; the first part is parsed as the day
     * number and the third part is shown after the month name that DateFormat 'MMMM' gives for the
     * parsed date. It reads orderProduct without a null check and is called only inside the
     * product check in initViews.
     */
    private void showDeliveryText() {
        String pickUpDateCNC = orderProduct.getPickUpDateCNC();
        String deliveryDate = orderProduct.getDeliveryDate();
        String productStatus = orderProduct.getStatusDisplay();
        String eddDate = "";
        // eddDate defaults to empty so the calls below get a String rather than null.
        if (!(null == orderProduct.geteDD())) {
            eddDate = orderProduct.geteDD();
        }

        if (pickUpDateCNC != null && !TextUtils.isEmpty(pickUpDateCNC)) {
            // With a pickup date but any other status, the view is left as the layout set it.
            if (productStatus.equalsIgnoreCase("Ready for Collection") || productStatus.equalsIgnoreCase("Order in Process")) {
                // For a date whose space-separated parts are '5', 'x' and 'y', the bold part reads
                // the getOrdinalSuffix result for 5, the month name and 'y'.
                String month = (String) DateFormat.format("MMMM", GeneralUtils.parseDate(pickUpDateCNC));
                String[] dateParts = pickUpDateCNC.split(" ");
                // Html.fromHtml renders the bold tags around the date.
                deliveryDateView.setText(Html.fromHtml(getString(R.string.arrive_by) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateParts[0]))
                        + " " + month + " " + dateParts[2] + "</b>"));
            }
        } else if (deliveryDate != null && !TextUtils.isEmpty(deliveryDate)) {
            // Both branches show the delivered text; the second first checks that the date parses.
            if (GeneralUtils.isDateBeforeToday(deliveryDate)) {
                String month = (String) DateFormat.format("MMMM", GeneralUtils.parseDate(deliveryDate));
                String[] dateParts = deliveryDate.split(" ");
                deliveryDateView.setText(Html.fromHtml(getString(R.string.delivered_txt) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateParts[0]))
                        + " " + month + " " + dateParts[2] + "</b>"));
            } else {
                Date date = GeneralUtils.parseDate(deliveryDate);
                // An unparsable date leaves the view unchanged.
                if (!(null == date)) {
                    String month = (String) DateFormat.format("MMMM", date);
                    String[] dateParts = deliveryDate.split(" ");
                    deliveryDateView.setText(Html.fromHtml(getString(R.string.delivered_txt) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateParts[0]))
                            + " " + month + " " + dateParts[2] + "</b>"));
                }
            }
        } else if (productStatus != null && !TextUtils.isEmpty(productStatus)) {
            // The expected date is shown only for these statuses; any other status hides the line.
            switch (productStatus) {
                case "Item Packed":
                case "Out For Delivery":
                case "Ready for Collection":
                case "Shipped":
                case "Order Confirmed":
                case "Order in Process":
                    // A past expected date adds ' (Delayed)' inside the bold part.
                    if (GeneralUtils.isDateBeforeToday(eddDate)) {
                        String month = (String) DateFormat.format("MMMM", GeneralUtils.parseDate(eddDate));
                        String[] dateParts = eddDate.split(" ");
                        deliveryDateView.setText(Html.fromHtml(getString(R.string.arriving_by) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateParts[0]))
                                + " " + month + " " + dateParts[2] + " (Delayed)</b>"));
                    } else {
                        Date date = GeneralUtils.parseDate(eddDate);
                        // An unparsable expected date leaves the view unchanged.
                        if (!(null == date)) {
                            String month = (String) DateFormat.format("MMMM", GeneralUtils.parseDate(eddDate));
                            String[] dateParts = eddDate.split(" ");
                            deliveryDateView.setText(Html.fromHtml(getString(R.string.arriving_by) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateParts[0]))
                                    + " " + month + " " + dateParts[2] + "</b>"));
                        }
                    }
                    break;
                default:
                    // Statuses outside the list above hide the delivery line.
                    deliveryDateView.setVisibility(View.GONE);
            }
        }

    }


}
