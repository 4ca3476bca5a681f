/*
 * Carries the onboarding questions response: an optional BrandsData and an optional list of
 * UserOnBoardingQuestion, both filled by Gson. Each field is parcelled behind its own presence
 * flag, brandsData first and questions second, and createFromParcel reads them in that same order.
 * A null list and an empty list stay distinct: null writes just 0, while an empty list writes 1
 * and then a size of 0.
 */
package com.brasalio.useronboarding.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.d

data class UserOnBoardingGetQuestionsResponse(
    @SerializedName("brandsData")
    val brandsData: BrandsData? = null,
    @SerializedName("questions")
    val questions: List<UserOnBoardingQuestion>? = null
) : d(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserOnBoardingGetQuestionsResponse> {
        override fun createFromParcel(parcel: Parcel): UserOnBoardingGetQuestionsResponse {
            val brandsData = if (parcel.readInt() == 0) null else BrandsData.CREATOR.createFromParcel(parcel)
            var questions: ArrayList<UserOnBoardingQuestion>? = null
            // The questions flag sits right after the whole BrandsData block, so any change to
            // BrandsData's parcel layout moves where this flag is found.
            if (parcel.readInt() != 0) {
                val questionsSize = parcel.readInt()
                questions = ArrayList(questionsSize)
                for (i in 0 until questionsSize) {
                    questions.add(UserOnBoardingQuestion.CREATOR.createFromParcel(parcel))
                }
            }
            return UserOnBoardingGetQuestionsResponse(brandsData, questions)
        }

        override fun newArray(size: Int): Array<UserOnBoardingGetQuestionsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker: 0 = null, 1 = value follows
        if (brandsData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            brandsData.writeToParcel(out, flags)
        }
        if (questions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size comes before the items so that createFromParcel knows how many questions to
            // read.
            out.writeInt(questions.size)
            for (question in questions) {
                question.writeToParcel(out, flags)
            }
        }
    }
}
