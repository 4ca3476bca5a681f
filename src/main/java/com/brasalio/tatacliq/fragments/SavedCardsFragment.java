/*
 * Lists the user's saved cards passed in through arguments, or an empty-state panel with a
 * shop-now button when there are none. The host must be a SavedPaymentsActivity. The adapter
 * reports removals back through onCountChanged, which switches between the list and the empty
 * panel and shows a confirmation snackbar anchored on the host toolbar.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SavedPaymentsActivity;
import com.brasalio.tatacliq.adapters.SavedCardsAdapter;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCardDetailsMap;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of saved cards.
 * <p/>
 */
public class SavedCardsFragment extends Fragment implements SavedCardsAdapter.CardCountListener {

	private View rootView;
	private SavedPaymentsActivity activity;
	private List<SavedCardDetailsMap> savedCards;
	private RecyclerView recyclerView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other host type fails here at attach, before any view is built.
		if (context instanceof SavedPaymentsActivity) {
			activity = (SavedPaymentsActivity) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// newInstance stores the list under the "column-count" key; with no arguments the list
			// stays null and the empty state shows.
			savedCards = (List<SavedCardDetailsMap>) getArguments().getSerializable("column-count");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_card_list_view, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Sets up the adapter for the saved cards recyclerView.
	 */
	private void setupRecyclerView() {
		// The adapter takes this fragment as its count listener, so removals update the empty
		// state.
		final SavedCardsAdapter savedCardsAdapter = new SavedCardsAdapter(activity, savedCards);
		// Tells the RecyclerView that its own size does not depend on its items, so item changes
		// do not trigger a layout of the RecyclerView itself.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		savedCardsAdapter.setCardCountListener(this);
		recyclerView.setAdapter(savedCardsAdapter);
	}

	/**
	 * Initializes all views
	 */
	private void initViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_profile_card_list);
		// A null or empty list shows the empty-state container. The shop-now listener is set on
		// both paths, as the container also shows once every card is removed.
		rootView.findViewById(R.id.btn_shop_now).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(final View v) {
				// CLEAR_TOP removes any screens above an existing MainActivity, and the showHome
				// action is set on the intent that MainActivity receives.
				final Intent categoryPageIntent = new Intent(activity, MainActivity.class);
				categoryPageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				categoryPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				categoryPageIntent.setAction("showHome");
				SavedCardsFragment.this.startActivity(categoryPageIntent);
			}
		});
		if (GeneralUtils.isNullOrEmpty(savedCards)) {
			recyclerView.setVisibility(View.GONE);
			rootView.findViewById(R.id.llEmptyCartContainer).setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.llEmptyCartContainer).setVisibility(View.GONE);
			setupRecyclerView();
			TextView emptyText = (TextView) rootView.findViewById(R.id.tvEmptyText);
			emptyText.setText(getString(R.string.add_saved_cards));
		}
	}

	/**
	 * Create a instance of this fragment
	 *
	 * @return SavedCardsFragment object
	 */
	public static SavedCardsFragment newInstance(List<SavedCardDetailsMap> savedCards) {
		SavedCardsFragment fragment = new SavedCardsFragment();
		Bundle args = new Bundle();
		// The cast requires the caller to pass an ArrayList, or this throws ClassCastException; a
		// null list is stored as null.
		args.putSerializable("column-count", (ArrayList<SavedCardDetailsMap>) savedCards);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Example: removing the last card gives 0 and swaps the list for the empty panel, while a
	 * count of 3 keeps the list shown.
	 */
	private void updateEmptyState(int cartCount) {
		if (cartCount == 0) {
			recyclerView.setVisibility(View.GONE);
			rootView.findViewById(R.id.llEmptyCartContainer).setVisibility(View.VISIBLE);
			TextView emptyText = (TextView) rootView.findViewById(R.id.tvEmptyText);
			emptyText.setText(getString(R.string.add_saved_cards));
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.llEmptyCartContainer).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCountChanged(final int cardCount) {
		updateEmptyState(cardCount);
		// Uses the host's toolbar as the view from which Snackbar finds a parent to show in.
		Snackbar.make(activity.mToolbar ,getString(R.string.saved_card_removed), Snackbar.LENGTH_LONG).show();
	}
}
