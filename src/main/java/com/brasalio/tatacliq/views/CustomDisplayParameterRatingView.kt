/*
 * Shows one named parameter's score out of five as text and as a row of five coloured bars. The
 * constructor inflates the layout and looks up the label and bar views once. After that, callers
 * set the name and rating in any order. Each rating call sets all five bar colours from the
 * rating's band.
 */
package com.brasalio.tatacliq.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasalio.tatacliq.R

/**
 * Only the two-argument constructor exists, which is the one used when the view is inflated from
 * XML.
 */
class CustomDisplayParameterRatingView constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var container: View
    private lateinit var ratingText: TextView
    private lateinit var nameText: TextView
    private lateinit var bar1: View
    private lateinit var bar2: View
    private lateinit var bar3: View
    private lateinit var bar4: View
    private lateinit var bar5: View

    init {
        // With attachToRoot true, the children are added to this view and the call returns this
        // view itself, so the lookups below search this view's children.
        container = LayoutInflater.from(context).inflate(R.layout.custom_display_parameter_rating_container, this, true)
        ratingText = container.findViewById<TextView>(R.id.tv_parameter_rating)!!
        nameText = container.findViewById<TextView>(R.id.tv_parameter_name)!!
        bar1 = container.findViewById<View>(R.id.view1)!!
        bar2 = container.findViewById<View>(R.id.view2)!!
        bar3 = container.findViewById<View>(R.id.view3)!!
        bar4 = container.findViewById<View>(R.id.view4)!!
        bar5 = container.findViewById<View>(R.id.view5)!!
    }

    private fun setBarColors(color1: String, color2: String, color3: String, color4: String,
                             color5: String) {
        bar1.setBackgroundColor(Color.parseColor(color1))
        bar2.setBackgroundColor(Color.parseColor(color2))
        bar3.setBackgroundColor(Color.parseColor(color3))
        bar4.setBackgroundColor(Color.parseColor(color4))
        bar5.setBackgroundColor(Color.parseColor(color5))
    }

    fun setParameterName(name: String) {
        nameText.text = name
    }

    fun setParameterRating(rating: Float) {
        // Whole ratings drop the decimal, so 4.0 shows "4/5" and 3.5 shows "3.5/5".
        if(rating == rating.toInt().toFloat()) ratingText.text = "${rating.toInt()}/5" else ratingText.text = "$rating/5"
        // Scaling by ten lets each band end on a whole number; 2.5 becomes 25 and lights three
        // green bars.
        val value: Float = rating * 10
        // Bars not reached by the rating stay grey (#e8e8e8)
        when {
            // Zero and negative ratings also land here. A rating above 5 matches no branch, so the
            // bars keep their previous colours.
            value <= 10 -> setBarColors("#ffefbd", "#e8e8e8", "#e8e8e8", "#e8e8e8","#e8e8e8")
            value > 10 && value <= 20 -> setBarColors("#ffefbd", "#ffe692", "#e8e8e8", "#e8e8e8","#e8e8e8")
            value > 20 && value <= 30 -> setBarColors("#b4e59b", "#94d175", "#7cb95c", "#e8e8e8","#e8e8e8")
            value > 30 && value <= 40 -> setBarColors("#b4e59b", "#94d175", "#7cb95c", "#519f29","#e8e8e8")
            value > 40 && value <= 50 -> setBarColors("#b4e59b", "#94d175", "#7cb95c", "#519f29", "#338715")
        }
    }
}
