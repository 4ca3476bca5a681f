/*
 * Shows the guidelines layout as a bottom sheet dialog and puts a bullet in front of each of its
 * five sub-headings. onCreateView inflates the layout through data binding and stores the binding.
 * onViewCreated then rebuilds the text of each sub-heading as a SpannableString with a BulletSpan
 * over its whole length. The binding must be assigned before applyBulletSpans runs, which the
 * fragment lifecycle ensures.
 */
package com.brasalio.tatacliq.util

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.TextFieldsBinding

class GuidelinesDialogFragment : BottomSheetDialogFragment() {
    companion object Factory {
        fun newInstance() = GuidelinesDialogFragment()
    }

    /**
     * Each sub-heading's current text is turned into a plain String, which drops any spans it
     * already had. It is then wrapped in a new SpannableString with one BulletSpan from 0 to its
     * length, using a 30 pixel gap between bullet and text.
     */
    private fun applyBulletSpans() {
        binding.tvSubHeading1.apply {
            text = SpannableString(text.toString()).apply {
                // SPAN_INCLUSIVE_INCLUSIVE makes the bullet span grow to cover text inserted at
                // either end.
                setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        binding.tvSubHeading2.apply {
            text = SpannableString(text.toString()).apply {
                setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        binding.tvSubHeading3.apply {
            text = SpannableString(text.toString()).apply {
                setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        binding.tvSubHeading4.apply {
            text = SpannableString(text.toString()).apply {
                setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        binding.tvSubHeading5.apply {
            text = SpannableString(text.toString()).apply {
                setSpan(BulletSpan(30), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun getTheme(): Int = R.style.Dialog2

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TextFieldsBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.guidelines,
            container, false
        )
        setStyle(STYLE_NO_FRAME, theme)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onAttach because the sub-heading views exist only after
        // inflation.
        applyBulletSpans()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
