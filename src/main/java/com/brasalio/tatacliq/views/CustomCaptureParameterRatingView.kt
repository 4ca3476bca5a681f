package com.brasalio.tatacliq.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brasalio.tatacliq.R

/**
 * One quality parameter to rate: its name and five choices, 1 to 5. Picking a choice (or setting
 * parameterRating for an earlier rating) marks the choices up to it and turns ratedState true.
 */
class CustomCaptureParameterRatingView constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val nameText: TextView
    private val choices: List<TextView>
    private val rated = MutableLiveData(false)
    private var rating = 0

    var parameterName: String = ""
        set(value) {
            field = value
            nameText.text = value
        }

    var parameterRating: Int
        get() = rating
        set(value) = select(value)

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_capture_parameter_rating_container, this, true)
        nameText = findViewById<TextView>(R.id.tv_parameter_name)!!
        choices = listOf(R.id.tv_rate_one, R.id.tv_rate_two, R.id.tv_rate_three, R.id.tv_rate_four, R.id.tv_rate_five)
            .map { findViewById<TextView>(it)!! }
        choices.forEachIndexed { i, choice -> choice.setOnClickListener { select(i + 1) } }
    }

    private fun select(value: Int) {
        rating = value
        choices.forEachIndexed { i, choice -> choice.isSelected = i < value }
        rated.value = value > 0
    }

    fun ratedState(): LiveData<Boolean> = rated

    fun ratingValue(): Int = rating
}
