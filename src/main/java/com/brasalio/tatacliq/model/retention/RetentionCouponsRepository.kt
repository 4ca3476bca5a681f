/*
 * Keeps retention-coupon and first-cliq state in one process-wide singleton, which callers read
 * and write directly. Fields start as null, false, zero or empty, and nothing here fills or resets
 * them. Values therefore last until some caller reassigns them, and list fields can be mutated in
 * place.
 */
package com.brasalio.tatacliq.model.retention

import com.microsoft.clarity.fo.h0
import com.brasalio.tatacliq.model.homepage.RetentionCouponModel

import java.util.ArrayList

object RetentionCouponsRepository {

    /**
     * Null until a caller stores a parsed config.
     */
    var couponConfing :RetentionConfigPojo? = null

    // FOR REVIEW REQUIRED
    var isReviewRequiredTriggeredHome = false
    var isReviewRequiredTriggeredPLP = false
    var isReviewRequiredTriggeredOrderHistory = false
    var isReviewRequiredTriggeredCart = false
    var isReviewRequiredTriggeredOrderConfirmation = false

    var retentionCouponPosition: Int = 0

    //FOR FIRST cliq
    var targetPropertiesRetentionPojo : TargetPropertiesRetentionPojo? = null

    /**
     * Java callers see this as a plain static field rather than through a getter.
     */
    @JvmField
    var isEligibleForFirstCliq = true
    var setCurrentEligibleCouponName = ""
    var imageUrlForFirstCliq = ""
    var imageUrlForFirstCliqRediection = ""
    var coupounCalloutForFirstCliq = ""
    var coupounNameForFirstCliq = ""
    var categoryIdsEligibileCategoryID = ArrayList<String>()
    var categoryIdsEligibileproductID = ArrayList<String>()
    var couponPropertiesList = ArrayList<RetentionPropertiesDataPojo>()
    var abTestcouponPropertiesList = ArrayList<RetentionPropertiesDataPojo>()
    var brandsEligibile= arrayListOf<String>()

    var retentionCouponModel: RetentionCouponModel = RetentionCouponModel()

    /**
     * Runs once, when the object is first accessed.
     */
    init {
        h0.a("RetentionCouponsRepository", "initialized")
    }
}
