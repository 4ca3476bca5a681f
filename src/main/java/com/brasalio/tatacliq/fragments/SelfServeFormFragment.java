/*
 * Turns a server-supplied NewSelfServeWebForm into Android views, validates entries on submit and
 * copies accepted values into AdditionalInfo. onFormSubmitted, or a nested request started by a
 * radio choice, passes a form to renderForm, which hands each item to a builder by component name.
 * Builders keep inputs in shared lists, each tagged with its banner title, label, required flag
 * and length and pattern rules. Text watchers keep requiredFields and the submit button in step.
 * onSubmit feeds each value and tag to validateAndSetField, stopping once the shared formValid
 * flag turns false; on success the host receives AdditionalInfo. onAttach and onCreateView must
 * precede any render.
 */
package com.brasalio.tatacliq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.activities.CustomerCareSelfServeActivity;
import com.brasalio.tatacliq.listeners.AdditionalInfoListener;
import com.brasalio.tatacliq.listeners.SelfServeFormListener;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.CustomerInfo;
import com.brasalio.tatacliq.model.selfServe.Item;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;

import in.dortarix.hypersdk.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfServeFormFragment extends Fragment implements SelfServeFormListener {

    /**
     * Set once in onCreateView from the inflated layout; bindViews looks up every fixed view
     * through it, so it has to be assigned before bindViews runs.
     */
    private View rootView;
    /**
     * Assigned in onAttach from the host context and used as the Context for every view built
     * here, as well as for the progress HUD, toasts and the page switch after a successful submit;
     * it stays null when the host is not a CustomerCareSelfServeActivity.
     */
    private CustomerCareSelfServeActivity activity;
    /**
     * Only setSubmitEnabled changes its enabled state, which keeps the background drawable in step
     * with whether clicks are accepted.
     */
    private AppCompatButton submitButton;
    /**
     * Receives main-form fields in form order; a main render empties it first, while a nested
     * render adds only radio captions, radio groups and checkboxes to it.
     */
    private LinearLayout itemContainer;
    /**
     * Form whose item positions the builders use to read each field's banner title for its tag;
     * loadSubForm replaces it with the nested form before rendering that form, and while it is
     * null validateAndSetField stores nothing.
     */
    private NewSelfServeWebForm selfServeForm;
    /**
     * Cursor position saved just before each text-area edit; a single field shared by every text
     * area's watcher.
     */
    private int selectionStart;
    /**
     * Last line count seen by a text-area watcher, shared across all text areas and compared
     * against lineLimit.
     */
    private int lineCount;
    private String currentValue;

    /**
     * Line threshold for text areas: once an edit leaves the text longer than this many lines
     * while the cursor sat at the end, the cursor is stepped back one place. Starts at 80.
     */
    private int lineLimit =80;
    /**
     * Receives the additional, customer and ticket info objects only after onSubmit has validated
     * every field.
     */
    private RaiseTicket raiseTicket =new RaiseTicket();
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    private CustomerInfo customerInfo = new CustomerInfo();
    /**
     * Accepted field values are written here by validateAndSetField and the attachment item by
     * addAttachmentField; onSubmit then passes this object to host.onInfoLoaded. A value that
     * fails validation is not written, so whatever the object held before stays.
     */
    private AdditionalInfo additionalInfo = AdditionalInfo.getInstance();
    /**
     * Every text box and text area of the latest render, in form order; onSubmit validates them
     * before radios and checkboxes, and updateSubmitState scans their tags for required labels.
     */
    List<EditText> textInputs = new ArrayList<>();
    /**
     * Filled only by a group's change listener, once per change, so an untouched group is absent
     * and a group changed twice is listed twice; renderForm empties it.
     */
    List<RadioGroup> radioGroups =new ArrayList<>();
    /**
     * Every radio button created by addRadioField across renders, since renderForm does not empty
     * it; onSubmit reads the first entry's tag when no group has had a selection change.
     */
    List<RadioButton> radioButtons =new ArrayList<>();
    /**
     * Displayed checkboxes of the current render; renderForm empties it.
     */
    List<CheckBox> checkBoxes =new ArrayList<>();
    /**
     * A box is appended each time it becomes checked and is not removed on uncheck, which is why
     * onSubmit tests isChecked again before validating.
     */
    List<CompoundButton> checkedBoxes = new ArrayList<>();
    //flag for checking invalid entry
    private boolean formValid = true;
        /**
         * The same context object as activity, seen through AdditionalInfoListener; a successful
         * onSubmit reports the filled AdditionalInfo to it.
         */
        AdditionalInfoListener host;

    //set while rendering a nested form loaded from a radio selection
    private boolean isSubForm =false;
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Looked up from the layout and emptied on every radio selection; nothing in this class adds
     * views to it.
     */
    private LinearLayout subFormContainer;
    /**
     * Holds nested-form fields while isSubForm is set. Built in bindViews with no parent, hidden
     * whenever a radio field is added, attached below a radio group by addRadioField and made
     * visible by loadSubForm after a nested form renders.
     */
    private LinearLayout dynamicContainer;
    /**
     * Keyed by the label text of each required text box, with true once that box is non-empty. Two
     * boxes with the same label share one entry. renderForm clears it before each render.
     */
    private HashMap<String,Boolean>requiredFields = new HashMap<>();
    /**
     * Visible only while the rendered form has isTicket set; a null form hides it.
     */
    private TextView ticketLabel;
    private NewSelfServeWebForm pendingForm;
    /**
     * Collects the subscription of each nested-form request; onDestroy clears it, which disposes
     * requests still in flight so their callbacks no longer run against this fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Needs rootView and activity already set, so it runs from onCreateView after inflation and
     * after onAttach.
     */
    private void bindViews() {

        itemContainer = (LinearLayout) rootView.findViewById(R.id.itemContainer);

        //for nested forms
        subFormContainer = (LinearLayout) rootView.findViewById(R.id.sub_form_container);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        ticketLabel= (TextView) rootView.findViewById(R.id.ticket_label);
        //initialize container for dynamic content
        dynamicContainer = new LinearLayout(activity);
        dynamicContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dynamicContainer.setOrientation(LinearLayout.VERTICAL);

        // Clicks always lead to onSubmit; whether a click can happen at all is decided by
        // setSubmitEnabled.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    //To add the textarea holding the captured multiline editable text
    private void addTextAreaField(final Item item, final int pos){

            // Builds a multi-line input from item: description split on '|' gives label, required
            // flag, hint and style, and the title's second '|' segment gives the character limit.
            // For title '10,Short|500,Long' the box accepts 500 characters and the counter starts
            // at 500. Nested forms receive the box and its counter row in dynamicContainer, the
            // main form in itemContainer.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

         // Horizontal row holding only the counter text.
         LinearLayout linearLayout =new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The tag starts with the banner title of the form item at pos, so pos must index
        // selfServeForm, the form currently being rendered; validateAndSetField switches on this
        // first part.
        String multilineTag = ((Item) selfServeForm.getItems().get(pos)).getSingleBannerComponent().getTitle();

        TextView textView = new TextView(activity);
        //character counter shown next to the text area
        textView.setGravity(Gravity.RIGHT);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_TOP);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.RIGHT);
        final EditText editText = new EditText(activity);
            //formatting
            String[] description = item.getDescription().split("\\|");
            //adding tag
            if(isIndexValid(0, description.length) && !TextUtils.isEmpty(description[0])){
                // The label follows a comma so validation can name it in the mandatory toast:
                // banner title 'extracomments' and label 'Comments' give 'extracomments,Comments'.
                multilineTag+= ","+unescapeRegex(description[0]);
            }
            if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1])) {
                // Only the flag value '1' is recorded; any other value leaves the tag without a
                // flag segment, and the validating cases then store the text with no checks.
                if (description[1].equals("1")) {
                    multilineTag += "|"+ unescapeRegex(description[1]);
                }
            }
            //Setting hint
            if (isIndexValid(2, description.length) && !TextUtils.isEmpty(description[2])){
                // Hint text is unescaped, so '\(' and '\)' show as plain parentheses.
                editText.setHint(unescapeRegex(description[2]));
                // 14sp is applied only when a hint exists; a style segment below replaces the size
                // again.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }
            //setting text properties
            if (isIndexValid(3, description.length) && !TextUtils.isEmpty(description[3])) {
                // Style in 'size,weight' form: '14,bold' gives 14sp with the secondary typeface,
                // 'regular' the tertiary one, and any other weight keeps the size and colour
                // without changing the typeface. A non-numeric size in this form throws
                // NumberFormatException out of the method.
                if(description[3].contains(",")){
                    String[] words = description[3].split("\\,");
                    editText.setTextSize(Float.parseFloat(words[0]));
                    editText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                    if(words[1].equalsIgnoreCase("bold")){
                        editText.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));

                    }else if(words[1].equalsIgnoreCase("regular")){
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));

                    }
                }else{
                    // A bare size such as '14' is parsed here; a value that is not a number is
                    // caught and printed, and since parsing fails first the default size, typeface
                    // and colour stay.
                    try {
                        editText.setTextSize(Float.parseFloat(description[3]));
                        editText.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));

                        editText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }


            }
            //adding character Filter and counter
            String[] limitSpecs= item.getTitle().split("\\|");
            // A limit is applied only when the title's first segment contains a comma; the maximum
            // itself comes from the second segment, so '10,Short|500,Long' gives limits[0] as
            // '500'.
            if (isIndexValid(0, limitSpecs.length) && !TextUtils.isEmpty(limitSpecs[0])) {
                if(limitSpecs[0].contains(",")){
                    String[] limits = limitSpecs[1].split("\\,");

                    String charLimit= "/".concat(limits[0]);
                    if(isIndexValid(0, limits.length)) {
                        //Sets up the text field for character counting
                        textView.setText(getString(R.string.character_count) +" "+limits[0]);
                        textView.setTextSize(10);
                    }
                    // LengthFilter truncates typed or pasted text at the limit; a limit that is
                    // not an integer throws NumberFormatException.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(limits[0]))});
                }
            }

            //textarea frame formatting
            editText.setPadding(10,10,10,0);
            // Top-start gravity places the first line at the top-left of the tall box instead of
            // its vertical centre.
            editText.setGravity(Gravity.TOP | Gravity.START);
            editText.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.text_area_border));
            editText.setVerticalScrollBarEnabled(true);
            editText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            // ScrollingMovementMethod, together with the touch listener below, lets the box scroll
            // its own content while it sits inside a scrolling parent.
            editText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // setLines fixes the height at eight lines, and setMaxLines then lets the box grow to
            // ten lines before its content scrolls.
            editText.setLines(8);
            editText.setMaxLines(10);


                //Add tag to determine what style of input is needed
            editText.setTag(multilineTag);
            // The id is the form position, so inputs from a main render and a nested render can
            // end up with the same id.
            editText.setId(pos);

            // Listed now, read later: onSubmit takes the text at submit time, in the order inputs
            // were added.
            textInputs.add(editText);

            //on touch listener that allows scroling within the text area
            editText.setOnTouchListener((v, event) -> {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // True once the finger lifts; only then may the parent intercept touches again, so
                // a drag that starts in the box scrolls the box, not the page.
                if ((event.getAction() & MotionEvent.ACTION_UP) != 0 && (event.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    // Allow the touch event for parent scroll on touch up On ScrollView
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event to the EditText as well, so cursor placement
                // and selection still work.
                return false;
            });

            // The counter's maximum is taken from the title's second '|' segment without the index
            // check used above, so a text area's title must contain at least one '|';
            // '10,Short|500,Long' passes '500'.
            setupCharCounter(editText,textView,limitSpecs[1].split("\\,")[0]);


        textView.setPadding(0,10,0,0);
        linearLayout.setLayoutParams(params);

        linearLayout.addView(textView);
            //add multiline fields to the recorded layout objects
            if(isSubForm){

                //adding items to a sub form
                dynamicContainer.addView(linearLayout);
                // Nested forms put the counter row above the box, while the main form below puts
                // it after the box.
                dynamicContainer.addView(editText);
            }else {
                itemContainer.addView(editText);
                itemContainer.addView(linearLayout);
            }

    }

    /**
     * Adds one watcher per text area that shows the remaining characters as max minus the current
     * length: max '500' with 120 characters typed shows 380. max must parse as an integer, or
     * every edit throws. The watcher also reads and writes the shared selectionStart, lineCount
     * and lineLimit fields.
     */
    private void setupCharCounter(final EditText editText, final TextView textView, final String max) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Remove the listener first so it never triggers another event
                editText.removeTextChangedListener(this);

                // Once lineCount equals lineLimit it stops being refreshed; until then it follows
                // the box's current line count after each edit.
                if(lineCount == lineLimit) {
                    lineLimit = lineCount;
                } else{
                    lineCount = editText.getLineCount();
                }

                // When the box has more lines than lineLimit and the cursor position saved before
                // the edit equals the new text length, the cursor moves back one place: a saved
                // position of 300 with 300 characters leaves it at 299.
                if (editText.getLineCount() > lineLimit && selectionStart ==editable.length()){
                        editText.setSelection(selectionStart -1);
                }

                // Add the listener back in
                editText.addTextChangedListener(this);

                currentValue = editText.getText().toString().trim();

                // Counts untrimmed characters, so spaces and line breaks also use up the
                // remainder.
                int textLength =editable.toString().length();
                // Max '500' and 120 characters give 380; when no LengthFilter was set on the box
                // the remainder can drop below zero.
                int remainingCount = Integer.parseInt(max) - textLength;
                GeneralUtils.setHtmlText(textView,getString(R.string.character_count)+" "+remainingCount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved before every edit for the end-of-text test in afterTextChanged.
                selectionStart=editText.getSelectionStart();
            }
        });

    }

    /**
     * Adds a read-only text line: description segment 0 is its unescaped text and segment 1 its
     * style, so 'Pick one|16,bold' gives 16sp text in the primary colour with the secondary
     * typeface. A label gets no tag, no id and no list entry, so it takes no part in validation or
     * submit state.
     */
    private void addLabel(Item item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 above and 10 below separate the label from neighbouring
        // fields.
        params.setMargins(0, 30, 0, 10);
        TextView textView = new TextView(activity);

        String[] description = item.getDescription().split("\\|");
        if (isIndexValid(0, description.length) && !TextUtils.isEmpty(description[0])) {
               textView.setText(unescapeRegex(description[0]));
        }
        if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1])) {
            // 'size,weight' form; a non-numeric size here throws out of the method, while the
            // bare-size branch below catches it.
            if(description[1].contains(",")){
                String[] words = description[1].split("\\,");
                textView.setTextSize(Float.parseFloat(words[0]));
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                //set font
                if(words[1].equalsIgnoreCase("bold")){
                    textView.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));

                }else if(words[1].equalsIgnoreCase("regular")){
                    textView.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));

                }
            }else{
                // A bare size such as '18' uses the tertiary typeface; a parse failure is printed
                // and leaves the defaults.
                try {
                    textView.setTextSize(Float.parseFloat(description[1]));
                     textView.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }


        }

        // Nested labels go into dynamicContainer so the next radio selection removes them together
        // with the rest of the nested form.
        if(isSubForm){
            textView.setLayoutParams(params);
            dynamicContainer.addView(textView);
        }else {
            textView.setLayoutParams(params);
            itemContainer.addView(textView);
        }


    }
    /**
     * Adds a caption and a vertical RadioGroup with one button per '|' segment of the title, each
     * option reading 'text,x,flag,endpoint'. Options with a fourth part map their text to an
     * endpoint, and choosing such an option loads that nested form into dynamicContainer. With
     * title 'Yes,1,0,abc|No,2,0', choosing 'Yes' calls loadSubForm('abc') while choosing 'No' only
     * empties the nested area.
     */
    private void addRadioField(Item item, final int position) {
        // Maps option text to nested-form endpoint for this one field; the listener closes over
        // it, so each group resolves only its own options, and a repeated option text keeps the
        // last endpoint.
        final HashMap<String, String> dynamicForm = new HashMap<>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 15);

       // Tag base is the banner title at this position; unlike text fields no label is appended,
       // so button tags read 'key' or 'key|1'.
       String radioTag = ((Item) selfServeForm.getItems().get(position)).getSingleBannerComponent().getTitle();

        final TextView textView = new TextView(activity);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
        textView.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));

        String[] description = item.getDescription().split("\\|");
        if (isIndexValid(0, description.length) && !TextUtils.isEmpty(description[0])) {
                // Caption text is used as given, without the unescaping applied to text-box
                // labels.
                textView.setText(description[0]);
        }
        if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1])) {
            // Required only for the exact flag '1': the caption gets '*' and the tag '|1', which
            // validateAndSetField and onSubmit's radio fallback read.
            if (description[1].equals("1")) {
                textView.append("*");
                radioTag+= "|"+description[1];
            }
        }
        // Options come from the title split on '|', and each option is split again on ',', so
        // option text can contain neither character.
        String[] items = item.getTitle().split("\\|");
        final RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        final RadioButton[] radioButtons = new RadioButton[items.length];
        for (int i = 0; i < items.length; i++) {
            radioButtons[i] = new RadioButton(activity);
            //formatting
            if(items[i].contains(",")) {
                String[] desc = items[i].split("\\,");
                //use text
                if (isIndexValid(0, desc.length) && !TextUtils.isEmpty(desc[0])) {
                    radioButtons[i].setText(desc[0]);
                    if(desc.length>3) {
                        //map items
                        dynamicForm.put(desc[0], desc[3]);
                    }
                }
                //determine if text is required
                if (isIndexValid(1, desc.length) && !TextUtils.isEmpty(desc[1])
                        && isIndexValid(2, desc.length) && !TextUtils.isEmpty(desc[2]) && desc[2].equals("1")) {
                    // Options whose second part is non-empty and third part is '1' get 10px right
                    // and 21px bottom padding.
                    radioButtons[i].setPadding(0, 0, 10, 21);
                }
            }

            // Every button of the field shares the tag, so whichever is chosen, its text is
            // validated under the field's key.
            radioButtons[i].setTag(radioTag);
            // Also recorded in the fragment-wide list that onSubmit's fallback check reads.
            this.radioButtons.add(radioButtons[i]);
            radioGroup.addView(radioButtons[i]);
        }
        // Fires on every selection change and is the only place a group enters radioGroups.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int k = 0; k < group.getChildCount(); k++) {
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(k);
                    if (btn.getId() == checkedId) {

                        subFormContainer.removeAllViews();

                        // Button text is the key into this field's dynamicForm map.
                        String selection = (String) btn.getText();
                        // onFormSubmitted sets isSubForm back to false before a new main form
                        // is rendered.
                        isSubForm = true;

                        // Removes the previous nested form's views before any request, so an
                        // option with no endpoint leaves the nested area empty.
                        dynamicContainer.removeAllViews();
                        if(dynamicForm.containsKey((String)btn.getText())) {
                            // The endpoint is what followed the third comma in the option, e.g.
                            // 'abc' for 'Yes,1,0,abc'; the nested form is rendered later, when the
                            // request returns.
                            loadSubForm("" + dynamicForm.get((String) btn.getText()));
                        }
                    }
                }

                // Appended after the scan on each change, so onSubmit later reads the group's
                // currently checked button.
                radioGroups.add(group);
            }
        });


        textView.setLayoutParams(layoutParams);
        // Stays hidden until a nested form has rendered; loadSubForm makes it visible again.
        dynamicContainer.setVisibility(View.GONE);

        itemContainer.addView(textView);
        // Caption and group always go to itemContainer, even while isSubForm is set.
        itemContainer.addView(radioGroup);
        // renderForm's removeAllViews detaches dynamicContainer between main renders; a radio
        // field in a nested form finds it still attached.
        if (dynamicContainer.getParent() == null) {
            itemContainer.addView(dynamicContainer);
        }


    }

    /**
     * Adds a caption and one CheckBox per '|' segment of the title, each segment reading
     * 'text,value,checked'. Only segments containing a comma become visible boxes. Title
     * 'Box,1,1|Charger,2,0' shows two boxes with the first checked from the start.
     */
    private void addCheckboxField(Item item, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 15);

        final TextView textView = new TextView(activity);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
        textView.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));

        //tag
        String checkBoxTag= ((Item) selfServeForm.getItems().get(position)).getSingleBannerComponent().getTitle();

        String[] description = item.getDescription().split("\\|");
        if (isIndexValid(0, description.length) && !TextUtils.isEmpty(description[0])) {
            textView.setText(description[0]);
        }
        if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1])) {
            // Exact flag '1' marks the caption with '*' and adds '|1' to the tag shared by all
            // boxes of this field.
            if (description[1].equals("1")) {
                textView.append("*");
                checkBoxTag+= "|"+description[1];
            }
        }
        String[] items = item.getTitle().split("\\|");
        textView.setLayoutParams(layoutParams);
        // The caption follows isSubForm, but the boxes themselves are always added to
        // itemContainer.
        if(isSubForm){
            dynamicContainer.addView(textView);
        }else{
            itemContainer.addView(textView);
        }

        final CheckBox[] checkBoxes= new CheckBox[items.length];

        for(int i=0; i< items.length; i++){
            checkBoxes[i] = new CheckBox(activity);
            // Segments without a comma create a CheckBox object that is not tagged, listed or
            // added to a layout.
            if(items[i].contains(",")){
                String[] desc = items[i].split("\\,");

                //use text
                if (isIndexValid(0, desc.length) && !TextUtils.isEmpty(desc[0])) {
                    checkBoxes[i].setText(desc[0]);
                }
                //determine option value
                if (isIndexValid(1, desc.length) && !TextUtils.isEmpty(desc[1])) {
                    // A value part that is not an integer throws NumberFormatException; the id set
                    // here is then replaced by the position a few lines below.
                    checkBoxes[i].setId(Integer.parseInt(desc[1]));
                }
                //setting the checked value
                if (isIndexValid(2, desc.length) && !TextUtils.isEmpty(desc[2])) {
                    if (desc[2].equals("1")) {
                        // setChecked runs before the change listener is attached, so a box checked
                        // from the start is not in checkedBoxes unless the user unchecks and
                        // checks it again.
                        checkBoxes[i].setChecked(true);
                    }
                }
                    // 10px right and 21px bottom padding for every visible box.
                    checkBoxes[i].setPadding(0, 0, 10, 21);

                // All boxes of one field share the form position as id.
                checkBoxes[i].setId(position);
                // Shared tag 'key' or 'key|1'; onSubmit validates the text of each checked box
                // under that key, so with two ticked boxes the same setter receives both texts in
                // turn.
                checkBoxes[i].setTag(checkBoxTag);
                this.checkBoxes.add(checkBoxes[i]);
                itemContainer.addView(checkBoxes[i]);

                checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                           // Only the change to checked is recorded; a box checked several times
                           // appears several times.
                           checkedBoxes.add(compoundButton);
                        }
                    }
                });
            }
        }

    }

    /**
     * Builds a single-line input plus a caption that shows only while the input holds text.
     * description gives label, required flag, hint and style; title gives
     * 'min,minError|max,maxError|pattern,message'. Both feed the tag that validateAndSetField
     * parses and the inline error checks. A required box also enters requiredFields and disables
     * submit until filled.
     */
    private void addTextBox(Item item, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView textView = new TextView(activity);
        textView.setPadding(0, 20, 0, 0);
        textView.setTextColor(Color.parseColor("#000000"));
        // Hidden until the box has text; then it appears as a caption above the filled box.
        textView.setVisibility(View.GONE);

        final EditText editText = new EditText(activity);

        editText.setSingleLine();

        //base tag
        String tag = ((Item) selfServeForm.getItems().get(position)).getSingleBannerComponent().getTitle();

        //Assign ID
        editText.setId(position);
        // Added to the list before its tag is set; updateSubmitState reads tags only from
        // text-change callbacks, which come after this method has set it.
        textInputs.add(editText);

        // A hex code of 'isNumeric' switches to a digits keyboard; any other value keeps normal
        // text input.
        if (item.getHexCode().equals("isNumeric")) editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        String[] description = item.getDescription().split("\\|");
        if (isIndexValid(0, description.length) && !TextUtils.isEmpty(description[0])) {
            textView.setText(unescapeRegex(description[0]));
            // The tag becomes 'key,label', e.g. 'accountNumber,Account Number'; updateSubmitState
            // uses the part after the comma as its lookup key.
            tag+=","+unescapeRegex(description[0]);
        }
        if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1])) {
            // Exact flag '1' adds '*' to the caption and '|1' to the tag.
            if (description[1].equals("1")) {
                textView.append("*");
                tag+="|"+description[1];
                if (isIndexValid(0, description.length)) {
                    // Keyed by the raw label text and starting false, so submit stays disabled
                    // until updateSubmitState finds this box non-empty.
                    requiredFields.put(description[0], false);
                    //Disables the submit button when there are reqired fields
                    setSubmitEnabled(false);
                }
            }
        }
        if (isIndexValid(2, description.length) && !TextUtils.isEmpty(description[2])) {
            if (isIndexValid(1, description.length) && !TextUtils.isEmpty(description[1]) && description[1].equals("1")) {
                // Required boxes get '*' after the hint; both branches use 12sp.
                editText.setHint(unescapeRegex(description[2]) + "*");
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            } else {
                editText.setHint(unescapeRegex(description[2]));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }

        }
        if (isIndexValid(3, description.length) && !TextUtils.isEmpty(description[3])) {
            // Same 'size,weight' style as labels, applied to caption and box alike; a non-numeric
            // size throws out of the method.
            if(description[3].contains(",")){
                String[] words = description[3].split("\\,");
                textView.setTextSize(Float.parseFloat(words[0]));
                editText.setTextSize(Float.parseFloat(words[0]));
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                editText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                if(words[1].equalsIgnoreCase("bold")){
                    textView.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));
                    editText.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));

                }else if(words[1].equalsIgnoreCase("regular")){
                    textView.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));
                    editText.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));

                }
            }else{
                // A bare size is applied to both views with the tertiary typeface; a parse failure
                // is printed and leaves the defaults.
                try {
                    textView.setTextSize(Float.parseFloat(description[3]));
                   textView.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));
                    editText.setTextSize(Float.parseFloat(description[3]));
                    editText.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                    editText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }


        }
        // Length and pattern rules, the caption toggle and submit-state updates exist only for a
        // non-empty title; with an empty title no watcher is attached and typing changes neither.
        if ((!TextUtils.isEmpty(item.getTitle()))) {
            String[] limits = item.getTitle().split("\\|");
            if (isIndexValid(0, limits.length) && !TextUtils.isEmpty(limits[0])) {
                if(limits[0].contains(",")){
                    // '9,Too short' gives minimum 9 and message 'Too short', used both by the
                    // inline error and in the tag.
                    String[] minimum = limits[0].split("\\,");
                    item.setMinLengthLimit(Integer.parseInt(minimum[0]));
                    // A field that is not required gets a "0" flag, so the minimum segments
                    // always follow the flag.
                    if (!(isIndexValid(1, description.length) && description[1].equals("1"))) {
                        // When '|0' is present, validateAndSetField stores the value without
                        // checking its minimum or pattern.
                        tag+="|0";
                    }
                    // '9,Too short' appends '|9|Too short', giving '…|1|9|Too short' for a
                    // required box and '…|0|9|Too short' for an optional one.
                    if(minimum.length>1){
                        item.setMinError(minimum[1]);
                        // The minimum segments follow the required flag.
                        tag+="|"+minimum[0]+"|"+minimum[1];
                    }else {
                        // A minimum without message, such as '9,', splits to one part; the tag
                        // then carries minimum 0 and message '0', so submit accepts any length
                        // while the inline check still uses 9.
                        tag+="|"+"0"+"|"+"0";
                    }
                    // A pattern segment is added only after a minimum segment, which keeps it at
                    // index 4 of the split tag.
                    if(limits.length>2){
                        // The comma split only counts parts; the segment is appended unchanged, so
                        // '/^[0-9]+$/,Digits only' enters the tag whole.
                        String[] limitOptions = limits[2].split(",");
                        if((limitOptions.length>1)){
                            tag+="|"+limits[2];
                        }else if(limitOptions.length ==1){
                            // A pattern without a message keeps a trailing comma, so its message
                            // part reads as empty.
                            tag+="|"+limitOptions[0]+(limitOptions[0].equals("-1") ? "" : ",");
                        }
                    }
                }
            }
            // '18,Too long' sets maximum 18 with message 'Too long'; without a message the number
            // itself becomes the message.
            if (isIndexValid(1, limits.length) && !TextUtils.isEmpty(limits[1])) {
                if(limits[1].contains(",")) {
                    String[] maximum = limits[1].split("\\,");
                    item.setMaxLengthLimit(Integer.parseInt(maximum[0]));
                    if (maximum.length>1){
                        item.setMaxError(maximum[1]);
                    }else{
                        item.setMaxError(maximum[0]);
                    }

                }
            }
            // The filter caps typed or pasted text at the item's maximum, which is the parsed
            // value when the title gave one and the item's existing limit otherwise.
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(item.getMaxLengthLimit())});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    currentText= s.toString();
                    // Any non-empty text shows the caption; both branches refresh the submit
                    // state, since clearing a required box must disable submit again.
                    if (s.toString().length() > 0) {
                        textView.setVisibility(View.VISIBLE);
                        //checking form for validation
                        updateSubmitState();

                    } else {
                        textView.setVisibility(View.GONE);
                        //checking form for validation
                        updateSubmitState();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed length is checked on every edit against the item's limits: with
                    // minimum 9, '12345' shows 'Too short' as the field error, and text within
                    // limits clears the error.
                    if (editText.getText().toString().trim().length() < item.getMinLengthLimit()) {
                        editText.setError(item.getMinError());

                    } else if (editText.getText().toString().trim().length() > item.getMaxLengthLimit()) {
                        editText.setError(item.getMaxError());

                    } else {
                        editText.setError(null);

                    }
                }
            });
        }

        //Assign tag
        if(isSubForm){
            // Same tag in both branches; only the target container differs.
            editText.setTag(tag);

            textView.setLayoutParams(params);
            editText.setLayoutParams(params);

            dynamicContainer.addView(textView);
            dynamicContainer.addView(editText);
        }else {
            editText.setTag(tag);

            textView.setLayoutParams(params);
            editText.setLayoutParams(params);

            // Main-form order: caption first, then the box.
            itemContainer.addView(textView);
            itemContainer.addView(editText);
        }
    }
 String currentText;

    /**
     * Recomputes requiredFields from the current text of every input. Submit is enabled only when
     * no entry is false; e.g. {Name:true, Phone:false} keeps it disabled. An input whose tag has
     * no comma in its first segment, such as a text area without a label, is skipped.
     */
    private void updateSubmitState() {

        //Checks if the current inputs have the required fields
        for(int textMap =0; textMap< textInputs.size(); textMap++){
            // Tag 'accountNumber,Account Number|1|9|Too short' yields keys ['accountNumber',
            // 'Account Number'], and 'Account Number' is looked up in requiredFields.
            String [] tagParts = textInputs.get(textMap).getTag().toString().split("\\|");
            String []keys = tagParts[0].split(",");

            // Inputs whose label is not a requiredFields key, such as optional boxes and text
            // areas, leave the map alone.
            if(keys.length>1 && requiredFields.containsKey(keys[1])) {
                //set entry as true if it is not empty
                if(!TextUtils.isEmpty(textInputs.get(textMap).getText())){
                    // Emptiness is tested on the untrimmed text, so a box holding only spaces
                    // counts as filled here, while onSubmit trims it and treats it as empty.
                    requiredFields.put(keys[1],true);
                }else{
                    requiredFields.put(keys[1],false);
                }
            }
        }
        //prevents field submission if there are required fields missing
        if(requiredFields.containsValue(false)){
            setSubmitEnabled(false);
        }else {
            setSubmitEnabled(true);
        }

    }
    /**
     * Every enable or disable goes through here, so the button's look always matches whether it
     * accepts clicks.
     */
    @SuppressLint("ResourceAsColor")
    private void setSubmitEnabled(boolean isEnabled) {
        if(isEnabled) {
            submitButton.setEnabled(isEnabled);
            submitButton.setBackgroundResource(R.drawable.btn_submit_cs);
        }else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_submit_cs_disabled);
        }
    }


    /**
     * Both casts apply to the same context, so the host must be a CustomerCareSelfServeActivity
     * that implements AdditionalInfoListener; a failed cast is only printed and leaves activity or
     * host null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            activity =(CustomerCareSelfServeActivity)context;
            host =(AdditionalInfoListener)context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates without attaching, since the fragment manager adds the returned view, then binds
     * the fixed views and calls getAppCustomer on HttpService, whose result is not used here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_self_serve_form_1, container, false);
        bindViews();
        HttpService.getInstance().getAppCustomer();

        return rootView;
    }

    /**
     * Disposes any nested-form request still pending before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a new main form; it must come after onCreateView, because rendering uses the
     * bound containers. Resetting isSubForm before rendering makes renderForm clear itemContainer
     * rather than keep the previous form.
     */
    @Override
    public void onFormSubmitted(NewSelfServeWebForm selfServeForm) {
            this.selfServeForm = selfServeForm;
            isSubForm = false;
            renderForm(selfServeForm);

    }

    /**
     * Renders the page on the ui
     */
    private void renderForm(NewSelfServeWebForm selfServeForm) {
            // A main render removes all views, which also detaches dynamicContainer so a radio
            // field in this render can attach it again. A nested render keeps the main form.
            if (!isSubForm) {
                itemContainer.removeAllViews();
            }
            // Shown on every render, nested ones included.
            itemContainer.setVisibility(View.VISIBLE);

            if(selfServeForm !=null && selfServeForm.isTicket){
                ticketLabel.setVisibility(View.VISIBLE);
            } else{
                ticketLabel.setVisibility(View.GONE);
            }

            //clearing the arraylists
            if(textInputs.size()>0) {
                // The lists are also emptied on nested renders, so after a nested form loads,
                // onSubmit and updateSubmitState see only the nested form's inputs; radioButtons
                // is left as it is.
                textInputs.clear();
            }
            if(radioGroups.size()>0){
                radioGroups.clear();
            }
            if(checkedBoxes.size()>0){
                checkedBoxes.clear();
            }
            if(checkBoxes.size()>0){
                checkBoxes.clear();
            }
            // Rebuilt by addTextBox during this render.
            requiredFields.clear();
            // Submit starts enabled and the first required text box disables it, so a form without
            // required boxes is submittable at once.
            setSubmitEnabled(true);
            // A null form or one without items renders nothing beyond the reset above, as on the
            // first onActivityCreated before any form has arrived.
            if(selfServeForm != null && !GeneralUtils.isNullOrEmpty(selfServeForm.getItems())) {
                for(int i = 0; i < selfServeForm.getItems().size(); i++) {
                    Item item = (Item) selfServeForm.getItems().get(i);
                    // Items lacking a component name, a banner component or a non-null first
                    // banner item are skipped; only that first banner item is rendered, while
                    // index i is passed on for the tag lookup.
                    if (item != null && !TextUtils.isEmpty(item.getComponentName()) && item.getSingleBannerComponent() != null
                            && !GeneralUtils.isNullOrEmpty(item.getSingleBannerComponent().getItems())
                            && item.getSingleBannerComponent().getItems().get(0) != null) {
                        /*
                         * Adds the view matching the component type
                         * */
                        if (item.getComponentName().equalsIgnoreCase("labelComponent")) {
                            // Labels get no position, since they carry no tag.
                            addLabel((Item) item.getSingleBannerComponent().getItems().get(0));
                        } else if (item.getComponentName().equalsIgnoreCase("textboxComponent")) {
                            addTextBox((Item) item.getSingleBannerComponent().getItems().get(0), i);
                        }
                        else if (item.getComponentName().equalsIgnoreCase("textAreaComponent")) {
                            addTextAreaField((Item) item.getSingleBannerComponent().getItems().get(0), i);
                        }else if (item.getComponentName().equalsIgnoreCase("radioComponent")) {
                            addRadioField((Item) item.getSingleBannerComponent().getItems().get(0), i);
                        }else if (item.getComponentName().equalsIgnoreCase("checkboxComponent")) {
                            addCheckboxField((Item) item.getSingleBannerComponent().getItems().get(0), i);
                        }else if (item.getComponentName().equalsIgnoreCase("attachmentComponent")) {
                            // Component names other than these six are ignored.
                            addAttachmentField((Item) item.getSingleBannerComponent().getItems().get(0), i);
                        }

                    }

                }

            }

    }

    /**
     * Creates no view: the attachment item and its form position are handed to additionalInfo.
     */
    private void addAttachmentField(Item item, int pos) {
        //Adds an attachment item to additional info to enable it to be accessed easily
        additionalInfo.setAttachmentItem(item);
        additionalInfo.setAttachmentPOS(pos);

    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    /**
     * Renders whatever form is held now; on a fresh fragment selfServeForm is still null, so this
     * only resets the view and leaves submit enabled.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        renderForm(selfServeForm);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * Validates in a fixed order: text inputs, then radio groups that had a selection change or,
     * without any, a required check on the first radio button, then checked boxes. formValid is
     * reset to true, and validateAndSetField sets it for the keys it validates, so a failure stops
     * each loop before its next call. Only a complete pass fills raiseTicket and informs host.
     */
    @SuppressLint("ResourceType")
    private void onSubmit() {
        formValid =true;



                // Values are trimmed first, so a field holding only spaces counts as empty for
                // required checks.
                for(int position =0; position<textInputs.size(); position++){
                    if(formValid) {
                        validateAndSetField(textInputs.get(position).getText().toString().trim(), textInputs.get(position).getTag().toString().trim());

                    } else{
                        //Prevent submission if the form is invalid
                        return;
                    }
                }

            if(radioGroups.size()>0){
                for(int position = 0; position < radioGroups.size(); position++){
                    if(formValid) {
                        // -1 means nothing is selected; such a group is skipped without a
                        // mandatory check.
                        if(radioGroups.get(position).getCheckedRadioButtonId() != -1) {
                            // RadioGroup gives each child without an id a generated one, which is
                            // what getCheckedRadioButtonId returns, so this lookup finds the
                            // chosen button.
                            RadioButton checked = (RadioButton) radioGroups.get(position).findViewById(radioGroups.get(position).getCheckedRadioButtonId());
                            validateAndSetField(checked.getText().toString().trim(), checked.getTag().toString().trim());

                        }
                    }else {
                        return;
                    }
                }
            }else{
                // Reached when no group has had a selection change: if the first entry of
                // radioButtons carries a required flag and a label after a comma, submission stops
                // with a mandatory toast.
                if(radioButtons.size()>0) {
                    String []radioDefaults=radioButtons.get(0).getTag().toString().split("\\|");
                    String []required =radioDefaults[0].split(",");
                    //validates required radio button forms
                    if(radioDefaults.length>1){
                       // Tag 'reason,Reason|1' splits into 'reason,Reason' and '1' and gives the
                       // toast '"Reason" field is mandatory'; a plain 'reason|1' tag has no label
                       // part and passes.
                       if(radioDefaults[1].equals("1")){
                           if(required.length>1) {
                               formValid = false;
                               GeneralUtils.showCenteredToast(activity, "\"" + required[1] + "\" field is mandatory");
                               return;
                           }
                       }
                    }
                }
            }


                // Boxes are visited in the order they were ticked; a box ticked twice is validated
                // twice.
                for(int position =0; position<checkedBoxes.size(); position++){
                    if(formValid) {
                        //checks if the checkbox is selected
                        if (checkedBoxes.get(position).isChecked()) {
                            validateAndSetField(checkedBoxes.get(position).getText().toString().trim(), checkedBoxes.get(position).getTag().toString().trim());

                        }
                    } else {
                        //Preventing submission if the item is invalid
                        return;
                    }
                }

            // Each loop tests formValid only before its next call, so a failure in the very last
            // field validated is caught here.
            if(!formValid){
                //Prevent submission if the form is invalid
                return;
            }
            // Assembled only after every field passed.
            raiseTicket.setAdditionalInfo(additionalInfo);
            raiseTicket.setCustomerInfo(customerInfo);
            raiseTicket.setTicketInfo(ticketInfo);

            // The host receives the same additionalInfo that validation filled, before the
            // activity changes page.
            host.onInfoLoaded(additionalInfo);
            activity.setCurrentPage(1);




    }

    /**
     * Fetches a nested form from endpoint on an io thread and handles the result on the main
     * thread. The progress HUD is shown first and hidden on both success and error. The
     * subscription is kept in disposables so onDestroy can cancel it.
     */
    private void loadSubForm(String endpoint){
        activity.showProgressHUD(true);
        //Retrieve web form
        HttpService.getInstance()
                .getDefaultwebPage(endpoint)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewSelfServeWebForm>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NewSelfServeWebForm newWebPage) {
                       activity.hideProgressHUD();
                       // Assigned before rendering, because the builders read each field's banner
                       // title from selfServeForm by position; positions of the new form must
                       // match the form being rendered.
                       selfServeForm =newWebPage;

                       //reset items
                       items.clear();
                        // isSubForm is read when the response arrives, not when the request
                        // started; if onFormSubmitted reset it meanwhile, the response renders as
                        // a main form and replaces the current one.
                        if (isSubForm) {
                            //Render the nested form
                            renderForm(newWebPage);
                            // Made visible only after rendering, since addRadioField hides it for
                            // every radio field, including those inside this nested form.
                            dynamicContainer.setVisibility(View.VISIBLE);
                        }else {
                            pendingForm = newWebPage;
                            renderForm(newWebPage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The nested area stays empty, since the radio listener cleared it before
                        // the request; a later change to that option sends a new request.
                        activity.hideProgressHUD();
                        GeneralUtils.showCenteredToast(activity, "Unable to load the form. Please try again.");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /**
     * Whole-value match rather than a search: '[0-9]{6}' accepts '123456' and rejects '1234567'.
     * The pattern is compiled on every call, and an invalid one throws PatternSyntaxException to
     * the caller.
     */
    private boolean matchesPattern(String pattern, String value){
        Pattern p =Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * True when index is below length, e.g. index 2 with a three-part split; used before reading
     * optional '|' segments.
     */
    private boolean isIndexValid(int index,int length){
        if(index<length){
            return true;
        }
        return false;
    }

    /**
     * Turns the escaped parentheses '\(' and '\)' back into '(' and ')': 'Order ID \(optional\)'
     * becomes 'Order ID (optional)'. Other backslashes stay, and it is applied to labels, hints
     * and validation patterns.
     */
    private String unescapeRegex(String regex){
       if(regex.contains("\\(")) {
           regex= regex.replace("\\(","(");

       }
       if(regex.contains("\\)")){
           regex = regex.replace("\\)",")");
       }

        return regex;
    }
    /**
     * Validates a field value against its tag and stores it in AdditionalInfo.
     * A value that fails a pattern without a custom error message is not stored, and fails the form.
     * */
    private void validateAndSetField(String value, String fieldTag) {
        // Without a form nothing is stored and formValid keeps its previous value.
        if(selfServeForm ==null){
            return;
        }
        // Text-box tag layout: 'key,label|flag|min|minError|pattern,message'.
        // 'accountNumber,Account Number|1|9|Too short|/^[0-9]+$/,Digits only' splits into five
        // parts; everything after the flag is optional, and radio, checkbox and text-area tags end
        // at the flag.
        String[] optionSplit = fieldTag.split("\\|");
        //Getting required fields
        String []fieldReq=optionSplit[0].split(",");
        // fieldReq[0] is the banner title and picks the AdditionalInfo setter; fieldReq[1] is the
        // label when one was appended after a comma. A key without a case reaches default and
        // stores nothing.
        switch (fieldReq[0]) {
            case "productName":
                // Every validating case below repeats this sequence: a tag with no flag stores
                // directly; flag '1' with a value checks minimum, then pattern; flag '0' stores
                // unchecked; anything else fails.
                if(optionSplit.length>1){
                    //checking required fields
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        // Segments beyond the flag come only from text boxes with a minimum;
                        // shorter tags take the store branch further down.
                        if (optionSplit.length>2) {
                            //check the minimum limit and sets custom error
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                //check if its a local field filtering with regex
                                if ((optionSplit.length>4) && !optionSplit[4].equals("-1")) {
                                    // For '/^[A-Za-z ]+$/,Letters only' the text from the last
                                    // comma, ',Letters only', is the split delimiter, leaving
                                    // '/^[A-Za-z ]+$/' in filterParts[0].
                                    String[] filterParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((filterParts.length > 0)) {
                                        // The first '/' is removed, then every other '/', turning
                                        // '/^[A-Za-z ]+$/' into '^[A-Za-z ]+$'; 'Smart TV' then
                                        // matches and is stored.
                                        if (matchesPattern(unescapeRegex(filterParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            //set productName
                                            additionalInfo.setProductName(value);
                                            formValid=true;
                                            return;

                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                }else {
                                    // A '-1' in place of the pattern, or a tag without a fifth
                                    // part, means no pattern check.
                                    additionalInfo.setProductName(value);
                                    formValid=true;
                                    return;
                                }

                            } else {
                                // Below the minimum: 'TV' against minimum 3 shows segment 3, e.g.
                                // 'Min 3', and nothing is stored.
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }

                        } else{
                            additionalInfo.setProductName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                            additionalInfo.setProductName(value);
                            formValid=true;
                            return;
                    }else{
                        // Reached with flag '1' and an empty value, or with a flag other than '0'
                        // and '1'.
                        formValid=false;
                        if(TextUtils.isEmpty(value)){
                            // An empty required value names the label: label 'Product' gives
                            // '"Product" field is mandatory', so the tag must carry a label after
                            // its comma.
                            GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                            return;
                        }else {
                          //check the minimum limit and sets custom error
                            if (value.length() < Integer.parseInt(optionSplit[2])) {
                                // A non-empty value with another flag fails silently unless it is
                                // also below the minimum; segment 2 must exist for this
                                // comparison.
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                            }
                            return;
                        }

                    }
               }

                // Tags with no '|' at all, such as an optional box without limits
                // ('productName,Product'), store the value directly.
                additionalInfo.setProductName(value);
                formValid=true;
                return;

            // Keys from here through 'attachment' store the value with no checks and leave
            // formValid as the previous field set it.
            case "productSeal":
                additionalInfo.setProductSeal(value);
                return;
            case "bankStatement":
                additionalInfo.setBankStatement(value);
                return;
            case "GSTInvoice":
                additionalInfo.setGSTInvoice(value);
                return;
            case "boxImages":
                additionalInfo.setBoxImages(value);
                return;
            case "serviceCenterCertificate":
                additionalInfo.setServiceCenterCertificate(value);
                return;
            case "weightCardImage":
                additionalInfo.setWeightCardImage(value);
                return;
            case "amountPaidBy":
                additionalInfo.setAmountPaidBy(value);
                return;
            case "creditCardStatement":
                additionalInfo.setCreditCardStatement(value);
                return;
            case "proofofDebit":
                additionalInfo.setProofofDebit(value);
                return;
            case "itemImages":
                additionalInfo.setItemImages(value);
                return;
            case "errorScreenshot":
                additionalInfo.setErrorScreenshot(value);
                return;
            case "balanceScreenshot":
                additionalInfo.setBalanceScreenshot(value);
                return;
            case "lastTransactionScreenshot" :
                additionalInfo.setLastTransactionScreenshot(value);
                return;
            case "issueWithBox":
                additionalInfo.setIssueWithBox(value);
                return;
            // Like the keys above, an empty value is stored as it is.
            case "attachment":
                additionalInfo.setAttachment(value);
                return;
            // Tag 'wrongProductOrderID,Order ID|1|5|Too short|/^[0-9]+$/,Digits only' with value
            // 'AB123': length 5 passes the minimum, the pattern fails, and the toast 'Digits only'
            // ends submission without storing.
            case "wrongProductOrderID":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    // The delimiter for '/^[0-9]+$/,Digits only' is ',Digits
                                    // only', so subStringParts[0] keeps the pattern with its
                                    // slashes until the replace calls below.
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setWrongProductOrderID(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setWrongProductOrderID(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setWrongProductOrderID(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setWrongProductOrderID(value);
                        formValid=true;
                        return;
                    }
                    // Also reached when flag '1' comes with an empty value; in this case that
                    // means the mandatory toast below.
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else {
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setWrongProductOrderID(value);
                formValid=true;
                return;
            // Tag 'accountNumber,Account Number|1|9|Too short|/^[0-9]+$/,Digits only' with value
            // '12345678901': eleven characters pass the minimum of 9, the delimiter ',Digits only'
            // leaves '/^[0-9]+$/', which becomes '^[0-9]+$', matches, and the value is stored.
            case "accountNumber":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setAccountNumber(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setAccountNumber(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setAccountNumber(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setAccountNumber(value);
                        formValid=true;
                        return;
                    }
                    // With a flag outside '0' and '1', e.g. '2', value '12' against minimum 9
                    // shows 'Too short', while '1234567890' fails with no message.
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setAccountNumber(value);
                formValid=true;
                return;
            // Tag 'IFSC,Code|1|11|Enter 11 characters' has four parts, so an 11-character value
            // passes the minimum and, with no pattern segment, is stored.
            case "IFSC":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setIFSC(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setIFSC(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                // optionSplit[3] is the minimum message, e.g. 'Enter 11
                                // characters' shown for a 10-character value.
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setIFSC(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setIFSC(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setIFSC(value);
                formValid=true;
                return;

            // Tag 'purchaseFrom,Store|0|3|Too short' makes the field optional: even an empty value
            // or one of two characters is stored, and formValid becomes true.
            case "purchaseFrom":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setPurchaseFrom(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setPurchaseFrom(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setPurchaseFrom(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setPurchaseFrom(value);
                        // The '0' flag takes precedence over a minimum carried in the same tag.
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setPurchaseFrom(value);
                formValid=true;
                return;
            // Tag 'bankName,Bank|1|2|Too short' with an empty value skips the first branch and
            // shows '"Bank" field is mandatory'.
            case "bankName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setBankName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',') + 1).trim().isEmpty())) {
                                            formValid = false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',') + 1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setBankName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setBankName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setBankName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setBankName(value);
                formValid=true;
                return;
            // Tag 'productLink,Link|1|5|Too short|-1' keeps the minimum of 5 but skips the
            // pattern, so any value of five or more characters is stored.
            case "productLink":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    // The value must fit the whole pattern; '^' and '$' inside it
                                    // change nothing, since matches() already anchors both ends.
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setProductLink(value);
                                            formValid=true;
                                            return;
                                        } else if(!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setProductLink(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setProductLink(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setProductLink(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setProductLink(value);
                formValid=true;
                return;
            // Tag 'deliveryPersonName,Name|1|3|Name too short' with value 'Al' fails the minimum
            // of 3 and shows 'Name too short'.
            case "deliveryPersonName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setDeliveryPersonName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setDeliveryPersonName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                // Failing the minimum ends validation before any pattern is
                                // compiled.
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setDeliveryPersonName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setDeliveryPersonName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setDeliveryPersonName(value);
                formValid=true;
                return;
            // Tag 'deliveryPersonContact,Contact|1|10|Too short|/^[0-9]+$/,' has an empty message,
            // so '12345abcde' fails the pattern silently: formValid turns false with no toast.
            case "deliveryPersonContact":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setDeliveryPersonContact(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setDeliveryPersonContact(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setDeliveryPersonContact(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setDeliveryPersonContact(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setDeliveryPersonContact(value);
                formValid=true;
                return;
            // From a text area the tag is 'serviceCenterAddress,Address|1': any non-empty text is
            // stored with no length check, since the tag has only two parts.
            case "serviceCenterAddress":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setServiceCenterAddress(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setServiceCenterAddress(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setServiceCenterAddress(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setServiceCenterAddress(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                           GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setServiceCenterAddress(value);
                formValid=true;
                return;
            // Tag 'couponCode,Coupon' from an optional box without limits has no '|', so the
            // value, even empty, is stored and formValid becomes true.
            case "couponCode":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setCouponCode(value);
                                            // A match marks the form valid only until the next
                                            // field is checked.
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setCouponCode(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setCouponCode(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setCouponCode(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setCouponCode(value);
                formValid=true;
                return;
            // From a radio field the tag is 'promotionName|1', so the chosen button's text is
            // stored; fieldReq has no label here, which only matters for an empty value.
            case "promotionName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setPromotionName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setPromotionName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setPromotionName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setPromotionName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setPromotionName(value);
                formValid=true;
                return;
            // Tag 'cardNo,Card|1|4|Too short|/^[0-9]+$/,Digits only' with value '12ab': four
            // characters meet the minimum, the pattern rejects the letters and 'Digits only' is
            // shown.
            case "cardNo":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setCardNo(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setCardNo(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setCardNo(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setCardNo(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setCardNo(value);
                formValid=true;
                return;
            // The minimum is inclusive: tag 'accountName,Name|1|3|Too short' accepts 'Ann',
            // exactly three characters.
            case "accountName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setAccountName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setAccountName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setAccountName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setAccountName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                         GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setAccountName(value);
                formValid=true;
                return;
            // Tag 'LPName,Name|2|3|Too short' has a flag that is neither '0' nor '1': 'ABCD' fails
            // without a toast, while 'AB' shows 'Too short'.
            case "LPName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setLPName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setLPName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setLPName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setLPName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        // Here fieldReq[1] is the label, e.g. 'Contact' in
                        // 'alternateContact,Contact|1'.
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setLPName(value);
                formValid=true;
                return;
            // Tag 'alternateContact,Contact|0|10|Ten digits' marks it optional, so '123' is stored
            // even though the box's own inline minimum is 10.
            case "alternateContact":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setAlternateContact(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setAlternateContact(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setAlternateContact(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setAlternateContact(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setAlternateContact(value);
                formValid=true;
                return;
            // Tag 'pincodedetail,Code|1|6|Too short|/[0-9]{6}/,Six digits' stores '123456' and
            // rejects '12345a' with the toast 'Six digits'.
            case"pincodedetail":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setPincodedetail(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',') + 1).trim().isEmpty())) {
                                            formValid = false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',') + 1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setPincodedetail(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setPincodedetail(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setPincodedetail(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setPincodedetail(value);
                formValid=true;
                return;
            // A value of spaces only arrives trimmed to empty, so tag 'productInvoice,Invoice|1'
            // shows '"Invoice" field is mandatory'.
            case "productInvoice":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setProductInvoice(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setProductInvoice(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setProductInvoice(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setProductInvoice(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setProductInvoice(value);
                formValid=true;
                return;
            // A text area without required flag tags as 'extracomments,Comments', which has no
            // '|', so any text, including none, is stored.
            case "extracomments":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    // Not taken for text areas, since a text-area tag ends at the
                                    // required flag.
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setExtracomments(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setExtracomments(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setExtracomments(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setExtracomments(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                         GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setExtracomments(value);
                formValid=true;
                return;
            case "additionalEmail":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setAdditionalEmail(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setAdditionalEmail(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setAdditionalEmail(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setAdditionalEmail(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                         GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setAdditionalEmail(value);
                formValid=true;
                return;
            // From a radio field with tag 'deactivationReason|1', the text of the checked button
            // is what gets stored.
            case "deactivationReason":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setDeactivationReason(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setDeactivationReason(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setDeactivationReason(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setDeactivationReason(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setDeactivationReason(value);
                formValid=true;
                return;
            // Tag 'technicianName,Name|1|3|Too short' rejects 'Al', two characters, with 'Too
            // short'; nothing is stored and submission stops.
            case "technicianName":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setTechnicianName(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setTechnicianName(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setTechnicianName(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setTechnicianName(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setTechnicianName(value);
                formValid=true;
                return;
            // Only the last comma separates the message, so a pattern with its own commas works:
            // '/^[0-9]{10,12}$/,Bad number' splits on ',Bad number' and keeps '^[0-9]{10,12}$'.
            case "serviceCenterContact":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setServiceCenterContact(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setServiceCenterContact(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setServiceCenterContact(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setServiceCenterContact(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setServiceCenterContact(value);
                formValid=true;
                return;
            // From checkboxes the tag is 'missingAccessories|1'; each ticked box's text comes
            // through in turn, in tick order.
            case "missingAccessories":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setMissingAccessories(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error: nothing is stored
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setMissingAccessories(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            // Checkbox and radio tags end at the flag, so a chosen value with flag
                            // '1' lands here.
                            additionalInfo.setMissingAccessories(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setMissingAccessories(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setMissingAccessories(value);
                formValid=true;
                return;
            // Tag 'productWeight,Weight|1|1|Enter weight' accepts '2.5', three characters against
            // a minimum of 1, and with no pattern stores it.
            case "productWeight":
               if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setProductWeight(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setProductWeight(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setProductWeight(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setProductWeight(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setProductWeight(value);
                formValid=true;
                return;
            // A minimum given without message yields tag 'EGVNumber,Code|1|0|0', so any non-empty
            // value passes the length check.
            case "EGVNumber":
               if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setEGVNumber(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setEGVNumber(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setEGVNumber(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setEGVNumber(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setEGVNumber(value);
                formValid=true;
                return;
            // Escaped parentheses in the pattern are restored first:
            // '/^[0-9]+\(\.[0-9]{1,2}\)?$/,Enter amount' becomes '^[0-9]+(\.[0-9]{1,2})?$', which
            // accepts '150.50'.
            case "extraPaidAmount":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setExtraPaidAmount(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setExtraPaidAmount(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setExtraPaidAmount(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setExtraPaidAmount(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                          GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setExtraPaidAmount(value);
                formValid=true;
                return;
            // Tag 'bulkProduct,Item|1' has no segment past the flag, so any non-empty value is
            // stored.
            case "bulkProduct":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setBulkProduct(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setBulkProduct(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setBulkProduct(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setBulkProduct(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setBulkProduct(value);
                formValid=true;
                return;
            // Tag 'bulkQuantity,Quantity|1|2|Enter at least 2 digits' rejects '5' with that
            // message.
            case "bulkQuantity":
                if(optionSplit.length>1){
                    //this field is required
                    if(optionSplit[1].equals("1") && !TextUtils.isEmpty(value)) {
                        if (optionSplit.length > 2) {
                            if ((value.length() >= Integer.parseInt(optionSplit[2]))) {
                                if ((optionSplit.length > 4) && !optionSplit[4].equals("-1")) {
                                    String[] subStringParts = optionSplit[4].split(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')).trim());
                                    if ((subStringParts.length > 0)) {
                                        if (matchesPattern(unescapeRegex(subStringParts[0].replaceFirst("/", "").replace("/", "")), value)) {
                                            additionalInfo.setBulkQuantity(value);
                                            formValid=true;
                                            return;
                                        } else if (!(optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim().isEmpty())){
                                            formValid=false;
                                            //show custom error
                                            GeneralUtils.showCenteredToast(activity, optionSplit[4].substring(optionSplit[4].lastIndexOf(',')+1).trim());
                                            return;
                                        }
                                    }
                                    //pattern not matched and no custom error
                                    formValid=false;
                                    return;
                                } else {
                                    additionalInfo.setBulkQuantity(value);
                                    formValid=true;
                                    return;
                                }
                            } else {
                                formValid=false;
                                GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                                return;
                            }
                        } else {
                            additionalInfo.setBulkQuantity(value);
                            formValid=true;
                            return;
                        }
                    }else if(optionSplit[1].equals("0")){
                        //This field is not required
                        additionalInfo.setBulkQuantity(value);
                        formValid=true;
                        return;
                    }
                    formValid=false;
                    //show the error
                    if(TextUtils.isEmpty(value)){
                        GeneralUtils.showCenteredToast(activity, "\"" + fieldReq[1] + "\" field is mandatory");
                        return;
                    }else{
                        if(value.length()<Integer.parseInt(optionSplit[2])) {
                            GeneralUtils.showCenteredToast(activity, optionSplit[3]);
                        }
                        return;
                    }
                }
                //If no validation expected save the text
                additionalInfo.setBulkQuantity(value);
                formValid=true;
                return;
            // Keys without a case, e.g. a radio field whose banner title is not listed, store
            // nothing and leave formValid unchanged.
            default:
                return;
        }

    }
}
