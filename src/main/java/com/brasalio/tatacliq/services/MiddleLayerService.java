/*
 * Retrofit interface that declares HTTP endpoints under one base URL for magazine posts, tags and
 * favourites, application properties, CMS pages, product details, search, size guides, banners,
 * filters, states and appliance exchange. Each method returns an RxJava Observable. With
 * Retrofit's RxJava adapter, no request is sent until that Observable is subscribed. Several paths
 * are shared by methods that differ only in query keys or in the model the JSON is parsed into, so
 * choosing a method chooses the response type. Methods taking @Url get their address from the
 * caller rather than a fixed path.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.ApplianceExchange;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.ApplianceExchangeResponse;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.PLPFilterData;
import com.brasalio.tatacliq.model.PlpBannerData;
import com.brasalio.tatacliq.model.PlpSLBannerResponse;
import com.brasalio.tatacliq.model.ProductBanner;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.TrendingKeyword;
import com.brasalio.tatacliq.model.address.StateResponse;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.TargetComponents;
import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplate;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineCategory;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavRequest;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavResponse;
import com.brasalio.tatacliq.model.quemagazine.QueMagazinePosts;
import com.brasalio.tatacliq.model.quemagazine.QueTags;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MiddleLayerService {
    @GET("qmagazine/posts.json")
    Observable<List<QueMagazinePosts>> getPostsByCategoryId(@Query("emailId") String emailId, @Query("catIds") String catIds,
                                                     @Query("fromCount") int fromCount, @Query("toCount") int toCount);

    /**
     * Same path as getPostsByCategoryId, but it adds postId and sends catIds as an int, so that
     * key is always present and cannot be dropped the way a null string can.
     */
    @GET("qmagazine/posts.json")
    Observable<List<QueMagazinePosts>> getPostsByPostId(@Query("emailId") String emailId, @Query("postId") String postId, @Query("catIds") int catIds,
                                                 @Query("fromCount") int fromCount, @Query("toCount") int toCount);

    /**
     * The Java parameter catIds is sent under the key categoryId, not catIds, so this query uses a
     * different filter key from the other two post lookups.
     */
    @GET("qmagazine/posts.json")
    Observable<List<QueMagazinePosts>> getNewPostsByTagId(@Query("emailId") String emailId, @Query("tagIds") String tagIds,
                                                   @Query("categoryId") int catIds, @Query("fromCount") int fromCount, @Query("toCount") int toCount);

    /**
     * The trailing slash is part of the relative path and is sent as written.
     */
    @GET("qmagazine/tagsByName.json/")
    Observable<List<QueTags>> getTagByName(@Query("tagName") String tagName, @Query("emailId") String emailId);

    @GET("otatacliq/getApplicationProperties.json")
    Observable<ApplicationPropertyList> getApplicationProperties(@Query("propertyNames") String propertyNames);

    /**
     * This path and its pageId query are shared with getSLBannerPage and getDefaultPage. The three
     * methods differ only in the model the response is parsed into.
     */
    @GET("marketplacewebservices/v2/mpl/cms/defaultpage")
    Observable<NewSelfServeWebForm> getDefaultWebPage(@Query("pageId") String pageId);

    @GET("marketplacewebservices/v2/mpl/cms/defaultpage")
    Observable<PlpSLBannerResponse> getSLBannerPage(@Query("pageId") String pageId);

    @GET("otatacliq/mobile/template/{categoryId}")
    Observable<PdpTemplate> getPdpTemplate(@Path("categoryId") String categoryId);

    /**
     * productId fills the {productId} segment and is URL-encoded as a path value. The isPwa=true
     * query is fixed in the path.
     */
    @GET("marketplacewebservices/v2/mpl/products/{productId}/sizeGuide?isPwa=true")
    Observable<SizeGuide> getProductSizingDetails(@Path("productId") String productId);

    @GET("marketplacewebservices/v2/mpl/catalogs/category/{categoryId}/bannerbycategory")
    Observable<ProductBanner> getProductBanner(@Path("categoryId") String categotyId);

    /**
     * The path already fixes type, channel, isPwa, a pageSize of 20 and isMDE. Query keys do not
     * follow the Java names: url goes as typeID, isKeyWordRedirectEnabled as isKeywordRedirect,
     * defaultParam2 as isKeywordRedirectEnabled, and defaultParam as test. A null string argument
     * drops its key.
     */
    @GET("marketplacewebservices/v2/mpl/products/searchProducts?type=category&channel=mobile&isPwa=true&pageSize=20&isMDE=true")
    Observable<CategoryProducts> fetchSearchProducts(@Query("typeID") String url, @Query("page") int pageNo,
                                              @Query("searchText") String searchText, @Query("isFilter") boolean isFilter,
                                              @Query("isTextSearch") boolean isTextSearch, @Query("isKeywordRedirect") boolean isKeyWordRedirectEnabled,
                                              @Query("isKeywordRedirectEnabled") boolean defaultParam2, @Query("test") String defaultParam);

    @GET("otatacliq/getTrendingKeywords.json")
    Observable<TrendingKeyword> getTrendingKeywords();

    @GET("adminstatic/js/plpbanners.json")
    Observable<PlpBannerData> getPlpBannerData();

    /**
     * The return type is a List, so the response body must be a top-level JSON array.
     */
    @GET("adminstatic/js/plp_filters.json")
    Observable<List<PLPFilterData>> getPLPFiltersMapCategory();

    @GET("qmagazine/categories.json")
    Observable<List<QueMagazineCategory>> getQueMagazineCategories();

    @GET
    Observable<ApplianceExchange> getApplianceExchangeDetails(@Url String path);

    /**
     * The request object is serialized by the configured converter, and the fixed header marks the
     * body as JSON.
     */
    @POST("qmagazine/addFavPost.json")
    @Headers("Content-Type: application/json")
    Observable<QueMagazineFavResponse> addToFavPost(@Body QueMagazineFavRequest request);

    /**
     * Takes the same request model as addToFavPost; the two differ only in path.
     */
    @POST("qmagazine/removeUserFavPost.json")
    @Headers("Content-Type: application/json")
    Observable<QueMagazineFavResponse> removeUserFavPost(@Body QueMagazineFavRequest request);

    @POST("otatacliq/applianceExchangeDetails")
    @Headers("Content-Type: application/json")
    Observable<ApplianceExchangeResponse> postApplianceExchangeDetails(@Body ApplianceExchangePayload request);

    /**
     * Observable<Object> binds the response to no model, so callers must inspect the parsed
     * structure themselves. getChatbotWelraro below works the same way.
     */
    @GET
    Observable<Object> getDortavelProducts(@Url String path);

    @GET
    Observable<Object> getChatbotWelraro(@Url String path);

    @GET("marketplacewebservices/v2/mpl/cms/defaultpage")
    Observable<HomePageMBoxComponents> getDefaultPage(@Query("pageId") String pageId);

    /**
     * A null pincode leaves that key out of the query while keeping the fixed isPwa and isMDE
     * flags.
     */
    @GET("marketplacewebservices/v2/mpl/products/productDetails/{productId}?isPwa=true&isMDE=true")
    Observable<ProductDetail> getProductDetails(@Path("productId") String productId, @Query("pincode") String pincode);

    @GET("marketplacewebservices/v2/mpl/state")
    Observable<StateResponse> getStates();

    @GET("marketplacewebservices/v2/mpl/cms/page/getProductInfo?isPwa=true")
    Observable<TargetComponents> getProductsInfoTemp(@Query("productCodes") String productCodes);

    /**
     * Same path and query as getProductsInfoTemp; only the parsed response type differs.
     */
    @GET("marketplacewebservices/v2/mpl/cms/page/getProductInfo?isPwa=true")
    Observable<ProductInfo> getProductsInfo(@Query("productCodes") String productCodes);
}
