/*
 * Builds an "ask the experts" form whose age, gender, occasion and item dropdowns are filled from
 * the server, then opens the product list with a search query and a filter string built from the
 * choices. onCreate starts the dropdown request. Its success path stores the response in
 * dropDownData, fills the age, gender and occasion spinners and attaches a gender listener. Each
 * gender selection fetches that gender's item names, sorts them and fills the item spinner. Submit
 * reads dropDownData by spinner position, so it relies on that earlier chain having run.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldatec.unistore.adapters.ReasonSpinnerAdapter;
import com.daldatec.unistore.model.Age;
import com.daldatec.unistore.model.AskExpertsCategoryData;
import com.daldatec.unistore.model.AskExpertsDropDownData;
import com.daldatec.unistore.model.Gender;
import com.daldatec.unistore.model.Occasions;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AskTheExpertsActivity extends BaseActivity {

    /**
     * Assigned only in the dropdown success callback. The submit handler indexes its age, gender
     * and occasion lists by spinner position, so those lists must keep the same order as the
     * spinner entries built in populateSpinners.
     */
    AskExpertsDropDownData dropDownData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_the_experts;
    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreateFlag = true;
        super.onCreate(savedInstanceState);
        // Progress stays visible until the dropdown request ends; both the success and failure
        // callbacks hide it.
        showProgress(true, false);
        loadDropDownData();

        applyTypefaces();

        setupSubmitButton();
    }

    private void applyTypefaces() {
        ((TextView) findViewById(R.id.text_header)).setTypeface(FontUtils.getHeaderTypeface(this));
        ((TextView) findViewById(R.id.text_age)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_gender)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_occassion)).setTypeface(FontUtils.getBodyTypeface(this));
        ((TextView) findViewById(R.id.text_item)).setTypeface(FontUtils.getBodyTypeface(this));
        ((Button) findViewById(R.id.button_submit)).setTypeface(FontUtils.getBodyTypeface(this));
    }

    private void setupSubmitButton() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item spinner gets an adapter only after a gender's items load, so tapping
                // submit earlier, or after a failed load, does nothing.
                if (((Spinner) findViewById(R.id.spinner_item)).getAdapter() != null && ((Spinner) findViewById(R.id.spinner_item)).getSelectedItem() != null) {
                    Intent productIntent = new Intent(AskTheExpertsActivity.this, ProductListActivity.class);
                    // Filter: occasion, one ":age:" entry per age band value, then the gender category
                    StringBuilder filterString = new StringBuilder();
                    filterString.append("Occasion:" + dropDownData.getOccasions().get(((Spinner) findViewById(R.id.spinner_occassion)).getSelectedItemPosition()).getCode());
                    // The age, occasion and gender positions map straight to list entries because
                    // populateSpinners added the display strings in list order.
                    String ageBand = dropDownData.getAge().get(((Spinner) findViewById(R.id.spinner_age)).getSelectedItemPosition()).ageBand;
                    StringBuilder ageQueryBuilder = new StringBuilder();
                    // A comma-separated band becomes one ":age:" segment per part, for example
                    // occasion code "X", band "18-25,26-35" and gender code "G" give
                    // "Occasion:X:age:18-25:age:26-35:category:G". Any spaces around the commas
                    // are kept in the parts.
                    if (ageBand.contains(",")) {
                        String[] list = ageBand.split(",");
                        for (String s : list) {
                            ageQueryBuilder.append(":age:" + s);
                        }
                    } else {
                        ageQueryBuilder.append(":age:" + ageBand);
                    }
                    filterString.append(ageQueryBuilder.toString());
                    filterString.append(":category:" + dropDownData.getGenders().get(((Spinner) findViewById(R.id.spinner_gender)).getSelectedItemPosition()).getCode());


                    // The search query is the selected item's display text, not a code.
                    productIntent.putExtra("INTENT_PARAM_SEARCH_QUERY", ((Spinner) findViewById(R.id.spinner_item)).getSelectedItem().toString());
                    productIntent.putExtra("INTENT_PARAM_FILTERS_STRING", filterString.toString());
                    productIntent.putExtra("INTENT_PARAM_ASK_EXPERTS", true);
                    startActivity(productIntent);
                }
            }
        };
        findViewById(R.id.button_submit).setOnClickListener(clickListener);
    }

    private void loadDropDownData() {
        retrofit.Callback dropDownLoadCallback = new retrofit.Callback<AskExpertsDropDownData>() {
            @Override
            public void success(AskExpertsDropDownData dropDownData, Response response) {
                onDropDownLoaded(dropDownData, response);
            }

            private void onDropDownLoaded(AskExpertsDropDownData dropDownData, Response response) {
                // Stored before the spinners are filled, so that any later submit can map spinner
                // positions back to codes.
                AskTheExpertsActivity.this.dropDownData = dropDownData;
                populateSpinners(dropDownData);
                hideProgress();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure dropDownData stays null and no spinner gets an adapter from this
                // request.
                hideProgress();
                handleRetrofitError(retrofitError);
            }
        };
        HttpService.getInstance().getAskExpertsDropDownData(dropDownLoadCallback);
    }

    private void populateSpinners(AskExpertsDropDownData dropDownData) {
        ArrayList<String> ageList = new ArrayList<>();
        for (Age age : dropDownData.getAge()) {
            ageList.add(age.getAge());
        }
        ArrayList<String> genderList = new ArrayList<>();
        for (Gender gender : dropDownData.getGenders()) {
            genderList.add(gender.getGender());
        }
        ArrayList<String> occasionList = new ArrayList<>();
        for (Occasions occasions : dropDownData.getOccasions()) {
            occasionList.add(occasions.getDisplayName());
        }
        ReasonSpinnerAdapter ageAdapter = new ReasonSpinnerAdapter(this, R.layout.item_spinner, ageList);
        ageAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        ReasonSpinnerAdapter genderAdapter = new ReasonSpinnerAdapter(this, R.layout.item_spinner, genderList);
        genderAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        ReasonSpinnerAdapter occasionAdapter = new ReasonSpinnerAdapter(this, R.layout.item_spinner, occasionList);
        occasionAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        ((Spinner) findViewById(R.id.spinner_age)).setAdapter(ageAdapter);
        ((Spinner) findViewById(R.id.spinner_gender)).setAdapter(genderAdapter);
        ((Spinner) findViewById(R.id.spinner_occassion)).setAdapter(occasionAdapter);
        // The listener is attached after the gender adapter is set. Android normally reports the
        // initial selection once the spinner lays out, so the first gender's items load without
        // the user touching the spinner.
        setGenderListener(dropDownData.getGenders());

    }

    private void setGenderListener(final List<Gender> genders) {
        ((Spinner) findViewById(R.id.spinner_gender)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with genders because genderList was built from the same list
                // in the same order.
                loadItemsForGender(genders.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadItemsForGender(Gender gender) {
        // Shows progress for each gender change; the callback below hides it on either outcome.
        showProgress(true, false);
        retrofit.Callback choicesLoadCallback = new retrofit.Callback<AskExpertsCategoryData>() {
            @Override
            public void success(AskExpertsCategoryData askExpertsCategoryData, Response response) {
                onCategoriesLoaded(askExpertsCategoryData, response);
            }

            private void onCategoriesLoaded(AskExpertsCategoryData askExpertsCategoryData, Response response) {

                // Sorts the response list in place, ignoring case, so the item spinner shows
                // entries such as "bags", "Shoes", "watches" in that order. The sorted list itself
                // then backs the adapter.
                Collections.sort(askExpertsCategoryData.getCategoryName(), String.CASE_INSENSITIVE_ORDER);
                ReasonSpinnerAdapter itemAdapter = new ReasonSpinnerAdapter(AskTheExpertsActivity.this, R.layout.item_spinner, askExpertsCategoryData.getCategoryName());
                itemAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                ((Spinner) findViewById(R.id.spinner_item)).setAdapter(itemAdapter);
                hideProgress();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The item spinner keeps whatever adapter it had before, so an earlier gender's
                // items stay selectable after a failed load.
                hideProgress();
                handleRetrofitError(retrofitError);
            }
        };
        // The gender is identified to the server by its code, not by its display text.
        HttpService.getInstance().getAskExpertsListForGender(gender.getCode(), choicesLoadCallback);
    }


}
