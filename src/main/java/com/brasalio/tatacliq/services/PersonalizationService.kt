package com.brasalio.tatacliq.services

import com.microsoft.clarity.hq.g
import com.microsoft.clarity.kt.a
import com.microsoft.clarity.kt.k
import com.microsoft.clarity.kt.o
import com.microsoft.clarity.kt.t
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents

interface PersonalizationService {

    /**
     * pageno selects the page and perPage defaults to "10"; both values are passed as strings.
     */
    @k("Content-Type: application/json")
    @o("merchandising-personalization/api/v1/cms")
    fun getpersonalizedBodyData(@a request: Any?,@t("pageno") pageNo:String,
                                @t("perPage") paginationNo:String = "10"
    ): g<HomePageMBoxComponents>}
