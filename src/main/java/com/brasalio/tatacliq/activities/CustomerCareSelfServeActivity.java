/*
 * Shows a self-serve request screen in one of two modes, chosen by the IS_ORDER_RELATED intent
 * extra: for an ordered product, or for a picked issue and sub-issue. onCreate reads the extras
 * and takes the shared NewSelfServeWebForm instance. setupViews then fills the header, sets the
 * form's ticket flag, builds a three-page ViewPager and requests a form template from the server.
 * The response is copied into the shared form and passed to the page captured in onAttachFragment;
 * if the request fails, a bundled JSON asset is parsed instead. onNext and onError both call
 * formFragment, which is set only when a fragment implementing SelfServeFormListener attaches.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.CustomerCareAttachmentFragment;
import com.brasalio.tatacliq.fragments.RaiseTicketFragment;
import com.brasalio.tatacliq.fragments.SelfServeFormFragment;
import com.brasalio.tatacliq.listeners.AdditionalInfoListener;
import com.brasalio.tatacliq.listeners.SelfServeFormListener;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCareSelfServeActivity extends BaseActivity implements AdditionalInfoListener {

    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    private ImageView productImage;
    private TextView productNameText, statusText, parentIssueText, subIssueText, helpText;
    private LinearLayout orderLayout;
    private CardView ticketCard;

    /**
     * parentIndex selects an entry in parentIssues and subIssueIndex selects an entry in that
     * entry's sub-issue list; both default to 0 when the extras are absent.
     */
    private int parentIndex, subIssueIndex;
    private String subIssue;
    private List<ParentIssueList> parentIssues;

    private boolean orderRelated;
    private OrderProduct orderProduct;
    private OrderRelatedQuestions orderQuestions;
    /**
     * Index into orderQuestions' issue list; it picks the template code that is requested in order
     * mode.
     */
    private int selectedPosition = 0;
    private Context context;
    private TextView deliveryText;
    /**
     * Starts as the shared getInstance object; onError points this field at a newly parsed object
     * and leaves the shared instance unchanged.
     */
    public NewSelfServeWebForm webForm;

    private SelfServeFormListener formFragment;

    /**
     * Kept so onDestroy can cancel a template request that is still running.
     */
    private Disposable webFormDisposable;

    /**
     * Records whichever attached fragment implements SelfServeFormListener; if several attach, the
     * last one wins.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof SelfServeFormListener) {
            formFragment = (SelfServeFormListener) fragment;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the flag is already set when the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        if(intent != null){
            // Defaults to false, so an intent without this extra takes the non-order branch.
            orderRelated = intent.getBooleanExtra("IS_ORDER_RELATED",false);

            if (orderRelated)
            {
                orderProduct = (OrderProduct) intent.getSerializableExtra("SELECTED_PRODUCT");
                orderQuestions = (OrderRelatedQuestions) intent.getSerializableExtra("QUESTION_DETAILS");
                selectedPosition = intent.getIntExtra("SELECTEDPOS", 0);
                intent.getIntExtra("SELECTED_ORDER_POS", 0);
            }else{
                // Non-order mode: the issue catalogue arrives under key "list", and the choice
                // arrives as a parent index, a sub-issue position and the sub-issue text.
                parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("list");
                parentIndex = intent.getIntExtra("index", 0);
                subIssueIndex = intent.getIntExtra("SELECTED_ISSUE_POS", 0);
                subIssue = intent.getStringExtra("SELECTED_SUB_ISSUE");
            }
        }

        // Fetched before setupViews, because setupViews sets the ticket flag on this object.
        webForm = NewSelfServeWebForm.getInstance();

        setupViews();

    }


    /**
     * method to get layout resource
     *
     * @return layout resource
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.customer_care_self_serve_activity;
    }

    /**
     * method to provide toolbar title string
     *
     * @return toolbar title string
     */
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.raise_a_request);
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {


    }

    /**
     * Binds the views, then fills the screen for the current mode. If that mode's data
     * (orderProduct or parentIssues) is null, nothing runs past the binding: no pager is built and
     * no request is sent.
     */
    private void setupViews(){
        viewPager = findViewById(R.id.self_serve_view_pager);

        productImage = findViewById(R.id.product_image);
        productNameText = findViewById(R.id.text_product_name);
        statusText = findViewById(R.id.product_quantity);

        parentIssueText = findViewById(R.id.text_parent_issue);
        subIssueText = findViewById(R.id.text_sub_issue);

        orderLayout = findViewById(R.id.order_layout);

        ticketCard = findViewById(R.id.ticket_layout);


        helpText = findViewById(R.id.text_customer_help);
        deliveryText = findViewById(R.id.text_delivery_date);
        if (orderRelated) {
            if (orderProduct != null) {

                GlideImageLoader.loadIntoView(context, productImage, orderProduct.getImageURL(), true, 0);

                productNameText.setText(orderProduct.getProductName());

                statusText.setText(orderProduct.getStatusDisplay());

                // Date line priority: pickup date, then delivery date, then an estimated date for
                // the listed in-progress statuses only; any other status hides the line. Example:
                // no pickup date, no delivery date and status "Shipped" shows the estimated label
                // with eDD in bold.
                if (orderProduct.getPickUpDateCNC() != null) {
                    deliveryText.setText(getString(R.string.pickup_date) + " " + orderProduct.getPickUpDateCNC());
                } else if (orderProduct.getDeliveryDate() != null) {
                    deliveryText.setText(getString(R.string.delivered_on) + " " + orderProduct.getDeliveryDate());
                } else {
                    switch (orderProduct.getStatusDisplay()) {
                        case "Order Confirmed":
                        case "Ready for Collection":
                        case "Shipped":
                        case "Out For Delivery":
                        case "Item Packed":
                        case "Order in Process":
                            // Html.fromHtml renders the <b> tags, so only the date is bold.
                            deliveryText.setText(Html.fromHtml(getString(R.string.estimated_delivery_date) + " <b>" + orderProduct.geteDD() + "</b>"));
                            break;
                        default:
                            deliveryText.setVisibility(View.GONE);
                    }
                }



                orderLayout.setVisibility(View.VISIBLE);
                ticketCard.setVisibility(View.GONE);
                helpText.setVisibility(View.VISIBLE);

                // false marks an order-related form; the non-order branch sets true.
                webForm.setTicket(false);

                setupViewPager();
                // Template code of the selected issue. When orderQuestions is null the code is an
                // empty string, and the request is still sent.
                String itemTemplateCode = orderQuestions != null ? orderQuestions.getListofIssues().get(selectedPosition).getUItemplateCode() : "";
                loadWebForm(itemTemplateCode);


            }
        } else {
            if (parentIssues != null) {

                parentIssueText.setText(parentIssues.get(parentIndex).getParentIssueType());
                subIssueText.setText(subIssue);


                orderLayout.setVisibility(View.GONE);
                ticketCard.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);

                webForm.setTicket(true);
                setupViewPager();


                // Template code of the chosen sub-issue inside the chosen parent issue.
                loadWebForm(parentIssues.get(parentIndex).getListofSubIssues().get(subIssueIndex).getUItemplateCode());

            }
        }

    }

    /**
     * Adds the pages in a fixed order: form at 0, attachment at 1, ticket at 2. onInfoLoaded
     * depends on the attachment page being at index 1.
     */
    private void setupViewPager(){

        CustomerCareSelfServeActivity.SelfServePagerAdapter adapter = new CustomerCareSelfServeActivity.SelfServePagerAdapter(getSupportFragmentManager(), 3);

        adapter.addPage(new SelfServeFormFragment(), "Product Details");

        adapter.addPage(new CustomerCareAttachmentFragment(), "Attachment");

        adapter.addPage(new RaiseTicketFragment(), "Communication Details");


        // The limit equals the page count (3), so every page stays created while the user moves
        // between them, and each keeps its state.
        viewPager.setOffscreenPageLimit(adapter.getCount());


        viewPager.setAdapter(adapter);
    }

    /**
     * Reads the whole asset files/self_serve.json into one buffer sized by available(), then
     * decodes it as UTF-8. Returns null on IOException.
     */
    public String readSelfServeJson() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("files/self_serve.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Moves the pager to the given page with animation.
     */
    public void setCurrentPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, true);
    }

    /**
     * Declared as an inner, non-static class so its constructor can assign the activity's
     * fragmentManager field.
     */
    class SelfServePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> tabTitles = new ArrayList<>();

        public SelfServePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
            // Stores the manager in the activity so onInfoLoaded can look up the attachment page.
            fragmentManager = fm;
        }

        /**
         * Fragments and titles are added in parallel, so position i in both lists refers to the
         * same page.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }


    /**
     * handles the back key by moving to the previous page, leaving the screen on the first page
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps one page left and falls through to the default back only on page 0; the event
        // is consumed in both cases. Example: from page 2, back goes to page 1, then page 0, then
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending template request so its callbacks do not run after the activity is
        // destroyed.
        if (webFormDisposable != null) {
            webFormDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Forwards the info to the fragment at position 1 of the manager's fragment list. This expects
     * that list to follow the pager order, with the attachment page second.
     */
    @Override
    public void onInfoLoaded(AdditionalInfo info) {
        CustomerCareAttachmentFragment fragment = (CustomerCareAttachmentFragment) fragmentManager.getFragments().get(1);
        fragment.onAdditionalInfoLoaded(info);
    }


    /**
     * load web form, falling back to the bundled JSON on error
     */
    private void loadWebForm(final String template) {
        // Cancellable progress dialog; onNext and onError hide it, and onComplete does nothing.
        showProgressHUD(true);
        HttpService mServices = HttpService.getInstance();

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can update views and fragments.
        mServices.getDefaultwebPage(template).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NewSelfServeWebForm>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                webFormDisposable = disposable;


            }

            @Override
            public void onNext(NewSelfServeWebForm formResponse) {
                hideProgressHUD();
                // Copies each response field into the existing shared object instead of replacing
                // it. Other holders of getInstance see the data, and the ticket flag set in
                // setupViews is kept.
                webForm.setItems(formResponse.items);
                webForm.setMessage(formResponse.getMessage());
                webForm.setPageName(formResponse.pageName);
                webForm.setPageType(formResponse.pageType);
                webForm.setSeo(formResponse.seo);
                webForm.setStatus(formResponse.getStatus());
                webForm.setTitle(formResponse.title);
                webForm.setType(formResponse.getType());

                formFragment.onFormSubmitted(webForm);

            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                try {

                    // Parses the asset once as a JSONObject only to check it; on JSONException the
                    // Gson step is skipped and no form reaches the page.
                    new JSONObject(readSelfServeJson());
                    Gson gson = new Gson();
                    // Gson builds a new object from the asset, and it is assigned to the field in
                    // place of the shared instance.
                    webForm = gson.fromJson(readSelfServeJson(), NewSelfServeWebForm.class);
                    formFragment.onFormSubmitted(webForm);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
