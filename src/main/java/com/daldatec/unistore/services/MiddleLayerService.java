package com.daldatec.unistore.services;

import com.daldatec.unistore.model.AllBrands;
import com.daldatec.unistore.model.AllCategories;
import com.daldatec.unistore.model.ApplicationPropertyList;
import com.daldatec.unistore.model.BrandPersonalize;
import com.daldatec.unistore.model.CategoryProducts;
import com.daldatec.unistore.model.CountriesResponse;
import com.daldatec.unistore.model.DataWareHouse;
import com.daldatec.unistore.model.DrawerMenu;
import com.daldatec.unistore.model.ForceUpdateResponse;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.model.ProductSizingDetail;
import com.daldatec.unistore.model.QueMagazineFavRequest;
import com.daldatec.unistore.model.QueMagazineFavResponse;
import com.daldatec.unistore.model.QueMagzineCategory;
import com.daldatec.unistore.model.QueMagzinePosts;
import com.daldatec.unistore.model.QueTags;
import com.daldatec.unistore.model.Referral;
import com.daldatec.unistore.model.StatesResponse;
import com.daldatec.unistore.model.StoreATS;
import com.daldatec.unistore.model.Stores;
import com.daldatec.unistore.model.TrendingKeyword;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

interface MiddleLayerService {

    @GET("/marketplacewebservices/v2/mpl/cms/page/MobileAppNewDealsPage")
    void getCMSDealsBannerData(Callback<PageComponentData> callback);

    @GET("/marketplacewebservices/v2/mpl/cms/page/{url}")
    void getCMSDynamicData(@Path("url") String url, Callback<PageComponentData> callback);

    @GET("/marketplacewebservices/v2/mpl/cms/page/category-{categoryId}")
    void getCMSCategoryData(@Path("categoryId") String categoryId, Callback<PageComponentData> callback);

    @GET("/marketplacewebservices/v2/mpl/cms/page/brand-{brandId}")
    void getCMSBrandData(@Path("brandId") String brandId, Callback<PageComponentData> callback);

    @GET("/marketplacewebservices/v2/mpl/cms/page/appnewhomepagediscover")
    void getCMSDiscoverData(Callback<PageComponentData> callback);

    @GET("/marketplacewebservices/v2/mpl/products/{productId}")
    void getProductDetails(@Path("productId") String productID, Callback<ProductDetail> callback);

    @GET("/marketplacewebservices/v2/mpl/products/{productId}/sizeGuide")
    void getProductSizingDetails(@Path("productId") String productID, Callback<ProductSizingDetail> callback);

    @GET("/marketplacewebservices/v2/mpl/catalogs/allBrands")
    void getAllBrands(Callback<AllBrands> coloAllBrandsCallback);

    @GET("/marketplacewebservices/v2/mpl/catalogs/getAllCategories")
    void getAllCategories(Callback<AllCategories> all_Categories);

    @GET("/marketplacewebservices/v2/mpl/allStores/{pinCode}")
    void getAllStores(@Path("pinCode") String pinCode, @Query("access_token") String access_token, Callback<Stores> all_stores);

    @GET("/marketplacewebservices/v2/mpl/products/serpsearch?type=category&channel=mobile&pageSize=20")
    void getProducts(@Query("typeID") String catId, @Query("page") int pageNo, @Query("searchText") String searchText,
                     @Query("isFilter") boolean isFilter, @Query("isTextSearch") boolean isTextSearch, Callback<CategoryProducts> callback);

    @GET("/otatacliq/getBrandsCategoryWise.json")
    void getBrandsCategoryWise(Callback<BrandPersonalize> callback);

    @GET("/recommendation/showSTPRecommendation")
    void getStwDataWareHouseData(@Query("pageType") String pageType, @Query("listingId") String listingId, @Query("category") String category,
                                 @Query("brand") String brand, @Query("reqId") String reqId, @Query("titleName") String titleName,
                                 @Query("sendOnlyListingId") boolean sendOnlyListingId, Callback<DataWareHouse> callback);

    @GET("/marketplacewebservices/v2/mpl/products/productInfo")
    void getProductsInfo(@Query("productCodes") String productCodes, Callback<ProductInfo> productInfoCallback);

    @GET("/marketplacewebservices/v2/mpl/products/productInfo")
    void getProductsInfoForShowCase(@Query("productCodes") String productCodes, Callback<IAResponse> productInfoCallback);

    @GET("/recommendation/showSTPRecommendation?widgetType=UHW")
    void getUhwDataWareHouseData(@Query("subRuleType") String subRuleType, @Query("userId") String userId, Callback<DataWareHouse> callback);

    @GET("/otatacliq/getApplicationProperties.json")
    void getApplicationProperties(@Query("propertyNames") String propertyNames, Callback<ApplicationPropertyList> propertyListCallback);

    ////////////////////////////// State and Country Related Web Service Calls ///////////////////////////////////////////

    @GET("/marketplacewebservices/v2/mpl/deliverycountries")
    void getCountries(Callback<CountriesResponse> responseCallback);

    @GET("/marketplacewebservices/v2/mpl/state")
    void getStates(Callback<StatesResponse> statesResponseCallback);

    @GET("/marketplacewebservices/v2/mpl/users/anonymous/storesAts")
    void getProductCNCStores(@Query("pincode") String pinCode, @Query("ussId") String ussId, Callback<StoreATS> cncStoresCallback);

    @GET("/otatacliq/checkForceUpdate.json")
    void checkForceUpdate(@Query("version") String version, @Query("type") String type, Callback<ForceUpdateResponse> callback);

    @GET("/otatacliq/getTrendingKeywords.json")
    void getTrendingKeywords(Callback<TrendingKeyword> trendingKeywordCallback);

    @GET("/mlayer/menu.json?refer=true")
    void getDrawerMenu(Callback<DrawerMenu> drawerMenuCallback);

    @GET("/qmagazine/categories.json")
    void getQueMagzineCategories(Callback<List<QueMagzineCategory>> callback);

    @GET("/qmagazine/posts.json")
    void getPostsByCategoryId(@Query("emailId")String email, @Query("catIds")String catIds, @Query("fromCount")int fromCount, @Query("toCount")int toCount, Callback<List<QueMagzinePosts>> callback);

    @GET("/qmagazine/posts.json")
    void getNewPostsByTagId(@Query("emailId")String email, @Query("tagIds")String tagIds, @Query("categoryId")int categoryId, @Query("fromCount")int fromCount, @Query("toCount")int toCount, Callback<List<QueMagzinePosts>> callback);

    @GET("/qmagazine/posts.json")
    void getPostsByPostId(@Query("emailId")String email, @Query("postId")String postId, @Query("catIds")int catIds, @Query("fromCount")int fromCount, @Query("toCount")int toCount, Callback<List<QueMagzinePosts>> callback);

    @GET("/qmagazine/tagsByName.json/")
    void getTagByName(@Query("tagName")String tagName, @Query("emailId")String emailId, Callback<List<QueTags>> callback);

    ////////////// Referral Program Web Service Calls ///////////////

    @Headers("Content-Type: application/json")
    @POST("/otatacliq/saveReferrerDetailsOnGenerateReferralLink")
    void saveReferrerDetailsOnGenerateReferralLink(@Body Referral referral, Callback<Referral> referralCallback);

    @Headers("Content-Type: application/json")
    @POST("/otatacliq/validateReferralCode")
    void validateReferralCode(@Body Referral referral, Callback<Referral> referralCallback);

    @Headers("Content-Type: application/json")
    @POST("/otatacliq/saveReferralDetailsOnAppInstallation")
    void saveReferralDetailsOnAppInstallation(@Body Referral referral, Callback<Referral> referralCallback);

    @Headers("Content-Type: application/json")
    @POST("/otatacliq/saveCustomerIdOnLoginOrRegister")
    void saveCustomerIdOnLoginOrRegister(@Body Referral referral, Callback<Referral> referralCallback);

    @Headers("Content-Type: application/json")
    @POST("/otatacliq/getRefferalLinkDetails")
    void getRefferalLinkDetails(@Body Referral referral, Callback<Referral> referralCallback);

    //////////////////      Que Magazine's Fav List Related API Calls   ////////////////////

    @Headers("Content-Type: application/json")
    @POST("/qmagazine/addFavPost.json")
    void addToFavPost(@Body QueMagazineFavRequest request, Callback<QueMagazineFavResponse> response);

    @Headers("Content-Type: application/json")
    @POST("/qmagazine/removeUserFavPost.json")
    void removeUserFavPost(@Body QueMagazineFavRequest request, Callback<QueMagazineFavResponse> response);
}
