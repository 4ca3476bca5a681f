/*
 * Lets the user pick one of four review sort orders in a bottom sheet and sends the choice to the
 * target fragment. Clicking an option stores its orderBy, sortBy and sortType values, clears every
 * radio drawable and marks the clicked one. Apply delivers the three values through
 * onActivityResult with request code 100 and saves the option number under
 * "RATING_SORTING_FILTER". On reopening, the saved number (default 2) is replayed with
 * performClick, so the fields and radios match the last applied choice. The listeners must be set
 * before that replay.
 */
package com.brasalio.tatacliq.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.FilterBinding
import com.brasalio.tatacliq.prefs.AppPreferences

class RatingSortDialogFragment : BottomSheetDialogFragment() {

    /**
     * These defaults equal option 2, so Apply sends "Most Recent", "byDate", "desc" even if no
     * option is clicked.
     */
    private var sortType = "Most Recent"
    private var sortBy = "byDate"
    private var orderBy = "desc"

    /**
     * Stays -1 until an option is clicked. A saved value outside 1 to 4 leaves it at -1, and Apply
     * then stores -1.
     */
    private var selectedOption = -1

    companion object Factory {
        fun newInstance() = RatingSortDialogFragment()
    }

    override fun getTheme(): Int = R.style.Dialog2

    private lateinit var binding: FilterBinding
    private lateinit var mContext: Context

    private fun setupClickListeners() {
        binding.btnApply.setOnClickListener {
            // If there is no target fragment, the safe call skips the result, but the option is
            // still saved and the dialog dismissed.
            targetFragment?.onActivityResult(
                100,
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("sortBy", sortBy)
                    putExtra("orderBy", orderBy)
                    putExtra("sortType", sortType)
                }
            )
            AppPreferences.getInstance(mContext).putInt2("RATING_SORTING_FILTER", selectedOption)
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.tvPositiveFirst.setOnClickListener {
            updateSortState("desc", "byRating", "Positive First")
            selectedOption = 1
            binding.tvPositiveFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_enabled, 0, 0, 0)
        }
        // Reset selects Most Recent, then clicks Apply programmatically, so it also saves 2 and
        // closes the sheet.
        binding.btnReset.setOnClickListener {
            updateSortState("desc", "byDate", "Most Recent")
            selectedOption = 2
            binding.btnApply.performClick()
        }
        binding.tvMostRecent.setOnClickListener {
            updateSortState("desc", "byDate", "Most Recent")
            selectedOption = 2
            binding.tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_enabled, 0, 0, 0)
        }
        binding.tvNegativeFirst.setOnClickListener {
            // Option 3 sends "asc" with "byRating", which puts the lowest ratings first.
            updateSortState("asc", "byRating", "Negative First")
            selectedOption = 3
            binding.tvNegativeFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_enabled, 0, 0, 0)
        }
        binding.tvOldestFirst.setOnClickListener {
            updateSortState("asc", "byDate", "Oldest First")
            selectedOption = 4
            binding.tvOldestFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_enabled, 0, 0, 0)
        }
    }

    /**
     * All four radios are reset here, so each option listener only has to set its own drawable
     * afterwards.
     */
    private fun updateSortState(order: String, by: String, type: String) {
        orderBy = order
        sortBy = by
        sortType = type
        // Reset all options to the unselected drawable
        binding.tvPositiveFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button, 0, 0, 0)
        binding.tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button, 0, 0, 0)
        binding.tvNegativeFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button, 0, 0, 0)
        binding.tvOldestFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button, 0, 0, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.filter,
            container, false
        )
        setStyle(STYLE_NO_FRAME, theme)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // The local value shadows the field. With nothing saved it reads 2, which replays Most
        // Recent.
        val selectedOption: Int? = AppPreferences.getInstance(mContext).getInt("RATING_SORTING_FILTER", 2)
        // performClick runs the listener, so a saved 3 sets orderBy "asc", sortBy "byRating",
        // selectedOption 3 and the filled radio. Null or unknown values match no branch and leave
        // every radio unmarked.
        when(selectedOption) {
            1 -> binding.tvPositiveFirst.performClick()
            2 -> binding.tvMostRecent.performClick()
            3 -> binding.tvNegativeFirst.performClick()
            4 -> binding.tvOldestFirst.performClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
