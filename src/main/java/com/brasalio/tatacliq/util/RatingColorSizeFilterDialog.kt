/*
 * A bottom-sheet dialog lets the user pick colours and sizes for a rating filter. It then turns
 * the picks into a set of variant values and saves that set as JSON in preferences. The caller
 * passes a variant map, the two option lists and the current selection sets through newInstance;
 * they travel in the fragment arguments and are read back in onCreateView. onViewCreated hides any
 * empty section, creates the adapters and opens the first non-empty tab. Apply saves the result
 * and notifies the target fragment; Clear resets everything and then runs Apply.
 */
package com.brasalio.tatacliq.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.adapters.ColorAdapter
import com.brasalio.tatacliq.adapters.SizeAdapter
import com.brasalio.tatacliq.binding.RatingColorSizeFilterBinding
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel.Companion.ColorModel
import com.brasalio.tatacliq.model.RatingColorSizeFilterModel.Companion.SizeModel
import com.brasalio.tatacliq.model.SaveRatingFilterData
import com.brasalio.tatacliq.prefs.AppPreferences

class RatingColorSizeFilterDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
            variantMap: HashMap<String, String>,
            colorList: ArrayList<ColorModel>,
            sizeList: ArrayList<SizeModel>,
            selectedColorSet: HashSet<String>,
            selectedSizeSet: HashSet<String>
        ):
                RatingColorSizeFilterDialog {
            // The bundle keys written here must match the keys read in onCreateView, or those
            // fields stay null.
            val dialog = RatingColorSizeFilterDialog()
            val bundle = Bundle()
            bundle.putSerializable("variantMap", variantMap)
            bundle.putSerializable("colorList", colorList)
            bundle.putSerializable("sizeList", sizeList)
            bundle.putSerializable("selectedColorSet", selectedColorSet)
            bundle.putSerializable("selectedSizeSet", selectedSizeSet)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var mContext: Context
    private lateinit var binding: RatingColorSizeFilterBinding
    private var colorList: ArrayList<ColorModel>? = null
    private var sizeList: ArrayList<SizeModel>? = null
    /**
     * These sets hold the current picks and drive the matching in Apply; the color and size sets
     * are also handed to the adapters.
     */
    private var selectedColorSet: HashSet<String>? = null
    private var selectedSizeSet: HashSet<String>? = null
    private var colorAdapter: ColorAdapter? = null
    private var sizeAdapter: SizeAdapter? = null
    /**
     * Each value is what Apply collects into the saved set when its key matches the selection.
     */
    private var variantMap: HashMap<String, String> = hashMapOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.rating_color_size_filter, container,
            false
        )
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogTheme)
        // The fields are filled only here, so onViewCreated, which runs after this, is the
        // earliest point where the lists and sets can be used.
        arguments?.let {
            variantMap = it.getSerializable("variantMap") as HashMap<String, String>
            colorList = it.getSerializable("colorList") as ArrayList<ColorModel>
            sizeList = it.getSerializable("sizeList") as ArrayList<SizeModel>
            selectedColorSet = it.getSerializable("selectedColorSet") as HashSet<String>
            selectedSizeSet = it.getSerializable("selectedSizeSet") as HashSet<String>
        }
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty list hides both the tab header and its RecyclerView, so that tab can
        // never be opened.
        if (GeneralUtils.isNullOrEmpty(colorList)) {
            binding.llColor.visibility = View.GONE
            binding.rvColor.visibility = View.GONE
        }
        if (GeneralUtils.isNullOrEmpty(sizeList)) {
            binding.llSize.visibility = View.GONE
            binding.rvSize.visibility = View.GONE
        }
        setupListeners()
        // An adapter is built only once per instance and only when its list is non-empty. If the
        // selection set is null, the adapter stays null and the list shows nothing.
        if (colorAdapter == null && !GeneralUtils.isNullOrEmpty(colorList)) {
            colorAdapter = selectedColorSet?.let {
                ColorAdapter(mContext, it)
            }
            binding.rvColor.setHasFixedSize(true)
            binding.rvColor.adapter = colorAdapter
        }
        if (sizeAdapter == null && !GeneralUtils.isNullOrEmpty(sizeList)) {
            sizeAdapter = selectedSizeSet?.let {
                SizeAdapter(mContext, it)
            }
            binding.rvSize.setHasFixedSize(true)
            binding.rvSize.adapter = sizeAdapter
        }

        // The click runs the tab listener, which styles the tabs and submits the list. The colour
        // tab wins when both lists have items.
        if (!GeneralUtils.isNullOrEmpty(colorList)) {
            binding.llColor.performClick()
        } else if (!GeneralUtils.isNullOrEmpty(sizeList)) {
            binding.llSize.performClick()
        }

    }

    private fun setupListeners() {
        binding.tvApply.setOnClickListener {

            // Disabling the button blocks a second tap from saving and notifying twice before
            // dismiss takes effect.
            binding.tvApply.isEnabled = false
            val list = hashSetOf<String>()
            // variantMap keys have the form "color@size"
            if(selectedColorSet?.isEmpty() == true && selectedSizeSet?.isEmpty() != true) {
               for (size in selectedSizeSet.orEmpty()) {
                   for (map in variantMap) {
                       if(map.key.endsWith("@$size")) {
                           list.add(map.value)
                       }
                   }
               }
            } else {
                // This covers colours with or without sizes. Colours {Red} with sizes {} collects
                // every key starting "Red@". Colours {Red} with sizes {M} collects only "Red@M".
                // When both sets are empty, nothing is looped, so an empty set is saved.
                for(color in selectedColorSet.orEmpty()) {
                    if(selectedSizeSet?.isEmpty() == true) {
                        for (map in variantMap) {
                            if (map.key.startsWith("$color@")) {
                                list.add(map.value)
                            }
                        }
                    } else {
                        for(size in selectedSizeSet.orEmpty()) {
                            // Blank entries are skipped so that a key like "Red@" is never looked
                            // up.
                            if(color.isNotBlank() && size.isNotBlank()) {
                                if (variantMap.containsKey("$color@$size")) {
                                    list.add(variantMap["$color@$size"]!!)
                                }
                            }
                        }
                    }
                }
            }
            // The saved JSON under this key is the only way the result is passed on.
            val data = SaveRatingFilterData()
            data.set = list
            AppPreferences.getInstance(mContext).putString2("RATING_COLOR_SIZE_FILTER", Gson().toJson(data))
            // Request code 101 is sent with no data Intent, so the receiver must read the result
            // from preferences.
            targetFragment?.onActivityResult(101, Activity.RESULT_OK, null)
            dismiss()
        }

        // New empty sets replace the old selections, and every model's isSelected flag is cleared.
        binding.btnClear.setOnClickListener {
            selectedColorSet = hashSetOf()
            selectedSizeSet = hashSetOf()
            colorList?.forEach { it.isSelected = false }
            // Submitting null first means the next call does not hand over the same list instance
            // that is already shown.
            colorAdapter?.submitList(null)
            colorAdapter?.submitList(colorList)
            binding.tvColorCount.text = selectedColorSet?.size.toString()

            sizeList?.forEach { it.isSelected = false }
            sizeAdapter?.submitList(null)
            sizeAdapter?.submitList(sizeList)
            binding.tvSizeCount.text = selectedSizeSet?.size.toString()
            // Running Apply right away saves an empty set, because both selection sets are now
            // empty, and then closes the sheet.
            binding.tvApply.performClick()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Only the count of the tab that is not open is shown, refreshed from the current
        // selection size.
        binding.llColor.setOnClickListener {
            binding.tvColorTab.setTypeface(ResourcesCompat.getFont(mContext, R.font.sansmedium), Typeface.NORMAL)
            binding.tvSizeTab.setTypeface(ResourcesCompat.getFont(mContext, R.font.sansbook), Typeface.NORMAL)
            binding.llColor.setBackgroundColor(mContext.resources.getColor(R.color.white))
            binding.llSize.setBackgroundColor(Color.parseColor("#f9f9f9"))
            binding.rvSize.visibility = View.GONE
            binding.rvColor.visibility = View.VISIBLE
            binding.tvColorCount.visibility = View.GONE
            binding.tvSizeCount.visibility = View.VISIBLE
            binding.tvSizeCount.text = selectedSizeSet?.size.toString()
            // Resubmitting on each tab switch shows the current isSelected state of the models.
            colorAdapter?.submitList(colorList)
        }

        binding.llSize.setOnClickListener {
            binding.tvSizeTab.setTypeface(ResourcesCompat.getFont(mContext, R.font.sansmedium), Typeface.NORMAL)
            binding.tvColorTab.setTypeface(ResourcesCompat.getFont(mContext, R.font.sansbook), Typeface.NORMAL)
            binding.llSize.setBackgroundColor(mContext.resources.getColor(R.color.white))
            binding.llColor.setBackgroundColor(Color.parseColor("#f9f9f9"))
            binding.rvColor.visibility = View.GONE
            binding.rvSize.visibility = View.VISIBLE
            binding.tvColorCount.visibility = View.VISIBLE
            binding.tvSizeCount.visibility = View.GONE
            binding.tvColorCount.text = selectedColorSet?.size.toString()
            sizeAdapter?.submitList(sizeList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
