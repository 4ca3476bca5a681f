/*
 * Lists the user's saved UPI VPAs and lets them add or remove one. One layout holds three panels
 * (an empty state, the list and an add form), and updateListVisibility, showEmptyState and
 * showAddForm switch between them by reading the shared savedVpas list that arrives through
 * newInstance arguments. verifyAndAddVpa checks the ID's format locally, verifies it with
 * HttpService off the main thread and, on a VALID answer, appends it and refreshes the list.
 * Removals come back from SavedUpiAdapter through onRemoved. The host activity must implement
 * OnListFragmentInteractionListener or attaching throws.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.SavedUpiAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.SavedUPIidDetailsMap;
import com.brasalio.tatacliq.model.VerifyVPAResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SavedVPAsFragment extends Fragment implements SavedUpiAdapter.OnUpiRemovedListener {
    private OnListFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private View rootView;
    private View addFormView;
    private List<SavedUPIidDetailsMap> savedVpas;
    private View listView;
    private View progressView;
    private View emptyView;
    private TextView hintText, errorText;
    private TextView addVpaLink;
    private TextView emptyActionLink;
    private TextView howItWorksLink;
    /**
     * Handle of the latest verification request; each new request overwrites it, so only the most
     * recent one can be disposed.
     */
    private Disposable verifyDisposable;

    /**
     * Treats the GO editor action as a verify request.
     */
    private boolean setOnEditorActionListener(final EditText usernameEditText, TextView textView, int actionId, KeyEvent event) {
        // Returning false in every case lets the EditText still run its default handling of the
        // action.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // The typed text is wrapped in a new entry only to reach verifyAndAddVpa; nothing is
            // stored until the server accepts it.
            verifyAndAddVpa(new SavedUPIidDetailsMap(usernameEditText.getText().toString()), textView);
        }
        return false;
    }


    /**
     * The cast to ArrayList gives Bundle a Serializable list; passing any other List
     * implementation throws ClassCastException here.
     */
    public static SavedVPAsFragment newInstance(List<SavedUPIidDetailsMap> savedVpas) {
        SavedVPAsFragment fragment = new SavedVPAsFragment();
        Bundle args = new Bundle();
        args.putSerializable("saved-vpas", (ArrayList<SavedUPIidDetailsMap>) savedVpas);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateListVisibility() {
        // The empty state versus the list is chosen from savedVpas alone; the list branch reuses
        // an existing adapter and just notifies it, creating one only when none is set.
        if (GeneralUtils.isNullOrEmpty(savedVpas)) {
            showEmptyState();
        } else {
            // Drops the add-form references; onComplete and showAddForm look progressView up again
            // before using it.
            this.howItWorksLink = null;
            this.progressView = null;
            emptyView.setVisibility(View.GONE);
            addFormView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new SavedUpiAdapter(savedVpas, this));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void showAddForm() {
        AppPreferences appPreferences;
        // The add-VPA link is shown only when saved IDs exist to return to.
        if (!GeneralUtils.isNullOrEmpty(savedVpas)) {
            addVpaLink.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        addFormView.setVisibility(View.VISIBLE);
        emptyActionLink.setVisibility(View.GONE);

        // Add-form views are looked up on every call, which restores progressView after
        // updateListVisibility has cleared it.
        howItWorksLink = rootView.findViewById(R.id.tv_user_upi_manage_how_it_works);
        appPreferences = AppPreferences.getInstance(rootView.getContext());
        String upiCombinedLogoUrl = appPreferences.getString("PREF_UPI_COMBINED_LOGO_URL", "");


        progressView = rootView.findViewById(R.id.login_progress);

        hintText = rootView.findViewById(R.id.tv_user_manage_add_hint);
        errorText = rootView.findViewById(R.id.tv_user_manage_add_error);

        howItWorksLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AppPreferences appPreferences = AppPreferences.getInstance(v.getContext());
                String pageId = appPreferences.getString("PREF_UPI_HOW_IT_WORKS_PAGEID", "");
                // The help page id comes from preferences, and its empty default is passed on as
                // is.
                GeneralUtils.openPage(rootView.getContext(), pageId, rootView.getContext().getString(R.string.how_it_works), true, false, "", "", "my account: add upi vpa", "");
            }
        });

        EditText usernameEditText = rootView.findViewById(R.id.et_add_vpa);
        // Clearing the field makes each opening of the form start blank.
        usernameEditText.setText("");
        usernameEditText.setOnEditorActionListener((textView, id, keyEvent) -> setOnEditorActionListener(usernameEditText, textView, id, keyEvent));
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit hides the hint and error text left by a previous failed verification.
                hintText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                boolean isValidEmail = GeneralUtils.isValidEmail(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tracked each time the form opens, not when an ID is saved.
        AnalyticsTracker.trackUpiAddNewId(rootView.getContext(), "my account: saved upi vpa", "My Account - Saved VPAs");

    }

    private void showEmptyState() {
        addFormView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyActionLink.setVisibility(View.VISIBLE);
    }

    private void verifyAndAddVpa(SavedUPIidDetailsMap savedUPIidDetailsMap, View view) {
        // The ID must pass GeneralUtils.isValidEmail; otherwise only a toast is shown and no
        // request is sent.
        boolean isValidEmail = GeneralUtils.isValidEmail(savedUPIidDetailsMap.getValue().getUpiId());
        if (isValidEmail) {
            // The request runs on the IO scheduler and every callback is delivered on the main
            // thread, so the callbacks can update views directly.
            HttpService.getInstance().verifyUPIVPA(savedUPIidDetailsMap.getValue().getUpiId(), Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyVPAResponse>() {
                @Override
                public void onError(Throwable e) {
                    Toast.makeText(view.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    ((BaseActivity)view.getContext()).handleRetrofitError(e, "my account: saved upi vpa", "My Account - Saved VPAs");
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The handle is stored for onDestroyView, and the spinner is shown before any
                    // result can arrive.
                    verifyDisposable = d;
                    progressView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNext(VerifyVPAResponse od) {
                    // An ID is accepted only when the call succeeds and the status equals VALID
                    // ignoring case; the ID returned by the server, not the typed text, is stored.
                    if (od.isSuccess() && "VALID".equalsIgnoreCase(od.getUpiStatus())) {

                        Toast.makeText(view.getContext(), "UPI ID added successfully", Toast.LENGTH_LONG).show();
                        // A missing list is created, and an empty existing list is replaced too,
                        // which leaves the adapter holding the old list. That is why updateList
                        // hands it the current list before the visibility refresh notifies it.
                        if (GeneralUtils.isNullOrEmpty(savedVpas)) {
                            savedVpas = new ArrayList<>();
                        }
                        savedVpas.add(new SavedUPIidDetailsMap(od.getUpiId()));
                        ((SavedUpiAdapter)recyclerView.getAdapter()).updateList(savedVpas);
                        updateListVisibility();
                    } else {
                        // A non-VALID status also shows the hint; a VALID status with an
                        // unsuccessful response shows only the error text.
                        if (!"VALID".equalsIgnoreCase(od.getUpiStatus())) {
                            hintText.setVisibility(View.VISIBLE);
                        }
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(od.getError());
                    }
                    // Analytics and the error toast run for both outcomes whenever the response
                    // carries a status or an error.
                    if (!TextUtils.isEmpty(od.getUpiStatus()))
                        AnalyticsTracker.trackUpiSaveClick(view.getContext(), "my account: saved upi vpa", "My Account - Saved VPAs", od.getUpiStatus());
                    if (!TextUtils.isEmpty(od.getError()))
                        Toast.makeText(view.getContext(), od.getError(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete() {
                    // updateListVisibility may have cleared progressView after a successful add,
                    // so it is looked up again before the spinner is hidden.
                    if (progressView == null)
                        progressView = rootView.findViewById(R.id.login_progress);
                    progressView.setVisibility(View.GONE);

                }
            });
        } else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.invalid_upi_id), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host without the interface crash at attach time instead of later.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The unchecked cast matches newInstance; savedVpas stays null without arguments, and
            // the isNullOrEmpty checks treat that as empty.
            savedVpas = (List<SavedUPIidDetailsMap>) getArguments().getSerializable("saved-vpas");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_saved_upi_list, container, false);

        emptyView = rootView.findViewById(R.id.ll_upi_empty);
        addFormView = rootView.findViewById(R.id.nsv_upi_add_upi);
        listView = rootView.findViewById(R.id.ll_upi_list);
        emptyActionLink = rootView.findViewById(R.id.upi_empty_action_link);

        recyclerView = rootView.findViewById(R.id.rv_upi_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set before updateListVisibility runs, so that method only notifies it
        // instead of creating a second one.
        recyclerView.setAdapter(new SavedUpiAdapter(savedVpas, this));

        addVpaLink = rootView.findViewById(R.id.upi_list_action_link);
        // Acts as a cancel for the add form, returning to the empty state or the list depending on
        // savedVpas.
        addVpaLink.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                addFormView.setVisibility(View.GONE);
                if (GeneralUtils.isNullOrEmpty(savedVpas)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after the panel views are found because it sets their visibility.
        updateListVisibility();
        rootView.findViewById(R.id.upi_empty_action_link).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showAddForm();
            }
        });
        rootView.findViewById(R.id.tv_upi_list_empty_back_to_shop).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task, and
                // the showHome action tells it which screen to show.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels a pending verification so its callbacks do not reach views of the
        // destroyed layout.
        if (verifyDisposable != null) {
            verifyDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onRemoved(BaseResponse od, int savedUPIIdsSize) {
        // The int argument is used as a list position. The entry at that index is removed locally
        // only after the server reports success, and the panels are then refreshed, falling back
        // to the empty state when the last ID goes.
        if (od.isSuccess()) {
            savedVpas.remove(savedUPIIdsSize);
            updateListVisibility();
            Toast.makeText(rootView.getContext(), rootView.getContext().getString(R.string.upi_delete_mssg), Toast.LENGTH_LONG).show();
            AnalyticsTracker.trackUpiRemove(rootView.getContext(), "my account: saved upi vpa", "My Account - Saved VPAs");
        } else {
            Toast.makeText(rootView.getContext(), od.getError(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Declares no methods; onAttach only requires the host to implement it.
     */
    public interface OnListFragmentInteractionListener {
    }
}
