/*
 * Shows a feedback screen for one zone after a visit. The arguments carry the zone id and a JSON
 * array of visited store ids, which onCreate parses. showZoneDetails then looks up the zone to set
 * the title and log a campaign event, and loadStores asynchronously lists matching stores with
 * checkboxes. Each checkbox toggle updates the storeVisited and storeNames maps, which
 * submitFeedback later reads. Submitting needs a non-zero star rating; it sends the rating, the
 * comments and the checked-store map through FeedbackHelper, and the host must be a BaseActivity
 * that also implements ZoneTitleListener.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.inventa.models.InventaStore;
import com.brasalio.tatacliq.inventa.models.StoreAttributes;
import com.brasalio.tatacliq.inventa.models.ZoneDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.feedback.FeedbackHelper;
import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

@SuppressWarnings("Convert2Lambda")
public class GeoFeedbackFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM_EZONE_ID = "ARG_PARAM_EZONE_ID";
    private static final String ARG_PARAM_EZONE_VISITED_STORES_LIST = "ARG_PARAM_EZONE_VISITED_STORES_LIST";

    private String eZoneId;
    private View rootView;
    /**
     * Filtered stores that back StoreAdapter by position; onStores clears and refills it on each
     * callback.
     */
    private List<InventaStore> stores = new ArrayList<>();
    /**
     * After onCreate this holds a non-null list: either the parsed ids or the initial empty list.
     */
    private List<String> visitedStoreIds = new ArrayList<>();
    /**
     * Set by showZoneDetails and may stay null; onViewCreated reads it for the question text, so
     * showZoneDetails must run first.
     */
    private ZoneDetails zoneDetails;
    /**
     * Keyed by store id, holding the last checkbox state; a store the user never touched has no
     * entry, and unchecking leaves an entry with false.
     */
    private Map<String, Boolean> storeVisited = new HashMap<>(5);
    /**
     * Holds names only for currently checked stores; unchecking removes the entry, so it feeds the
     * analytics name list.
     */
    private Map<String, String> storeNames = new HashMap<>(5);
    private BaseActivity activity;
    private ZoneTitleListener listener;

    /**
     * Linear scan returning the first store whose id matches, or null; e.g. ids [s1, s2] with stId
     * "s2" returns the second store.
     */
    private InventaStore findStoreById(List<InventaStore> stores, String stId) {

        for (InventaStore store :
                stores) {
            if (store.getSt_id().equals(stId)) {
                return store;
            }
        }
        return null;
    }

    /**
     * An empty id returns before the lookup, so neither the title nor the campaign event is
     * produced.
     */
    private void showZoneDetails(String eZoneId) {
        if (TextUtils.isEmpty(eZoneId)) {
            return;
        }
        String zoneDetailsJson = StoreHelper.getEzoneDetailsByEzoneId(eZoneId);
        zoneDetails = new Gson().fromJson(zoneDetailsJson, ZoneDetails.class);
        // If the JSON parses to null, the title keeps its layout text.
        if (zoneDetails != null) {
            ((TextView) rootView.findViewById(R.id.title)).setText(getString(R.string.title_feedback));
        }
        // For zone name "Mall" and id "E7" this gives "pn:geofence:eZone_Exit:city:Mall_E7"; with
        // no details it is "pn:geofence:eZone_Exit:city:_E7".
        String zoneLabel = "pn:geofence:eZone_Exit:city:" + (zoneDetails != null ? zoneDetails.getName() : "") +
                "_" + eZoneId;

        // The saved pin code comes from preferences, with a fixed default when none is stored.
        AnalyticsTracker.trackCampaignLink(activity,
                "geofence: Feedback",
                "geofence",
                AppPreferences.getInstance(activity).
                        getString2("saved_pin_code", "110001"),
                false, zoneLabel);
    }

    /**
     * Results arrive through the listener, whose callbacks touch rootView, so this must run after
     * onViewCreated has set it.
     */
    private void loadStores(String eZoneId) {
        StoreHelper.getStoreDataByEZoneId(eZoneId, new StoreHelper.StoreDataListener() {

            @Override
            public void onStores(String allStoresJson) {
                Logger.logVerbose("EZ:AllStoresJson", allStoresJson);
                GeneralUtils.showDebugToast(activity, "EZ:AllStoresJson" + allStoresJson);
                // Clearing first stops a repeated callback from appending duplicates.
                stores.clear();

                Type storesType = new TypeToken<List<InventaStore>>() {
                }.getType();

                // Gson returns null for an empty string, so missing JSON reaches the null-or-empty
                // check below instead of throwing.
                List<InventaStore> allStores = new Gson().fromJson(
                        TextUtils.isEmpty(allStoresJson) ? "" : allStoresJson,
                        storesType);

                // With no stores for the zone, the list and title are hidden and nothing can be
                // checked.
                if (GeneralUtils.isNullOrEmpty(allStores)) {
                    rootView.findViewById(R.id.rv_feedback_list).setVisibility(View.GONE);
                    rootView.findViewById(R.id.title).setVisibility(View.GONE);
                    GeneralUtils.showDebugToast(activity, "Visited Stores:" + visitedStoreIds.toString());
                    return;
                } else {
                    if (!(GeneralUtils.isNullOrEmpty(visitedStoreIds))) {
                        // Only the first five visited stores are offered for feedback
                        for (int i = 0; i < visitedStoreIds.size(); i++) {
                            // Only the first five visited ids are tried. With ids [a,b,c,d,e,f]
                            // and b not in the zone, four stores are listed; f is never used as a
                            // substitute.
                            if (i >= 5) {
                                break;
                            }
                            InventaStore store = findStoreById(allStores, visitedStoreIds.get(i));
                            if (store != null) {
                                stores.add(store);
                            }
                        }
                    }
                }

                // The adapter reads the stores field directly, so it is attached only after
                // filtering has filled it.
                if (!GeneralUtils.isNullOrEmpty(stores)) {
                    RecyclerView rvFeedback;
                    rvFeedback = rootView.findViewById(R.id.rv_feedback_list);
                    // A span count of 1 gives a single-column list.
                    rvFeedback.setLayoutManager(new GridLayoutManager(activity, 1));
                    StoreAdapter adapter = new StoreAdapter();
                    rvFeedback.setAdapter(adapter);
                    GeneralUtils.showDebugToast(activity, stores.toString());
                } else {
                    rootView.findViewById(R.id.rv_feedback_list).setVisibility(View.GONE);
                    rootView.findViewById(R.id.title).setVisibility(View.GONE);
                    GeneralUtils.showDebugToast(activity, "Visited Stores:" + visitedStoreIds.toString());
                }
            }

            @Override
            public void onStoresError(String errorMsg) {
                // On error the list and title are hidden and the message is shown in a toast that
                // is also tracked.
                rootView.findViewById(R.id.rv_feedback_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.title).setVisibility(View.GONE);
                activity.displayToastWithTrackError(errorMsg, Toast.LENGTH_LONG,
                        "Inventa Feedback", false, false, "geofence");
            }
        });
    }

    public GeoFeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eZoneId              Parameter 1.
     * @param visitedStoreIdsParam Parameter 2.
     * @return A new instance of fragment GeoFeedbackFragment.
     */
    public static GeoFeedbackFragment newInstance(String eZoneId, String visitedStoreIdsParam) {
        // The visited ids stay a raw string here; they are parsed as a JSON array only in
        // onCreate.
        GeoFeedbackFragment fragment = new GeoFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_EZONE_ID, eZoneId);
        args.putString(ARG_PARAM_EZONE_VISITED_STORES_LIST, visitedStoreIdsParam);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Validates the rating, builds the JSON payload, submits it asynchronously and then logs
     * analytics without waiting for the result.
     */
    private void submitFeedback() {
        RatingBar ratingBar = rootView.findViewById(R.id.rb_feedback_stars);
        // A zero rating means no star was chosen, so submission stops after a snackbar on the host
        // toolbar.
        if (ratingBar.getRating() == 0) {
            Snackbar.make(activity.mToolbar, activity.getString(R.string.error_no_rating), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The float rating is sent as text, e.g. 3.5 becomes "3.5".
        final String rating = String.valueOf(ratingBar.getRating());
        final String comments = ((EditText) rootView.findViewById(R.id.et_comments)).getText().toString();
        final JSONObject feedbackData = new JSONObject();
        try {
            // The payload looks like
            // {"FEEDBACK_EZONE_ID":"E7","rating":"4.0","comments":"...","stores_visited":{"s1":true,"s2":false}};
            // stores never toggled are absent from stores_visited.
            feedbackData.put("FEEDBACK_EZONE_ID", eZoneId);
            feedbackData.put("rating", rating);
            feedbackData.put("comments", comments);
            JSONObject storesVisitedJson = new JSONObject();
            for (Map.Entry<String, Boolean> entry : storeVisited.entrySet()) {
                storesVisitedJson.put(entry.getKey(), entry.getValue());
            }
            feedbackData.put("stores_visited", storesVisitedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logVerbose("GeoFeedbackFragment", eZoneId + ": feedback: " + new Gson().toJson(feedbackData));
        // The first argument is the same key string used as the zone-id field in the payload.
        FeedbackHelper.submitFeedbackForZone("FEEDBACK_EZONE_ID", eZoneId, feedbackData, new FeedbackHelper.FeedbackListener() {
            @Override
            public void onSuccess() {
                activity.displayToastWithTrackError("Feedback submitted successfully", Toast.LENGTH_LONG,
                        "inventa: feedback", false, false, "geofence");
                // Only success navigates home; on failure the user stays on this screen with the
                // error toast.
                activity.goToHome();
            }

            @Override
            public void onFailure(String error) {
                activity.displayToastWithTrackError(error, Toast.LENGTH_LONG,
                        "Inventa Feedback", false, false, "geofence");
            }
        });
        // Joins the checked names with ", ". For {s1:"A", s2:"B"} it gives "A, B", and the count
        // check stops a trailing separator. The order follows HashMap iteration, not list order.
        int count = 0;
        String storeNameList = "";
        for (Map.Entry<String, String> entry : storeNames.entrySet()) {
            storeNameList = storeNameList.concat(entry.getValue());
            count += 1;
            if (count < storeNames.size()) {
                storeNameList = storeNameList.concat(", ");
            }
            Logger.logVerbose("GeoFeedbackFragment", storeNameList);
        }
        // Sent right after the request is issued, so it is logged whether the submission later
        // succeeds or fails.
        AnalyticsTracker.trackSubmitClick(Float.toString(ratingBar.getRating()), storeNameList, getContext(), "Inventa Feedback", "geofence",
                AppPreferences.getInstance(getContext()).
                        getString2("saved_pin_code", "110001"), false);


    }

    /**
     * The BaseActivity cast runs first, so the host must be both a BaseActivity and a
     * ZoneTitleListener; a host that is not a ZoneTitleListener gets a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
        if (context instanceof ZoneTitleListener) {
            listener = (ZoneTitleListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    /**
     * Visited store ids arrive as a JSON array string, e.g. ["s1","s2"]. A missing or empty
     * argument becomes "", which Gson parses to null; that is taken as an empty list. The activity
     * field is already set here because onAttach runs before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eZoneId = getArguments().getString(ARG_PARAM_EZONE_ID);
            String visitedStoreIdsParam = getArguments().getString(ARG_PARAM_EZONE_VISITED_STORES_LIST);
            visitedStoreIdsParam = TextUtils.isEmpty(visitedStoreIdsParam) ? "" : visitedStoreIdsParam;
            GeneralUtils.showDebugToast(activity, visitedStoreIdsParam);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            visitedStoreIds = new Gson().fromJson(visitedStoreIdsParam, type);
            if (visitedStoreIds == null) {
                visitedStoreIds = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_geo_feedback, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * rootView must be assigned before showZoneDetails and loadStores, which both read it, and
     * showZoneDetails must come before the question text is built from zoneDetails.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        showZoneDetails(eZoneId);
        loadStores(eZoneId);
        // With zone name "Mall" this is the prompt string followed by " Mall?"; without details,
        // the prompt followed by " ?".
        String geoFeedBackQuestion = getString(R.string.how_was_your_experience_at) + " "
                + (zoneDetails != null ? zoneDetails.getName() : "") + "?";
        ((TextView) rootView.findViewById(R.id.tv_feedback_question)).setText(geoFeedBackQuestion);
        // Clicks go to submitFeedback, which checks the rating on its own.
        rootView.findViewById(R.id.button_submit_feedback)
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        submitFeedback();
                    }
                });
    }

    /**
     * Binds the outer stores list by position; each row shows a store name and a visited checkbox.
     */
    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_store_feedback, parent, false);
            return new StoreViewHolder(view);
        }

        /**
         * The name is read from the row's text view at the moment of the check, so it is whatever
         * onBindViewHolder put there.
         */
        private void onStoreChecked(int pos, StoreAdapter.StoreViewHolder holder, CompoundButton buttonView, boolean isChecked) {
            storeVisited.put(stores.get(pos).getSt_id(), isChecked);
            if (isChecked) {
                storeNames.put(stores.get(pos).getSt_id(), holder.nameView.getText().toString());
            } else {
                storeNames.remove(stores.get(pos).getSt_id());
            }
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // Guard against an invalid adapter position before indexing stores.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The label comes from the first attribute whose key is "name"; stores with no
            // attributes get no label set.
            List<StoreAttributes> attrs = stores.get(position).getStore_attributes();
            if (!GeneralUtils.isNullOrEmpty(attrs)) {
                for (StoreAttributes attribute :
                        attrs) {
                    if ("name".equals(attribute.getKey())) {
                        holder.nameView.setText(attribute.getValue());
                        break;
                    }
                }
            }
            // The lambda captures the bound position and holder, so a toggle updates the maps for
            // the store bound at that moment.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onStoreChecked(position, holder, buttonView, isChecked));
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }

        /**
         * Caches the name and checkbox views looked up once per inflated row.
         */
        class StoreViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            CheckBox checkBox;

            StoreViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_store_name);
                checkBox = view.findViewById(R.id.cb_visit_status);
            }

        }
    }
}
