/*
 * Binds a caller-owned list of reviews into order_item rows, in one of two behaviours fixed by
 * mode. In mode 2 the adapter shows at most the first two reviews, clamps long review text to two
 * lines and offers a "more" toggle. Any other mode shows the whole list and asks the caller for
 * the next page through onLoadMore when the last row binds. addReviews appends to that same list,
 * and the bind method fills each row from one review, catching and printing any exception.
 */
package com.brasalio.tatacliq.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.binding.OrderItemBinding
import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.util.GeneralUtils
import com.brasalio.tatacliq.views.CustomeParameterOrderDetails

/**
 * reviews is held by reference, so appends made here through addReviews and changes the caller
 * makes to the list are both seen by getItemCount and onBindViewHolder.
 */
class RatingReviewAdapter(
    val context: Context,
    val mode: Int,
    private val onLoadMore: ((mNextPage: Int) -> Unit)?,
    private val reviews: MutableList<RatingReviewResponse.Companion.Reviews>
) : RecyclerView.Adapter<RatingReviewAdapter.ReviewViewHolder>() {

    /**
     * Only appends to the list; nothing here notifies the adapter, so the caller has to notify it
     * before the new rows show up.
     */
    fun addReviews(mList: List<RatingReviewResponse.Companion.Reviews>) {
        reviews.addAll(mList)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, i: Int) {
        // Pages hold 25 reviews; ask for the next page once the last full page is reached
        if (mode != 2) {
            // Because positions run from 0 to itemCount - 1, this holds only when the last row is
            // bound.
            if (i >= itemCount - 1) {
                if (onLoadMore != null) {
                    // Worked example: with 50 reviews, binding position 49 calls onLoadMore(2).
                    // With 60 reviews, 60 % 25 is 10, so a short final page stops further
                    // requests. If the last row binds again before the list grows, the same page
                    // number is sent again.
                    if (itemCount % 25 == 0) {
                        onLoadMore.invoke(itemCount.div(25))
                    }
                }
            }
        }
        holder.bind(reviews[i])
    }

    override fun getItemCount(): Int {
        // In mode 2 the count is capped at two, so 5 reviews give 2 rows and 1 review gives 1 row.
        // Because the mode check skips paging, onLoadMore is never called in this mode.
        return if (mode == 2)
            if (reviews.size <= 2) reviews.size else 2
        else reviews.size

    }

    /**
     * The view type i is not used, so every row inflates the same order_item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ReviewViewHolder {
        val binding = DataBindingUtil.inflate<OrderItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.order_item,
            parent,
            false
        )
        return ReviewViewHolder(binding)
    }

    /**
     * The holder is an inner class so that bind can read the adapter's context and mode.
     */
    inner class ReviewViewHolder(private val binding: OrderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(review: RatingReviewResponse.Companion.Reviews) {
            try {
                // A name longer than 20 characters is cut to its first 17 characters plus "...",
                // so the label is at most 20 characters. A 25-character name shows as 17 + 3, and
                // a name of exactly 20 characters shows whole.
                if (review.userName.length > 20)
                    binding.tvEmail.text =
                        "${review.userName.substring(0, 17)}..."
                else binding.tvEmail.text =
                    review.userName
                // A non-empty reviewAge is used as given. Otherwise the raw date is formatted, and
                // the label stays empty unless formatting yields text.
                binding.tvDate.text = ""
                if (review.reviewAge != null && review.reviewAge != "")
                    binding.tvDate.text =
                        review.reviewAge
                else
                    if (review.date != null && review.date != "") {
                        // The raw date is parsed with this pattern and passed through
                        // formatDayLabel together with the three flags. A null or empty result
                        // leaves the label blank.
                        val date = GeneralUtils.formatDayLabel(
                            review.date,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            true,
                            true,
                            false
                        )
                        if (date != null && date != "") {
                            binding.tvDate.text = date
                        }
                    }
                binding.tvRating.text = "${review.rating}"
                // Scaling by 10 puts ratings below 3 on the red background with a red star, while
                // a rating of 3 (30) or more gets green.
                if ((review.rating * 10) < 30) {
                    binding.tvRating.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_rr_red
                    )
                    // The star is drawn at the end of the rating text; the zeros remove any
                    // drawable on the other three sides.
                    binding.tvRating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_star_red,
                        0
                    )
                } else {
                    binding.tvRating.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_rr_green
                    )
                    binding.tvRating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_star_green,
                        0
                    )
                }
                // Upper-cases only the first character. An empty headline stays empty.
                val headline = "${review.headline.take(1).uppercase()}${
                    review.headline.drop(1)
                }"
                // The capitalised headline gets the same cut as the name: over 20 characters
                // becomes the first 17 plus "...".
                if (headline.length > 20)
                    binding.tvReviewTitle.text =
                        "${headline.substring(0, 17)}..."
                else binding.tvReviewTitle.text =
                    headline
                // A colour tag shows only when both the hex code and the colour name are
                // non-empty. Each branch sets all three views explicitly, because a recycled row
                // still holds the previous review's visibility.
                if (review.colorlink != null) {
                    if (review.colorlink.colorHexCode != "" && review.colorlink.color != "") {
                        binding.tvColorName.visibility = View.VISIBLE
                        binding.cvColorShade.visibility = View.VISIBLE
                        binding.vDivider.visibility = View.VISIBLE
                        try {
                            binding.cvColorShade.setCardBackgroundColor(
                                Color.parseColor(
                                    review.colorlink.colorHexCode
                                )
                            )
                            binding.cvColorShade.radius = 6f
                            binding.tvColorName.text = review.colorlink.color
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            // If Color.parseColor rejects the hex code, the three views are hidden
                            // again so no empty swatch or dangling divider is left showing.
                            binding.tvColorName.visibility = View.GONE
                            binding.cvColorShade.visibility = View.GONE
                            binding.vDivider.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                            binding.tvColorName.visibility = View.GONE
                            binding.cvColorShade.visibility = View.GONE
                            binding.vDivider.visibility = View.GONE
                        }
                    } else {
                        binding.tvColorName.visibility = View.GONE
                        binding.cvColorShade.visibility = View.GONE
                        binding.vDivider.visibility = View.GONE
                    }
                } else {
                    binding.tvColorName.visibility = View.GONE
                    binding.cvColorShade.visibility = View.GONE
                    binding.vDivider.visibility = View.GONE
                }
                // The size tag is shown whenever sizelink exists, even if its size is empty, which
                // gives the text "Size: ".
                if (review.sizelink != null) {
                    binding.vDivider1.visibility = View.VISIBLE
                    binding.tvSize.visibility = View.VISIBLE
                    binding.tvSize.text = "Size: ${review.sizelink.size}"
                } else {
                    binding.vDivider1.visibility = View.GONE
                    binding.tvSize.visibility = View.GONE
                }
                if (review.isBuyer) {
                    binding.ivVerified.visibility = View.VISIBLE
                    binding.tvVerificationStatus.visibility = View.VISIBLE
                } else {
                    binding.ivVerified.visibility = View.GONE
                    binding.tvVerificationStatus.visibility = View.GONE
                }
                if (review.gender != null && review.gender != "") {
                    // Only the exact value "MALE" gets the male icon. Any other non-empty value,
                    // including lowercase "male", gets the female icon, and a null or empty value
                    // gets the neutral icon.
                    if (review.gender == "MALE")
                        binding.ivGender.setImageResource(R.drawable.ic_male)
                    else binding.ivGender.setImageResource(
                        R.drawable.ic_female
                    )
                } else binding.ivGender.setImageResource(
                    R.drawable.ic_male_female
                )
                binding.tvReview.text = review.comment
                // The check is posted so it runs after layout, when lineCount reflects the real
                // wrapped lines. Text of two lines or fewer resets maxLines, so a recycled row
                // that was clamped earlier opens up again.
                if (mode == 2) {
                    binding.tvReview.post {
                        if (binding.tvReview.lineCount > 2) {
                            binding.tvReview.maxLines = 2
                            binding.tvMore.visibility = View.VISIBLE
                        } else {
                            binding.tvReview.maxLines = Integer.MAX_VALUE
                            binding.tvMore.visibility = View.GONE
                        }
                    }

                }
                // All five slots start hidden so a recycled row does not keep an earlier review's
                // parameters.
                binding.parameterOne.visibility = View.GONE
                binding.parameterTwo.visibility = View.GONE
                binding.parameterThree.visibility = View.GONE
                binding.parameterFour.visibility = View.GONE
                binding.parameterFive.visibility = View.GONE
                // Parameters appear only when there are at least four in total and at least four
                // of them are visible. For example, 5 parameters with 3 visible show none.
                if (review.eligibleParamsList != null && review.eligibleParamsList.size >= 4) {
                    val list = arrayListOf<RatingReviewResponse.Companion.EligibleParams>()
                    for (i in review.eligibleParamsList.indices) {
                        if (review.eligibleParamsList[i].paramVisibility)
                            list.add(review.eligibleParamsList[i])
                    }
                    if (list.size < 4) {
                        binding.parameterOne.visibility = View.GONE
                        binding.parameterTwo.visibility = View.GONE
                        binding.parameterThree.visibility = View.GONE
                        binding.parameterFour.visibility = View.GONE
                        binding.parameterFive.visibility = View.GONE
                    } else {
                        // Visible parameters fill the slots in list order. A sixth or later one
                        // matches no when branch, gets null and is skipped, so at most five are
                        // shown.
                        for (i in list.indices) {
                            var parameterOrderDetails: CustomeParameterOrderDetails? = null
                            when (i) {
                                0 -> parameterOrderDetails = binding.parameterOne
                                1 -> parameterOrderDetails = binding.parameterTwo
                                2 -> parameterOrderDetails = binding.parameterThree
                                3 -> parameterOrderDetails = binding.parameterFour
                                4 -> parameterOrderDetails = binding.parameterFive
                            }
                            parameterOrderDetails?.let {
                                it.visibility = View.VISIBLE
                                it.setParameterName(list[i].parameterName)
                                it.setParamterRating(list[i].parameterRating)
                            }
                        }
                    }
                }
                // Tapping "more" lifts the two-line clamp and hides the link. The listener is set
                // on every bind, so it always acts on this row's current text.
                binding.tvMore.setOnClickListener {
                    binding.tvReview.maxLines = Integer.MAX_VALUE
                    binding.tvMore.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Any exception stops binding part-way, so the row keeps the fields set so far,
                // plus whatever a recycled view held before.
                e.printStackTrace()
            }

        }
    }
}
