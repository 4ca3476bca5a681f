package com.brasalio.tatacliq.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasalio.tatacliq.R

/**
 * One quality parameter of a written review: its name and the whole-number rating the reviewer
 * gave it, out of 5.
 */
class CustomeParameterOrderDetails constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val nameText: TextView
    private val ratingText: TextView

    init {
        val container = LayoutInflater.from(context).inflate(R.layout.custome_parameter_order_details, this, true)
        nameText = container.findViewById<TextView>(R.id.tv_parameter_name)!!
        ratingText = container.findViewById<TextView>(R.id.tv_parameter_rating)!!
    }

    fun setParameterName(name: String?) {
        nameText.text = name
    }

    fun setParamterRating(rating: Int) {
        ratingText.text = "$rating/5"
    }
}
