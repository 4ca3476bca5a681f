/*
 * Defines Retrofit GET calls that fetch content-management page data for the homepage, deals,
 * brand and category screens. Each call runs asynchronously and hands the parsed PageComponentData
 * to its callback.
 */
package com.daldatec.unistore.services;

import com.daldatec.unistore.model.PageComponentData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CMSServices {

    @GET("/v2/mpl/cms/homepage/discover")
    void getCMSDiscoverData(Callback<PageComponentData> response);

    @GET("/v2/mpl/cms/homepage/showcase")
    void getCMSShowcaseData(Callback<PageComponentData> response);

    @GET("/v2/mpl/cms/deals/products")
    void getCMSDealsProductData(Callback<PageComponentData> response);

    @GET("/v2/mpl/cms/deals/banners")
    void getCMSDealsBannerData(Callback<PageComponentData> response);

    /**
     * The brandId argument is placed into the {brandId} path segment. Retrofit URL-encodes the
     * value by default.
     */
    @GET("/v2/mpl/cms/brand/{brandId}")
    void getCMSBrandData(@Path("brandId")String brandId, Callback<PageComponentData> response);

    @GET("/v2/mpl/cms/mplcategory/{categoryId}")
    void getCMSCategoryData(@Path("categoryId")String categoryId, Callback<PageComponentData> response);
}
