/*
 * Shows the FAQ questions for one help topic. initViews reads the page id and topic title from the
 * intent, sets the header and starts loadFaqPage, or shows an error toast when there is no page
 * id. loadFaqPage fetches the page on an IO thread and, on the main thread, takes the first CMS
 * text content that parses as a JSON array of QuestionsModel and hands it to FaqAdapter with the
 * raw page and title. The subscription is kept in faqDisposable so onDestroy can dispose it.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.FaqAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.selfServe.QuestionsModel;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import android.widget.Toast;

public class ListOfFAQActivity extends BaseActivity {
    private Context context;
    private HomePageMBoxComponents pageComponents;
    private RecyclerView faqRecycler;
    private String pageId, faqTitle;
    private FaqAdapter faqAdapter;
    /**
     * A field that is only ever appended to, so contents from an earlier response stay ahead of
     * newer ones.
     */
    private ArrayList<String> faqContents = new ArrayList<>();
    private TextView titleView, subtitleView;
    private Disposable faqDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_list_of_faq;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    private void loadFaqPage(String id) {
        // onNext and onError each hide the progress HUD; onComplete leaves it as it is.
        showProgressHUD(true);
        HttpService.getInstance().getDefaultPage(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomePageMBoxComponents>() {
            @Override
            public void onSubscribe(Disposable d) {
                faqDisposable = d;
            }

            @Override
            public void onNext(HomePageMBoxComponents homePageMBoxComponents) {
                hideProgressHUD();
                Gson gson = new Gson();
                pageComponents = homePageMBoxComponents;
                // Items without a CMS text component are skipped.
                for (int i = 0; i < pageComponents.getItems().size(); i++) {
                    if (pageComponents.getItems().get(i).getCmsTextComponent() != null) {
                        faqContents.add(pageComponents.getItems().get(i).getCmsTextComponent().getContent());
                    }
                }
                ArrayList<QuestionsModel> total = new ArrayList<>();
                // Parsing stops at the first content that is a question array: for contents
                // [prose, array of 5, array of 3] the prose throws, the 5 questions are used and
                // the 3 are ignored. Content Gson reads as null also ends in the catch, because
                // addAll rejects null.
                for (int i = 0; i < faqContents.size(); i++) {
                    try {
                        ArrayList<QuestionsModel> ar = gson.fromJson(faqContents.get(i), new TypeToken<ArrayList<QuestionsModel>>() {
                        }.getType());
                        total.addAll(ar);
                        break;
                    } catch (Exception e) {
                        // not a question list, try the next content
                    }
                }

                // If nothing parsed, the adapter still gets the page, with an empty question list.
                faqAdapter = new FaqAdapter(context, pageComponents, total, faqRecycler, faqTitle);
                faqRecycler.setAdapter(faqAdapter);
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                // Error handling is skipped when context is null.
                if (context != null) {
                    handleRetrofitError(e, "my account: customer care", "my account: customer care");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initViews() {
        faqRecycler = findViewById(R.id.faq_list);
        titleView = findViewById(R.id.parent_title);
        subtitleView = findViewById(R.id.sub_title);

        Intent i = getIntent();
        if(i!=null){
            pageId = i.getStringExtra("pageID");
            faqTitle = i.getStringExtra("INTENT_FAQ_TITLE");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        faqRecycler.setLayoutManager(layoutManager);
        faqRecycler.setItemAnimator(new DefaultItemAnimator());
        faqRecycler.setHasFixedSize(true);
        faqRecycler.setNestedScrollingEnabled(true);


        // With a title, "related" is stripped for the subtitle (e.g. "Returns related" becomes
        // "Returns") and a page-load event is tracked; without one, no event is sent.
        if(!TextUtils.isEmpty(faqTitle)){
            titleView.setText(faqTitle);
            String noOrder = faqTitle.replace("related", "").trim();
            subtitleView.setText(context.getString(R.string.helpOtherText).replace("non order",noOrder));
            AnalyticsTracker.trackSelfserveIwPageLoad(context, "1", faqTitle, "Care_FAQ_Questions", "Cliq Care",  AppPreferences.getInstance(context).getString2("saved_pin_code", "110001" ), true );
        }
        else {
            titleView.setText("");
            subtitleView.setText(context.getString(R.string.helpOtherText));
        }
        // A missing or empty page id never reaches the network and ends in a generic error toast
        // instead.
        if (!TextUtils.isEmpty(pageId))
            loadFaqPage(pageId);
        else
            displayToastWithTrackErrorWithAPIName(getString(R.string.generic_error_message), Toast.LENGTH_LONG, "Care_FAQ_Questions", false, false, "Cliq Care", "", "null");
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a request still in flight from delivering results to this finished
        // screen.
        if (faqDisposable != null) {
            faqDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.customer_care_toolbar_title);
    }
}
