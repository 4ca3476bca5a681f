/*
 * Declares the HTTP endpoints of a shopping backend as a Retrofit service interface, which
 * Retrofit turns into an implementation at runtime. The endpoints cover token issue, login and
 * password recovery, catalog and search, cart and wishlist, addresses, checkout and payment,
 * orders and returns, reviews, support tickets and wallet balances. Apart from getAuthToken, which
 * returns a Call, each method returns an RxJava Observable that performs its request when
 * subscribed. Most methods take an access token as a form field or query parameter named
 * access_token; a few put a bearer value in the header named by HEADER_AUTHORIZATION instead. The
 * two string constants are the only state the methods share.
 */
package com.brasalio.tatacliq.services;

import com.google.gson.JsonObject;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.AllReviews;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BankOffersTermsAndCondition;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.CDPRequest;
import com.brasalio.tatacliq.model.CDPResponse;
import com.brasalio.tatacliq.model.CODEligibilityResponse;
import com.brasalio.tatacliq.model.CODOrderResponse;
import com.brasalio.tatacliq.model.CancelExchange;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CheckWalletMobileNumberResponse;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.CollectAccountInfoExchange;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.EDDInfo;
import com.brasalio.tatacliq.model.EGVProductInfoResponse;
import com.brasalio.tatacliq.model.EMIEligibleBin;
import com.brasalio.tatacliq.model.EmiBankResponse;
import com.brasalio.tatacliq.model.EmiDetailResponse;
import com.brasalio.tatacliq.model.EmiEligibility;
import com.brasalio.tatacliq.model.EmiTermsAndConditionResponse;
import com.brasalio.tatacliq.model.ExchangeDetailsCart;
import com.brasalio.tatacliq.model.FailedOrder;
import com.brasalio.tatacliq.model.FailedOrderPinCodeAndAddress;
import com.brasalio.tatacliq.model.FeedbackForm;
import com.brasalio.tatacliq.model.InventoryCheckResponse;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.LoginResponse;
import com.brasalio.tatacliq.model.NarvarUserPreference;
import com.brasalio.tatacliq.model.NetBankingBankDetails;
import com.brasalio.tatacliq.model.NoCostEMIBankListResponse;
import com.brasalio.tatacliq.model.NoCostEMIEligibity;
import com.brasalio.tatacliq.model.NoCostEMIItemBreakUp;
import com.brasalio.tatacliq.model.NoCostEMITermsAndCondition;
import com.brasalio.tatacliq.model.OfferCallout;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.PanCardResponse;
import com.brasalio.tatacliq.model.ParameterRatingRequestBody;
import com.brasalio.tatacliq.model.ParameterizedRatingResponse;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.PlpBannerData;
import com.brasalio.tatacliq.model.PlpSLBannerResponse;
import com.brasalio.tatacliq.model.PrepaidOrderRequest;
import com.brasalio.tatacliq.model.PrepaidOrderResponse;
import com.brasalio.tatacliq.model.ProductBanner;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.QuickDropStoresList;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.model.RefundOrReplacementType;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.RequestCreateElectronicsGiftCardCartGuid;
import com.brasalio.tatacliq.model.ReturnForHOTC;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnInitiateResponse;
import com.brasalio.tatacliq.model.ReturnModeSelection;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnReasonModel;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.ReturnServicableResponse;
import com.brasalio.tatacliq.model.ReturnTransactionSummary;
import com.brasalio.tatacliq.model.ReturnTypeModel;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse;
import com.brasalio.tatacliq.model.SearchABResponse;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.Stores;
import com.brasalio.tatacliq.model.SubmitFeedbackFormRequest;
import com.brasalio.tatacliq.model.SuggestionBundle;
import com.brasalio.tatacliq.model.Suggestions;
import com.brasalio.tatacliq.model.TPWalletOrderResponse;
import com.brasalio.tatacliq.model.TitleSuggestionResponse;
import com.brasalio.tatacliq.model.TotalBundlingAmount;
import com.brasalio.tatacliq.model.UPIEligibilityResponse;
import com.brasalio.tatacliq.model.UpdateRefundModeRequest;
import com.brasalio.tatacliq.model.UpdateReturnCancellationRequest;
import com.brasalio.tatacliq.model.UpdateReturnConfirmationRequest;
import com.brasalio.tatacliq.model.UpdateReturnReasonRequestModel;
import com.brasalio.tatacliq.model.UpdateReturnTypeRequestModel;
import com.brasalio.tatacliq.model.UploadedImageURL;
import com.brasalio.tatacliq.model.ValidateOTP;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.model.VerifyVPAResponse;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.model.address.PinCodeData;
import com.brasalio.tatacliq.model.address.StateResponse;
import com.brasalio.tatacliq.model.alerts.Alerts;
import com.brasalio.tatacliq.model.alerts.OrderNotification;
import com.brasalio.tatacliq.model.category.AllCategories;
import com.brasalio.tatacliq.model.cliqcash.CliqCashActionResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashExpiringResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashWalletTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashbackResponse;
import com.brasalio.tatacliq.model.cliqcash.GiftCardCheckBalanceResponse;
import com.brasalio.tatacliq.model.cliqcash.PromoCliqCashWalletTransaction;
import com.brasalio.tatacliq.model.cliqcash.RequestGiftCardCheckBalance;
import com.brasalio.tatacliq.model.crm.CRMNodes;
import com.brasalio.tatacliq.model.crm.SubmitWebFormTicket;
import com.brasalio.tatacliq.model.crm.UploadFile;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandsGender;
import com.brasalio.tatacliq.model.gst.GstDetailsResponse;
import com.brasalio.tatacliq.model.gst.GstRequestModel;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.ProductCapsuleWishListModel;
import com.brasalio.tatacliq.model.homepage.TargetComponents;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.model.mycoupons.CouponResponse;
import com.brasalio.tatacliq.model.npsmodels.NPSFormData;
import com.brasalio.tatacliq.model.profile.ProfileDetailsModel;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCards;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.SearchProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.NonOrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.model.sizeChart.SizeChart;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CliqServicesV2 {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant
     * usable inside annotations. It names the header that carries the bearerToken argument of
     * updateProfileV1, updatePassword, sendOtpUpdatePassword and verifyOtpUpdatePassword. The
     * value is sent exactly as passed, so the caller must include any scheme prefix.
     */
    String HEADER_AUTHORIZATION = "Authorization";
    String AKAMAI_HEADER_REQ_X_ACF = "X-acf-sensor-data";


    /**
     * Requests a token with the client-credentials grant, which is fixed in the query string. The
     * client id and secret travel as form fields. The JSON reply is converted into a
     * CliqAccessToken.
     */
    @POST("oauth/token?grant_type=client_credentials")
    @FormUrlEncoded
    Observable<CliqAccessToken> generateAppAccessTokenObservable(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                                                 @Field("client_id") String clientId,
                                                                 @Field("client_secret") String clientSecret);

    /**
     * Sends the same request as generateAppAccessTokenObservable but returns a Retrofit Call. The
     * caller can run it synchronously with execute() or asynchronously with enqueue(). A Call can
     * run only once, so a retry needs clone().
     */
    @POST("oauth/token?grant_type=client_credentials")
    @FormUrlEncoded
    Call<CliqAccessToken> getAuthToken(@Header(AKAMAI_HEADER_REQ_X_ACF) String akamaiacf,
                                       @Field("client_id") String clientServices,
                                       @Field("client_secret") String clientSecret);

    /**
     * The path is split into two literals joined with +, which still forms a compile-time constant
     * as annotation values require. The username and access_token go in the form body, and the
     * sensor header is added when it is non-null.
     */
    @POST("v2/mpl/forgottenpasswordtokens/" +
            "customerForgotPassword?isPwa=true&platformNumber=3")
    @FormUrlEncoded
    Observable<BaseResponse> forgotPassword(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                            @Field("access_token") String access_token,
                                            @Field("username") String username);

    /**
     * Sends the same username as forgotPassword together with the otp, so the server can match the
     * code to the account. The fixed isPwa and platformNumber flags are the same as in
     * forgotPassword.
     */
    @POST("v2/mpl/forgottenpasswordtokens/forgotPasswordOTPVerification?isPwa=true&platformNumber=3")
    @FormUrlEncoded
    Observable<BaseResponse> forgotPasswordOtpVerification(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                                           @Field("access_token") String access_token,
                                                           @Field("username") String username,
                                                           @Field("otp") String otp);


    @POST("v2/mpl/forgottenpasswordtokens/forgotPasswordforEmail")
    @FormUrlEncoded
    Observable<BaseResponse> forgotPasswordV1(@Field("access_token") String access_token,
                                              @Field("emailid") String username);

    /**
     * Sends username, otp and newPassword in one form post to the forgotPassword endpoint. The
     * query flags match those of forgotPassword and forgotPasswordOtpVerification.
     */
    @POST("v2/mpl/forgottenpasswordtokens/" +
            "forgotPassword?isPwa=true&platformNumber=3")
    @FormUrlEncoded
    Observable<BaseResponse> resetPassword(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                           @Field("access_token") String access_token,
                                           @Field("username") String username,
                                           @Field("otp") String otp,
                                           @Field("newPassword") String newPassword);

    /**
     * Password grant on the same token endpoint as the client-credentials calls. The parameter
     * named email is sent as the username field, next to the client id, secret and password.
     */
    @POST("oauth/token?grant_type=password")
    @FormUrlEncoded
    Observable<CliqAccessToken> generateCustomerAccessTokenObservable(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                                                      @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
                                                                      @Field("username") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("oauth/token?grant_type=refresh_token")
    Observable<CliqAccessToken> refreshCustomerAccessToken(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                                           @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
                                                           @Field("refresh_token") String refreshToken,
                                                           @Field("redirect_uri") String redirectURI);

    /**
     * Takes no arguments and no token. The whole category hierarchy comes back in one
     * AllCategories object.
     */
    @GET("v2/mpl/catalogs/getAllCategorieshierarchy?isPwa=true")
    Observable<AllCategories> getAllCategories();

    /**
     * The form keys customer_token and customer_token_refresh come from the annotations, so the
     * misspelled Java parameter names have no effect on the request. All four values go in the
     * form body.
     */
    @POST("v2/mpl/users/logout?isPwa=true")
    @FormUrlEncoded
    Observable<BaseResponse> logout(@Field("userId") String user_id,
                                    @Field("access_token") String access_token,
                                    @Field("customer_token") String cutomer_token,
                                    @Field("customer_token_refresh") String cutomer_token_refresh);

    @GET("v2/mpl/products/searchProducts?type=category&channel=mobile&isPwa=true&pageSize=20&isMDE=true")
    Observable<CategoryProducts> fetchSearchProducts(@Query("typeID") String type,
                                                     @Query("page") int page,
                                                     @Query("searchText") String searchText,
                                                     @Query("isFilter") boolean isFilter,
                                                     @Query("isTextSearch") boolean isTextSearch,
                                                     @Query("isKeywordRedirect") boolean isKeywordredirect,
                                                     @Query("isKeywordRedirectEnabled") boolean isKeywordEnabled,
                                                     @Query("test") String test);

    /**
     * This path has no v2/mpl prefix, so it resolves directly under the base URL. The token
     * travels in an "access-token" header rather than as a query parameter, and a null token drops
     * that header.
     */
    @GET("getSuggestions?channel=mobile&isPwa=true&updatedFlag=true")
    Observable<SuggestionBundle> getBundledProducts(@Query("productCode") String productCode,
                                                    @Query("ussid") String ussid,
                                                    @Query("pinCode") String pinCode,
                                                    @Query("categoryCode") String categoryCode,
                                                    @Header("access-token") String accesstoken,
                                                    @Query("brandCode") String brandCode,
                                                    @Query("source") String source);

    /**
     * The username fills the path segment, and the token is appended as the access_token query
     * parameter.
     */
    @GET("v2/mpl/users/{username}/getCustomerProfile?channel=mobile&isPwa=true")
    Observable<Customer> getCustomerProfile(@Path("username") String username,
                                            @Query("access_token") String access_token);

    /**
     * POSTs to the same URL that getCustomerCart reads with GET. Passing null for oldCartId or
     * toMergeCartGuid leaves that key out of the form, while access_token is still sent.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts?isPwa=true")
    Observable<CustomerCart> createCart(@Path("email") String email,
                                        @Field("oldCartId") String oldCartId,
                                        @Field("toMergeCartGuid") String toMergeCartGuid,
                                        @Field("access_token") String access_token);

    /**
     * Needs no token. A null pincode is omitted from the query, so the same call works with or
     * without a location.
     */
    @GET("v2/mpl/products/productDetails/{productId}?isPwa=true&isMDE=true")
    Observable<ProductDetail> getProductDetails(@Path("productId") String productCode,
                                                @Query("pincode") String pincode);

    /**
     * The quantity int is form-encoded as its decimal string, for example 1 becomes "1". This
     * endpoint fixes addedToCartWl=true, whereas the productAdditionToCart_V1 methods fix it to
     * false. The keys are case-sensitive, and this one sends USSID in capitals.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/{cartId}/addProductToCart?addedToCartWl=true&isPwa=true")
    Observable<BaseResponse> addProductToCart(@Path("email") String email,
                                              @Path("cartId") String cartId,
                                              @Field("productCode") String productCode,
                                              @Field("USSID") String ussid,
                                              @Field("quantity") int quantity,
                                              @Field("l3code") String l3code,
                                              @Field("exchangeParam") String exchangeParam,
                                              @Field("brandParam") String brandParam,
                                              @Field("pinParam") String pinParam,
                                              @Field("access_token") String access_token);

    /**
     * Takes no arguments. The terms are returned as BankOffersTermsAndCondition.
     */
    @GET("v2/mpl/paymentSpecificOffersTermsAndCondition?isPwa=true")
    Observable<BankOffersTermsAndCondition> getBankOffersTermsAndCondition();

    /**
     * Sends cartGuid and access_token as query parameters and returns only the CartCount, not the
     * full cart.
     */
    @GET("v2/mpl/users/{userName}/bagCount_V2?isPwa=true&platformNumber=3&isMDE=true")
    Observable<CartCount> getBagCount(@Path("userName") String userName,
                                      @Query("cartGuid") String cartGuid,
                                      @Query("access_token") String access_token);


    // ************* CUSTOMER ************//

    @FormUrlEncoded
    @POST("v2/mpl/users/customerRegistration")
    Observable<BaseResponse> customerRegistration(@Field("username") String username,
                                                  @Field("access_token") String access_token);

    /**
     * Shares its path with customerLoginOtp. The two differ only in sending a password field or an
     * otp field alongside access_token.
     */
    @POST("v2/mpl/users/{username}/customerLogin")
    @FormUrlEncoded
    Observable<LoginResponse> customerLogin(@Path("username") String username,
                                            @Field("password") String password,
                                            @Field("access_token") String access_token);

    /**
     * Posts the otp to the same customerLogin endpoint, with no password field in the form.
     */
    @POST("v2/mpl/users/{username}/customerLogin")
    @FormUrlEncoded
    Observable<LoginResponse> customerLoginOtp(@Path("username") String username,
                                               @Field("access_token") String access_token,
                                               @Field("otp") String otp);

    /**
     * The email in the path and the emailId form field are separate arguments, so the caller
     * supplies the address for each.
     */
    @POST("v2/mpl/users/{emailId}/loginSocialUser?isPwa=true&platformNumber=3")
    @FormUrlEncoded
    Observable<LoginResponse> loginSocial(@Path("emailId") String email,
                                          @Field("access_token") String access_token,
                                          @Field("socialMedia") String socialMedia,
                                          @Field("emailId") String emailId);

    /**
     * Posts the social-media name and emailId with the token to register a social user. The result
     * is a LoginResponse, like the login methods.
     */
    @POST("v2/mpl/users/socialMediaRegistration?isPwa=true&platformNumber=3")
    @FormUrlEncoded
    Observable<LoginResponse> registerSocial(@Field("access_token") String access_token,
                                             @Field("socialMedia") String socialMedia,
                                             @Field("emailId") String emailId);

    /**
     * Not form-encoded. The quantity, token and additionSource go in the query string, and the
     * bundle goes in the converted body. The quantity is a String here. A null body makes Retrofit
     * throw before sending.
     */
    @POST("v2/mpl/users/{user_id}/buyNow/bundlingexpressBuy?channel=mobile&isPwa=true&addedToCartWl=false")
    Observable<CartCount> buyNowBundling(@Path("user_id") String userName,
                                         @Query("quantity") String quantity,
                                         @Query("access_token") String accessToken,
                                         @Query("additionSource") String addition,
                                         @Body RequestBundleAmount requestBundleAmount
    );

    /**
     * The path ends in "?", so Retrofit appends source directly after it. The response type is the
     * nested TotalBundlingAmount.TotalBundling class.
     */
    @POST("v2/mpl/products/bundledPrices?")
    Observable<TotalBundlingAmount.TotalBundling> fetchTotalpayableAmount(@Query("source") String source,
                                                                          @Body RequestBundleAmount requestBundleAmount
    );

    //Parent API Added To The Cart
    @POST("v2/mpl/users/{user_id}/carts/{cart_id}/productBundlingAdditionToCart?channel=mobile&isPwa=true&addedToCartWl=false")
    Observable<CartCount> addBundledProductToCart(@Path("user_id") String userName,
                                                  @Path("cart_id") String cartId,
                                                  @Query("quantity") String quantity,
                                                  @Query("access_token") String accessToken,
                                                  @Query("additionSource") String addition,
                                                  @Body RequestBundleAmount requestBundleAmount
    );

    /**
     * The placeholder is named email, but the Java parameter is user_guid. The emailId query
     * parameter is a separate value.
     */
    @GET("v2/mpl/users/{email}/getOrderTrackingNotifications?channel=mobile&isPwa=true")
    Observable<Alerts> getOrderTrackingNotifications(@Path("email") String user_guid,
                                                     @Query("emailId") String emailId,
                                                     @Query("access_token") String access_token);

    /**
     * Creates a named wishlist. The response is the same CustomerWishLists type that the wishlist
     * read and add calls return.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/CreateWishlist?channel=mobile")
    Observable<CustomerWishLists> createWishList(@Path("email") String user_guid,
                                                 @Field("wishlistName") String wishlistName,
                                                 @Field("access_token") String access_token);

    /**
     * Mixes a query value (emailId) with form fields. A null IMEINumber or quoteId is omitted, but
     * addToWlWithExchange is a primitive and is always sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/addProductInWishlist?channel=mobile&isMDE=true")
    Observable<CustomerWishLists> addProductToWishList(@Path("email") String user_guid,
                                                       @Query("emailId") String emailId,
                                                       @Field("wishlistName") String wishlistName,
                                                       @Field("productCode") String productCode,
                                                       @Field("ussid") String ussId,
                                                       @Field("access_token") String accessToken,
                                                       @Field("IMEINumber") String IMEINumber,
                                                       @Field("quoteId") String quoteId,
                                                       @Field("addToWlWithExchange") boolean addToWlWithExchange);

    /**
     * All selected items travel in the single ussids string. How several ids are joined into that
     * string is up to the caller.
     */
    @POST("v2/mpl/users/{userName}/addAllToWishList?channel=mobile")
    @FormUrlEncoded
    Observable<BaseResponse> addAllProductToWishlist(@Path("userName") String userName,
                                                     @Field("guid") String guid,
                                                     @Field("ussids") String ussids,
                                                     @Field("access_token") String accessToken);

    /**
     * The query string carries a fixed set of flags, and Retrofit appends pincode and access_token
     * after them. A null pincode is omitted.
     */
    @GET("v2/mpl/users/{email}/carts/{cartId}/cartDetails?isPwa=true&isUpdatedPwa=true&isMDE=true&channel=mobile&&isDuplicateImei=true")
    Observable<Cart> getCartDetails(@Path("email") String userName,
                                    @Path("cartId") String cartId,
                                    @Query("pincode") String pincode,
                                    @Query("access_token") String access_token);

    /**
     * Takes the same arguments as getCartDetails but calls the cartDetailsCNC endpoint. Its fixed
     * flags lack isDuplicateImei.
     */
    @GET("v2/mpl/users/{email}/carts/{cartId}/cartDetailsCNC?isPwa=true&isUpdatedPwa=true&isMDE=true&channel=mobile")
    Observable<Cart> getCartDetailsCNC(@Path("email") String userName,
                                       @Path("cartId") String cartId,
                                       @Query("pincode") String pincode,
                                       @Query("access_token") String access_token);

    /**
     * The path has no users segment, unlike most user-scoped endpoints. The order id is sent under
     * the query key parentOrderId.
     */
    @GET("v2/mpl/{email}/getAccountInfoForExchange")
    Observable<CollectAccountInfoExchange> collectAccountInfoExchange(@Path("email") String user_name,
                                                                      @Query("parentOrderId") String orderId,
                                                                      @Query("access_token") String access_token,
                                                                      @Query("customerId") String customerId);

    /**
     * Both paging values are ints and are always sent. For example, pageSize 10 and currentPage 0
     * append "&pageSize=10&currentPage=0&access_token=...".
     */
    @GET("v2/mpl/users/{email}/orderhistorylist_V1?isPwa=true&channel=mobile&isUpdatedPwa=true&isMDE=true")
    Observable<OrderListData> getAllOrders(@Path("email") String user_name,
                                           @Query("pageSize") int pageSize,
                                           @Query("currentPage") int currentPage,
                                           @Query("access_token") String accessToken);

    /**
     * Same endpoint as getAllOrders with an extra orderYear. A null year is omitted, so the
     * request then matches getAllOrders exactly.
     */
    @GET("v2/mpl/users/{email}/orderhistorylist_V1?isPwa=true&channel=mobile&isUpdatedPwa=true&isMDE=true")
    Observable<OrderListData> getAllOrdersYearWise(@Path("email") String user_name,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("currentPage") int currentPage,
                                                   @Query("access_token") String accessToken,
                                                   @Query("orderYear") String orderYear);

    /**
     * Issues a GET carrying orderNumber, lineID and the token as query parameters. The result is
     * only a BaseResponse.
     */
    @GET("v2/mpl/users/{email}/sendInvoice?isPwa=true")
    Observable<BaseResponse> requestInvoice(@Path("email") String userName,
                                            @Query("orderNumber") String orderNumber,
                                            @Query("lineID") String lineID,
                                            @Query("access_token") String accessToken);


    @GET("v2/mpl/users/{email}/getSelectedOrder_V1/{orerId}?isPwa=true&isUpdatedPwa=true&isMDE=true")
    Observable<Order> getOrderDetails(@Path("email") String user_name,
                                      @Path("orerId") String orderId,
                                      @Query("access_token") String access_token);

    /**
     * Takes the same arguments as getCartDetails and returns a Cart, but calls the
     * displayOrderSummary endpoint.
     */
    @GET("v2/mpl/users/{email}/carts/{cartId}/displayOrderSummary?isPwa=true&isUpdatedPwa=true")
    Observable<Cart> getOrderSummary(@Path("email") String userName,
                                     @Path("cartId") String cartId,
                                     @Query("pincode") String pincode,
                                     @Query("access_token") String access_token);

    /**
     * Only currentPage is passed. No page size appears in the URL or the parameters.
     */
    @GET("v2/mpl/users/{email}/getOrderTransactions?channel=mobile&isPwa=true")
    Observable<OrderListData> getOrderTransactionsList(@Path("email") String user_name,
                                                       @Query("currentPage") int currentPage,
                                                       @Query("access_token") String accessToken);

    /**
     * One of two getAllReviews overloads. Java picks between them by argument list, and Retrofit
     * treats each overload as its own endpoint. This one pages through the user's reviews with int
     * page and pageSize.
     */
    @GET("v2/mpl/users/{username}/viewUserReview?isPwa=true&fields=BASIC")
    Observable<AllReviews> getAllReviews(@Path("username") String user_name,
                                         @Query("access_token") String accessToken,
                                         @Query("page") int page,
                                         @Query("pageSize") int pageSize);

    /**
     * This overload reads reviews by product and user, and adds orderBy and sort query values.
     * Null values for those two are omitted.
     */
    @GET("v2/mpl/products/{productCode}/users/{userId}/reviews?isPwa=true")
    Observable<AllReviews> getAllReviews(@Path("productCode") String product_code,
                                         @Path("userId") String userid,
                                         @Query("access_token") String accessToken,
                                         @Query("page") int page,
                                         @Query("pageSize") int pageSize,
                                         @Query("orderBy") String orderBy,
                                         @Query("sort") String sort);

    /**
     * Reads the pending-reviews endpoint with paging only. getUnratedProducts uses the same
     * endpoint.
     */
    @GET("v2/mpl/users/{username}/customerPendingReviews?isPwa=true&fields=BASIC")
    Observable<AllReviews> getPendingReviews(@Path("username") String username,
                                             @Query("access_token") String accessToken,
                                             @Query("page") int page,
                                             @Query("pageSize") int pageSize);

    /**
     * Same endpoint as getPendingReviews plus a rating filter. Because rating is a primitive int
     * it is always sent, so the request never matches getPendingReviews.
     */
    @GET("v2/mpl/users/{username}/customerPendingReviews?isPwa=true&fields=BASIC")
    Observable<AllReviews> getUnratedProducts(@Path("username") String username,
                                              @Query("access_token") String accessToken,
                                              @Query("page") int page,
                                              @Query("pageSize") int pageSize,
                                              @Query("rating") int rating);

    /**
     * Uses the same paging parameters as the first getAllReviews overload but reads
     * viewApprovedUserReview.
     */
    @GET("v2/mpl/users/{username}/viewApprovedUserReview?isPwa=true&fields=BASIC")
    Observable<AllReviews> getPublishedReviews(@Path("username") String user_name,
                                               @Query("access_token") String accessToken,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     * ProfileDataRequired is fixed in the query string here. updateProfileV1 sends it as a form
     * field instead. Null profile values are left out of the form.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/updateprofile?isPwa=true&ProfileDataRequired=true")
    Observable<Customer> updateProfile(@Path("username") String username,
                                       @Field("firstName") String firstName,
                                       @Field("lastName") String lastName,
                                       @Field("gender") String gender, @Field("dateOfBirth") String dob,
                                       @Field("access_token") String accessToken, @Field("emailid") String emailId,
                                       @Field("mobilenumber") String mobileNumber, @Field("otp") String otp);

    /**
     * Authenticates through the Authorization header instead of an access_token field. The old
     * mobile number, old email and old-number otp are separate fields, and each is omitted when
     * null. profileDataRequired is a primitive and is always sent.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/updateprofile_V1?isPwa=true")
    Observable<Customer> updateProfileV1(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                         @Path("username") String username,
                                         @Field("firstName") String firstName,
                                         @Field("lastName") String lastName,
                                         @Field("gender") String gender, @Field("dateOfBirth") String dob,
                                         @Field("emailid") String emailId,
                                         @Field("mobilenumber") String mobileNumber,

                                         @Field("mobileOld") String enteredOldNumber,
                                         @Field("emailOld") String enteredOldEmail,

                                         @Field("otpOld") String oldNumberOtp,
                                         @Field("otp") String otp,
                                         @Field("ProfileDataRequired") boolean profileDataRequired);

    /**
     * The ProfileDetailsModel body is serialized by whichever converter the Retrofit instance has,
     * and it must be non-null. The same header, path prefix and body type are shared with
     * sendOtpUpdatePassword and verifyOtpUpdatePassword.
     */
    @POST("v2/mpl/users/{username}/updatepassword")
    Observable<BaseResponse> updatePassword(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                            @Path("username") String username,
                                            @Body ProfileDetailsModel profileDetailsModel);

    /**
     * Same shape as updatePassword, posted to the sendotpUpdatepassword path segment.
     */
    @POST("v2/mpl/users/{username}/sendotpUpdatepassword")
    Observable<BaseResponse> sendOtpUpdatePassword(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                                   @Path("username") String username,
                                                   @Body ProfileDetailsModel profileDetailsModel);

    /**
     * Same shape as updatePassword, posted to the verifyOtpUpdatePassword path segment.
     */
    @POST("v2/mpl/users/{username}/verifyOtpUpdatePassword")
    Observable<BaseResponse> verifyOtpUpdatePassword(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                                     @Path("username") String username,
                                                     @Body ProfileDetailsModel profileDetailsModel);

    /**
     * Sends the current password under the form key "old" and the new one under "newPassword". The
     * sensor header is added when it is non-null.
     */
    @FormUrlEncoded
    @POST("v2/mpl/forgottenpasswordtokens/{username}/resetCustomerPassword?isPwa=true")
    Observable<BaseResponse> changePassword(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                            @Path("username") String username,
                                            @Field("access_token") String accessToken,
                                            @Field("old") String oldPassword,
                                            @Field("newPassword") String newPassword);

    /**
     * Unlike the order lists, currentPage is a String here, so a null value omits paging entirely.
     * usedCoupon is also optional.
     */
    @GET("v2/mpl/users/{email}/getCoupons?channel=mobile&isPwa=true")
    Observable<CouponResponse> getCoupons(@Path("email") String username,
                                          @Query("currentPage") String currentPage,
                                          @Query("access_token") String accessToken,
                                          @Query("usedCoupon") String usedcoupon);

    /**
     * displayBankCoupon is a boxed Boolean. Null omits it, while true or false is sent as text.
     */
    @GET("v2/mpl/users/{email}/displayCouponOffers?channel=mobile&isPwa=true&updatedVisibility=true")
    Observable<CouponResponse> displayCouponOffers(@Path("email") String username,
                                                   @Query("access_token") String accessToken,
                                                   @Query("cartGuid") String cartGuid,
                                                   @Query("displayBankCoupon") Boolean displayBankCoupon
    );

    /**
     * Takes the same parameters as displayCouponOffers but calls displayOpenCouponOffers.
     */
    @GET("v2/mpl/users/{email}/displayOpenCouponOffers?channel=mobile&isPwa=true&updatedVisibility=true")
    Observable<CouponResponse> displayOpenCouponOffers(@Path("email") String username,
                                                       @Query("access_token") String accessToken,
                                                       @Query("cartGuid") String cartGuid,
                                                       @Query("displayBankCoupon") Boolean displayBankCoupon
    );

    /**
     * The cart guid sits in the path here, whereas applyCartCoupons sends it as a form field.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/carts/{cartGuid}/applyCouponsAnonymous?channel=mobile&isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> applyCouponForAnonymous(@Path("userName") String username,
                                                             @Path("cartGuid") String cartGuid,
                                                             @Field("access_token") String access_token,
                                                             @Field("couponCode") String couponCode);

    /**
     * A form-encoded method can still carry query values. Here access_token goes in the URL while
     * cartGuid, couponCode and paymentMode go in the body.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/applyBankCoupons?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> applyCartCoupons(@Path("email") String user_name,
                                                      @Field("cartGuid") String cartGuid,
                                                      @Field("couponCode") String couponCode,
                                                      @Field("paymentMode") String paymentMode,
                                                      @Query("access_token") String access_token);

    /**
     * Mirrors applyCartCoupons field for field, posting to releaseCartCoupons. It returns the same
     * ApplyCouponsResponse type.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/releaseCartCoupons?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> releaseCartCoupon(@Path("email") String user_id,
                                                       @Field("cartGuid") String cartGuid,
                                                       @Field("couponCode") String couponCode,
                                                       @Field("paymentMode") String paymentMode,
                                                       @Query("access_token") String access_token);

    /**
     * A GET with the int entry number in the path, for example entry 3 gives
     * ".../deleteEntries/3". bundledBaseItemSKU is omitted when null.
     */
    @GET("v2/mpl/users/{email}/carts/{cartId}/deleteEntries/{entryNumber}?isPwa=true&isMDE=true")
    Observable<Cart> removeProductFromCart(@Path("email") String userId,
                                           @Path("cartId") String cartId,
                                           @Path("entryNumber") int entryNumber,
                                           @Query("access_token") String accessToken,
                                           @Query("bundledBaseItemSKU") String bundledBaseItemSKU);

    /**
     * The entry number sits in the path and the new quantity in the form, both ints and both
     * always sent. The updated Cart comes back.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/{cartId}/updateEntries/{entryNumber}?isPwa=true&isMDE=true")
    Observable<Cart> updateProductQtyInCart(@Path("email") String userId,
                                            @Path("cartId") String cartId,
                                            @Path("entryNumber") int entryNumber,
                                            @Field("quantity") int quantity,
                                            @Field("access_token") String accessToken);


    /**
     * countryIso=IN is fixed in the URL. Every address line, including a null line2, line3 or
     * landmark that is then omitted, is a separate form field, and the path email and the emailId
     * field are separate arguments.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/addAddress?channel=mobile&countryIso=IN")
    Observable<BaseResponse> addAddress(@Path("email") String emailId,
                                        @Field("emailId") String emailIdAddress,
                                        @Field("firstName") String firstName,
                                        @Field("lastName") String lastName,
                                        @Field("line1") String line1,
                                        @Field("line2") String line2,
                                        @Field("line3") String line3,
                                        @Field("postalCode") String postalCode,
                                        @Field("town") String town,
                                        @Field("landmark") String landmark,
                                        @Field("state") String state,
                                        @Field("phone") String phone,
                                        @Field("defaultFlag") String defaultFlag,
                                        @Field("addressType") String selectedAddressTypeId,
                                        @Field("access_token") String accessToken);


    /**
     * Takes the same fields as addAddress plus addressId, which identifies the address being
     * replaced.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/editAddress?channel=mobile&countryIso=IN")
    Observable<BaseResponse> updateAddress(@Path("email") String emailId,
                                           @Field("emailId") String emailIdAddress,
                                           @Field("firstName") String firstName,
                                           @Field("lastName") String lastName,
                                           @Field("line1") String line1,
                                           @Field("line2") String line2,
                                           @Field("line3") String line3,
                                           @Field("postalCode") String postalCode,
                                           @Field("town") String town,
                                           @Field("landmark") String landmark,
                                           @Field("state") String state,
                                           @Field("phone") String phone,
                                           @Field("defaultFlag") String defaultFlag,
                                           @Field("addressId") String addressId,
                                           @Field("addressType") String selectedAddressTypeId,
                                           @Field("access_token") String accessToken);

    /**
     * The path email and the emailId query value are passed separately, and the token is appended
     * last.
     */
    @GET("v2/mpl/users/{email}/addresses?channel=mobile&isMDE=true")
    Observable<AddressDetailsList> getAllAddresses(@Path("email") String emailId,
                                                   @Query("emailId") String emailIdAddress,
                                                   @Query("access_token") String accessToken);

    /**
     * Identifies the address by addressId in the form body. The path email and emailId field
     * repeat the pattern of addAddress.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/removeAddress?channel=mobile")
    Observable<BaseResponse> deleteAddress(@Path("email") String emailId,
                                           @Field("emailId") String emailIdAddress,
                                           @Field("addressId") String addressId,
                                           @Field("access_token") String accessToken);

    /**
     * Takes no arguments and no token.
     */
    @GET("v2/mpl/cms/products/getEmiTermsAndConditions?isPwa=true")
    Observable<EmiTermsAndConditionResponse> getEmiTermsAndConditions();

    /**
     * The Content-Type header is fixed to JSON, and the Gson JsonObject body is converted as is.
     * isUpdateProfile is a primitive and is always present in the query.
     */
    @POST("v2/mpl/users/{email}/checkWalletMobileNumber")
    @Headers("Content-Type: application/json")
    Observable<CheckWalletMobileNumberResponse> checkWalletMobileNumber(@Path("email") String user_name,
                                                                        @Query("isUpdateProfile") boolean isUpdateProfile,
                                                                        @Query("access_token") String accessToken,
                                                                        @Body JsonObject jsonObject
    );

    /**
     * Sends the otp together with the name and mobile number as form fields, and returns a
     * VerifyWalletOtpResponse.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/verifyWalletOtp")
    Observable<VerifyWalletOtpResponse> verifyWalletOtp(@Path("email") String user_name,
                                                        @Field("otp") String otp,
                                                        @Field("firstName") String firstName,
                                                        @Field("lastName") String lastName,
                                                        @Field("mobileNumber") String mobileNumber,
                                                        @Field("access_token") String accessToken);

    /**
     * Reads preferences with the token as a query parameter. The result is a NarvarUserPreference.
     */
    @GET("v2/mpl/users/{username}/getUserPreferences?channel=mobile&isPwa=true")
    Observable<NarvarUserPreference> getUserPreferences(@Path("username") String user_name,
                                                        @Query("access_token") String accessToken);

    /**
     * whatsapp is a boxed Boolean, so null leaves it out. The form is still valid because
     * access_token is always a field.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/updateOrderPreferences/{orderId}?isPwa=true")
    Observable<NarvarUserPreference> updateOrderPreferences(@Path("username") String user_name,
                                                            @Path("orderId") String orderId,
                                                            @Field("whatsapp") Boolean whatsapp,
                                                            @Field("access_token") String accessToken);

    /**
     * sms and push are each boxed Booleans and are omitted independently when null, so one
     * preference can be sent without the other.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/updateUserPreference?channel=mobile&isPwa=true")
    Observable<NarvarUserPreference> updateUserPreference(@Path("username") String user_name,
                                                          @Field("sms") Boolean sms,
                                                          @Field("push") Boolean push,
                                                          @Field("access_token") String accessToken);

    /**
     * Several flags are fixed in the URL. cartGuid, retryUserId and the token are appended as
     * query values.
     */
    @GET("v2/mpl/users/{userName}/payments/failedorderdetails?retryFlag=true&isUpdatedPwa=true&emiConvChargeFlag=true&dcEmiResponse=true")
    Observable<FailedOrder> getFailedOrderDetails(@Path("userName") String user_id,
                                                  @Query("cartGuid") String cartGuid,
                                                  @Query("retryUserId") String retryUserId,
                                                  @Query("access_token") String accessToken);


    /**
     * The tdssoToken header is added only when non-null. paymentMode travels in the query, and the
     * order details go in the JSON body.
     */
    @POST("v2/mpl/users/{email}/payments/getPrepaidOrderPaymentConfirmation?channel=mobile&isPwa=true")
    @Headers("Content-Type: application/json")
    Observable<PrepaidOrderResponse> getPrepaidOrderPaymentConfirmation(@Header("tdssoToken") String tdssoToken,
                                                                        @Path("email") String email,
                                                                        @Query("access_token") String accessToken,
                                                                        @Query("paymentMode") String paymentMode,
                                                                        @Body PrepaidOrderRequest prepaidOrderRequest
    );

    /**
     * Sends the cartGuid and token as form fields and returns a CODEligibilityResponse.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/getCODEligibility?channel=mobile")
    Observable<CODEligibilityResponse> getCODEligibility(@Path("email") String userName,
                                                         @Field("cartGuid") String cartGuid,
                                                         @Field("access_token") String accessToken);

    /**
     * The double rating is form-encoded through its string form, so 4 is sent as "4.0" and 3.5 as
     * "3.5".
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userid}/orderExperience/{orderId}?isPwa=true")
    Observable<BaseResponse> captureCustomerExperience(@Path("userid") String user_name,
                                                       @Path("orderId") String orderId,
                                                       @Field("ratings") double ratings,
                                                       @Field("access_token") String accessToken);

    @Headers({"Content-Type: application/json", "X-tenantId:single"})
    @POST("v2/mpl/users/{email}/carts/{cartId}/getEDD?isPwa=true")
    Observable<EDDInfo> getEDD(@Path("email") String userName,
                               @Path("cartId") String cartId,
                               @Query("access_token") String accessToken,
                               @Body InventoryCheckResponse inventoryCheckResponse,
                               @Query("pincode") String pincode
    );

    /**
     * Sends the pickup person's name and mobile as form fields and returns the updated Cart.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userId}/carts/{cartId}/addPickupPerson?isMDE=true")
    Observable<Cart> addPickupPerson(@Path("userId") String userName,
                                     @Path("cartId") String cartId,
                                     @Field("personName") String personName,
                                     @Field("personMobile") String personMobile,
                                     @Field("access_token") String accessToken);

    /**
     * The otpPin and cartGuid go in the form. whatsapp is omitted when null.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/updateTransactionDetailsforCOD?channel=mobile&isPwa=true")
    Observable<CODOrderResponse> createCODOrder(@Path("email") String email,
                                                @Field("cartGuid") String cartGuid,
                                                @Field("otpPin") String otpPin,
                                                @Field("access_token") String accessToken,
                                                @Field("whatsapp") Boolean whatsapp
    );

    /**
     * The path ends in "?", and Retrofit appends cartGuid and access_token after it.
     */
    @GET("v2/mpl/{email}/mdeFraudCheck?")
    Observable<BaseResponse> checkFraudCaseExchange(@Path("email") String user_name,
                                                    @Query("cartGuid") String cartGuid,
                                                    @Query("access_token") String access_token);


    @Multipart
    @POST("v2/mpl/{userId}/submitExchangePaymentInfo")
    Observable<BaseResponse> submitExchangePaymentInfo(@Path("userId") String user_name,
                                                       @Query("access_token") String accessToken,
                                                       @Query("orderId") String orderId,
                                                       @Query("transactionId") String transactionId,
                                                       @Query("exchangeId") String exchangeId,
                                                       @Part("exchangePaymentMode") RequestBody exchangePaymentMode,
                                                       @Part("bankName") RequestBody bankName,
                                                       @Part("customerName") RequestBody customerName,
                                                       @Part("accountNumber") RequestBody accountNumber,
                                                       @Part("iFSCCode") RequestBody iFSCCode,
                                                       @Part("title") RequestBody title,
                                                       @Part("accountHolderName") RequestBody accountHolderName);


    @POST("v2/mpl/users/{email}/getPromotionalCashStatement")
    Observable<PromoCliqCashWalletTransaction> getPromotionalCashStatement(@Path("email") String username,
                                                                           @Query("access_token") String accessToken);

    /**
     * Sends the card bin number with cartGuid, paymentMode and bankName as form fields, and
     * returns a BinValidationResponse.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/binValidation?channel=mobile&isPwa=true&isUpdatedPwa=true")
    Observable<BinValidationResponse> binValidation(@Path("email") String userName,
                                                    @Field("cartGuid") String cartGuid,
                                                    @Field("paymentMode") String paymentMode,
                                                    @Field("bankName") String bankName,
                                                    @Field("binNo") String binNo,
                                                    @Field("access_token") String access_token);

    /**
     * The cart id sits in the path. pincode, type and the token are query values, and the item
     * list is the JSON body, which must be non-null.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/carts/{cartId}/softReservation?isPwa=true")
    Observable<InventoryCheckResponse> inventoryCheck(@Path("email") String userName,
                                                      @Path("cartId") String cartId,
                                                      @Query("pincode") String pincode,
                                                      @Query("type") String type,
                                                      @Query("access_token") String accessToken,
                                                      @Body ServiceableSlavesItemList serviceableSlavesItemList);

    /**
     * Needs only the product id in the path and no token.
     */
    @GET("v2/mpl/products/{productId}/sizeGuide?isPwa=true")
    Observable<SizeGuide> getProductSizingDetails(@Path("productId") String productId);

    /**
     * The path value is named userId, while the Java parameter is email_id.
     */
    @GET("v2/mpl/users/{userId}/customerFollowedBrands?isPwa=true")
    Observable<FollowedBrandsGender> getCustomerFollowedBrands(@Path("userId") String email_id,
                                                               @Query("access_token") String accessToken);

    /**
     * Sends no token. follow is a primitive boolean and is always sent as "true" or "false" with
     * the brand string.
     */
    @FormUrlEncoded
    @POST("v2/mpl/products/{mcvId}/updateFollowedBrands?isPwa=true")
    Observable<BaseResponse> updateFollowedBrands(@Path("mcvId") String mcvId,
                                                  @Field("brands") String brand,
                                                  @Field("follow") boolean follow);

    /**
     * A null gender is omitted, which leaves only the fixed isPwa flag in the query.
     */
    @GET("v2/mpl/products/getFollowedBrands?isPwa=true")
    Observable<FollowedBrandsGender> getFollowedBrands(@Query("gender") String gender);

    /**
     * Posts the mcvId and gender together with the token. Java parameter names do not affect the
     * form keys.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userId}/addmcvIdtoCustomer?isPwa=true")
    Observable<BaseResponse> addMcvIdtoCustomer(@Path("userId") String userId,
                                                @Field("mcvId") String mcvID,
                                                @Field("access_token") String accessToken,
                                                @Field("gender") String Gender);

    /**
     * Unlike inventoryCheck, the cart guid travels as a query value, next to paymentMode, binNo
     * and bankName. Each is omitted when null.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/carts/softReservationForPayment?isPwa=true")
    Observable<InventoryCheckResponse> inventoryCheckForPayment(@Path("email") String userName,
                                                                @Query("cartGuid") String cartId,
                                                                @Query("pincode") String pincode,
                                                                @Query("type") String type,
                                                                @Query("paymentMode") String paymentMode,
                                                                @Query("binNo") String binNo,
                                                                @Query("bankName") String bankName,
                                                                @Query("access_token") String accessToken,
                                                                @Body ServiceableSlavesItemList serviceableSlavesItemList);


    /**
     * isDCEmi is a primitive and is always sent beside the bin.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/payments/emiEligibleBin")
    Observable<EMIEligibleBin> emiEligibleBin(@Path("userName") String userName,
                                              @Field("access_token") String accessToken,
                                              @Field("bin") String bin,
                                              @Field("isDCEmi") boolean isDCEmi
    );

    /**
     * cardType goes in the form body. A null cardType drops that key.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/payments/savedCards?isPwa=true")
    Observable<SavedCards> getSavedCards(@Path("username") String user_name,
                                         @Field("cardType") String cardType,
                                         @Field("access_token") String accessToken);

    /**
     * Identifies the card by the cardToken form field.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/payments/removeSavedCards?isPwa=true")
    Observable<BaseResponse> removeSavedCards(@Path("username") String user_name,
                                              @Field("cardToken") String cardToken,
                                              @Field("access_token") String accessToken);

    /**
     * This URL fixes platformNumber=44, while several other endpoints fix it to 3.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/getPaymentModes?isPwa=true&isUpdatedPwa=true&platformNumber=44&fetchUPIIntentMeta=true")
    Observable<PaymentModes> getPaymentModes(@Path("email") String user_email,
                                             @Field("cartGuid") String cartGuid,
                                             @Field("access_token") String accessToken);

    /**
     * The product value is a String. isFromNewVersion and isFromPdp are primitives and are always
     * sent, and guid is omitted when null.
     */
    @GET("v2/mpl/getBankDetailsforEMI?isPwa=true&emiConvChargeFlag=true")
    Observable<EmiBankResponse> getBankDetailsForEMI(@Query("productValue") String productValue,
                                                     @Query("access_token") String accessToken,
                                                     @Query("isFromNewVersion") boolean isFromNewVersion,
                                                     @Query("guid") String guid,
                                                     @Query("isFromPDP") boolean isFromPdp
    );

    /**
     * Takes the same parameters as getBankDetailsForEMI but calls getBankDetailsforDCEmi.
     */
    @GET("v2/mpl/getBankDetailsforDCEmi?isPwa=true&emiConvChargeFlag=true")
    Observable<EmiBankResponse> getBankDetailsforDCEmi(@Query("productValue") String productValue,
                                                       @Query("access_token") String accessToken,
                                                       @Query("isFromNewVersion") boolean isFromNewVersion,
                                                       @Query("guid") String guid,
                                                       @Query("isFromPDP") boolean isFromPdp
    );

    /**
     * Needs only the product id in the path.
     */
    @GET("v2/mpl/products/{productId}/sizeGuideChart?isPwa=true")
    Observable<SizeChart> getSizeChartForProduct(@Path("productId") String productId);

    /**
     * Sends pincode, ussid and the token as query values and returns the stores as a
     * QuickDropStoresList.
     */
    @GET("v2/mpl/users/{email}/quickDropStores")
    Observable<QuickDropStoresList> getQuickDropStores(@Path("email") String userName,
                                                       @Query("pincode") String pincode,
                                                       @Query("ussid") String ussId,
                                                       @Query("access_token") String access_token);

    /**
     * The pincode is a path segment here, not a query parameter.
     */
    @GET("v2/mpl/allStores/{pinCode}?isMDE=true")
    Observable<Stores> getAllStores(@Path("pinCode") String pincode, @Query("access_token") String accessToken);

    /**
     * The pincode is a query parameter here, unlike getAllStores.
     */
    @GET("v2/mpl/getPincodeData")
    Observable<PinCodeData> getPinCodeData(@Query("pincode") String pincode, @Query("access_token") String accessToken);

    /**
     * Takes no arguments and no token.
     */
    @GET("v2/mpl/state")
    Observable<StateResponse> getStates();

    /**
     * removeExchangeFromCart is a primitive and is always sent with the address and cart ids.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/attachAddressToOrder?channel=mobile&isPwa=true")
    Observable<BaseResponse> attachAddressToOrder(@Path("email") String user_name,
                                                  @Field("addressId") String addressId,
                                                  @Field("cartId") String cartId,
                                                  @Field("removeExchangeFromCart") boolean removeExchangeFromCart,
                                                  @Field("access_token") String accessToken);


    @POST("v2/mpl/crmFileUpload?channel=mobile&isPwa=true")
    @Multipart
    Observable<UploadFile> crmFileUpload(@Part MultipartBody.Part file);

    /**
     * Takes no arguments and no token.
     */
    @GET("v2/mpl/getWebCRMNodes?isPwa=true")
    Observable<CRMNodes> getWebCRMNodes();

    /**
     * currentPage is an int and is always sent. pageSize, ticketYear and ticketStatus are Strings
     * and are omitted when null.
     */
    @GET("v2/mpl/users/{email}/getTicketHistory?")
    Observable<TicketHistoryModel> getTicketList(@Path("email") String user_name,
                                                 @Query("currentPage") int currentPage,
                                                 @Query("access_token") String accessToken,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("ticketYear") String year,
                                                 @Query("ticketStatus") String ticketStatus);

    /**
     * The RaiseTicket body is converted and must be non-null. The token goes in the query.
     */
    @POST("v2/mpl/users/{email}/raiseTicket")
    Observable<SubmitWebFormTicket> raiseTicket(@Path("email") String user_name,
                                                @Query("access_token") String accessToken,
                                                @Body RaiseTicket raiseTicket);

    /**
     * Shares its path with getDefaultPage and getSLBannerPage. Each method converts the same kind
     * of response into a different model class.
     */
    @GET("v2/mpl/cms/defaultpage")
    Observable<NewSelfServeWebForm> getSelfServeDefaultWebPage(@Query("pageId") String pageID);

    /**
     * Five node levels are sent as separate fields. The Java parameter attachmentID is sent under
     * the key attachmentFiles.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/submitTicket?channel=mobile&isPwa=true")
    Observable<SubmitWebFormTicket> submitTicket(@Path("email") String user_name,
                                                 @Field("access_token") String accessToken,
                                                 @Field("ticketType") String ticketType,
                                                 @Field("ticketSubType") String ticketSubType,
                                                 @Field("orderCode") String orderCode,
                                                 @Field("subOrderCode") String subOrderCode,
                                                 @Field("transactionId") String transactionId,
                                                 @Field("contactEmail") String contactEmail,
                                                 @Field("contactMobile") String contactMobile,
                                                 @Field("contactName") String contactName,
                                                 @Field("nodeL0") String nodeL0,
                                                 @Field("nodeL1") String nodeL1,
                                                 @Field("nodeL2") String nodeL2,
                                                 @Field("nodeL3") String nodeL3,
                                                 @Field("nodeL4") String nodeL4,
                                                 @Field("comment") String comment,
                                                 @Field("attachmentFiles") String attachmentID);

    /**
     * Takes no arguments and no token.
     */
    @GET("v2/mpl/getNonOrderRelatedQuestions")
    Observable<NonOrderRelatedQuestions> nonOrderRelatedQuestions();

    /**
     * The transactionId and token go in the form body.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{username}/getOrderRelatedQuestions")
    Observable<OrderRelatedQuestions> orderRelatedQuestions(@Path("username") String user_name,
                                                            @Field("transactionId") String transactionId,
                                                            @Field("access_token") String accessToken);

    @GET("v2/mpl/users/{email}/getSelectedTransaction/{orderId}/{transactionId}?isPwa=true&isUpdatedPwa=true&isMDE=true")
    Observable<Order> getSelectedTransaction(@Path("email") String user_name,
                                             @Path("orderId") String orderId,
                                             @Path("transactionId") String transactionId,
                                             @Query("access_token") String accessToken);


    /**
     * Form keys differ from the parameter names: orderCode is sent as orderId, and pickUp is sent
     * as pickUpAddress. The token is a query value.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/getPickupAddrReturnPincodeServcblty?isPwa=true&isMDE=true")
    Observable<ReturnModeSelection> getPickupAddressReturnPincodeServiceability(@Path("userName") String userName,
                                                                                @Query("access_token") String accessToken,
                                                                                @Field("orderId") String orderCode,
                                                                                @Field("transactionId") String transactionId,
                                                                                @Field("returnId") String returnId,
                                                                                @Field("pickUpAddress") String pickUp
    );

    /**
     * The parameter sellerId is sent under the form key ussid. The leading "?&" in the path leaves
     * an empty segment before isMDE.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/initiateRefund?&isMDE=true")
    Observable<BaseResponse> cancelOrReturnOrder(@Path("email") String user_name,
                                                 @Field("login") String login,
                                                 @Field("orderCode") String orderCode,
                                                 @Field("transactionId") String transactionId,
                                                 @Field("ussid") String sellerId,
                                                 @Field("reasonCode") String reasonCode,
                                                 @Field("ticketTypeCode") String ticketTypeCode,
                                                 @Field("refundType") String refundType,
                                                 @Field("access_token") String accessToken);

    /**
     * The body is the same SubmitFeedbackFormRequest type that submitReturnNPSFeedback posts.
     */
    @POST("v2/mpl/getFeedbackCapturedData")
    Observable<BaseResponse> getFeedbackCapturedData(@Body SubmitFeedbackFormRequest submitFeedbackFormRequest);

    /**
     * The order code, transaction id and token are all query values.
     */
    @GET("v2/mpl/users/{userName}/getReturnCancelReasons?isPwa=true")
    Observable<ReturnReasonModel> getReturnCancelReason(@Path("userName") String username,
                                                        @Query("orderCode") String orderCode,
                                                        @Query("transactionId") String transactionId,
                                                        @Query("access_token") String accessToken);

    /**
     * The order and transaction ids are path segments here, unlike in getReturnCancelReason.
     */
    @GET("v2/mpl/users/{userName}/getReturnReasons/{orderId}/{transactionId}?isPwa=true&isMDE=true")
    Observable<ReturnReasonModel> returnReasons(@Path("userName") String user_name, @Path("orderId") String orderId,
                                                @Path("transactionId") String transactionId,
                                                @Query("access_token") String access_token);

    /**
     * returnCancelFlag is the only field that getReturnProductDetailsWithReasonsForReturn lacks.
     * The two also use different endpoints.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{emailId}/returnProductDetails?&isMDE=true")
    Observable<ReturnProductDetailResponse> getReturnProductDetailsWithReasonsForCancel(@Path("emailId") String user_name,
                                                                                        @Field("access_token") String accessToken,
                                                                                        @Field("orderCode") String orderCode,
                                                                                        @Field("transactionId") String transactionId,
                                                                                        @Field("returnCancelFlag") String returnCancelFlag);

    /**
     * Posts to newReturnProductDetails without any flag field.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{emailId}/newReturnProductDetails")
    Observable<ReturnProductDetailResponse> getReturnProductDetailsWithReasonsForReturn(@Path("emailId") String user_name,
                                                                                        @Field("access_token") String accessToken,
                                                                                        @Field("orderCode") String orderCode,
                                                                                        @Field("transactionId") String transactionId);

    /**
     * The ReturnInitiate body is sent as JSON, with the token in the query.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/newReturnInitiate?channel=mobile")
    Observable<ReturnInitiateResponse> newReturnInitiate(@Path("email") String username,
                                                         @Query("access_token") String accessToken,
                                                         @Body ReturnInitiate returnInitiate);

    /**
     * Both the order code and the mobile number are path segments. How the String body is encoded
     * depends on the converter installed on the Retrofit instance.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/newOTPRequest/{orderCode}/{mobileNumber}")
    Observable<BaseResponse> newOTPRequest(@Path("email") String username,
                                           @Path("orderCode") String orderCode,
                                           @Path("mobileNumber") String mobileNumber,
                                           @Query("access_token") String accessToken, @Body String body);

    /**
     * Each element of the list becomes its own part, and null elements are skipped. An empty list
     * leaves the multipart body with no parts, and OkHttp throws when building it.
     */
    @POST("v2/mpl/attachmentUpload?channel=mobile&isPwa=true")
    @Multipart
    Observable<UploadFile> newcrmFileUpload(@Part List<MultipartBody.Part> files);

    /**
     * The ValidateOTP body goes as JSON, with the order code in the path.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/validateOTP/{orderCode}")
    Observable<BaseResponse> validateOtpPostOrder(@Path("email") String username,
                                                  @Path("orderCode") String orderCode,
                                                  @Query("access_token") String accessToken,
                                                  @Body ValidateOTP validateOTP);

    /**
     * Four path values are needed: user, order, transaction and return id. None may be null.
     */
    @GET("v2/mpl/users/{userName}/getReturnTransactionSummary/{orderId}/{transactionId}/{returnId}?isPwa=true&isMDE=true")
    Observable<ReturnTransactionSummary> getReturnTransactionSummary(@Path("userName") String user_name,
                                                                     @Path("orderId") String orderId,
                                                                     @Path("transactionId") String transactionId,
                                                                     @Path("returnId") String returnId,
                                                                     @Query("access_token") String accessToken);

    /**
     * Carries the cancellation details in the converted body.
     */
    @POST("v2/mpl/users/{userName}/updateReturnCancellation/{orderId}/{transactionId}?isPwa=true&isMDE=true")
    Observable<BaseResponse> updateReturnCancellation(@Path("userName") String user_name,
                                                      @Path("orderId") String orderId,
                                                      @Path("transactionId") String transactionId,
                                                      @Query("access_token") String accessToken,
                                                      @Body UpdateReturnCancellationRequest updateReturnCancellationRequest);

    /**
     * Placing the body before the token has no effect, because Retrofit builds the request from
     * the annotations, not from the argument order.
     */
    @POST("v2/mpl/users/{userName}/updateReturnReasonGetReturnType/{orderId}/{transactionId}?isPwa=true&isMDE=true")
    Observable<ReturnTypeModel> updateReturnReasonGetReturnType(@Path("userName") String user_name,
                                                                @Path("orderId") String orderId,
                                                                @Path("transactionId") String transactionId,
                                                                @Body UpdateReturnReasonRequestModel updateReturnReasonRequestModel,
                                                                @Query("access_token") String accessToken);

    /**
     * The body parameter is named updateReturnReasonRequestModel but has the type
     * UpdateReturnTypeRequestModel. It is the type that decides serialization.
     */
    @POST("v2/mpl/users/{userName}/updateReturnTypeGetRefundMode/{orderId}/{transactionId}?isPwa=true&isMDE=true")
    Observable<RefundOrReplacementType> updateReturnTypeGetRefundMode(@Path("userName") String userName,
                                                                      @Path("orderId") String orderId,
                                                                      @Path("transactionId") String transactionId,
                                                                      @Query("access_token") String accessToken,
                                                                      @Body UpdateReturnTypeRequestModel updateReturnReasonRequestModel);

    /**
     * Posts the chosen refund mode as the converted body, with the same path pattern as the other
     * updateReturn calls.
     */
    @POST("v2/mpl/users/{userName}/updateRefundMode/{orderId}/{transactionId}?isPwa=true&isMDE=true")
    Observable<BaseResponse> updateRefundMode(@Path("userName") String user_name,
                                              @Path("orderId") String orderId,
                                              @Path("transactionId") String transactionId,
                                              @Query("access_token") String accessToken,
                                              @Body UpdateRefundModeRequest updateRefundModeRequest);

    /**
     * The path's "?&" leaves an empty query segment before isMDE.
     */
    @POST("v2/mpl/users/{userName}/updateReturnConfirmation/{orderId}/{transactionId}?&isMDE=true")
    Observable<BaseResponse> updateReturnConfirmation(@Path("userName") String user_name,
                                                      @Path("orderId") String orderId,
                                                      @Path("transactionId") String transactionId,
                                                      @Query("access_token") String accessToken,
                                                      @Body UpdateReturnConfirmationRequest updateReturnConfirmationRequest);

    /**
     * Three unnamed image parts with a query value between them. A null image is skipped, so fewer
     * than three files can be sent, but three nulls leave no parts, and building the body then
     * throws.
     */
    @Multipart
    @POST("v2/mpl/users/{userName}/uploadReturnImageFile?isPwa=true")
    Observable<UploadedImageURL> uploadReturnImageFile(@Path("userName") String userName,
                                                       @Part MultipartBody.Part image1,
                                                       @Part MultipartBody.Part image2,
                                                       @Query("access_token") String accessToken,
                                                       @Part MultipartBody.Part image3
    );

    /**
     * A GET that carries the notification identifiers as query values. Any that are null are
     * omitted.
     */
    @GET("v2/mpl/users/{email}/markNotificationAsRead")
    Observable<OrderNotification> markNotificationAsRead(@Path("email") String user_name,
                                                         @Query("emailId") String emailId,
                                                         @Query("orderID") String orderID,
                                                         @Query("orderDetailStatus") String orderDetailStatus,
                                                         @Query("consignmentId") String consignmentId,
                                                         @Query("access_token") String accessToken);

    /**
     * Sends orderCode, transactionId, loginId and the token as query values.
     */
    @GET("v2/mpl/users/{email}/returnRequest?channel=mobile")
    Observable<ReturnRequestResponse> returnRequest(@Path("email") String user_name,
                                                    @Query("orderCode") String orderCode,
                                                    @Query("transactionId") String transactionId,
                                                    @Query("loginId") String loginId,
                                                    @Query("access_token") String accessToken);


    /**
     * One unnamed file part plus five named text parts, each a RequestBody. A null file part is
     * skipped.
     */
    @Multipart
    @POST("v2/mpl/users/{email}/submitSelfCourierRetrunInfo?channel=mobile")
    Observable<BaseResponse> submitSelfCourierRetrunInfo(@Path("email") String user_name,
                                                         @Query("access_token") String accessToken,
                                                         @Part MultipartBody.Part file,
                                                         @Part("awbNumber") RequestBody awbNumber,
                                                         @Part("lpname") RequestBody lpname,
                                                         @Part("amount") RequestBody amount,
                                                         @Part("orderId") RequestBody orderId,
                                                         @Part("transactionId") RequestBody transactionId
    );

    /**
     * Takes only the product code in the path.
     */
    @GET("v2/mpl/reviews/{productCode}/pdpReviews")
    Observable<RatingReviewResponse> getPdpReviews(@Path("productCode") String productCode);

    /**
     * productCodes is an extra query value. page and pageSize are ints and are always sent.
     */
    @GET("v2/mpl/reviews/{productCode}/reviews_V2")
    Observable<RatingReviewResponse> getRatingAndReviews(@Path("productCode") String productCode,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("orderBy") String orderBy,
                                                         @Query("sort") String sort,
                                                         @Query("productCodes") String productCodes);

    /**
     * Same endpoint as getRatingAndReviews without productCodes, which equals calling that method
     * with productCodes null.
     */
    @GET("v2/mpl/reviews/{productCode}/reviews_V2")
    Observable<RatingReviewResponse> getRatingAndReviewsWithoutProductCode(@Path("productCode") String product_code,
                                                                           @Query("page") int page,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("orderBy") String orderBy,
                                                                           @Query("sort") String sort);

    /**
     * Takes only the product code in the path.
     */
    @GET("v2/mpl/reviews/{productCode}/ratingSummary")
    Observable<RatingReviewResponse> getRatingSummary(@Path("productCode") String productCode);

    /**
     * The product code is in the path, and the reviewer id goes in the query under the key id.
     * Comment, headline and the int rating go in the form.
     */
    @FormUrlEncoded
    @POST("v2/mpl/products/{productCode}/reviews?isPwa=true")
    Observable<Review> ratePostAndEdit(@Path("productCode") String productCode,
                                       @Query("access_token") String accessToken,
                                       @Query("id") String username,
                                       @Field("comment") String comment,
                                       @Field("headline") String headline,
                                       @Field("rating") int rating);

    /**
     * Same request shape and endpoint as ratePostAndEdit.
     */
    @FormUrlEncoded
    @POST("v2/mpl/products/{productCode}/reviews?isPwa=true")
    Observable<Review> reviewPostAndEdit(@Path("productCode") String productCode,
                                         @Query("access_token") String accessToken,
                                         @Query("id") String username,
                                         @Field("comment") String comment,
                                         @Field("headline") String headline,
                                         @Field("rating") int rating);

    /**
     * Returns the nested RatingReviewResponse.Companion.Reviews type. Here the token and the id
     * are form fields rather than query values.
     */
    @FormUrlEncoded
    @POST("v2/mpl/reviews/{productCode}/reviews_V1?isPwa=true&channel=mobile&platform=android")
    Observable<RatingReviewResponse.Companion.Reviews> submitStarRating(@Path("productCode") String productCode,
                                                                        @Field("access_token") String accessToken,
                                                                        @Field("id") String username,
                                                                        @Field("rating") int rating,
                                                                        @Field("appVersion") String appVersion);

    /**
     * Same endpoint as submitStarRating with comment and headline added. A null comment or
     * headline is omitted.
     */
    @FormUrlEncoded
    @POST("v2/mpl/reviews/{productCode}/reviews_V1?isPwa=true&channel=mobile&platform=android")
    Observable<RatingReviewResponse.Companion.Reviews> submitReviews(@Path("productCode") String productCode,
                                                                     @Field("access_token") String accessToken,
                                                                     @Field("id") String username,
                                                                     @Field("comment") String comment,
                                                                     @Field("headline") String headline,
                                                                     @Field("rating") int rating,
                                                                     @Field("appVersion") String appVersion);


    /**
     * The buy-now cart guid travels as the cartGuid query value.
     */
    @GET("v2/mpl/users/{userName}/buyNow/mergeBuyNowCart?isPwa=true&isMDE=true")
    Observable<CustomerCart> mergeBuyNowCart(@Path("userName") String user_name,
                                             @Query("cartGuid") String cartGuidBuyNow,
                                             @Query("access_token") String access_token);

    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{userName}/carts/{cartId}/productAdditionToCart_V1?addedToCartWl=false&isPwa=true&platformNumber=3&isMDE=true")
    Observable<CartCount> addProductToCartNew(@Path("userName") String email,
                                              @Path("cartId") String cartId,
                                              @Query("productCode") String productCode,
                                              @Query("USSID") String ussid,
                                              @Query("quantity") int quantity,
                                              @Query("access_token") String accessToken);

    /**
     * Same endpoint and query values as addProductToCartNew, plus an ExchangeDetailsCart body,
     * which must be non-null.
     */
    @POST("v2/mpl/users/{userName}/carts/{cartId}/" +
            "productAdditionToCart_V1?addedToCartWl=false&isPwa=true&platformNumber=3&isMDE=true")
    @Headers("Content-Type: application/json")
    Observable<CartCount> addProductToCartForExchange(@Path("userName") String userId,
                                                      @Path("cartId") String cartId,
                                                      @Query("productCode") String productCode,
                                                      @Query("USSID") String ussid,
                                                      @Query("quantity") int quantity,
                                                      @Query("access_token") String accessToken,
                                                      @Body ExchangeDetailsCart exchangeDetailsCart);


    /**
     * The parameter deviveryId is sent under the form key deliverymodeussId. removeExchange is
     * omitted when null.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/{cartId}/selectDeliveryMode?isPwa=true")
    Observable<BaseResponse> selectDeliveryMode(@Path("email") String user_name,
                                                @Path("cartId") String cartId,
                                                @Field("deliverymodeussId") String deviveryId,
                                                @Field("removeExchange") Boolean removeExchange,
                                                @Field("access_token") String accessToken);

    /**
     * The parameter isExchange is sent as exchangeParam. Each optional string is omitted when
     * null.
     */
    @GET("v2/mpl/users/{email}/buyNow/expressBuy?isPwa=true&isMDE=true")
    Observable<CustomerCart> getBuyNowCart(@Path("email") String user_name,
                                           @Query("productCode") String productCode,
                                           @Query("USSID") String ussId,
                                           @Query("access_token") String accessToken,

                                           @Query("l3code") String l3code,
                                           @Query("exchangeParam") String isExchange,
                                           @Query("pinParam") String pinParam,
                                           @Query("brandParam") String brandParam);

    /**
     * Every payment detail, including the amount as a String, travels as a query value on a GET.
     */
    @GET("v2/mpl/users/{email}/walletPayment")
    Observable<TPWalletOrderResponse> updateTransactionDetailsForWalletPrepaidOrder(@Path("email") String userName,
                                                                                    @Query("access_token") String accessToken,
                                                                                    @Query("amount") String amount,
                                                                                    @Query("walletName") String walletName,
                                                                                    @Query("mWRefCode") String mWRefCode,
                                                                                    @Query("refNo") String refNo,
                                                                                    @Query("status") String status,
                                                                                    @Query("paymentMode") String paymentMode);

    /**
     * Retrofit URL-encodes the search string, for example "red shoes" becomes "red%20shoes".
     * category=all is fixed.
     */
    @GET("v2/mpl/searchAndSuggest?category=all")
    Observable<Suggestions> getSuggestions(@Query("searchString") String search_string);

    /**
     * Sends the USSID and slaveId form fields for the chosen store and returns the updated Cart.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userId}/carts/{cartId}/addStore?isMDE=true")
    Observable<Cart> addStoreToCnc(@Path("userId") String user_id,
                                   @Path("cartId") String cart_id,
                                   @Field("USSID") String ussid,
                                   @Field("slaveId") String slaveId,
                                   @Field("access_token") String access_token);

    /**
     * Sends the cart id in the path and cartGuid in the form as two separate arguments.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userID}/carts/{cartId}/releaseNoCostEMI?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> releaseNoCostEmiCoupon(@Path("userID") String user_id,
                                                            @Path("cartId") String cart_id,
                                                            @Field("couponCode") String couponCode,
                                                            @Field("cartGuid") String cartGuid,
                                                            @Field("access_token") String accessToken);

    /**
     * Only cartGuid is in the form. The two doubles are query values through their string form,
     * for example 150 becomes "150.0".
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/loyaltyPoints?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCliqCashResponse> loyaltyPoints(@Path("email") String user_id,
                                                    @Field("cartGuid") String cartGuid,
                                                    @Query("access_token") String access_token,
                                                    @Query("method") String method,
                                                    @Query("totalLoyaltyPoints") double totalLoyaltyPoints,
                                                    @Query("appliedLoyaltyPoints") double appliedLoyaltyPoints);

    /**
     * The cart id is in the path, cartGuid and couponCode are form fields, and the token is a
     * query value.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/{cartId}/applyVouchers?channel=mobile&isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> applyCoupon(@Path("email") String user_id,
                                                 @Path("cartId") String cart_id,
                                                 @Field("cartGuid") String cartGuid,
                                                 @Field("couponCode") String couponCode,
                                                 @Query("access_token") String access_token);

    /**
     * The token is the only form field, which is enough to satisfy the form-encoding rule that at
     * least one field exists.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/cliqcash/getUserCliqCashDetails")
    Observable<CliqCash> getUserCliqCashDetails(@Path("email") String email,
                                                @Field("access_token") String access_token
    );

    /**
     * The cart guid goes in the form and the token in the query.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/applyCliqCash?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCliqCashResponse> applyCliqCash(@Path("email") String email,
                                                    @Field("cartGuid") String cartGuid,
                                                    @Query("access_token") String access_token

    );

    /**
     * Same parameters as applyCliqCash, posted to removeCliqCash.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/removeCliqCash?isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCliqCashResponse> removeCliqCash(@Path("email") String email,
                                                     @Field("cartGuid") String cartGuid,
                                                     @Query("access_token") String access_token

    );


    /**
     * exchangeAvailable=true is fixed in the URL here. checkPinCode sends it as a form field
     * instead.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/appliancePincodeCheck?isMDE=true&exchangeAvailable=true&platform=android")
    Observable<ApplianceExchangePincodeResponse> checkAppliancePinCode(@Path("email") String mail,
                                                                       @Query("pin") String pinCode,
                                                                       @Query("productCode") String productCode,
                                                                       @Field("access_token") String access_token

    );

    /**
     * exchangeAvailable is a primitive form field and is always sent. pin and productCode are
     * query values.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/checkPincode?isMDE=true")
    Observable<PinCodeResponseListOfDataList> checkPinCode(@Path("email") String mail,
                                                           @Query("pin") String pinCode,
                                                           @Query("productCode") String productCodeSet,
                                                           @Field("access_token") String access_token,
                                                           @Field("exchangeAvailable") boolean exchangeAvailable);

    /**
     * Sends the coupon code with its passKey and the cart guid as form fields.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/cliqcash/redeemCliqVoucher")
    Observable<RedeemCliqVoucherModel> redeemCliqVoucher(@Path("email") String mail,
                                                         @Field("access_token") String access_token,
                                                         @Field("couponCode") String cpnCode,
                                                         @Field("passKey") String passKey,
                                                         @Field("cartGuid") String cartGuid);

    /**
     * POST with no body. The cashback mode and token travel in the query.
     */
    @POST("v2/mpl/users/{email}/getCliqCashbackDetails")
    Observable<CliqCashbackResponse> getCliqCashbackDetails(@Path("email") String email,
                                                            @Query("access_token") String access_token,
                                                            @Query("cashbackmode") String cashbackMode);

    /**
     * The start and end dates are plain strings. Their format is whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/getWalletTransactions?channel=mobile")
    Observable<CliqCashWalletTransaction> getWalletTransaction(@Path("userName") String userName,
                                                               @Field("startDate") String startDate,
                                                               @Field("endDate") String endDate,
                                                               @Field("access_token") String access_token);


    /**
     * The gift-card request object is the JSON body, with the token in the query.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/createElectronicsGiftCardCartGuid")
    Observable<CreateEGVCartGuidResponse> createEGV(@Path("email") String user_id,
                                                    @Query("access_token") String access_token,
                                                    @Body RequestCreateElectronicsGiftCardCartGuid body);

    /**
     * The balance request is converted as the body and must be non-null.
     */
    @POST("v2/mpl/users/{email}/giftCardCheckBalance")
    Observable<GiftCardCheckBalanceResponse> giftCardCheckBalance(@Path("email") String username,
                                                                  @Query("access_token") String accessToken,
                                                                  @Body RequestGiftCardCheckBalance requestGiftCardCheckBalance);

    /**
     * Sends only the username in the path and the token in the query.
     */
    @GET("v2/mpl/users/{email}/giftCard/egvProductInfo")
    Observable<EGVProductInfoResponse> egvProductInfo(@Path("email") String username,
                                                      @Query("access_token") String accessToken);

    /**
     * Sends the order id and token as form fields.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/resendEGV?isPwa=true")
    Observable<BaseResponse> resendEGV(@Path("email") String user_name,
                                       @Field("access_token") String accessToken,
                                       @Field("orderId") String orderId);

    /**
     * Device, network and browser info are form fields, while platform is a query value on the
     * same form post.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/payments/createPaymentOrder?channel=mobile&isPwa=true")
    Observable<BaseResponse> createPaymentOrder(@Path("userName") String user_name,
                                                @Field("access_token") String accessToken,
                                                @Field("cartGuid") String cartGuid,
                                                @Field("deviceInfo") String deviceInfo,
                                                @Field("networkInfo") String networkInfo,
                                                @Field("browserInfo") String browserInfo,
                                                @Field("appversion") String appversion,
                                                @Query("platform") String platformType);

    /**
     * Most details are query values next to a JSON body. saveCard is a primitive and is always
     * sent, while whatsapp and dcemi are omitted when null, for example false, null, true appends
     * "&saveCard=false&dcemi=true".
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/collectPaymentOrder?channel=mobile&sameAsShipping=true&isPwa=true&platformNumber=3&isUpdatedPwa=true")
    Observable<JustPayOrderResponse> collectPaymentOrder(@Path("email") String email,
                                                         @Query("cartGuid") String cartGuid,
                                                         @Query("platform") String platformType,
                                                         @Query("access_token") String accessToken,
                                                         @Query("bankName") String bankName,
                                                         @Query("paymentMode") String paymentMode,
                                                         @Query("childPaymentMode") String childPaymentMode,
                                                         @Query("emiTenure") String emiTenure,
                                                         @Query("appversion") String appVersion,
                                                         @Query("browserInfo") String browserInfo,
                                                         @Query("binNo") String binNo,
                                                         @Query("cardBrandName") String cardBrandName,
                                                         @Query("networkInfo") String networkInfo,
                                                         @Query("deviceInfo") String deviceInfo,
                                                         @Body CollectPaymentOrderRequest collectPaymentOrderRequest,
                                                         @Query("saveCard") boolean isCardSaved,
                                                         @Query("whatsapp") Boolean whatsapp,
                                                         @Query("dcemi") Boolean isDcEmiCard);

    /**
     * The billing address parts and card references go in the query. cardSaved is a primitive and
     * is always sent. sameAsShipping is a caller String here, whereas collectPaymentOrder fixes it
     * to true.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{email}/createDortarixOrder?isPwa=true")
    Observable<JustPayOrderResponse> createJustPayOrder(@Path("email") String email,
                                                        @Query("cartGuid") String cartGuid,
                                                        @Query("firstName") String firstName,
                                                        @Query("lastName") String lastName,
                                                        @Query("addressLine1") String addressLine1,
                                                        @Query("addressLine2") String addressLine2,
                                                        @Query("addressLine3") String addressLine3,
                                                        @Query("city") String cityName,
                                                        @Query("state") String stateName,
                                                        @Query("country") String countryName,
                                                        @Query("pincode") String pincode,
                                                        @Query("cardSaved") boolean isCardSaved,
                                                        @Query("sameAsShipping") String sameAddress,
                                                        @Query("platform") String platformType,
                                                        @Query("access_token") String accessToken,
                                                        @Query("bankName") String bankName,
                                                        @Query("token") String tokenValue,
                                                        @Query("cardRefNo") String cardRefNo,
                                                        @Query("cardFingerPrint") String cardFingerPnt,
                                                        @Query("paymentMode") String paymentModeCode,
                                                        @Query("childPaymentMode") String childPaymentMode,
                                                        @Query("emiTenure") String emiTenure,
                                                        @Query("appVersion") String appVersion,
                                                        @Query("browserInfo") String browserInfo,
                                                        @Query("networkInfo") String networkInfo,
                                                        @Query("deviceInfo") String deviceInfo,
                                                        @Query("whatsapp") Boolean whatsapp,
                                                        @Body CollectPaymentOrderRequest serviceable_slavesItemList);

    /**
     * Posts the order id created through createJustPayOrder or collectPaymentOrder under the
     * dortarixOrderID field. Like the other payment calls, it repeats on every subscription.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/updateTransactionDetailsforCard?channel=mobile&isPwa=true")
    Observable<PrepaidOrderResponse> createPrepaidOrder(@Path("email") String email,
                                                        @Field("cartGuid") String cartGuid,
                                                        @Field("paymentMode") String paymentMode,
                                                        @Field("dortarixOrderID") String orderID,
                                                        @Field("access_token") String accessToken);

    /**
     * The same NPSFormData type is used for the request body and the response.
     */
    @POST("v2/mpl/getFwdNPSData")
    Observable<NPSFormData> getFwdNPSData(@Body NPSFormData npsFormData);

    /**
     * Same shape as getFwdNPSData, posted to getReturnNPSData.
     */
    @POST("v2/mpl/getReturnNPSData")
    Observable<NPSFormData> getReturnNPSData(@Body NPSFormData npsFormData);

    /**
     * FeedbackForm is both the request body and the response type.
     */
    @POST("v2/mpl/getQuestionsForReturnNPS")
    Observable<FeedbackForm> getQuestionsForReturnNPS(@Body FeedbackForm feedbackForm);

    /**
     * The parameter orderId is sent under the key originalUid. The rating is a String, so null
     * omits it.
     */
    @GET("v2/mpl/getQuestionsForNPS")
    Observable<FeedbackForm> getQuestionsForNPS(@Query("originalUid") String orderId,
                                                @Query("transactionId") String transactionId,
                                                @Query("rating") String userRating,
                                                @Query("deliveryMode") String deliveryMode);

    /**
     * The query keys Customer_name and Pancard_number are case-sensitive as written. The single
     * part is unnamed.
     */
    @Multipart
    @POST("v2/mpl/panCard/panCardUpload")
    Observable<BaseResponse> uploadPanCardDetails(@Query("orderNumber") String orderNumber, @Query("Customer_name") String customerName, @Query("Pancard_number") String pancardNUmber, @Part MultipartBody.Part body);

    /**
     * The order number is sent under the key orderReferanceNumber, spelled as in the annotation.
     */
    @GET("v2/mpl/panCard/panCardDetailsUpload")
    Observable<PanCardResponse> getPanCardDetails(@Query("orderReferanceNumber") String orderNumber, @Query("customerName") String customerName);

    /**
     * Sends customerId and the token as query values.
     */
    @GET("v2/mpl/users/{userName}/getCustomerBankDetails?isPwa=true")
    Observable<BankDetails> getCustomerBankDetails(@Path("userName") String user_id,
                                                   @Query("customerId") String customerId,
                                                   @Query("access_token") String accessToken);

    /**
     * POST with no body. The token is a query value.
     */
    @POST("v2/mpl/users/{email}/getProductCapsules")
    Observable<ProductCapsuleWishListModel> getProductCapsulesItems(@Path("email") String userId,
                                                                    @Query("access_token") String accessToken);

    /**
     * Both inputs are optional query values, appended after the trailing "?".
     */
    @GET("v2/mpl/products/manufacturingdetails?")
    Observable<ManufacturingDetails> getManufacturingDetails(@Query("category") String category,
                                                             @Query("brand") String brand);

    /**
     * isToSaveUpi is a boxed Boolean and is omitted when null.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/upiValidation?channel=mobile&isPwa=true&isUpdatedPwa=true&isToValidateUpi=true")
    Observable<VerifyVPAResponse> verifyUPIVPA(@Path("email") String user_id,
                                               @Field("access_token") String access_token,
                                               @Field("upiId") String upiId,
                                               @Field("isToSaveUpi") Boolean isToSaveUpi);

    /**
     * Takes the same parameters as releaseNoCostEmiCoupon but posts to applyNoCostEmiCoupon.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userID}/carts/{cartId}/applyNoCostEMI?isPwa=true&isUpdatedPwa=true&emiConvChargeFlag=true")
    Observable<ApplyCouponsResponse> applyNoCostEmiCoupon(@Path("userID") String userId,
                                                          @Path("cartId") String cartId,
                                                          @Field("couponCode") String couponCode,
                                                          @Field("cartGuid") String cartGuid,
                                                          @Field("access_token") String accessToken);

    /**
     * Sends no token. entryNumber is a String here, unlike the int used by the cart entry calls.
     */
    @GET("v2/mpl/products/cancelExchange")
    Observable<CancelExchange> cancelExchange(@Query("guid") String guid,
                                              @Query("entryNumber") String entryNumber,
                                              @Query("quoteId") String quoteId,
                                              @Query("imeiNumber") String imeiNumber);

    /**
     * The Address body goes as JSON. The reply is converted into EDDInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{userId}/changeDeliveryAddress/{orderCode}")
    Observable<EDDInfo> changeDeliveryAddress(@Path("userId") String userId,
                                              @Path("orderCode") String orderCode,
                                              @Query("access_token") String accessToken,
                                              @Body Address address);

    /**
     * The annotation holds a full URL, so Retrofit sends this request to that host instead of
     * resolving it against the base URL.
     */
    @POST("https://cdp.example/test/getcdpdata")
    Observable<CDPResponse> checkLTV(@Body CDPRequest cdpRequest);

    /**
     * Sends the cartGuid with the token as form fields and returns a NoCostEMIEligibity.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userID}/payments/noCostEmiCheck")
    Observable<NoCostEMIEligibity> checkNoCostEligibility(@Path("userID") String userId,
                                                          @Field("access_token") String accessToken,
                                                          @Field("cartGuid") String cartGuid);

    /**
     * The Address body sits between query values. The order code is a path segment.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/users/{userId}/cncToHd/{orderCode}")
    Observable<BaseResponse> cncToHD(@Path("userId") String userId,
                                     @Path("orderCode") String orderCode,
                                     @Query("addressId") String addressId,
                                     @Query("orderlineId") String orderLineId,
                                     @Body Address address,
                                     @Query("access_token") String accessToken);

    /**
     * Sends the username, password, otp and emailId as form fields and returns a LoginResponse.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/registrationOTPVerification?isPwa=true")
    Observable<LoginResponse> customerRegisterOTPVerification(@Field("username") String username,
                                                              @Field("password") String password,
                                                              @Field("otp") String otp,
                                                              @Field("access_token") String accessToken,
                                                              @Field("emailId") String emailId);

    /**
     * platformNumber=3 and tataTreatsEnable=false are fixed in the URL.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/registration?platformNumber=3&tataTreatsEnable=false")
    Observable<LoginResponse> customerRegistrationWithEmailId(@Field("emailId") String emailId,
                                                              @Field("password") String password,
                                                              @Field("access_token") String accessToken);

    /**
     * Uses the password grant, but sends social channel, social token and a user id param instead
     * of a password.
     */
    @FormUrlEncoded
    @POST("oauth/token?grant_type=password")
    Observable<CliqAccessToken> generateSocialCustomerAccessToken(@Header(AKAMAI_HEADER_REQ_X_ACF) String x_acf_header,
                                                                  @Field("client_id") String clientId,
                                                                  @Field("client_secret") String clientSecret,
                                                                  @Field("username") String username,
                                                                  @Field("isSocialMedia") String isSocialMedia,
                                                                  @Field("social_channel") String socialChannel,
                                                                  @Field("social_token") String socialToken,
                                                                  @Field("userId_param") String userIdParam);

    /**
     * Sends the email in the path and the token in the query.
     */
    @GET("v2/mpl/users/{email}/getCliqCashExpiring")
    Observable<CliqCashExpiringResponse> getCliqCashExpiring(@Path("email") String email,
                                                             @Query("access_token") String accessToken);

    /**
     * Takes the same arguments as getCliqCashExpiring and returns a CliqCashActionResponse.
     */
    @GET("v2/mpl/users/{email}/getCliqCashPageActions")
    Observable<CliqCashActionResponse> getCliqCashPageActions(@Path("email") String email,
                                                              @Query("access_token") String accessToken);

    /**
     * GET on the same URL that createCart POSTs to.
     */
    @GET("v2/mpl/users/{email}/carts?isPwa=true")
    Observable<CustomerCart> getCustomerCart(@Path("email") String email,
                                             @Query("access_token") String accessToken);

    /**
     * The token is the only form field.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/getAllWishlist?channel=mobile&isMDE=true")
    Observable<CustomerWishLists> getCustomerWishLists(@Path("email") String email,
                                                       @Field("access_token") String accessToken);

    /**
     * Posts to the wishlist path with an optional wishlistName. A null name is omitted.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/wishlist")
    Observable<CustomerWishLists> getCustomerWishListsNew(@Path("email") String email,
                                                          @Field("access_token") String accessToken,
                                                          @Field("wishlistName") String wishlistName);

    /**
     * Shares its path and pageId parameter with getSelfServeDefaultWebPage and getSLBannerPage,
     * but converts the reply into HomePageMBoxComponents.
     */
    @GET("v2/mpl/cms/defaultpage")
    Observable<HomePageMBoxComponents> getDefaultPage(@Query("pageId") String pageId);

    @GET("https://run.mocky.io/v3/68fb27b7-c2d7-4654-8188-777a86fad012")
    Observable<HomePageMBoxComponents> getDefaultPageDummy();

    /**
     * nceFlag is a primitive and is always sent. ussids and productCode are omitted when null.
     */
    @GET("v2/mpl/getEMIDetails?isPwa=true&channel=mobile&emiConvChargeFlag=true")
    Observable<EmiDetailResponse> getEMIDetailsAtPdp(@Query("productValue") String productValue,
                                                     @Query("ussids") String ussids,
                                                     @Query("productCode") String productCode,
                                                     @Query("nceFlag") boolean nceFlag,
                                                     @Query("access_token") String accessToken);

    /**
     * platformNumber=44 is fixed in the URL. The cart guid is a query value.
     */
    @GET("v2/mpl/users/{userID}/payments/getEmiEligibility?platformNumber=44")
    Observable<EmiEligibility> getEmiEligibility(@Path("userID") String userId,
                                                 @Query("access_token") String accessToken,
                                                 @Query("cartGuid") String cartGuid);

    /**
     * The amounts are boxed Doubles, so null leaves them out, and 500 is sent as "500.0".
     */
    @GET("v2/mpl/products/exchangeDetails")
    Observable<VerifyIMEI> getExchangeDetails(@Query("listingId") String listingId,
                                              @Query("ussid") String ussid,
                                              @Query("maxExchangeAmount") Double maxExchangeAmount,
                                              @Query("pickUpCharge") Double pickUpCharge);

    /**
     * Reads address and pincode data for the failed cart by cartGuid.
     */
    @GET("v2/mpl/users/{userName}/payments/failedOrderPincodeAndAddressResponse")
    Observable<FailedOrderPinCodeAndAddress> getFailedOrderPincodeAndAddressData(@Path("userName") String userName,
                                                                                 @Query("cartGuid") String cartGuid,
                                                                                 @Query("access_token") String accessToken);

    /**
     * Sends the username in the path and the token in the query.
     */
    @GET("v2/mpl/users/{username}/netbankingDetails?isPwa=true&channel=mobile")
    Observable<NetBankingBankDetails> getNetBankingDetails(@Path("username") String username,
                                                           @Query("access_token") String accessToken);

    /**
     * retryFlag and isFromDebitCard are primitives and are always sent in the form.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userID}/payments/noCostEmiTenureList?emiConvChargeFlag=true")
    Observable<NoCostEMIBankListResponse> getNoCostEMIBanks(@Path("userID") String userId,
                                                            @Field("cartGuid") String cartGuid,
                                                            @Field("access_token") String accessToken,
                                                            @Field("retryFlag") boolean retryFlag,
                                                            @Field("isFromDebitCard") boolean isFromDebitCard);

    /**
     * Sends the cart guid and token as query values.
     */
    @GET("v2/mpl/users/{userID}/payments/noCostEmiItemBreakUp?isPwa=true&emiConvChargeFlag=true")
    Observable<NoCostEMIItemBreakUp> getNoCostEMIItemBreakUpDetails(@Path("userID") String userId,
                                                                    @Query("cartGuid") String cartGuid,
                                                                    @Query("access_token") String accessToken);

    /**
     * code is a path segment between payments and noCostEmiTnc, so it must be non-null.
     */
    @GET("v2/mpl/users/{userID}/payments/{code}/noCostEmiTnc?isPwa=true")
    Observable<NoCostEMITermsAndCondition> getNoCostEMITermsAndCondition(@Path("userID") String userId,
                                                                         @Path("code") String code,
                                                                         @Query("access_token") String accessToken);

    /**
     * The seller, category and brand codes are optional query values.
     */
    @GET("v2/mpl/products/{productId}/voucherSequence?isPwa=true&channel=mobile&updatedFlag=true")
    Observable<OfferCallout> getOfferCalloutList(@Path("productId") String productId,
                                                 @Query("access_token") String accessToken,
                                                 @Query("sellerId") String sellerId,
                                                 @Query("categoryCode") String categoryCode,
                                                 @Query("brandCode") String brandCode);

    /**
     * Takes the same argument shape as getOrderDetails, with a correctly named orderId
     * placeholder.
     */
    @GET("v2/mpl/users/{email}/orderConfirmation/{orderId}?channel=mobile&isPwa=true&isMDE=true")
    Observable<Order> getOrderConfimationDetails(@Path("email") String email,
                                                 @Path("orderId") String orderId,
                                                 @Query("access_token") String accessToken);

    /**
     * Sends the product code in the path and the token in the query.
     */
    @GET("v2/mpl/reviews/{productCode}/getParametersEligibleToRate")
    Observable<ParameterizedRatingResponse> getParametersEligibleToRate(@Path("productCode") String productCode,
                                                                        @Query("access_token") String accessToken);

    /**
     * Sends only the categoryCode query value.
     */
    @GET("v2/mpl/cms/plpBanners")
    Observable<PlpBannerData> getPlpBannerData(@Query("categoryCode") String categoryCode);

    /**
     * The category id is a path segment.
     */
    @GET("v2/mpl/catalogs/category/{categoryId}/bannerbycategory")
    Observable<ProductBanner> getProductBanner(@Path("categoryId") String categoryId);

    /**
     * Shares its path with getProductsInfoTemp. The product codes are sent as one query string.
     */
    @GET("v2/mpl/cms/page/getProductInfo?isPwa=true")
    Observable<ProductInfo> getProductsInfo(@Query("productCodes") String productCodes);

    /**
     * Same request as getProductsInfo, with the reply converted into TargetComponents instead.
     */
    @GET("v2/mpl/cms/page/getProductInfo?isPwa=true")
    Observable<TargetComponents> getProductsInfoTemp(@Query("productCodes") String productCodes);

    /**
     * Both the product code and the user id are path segments.
     */
    @GET("v2/mpl/reviews/{productCode}/users/{userId}/getReviewsOnProductPage")
    Observable<ReviewsOnProductPageResponse> getReviewsOnProductPage(@Path("productCode") String productCode,
                                                                     @Path("userId") String userId,
                                                                     @Query("access_token") String accessToken);

    /**
     * Shares its path with getDefaultPage, with the reply converted into PlpSLBannerResponse.
     */
    @GET("v2/mpl/cms/defaultpage")
    Observable<PlpSLBannerResponse> getSLBannerPage(@Query("pageId") String pageId);

    /**
     * Sends sessionUID and channel as query values, and neither is fixed in the URL.
     */
    @GET("v2/mpl/products/searchab")
    Observable<SearchABResponse> getSearchABVersion(@Query("sessionUID") String sessionUID,
                                                    @Query("channel") String channel);

    /**
     * pageId and componentId are both query values.
     */
    @GET("v2/mpl/cms/component")
    Observable<HomePageMBoxComponents> getTargetComponent(@Query("pageId") String pageId,
                                                          @Query("componentId") String componentId);

    /**
     * userRating is a primitive int and is always sent.
     */
    @GET("v2/mpl/reviews/{productCode}/getTitleSuggestions")
    Observable<TitleSuggestionResponse> getTitleSuggestions(@Path("productCode") String productCode,
                                                            @Query("access_token") String accessToken,
                                                            @Query("userRating") int userRating);

    /**
     * Returns the same NoCostEMITermsAndCondition type as getNoCostEMITermsAndCondition, but
     * selects the content by page name.
     */
    @GET("v2/mpl/getTncData/{pageName}")
    Observable<NoCostEMITermsAndCondition> getTncData(@Path("pageName") String pageName,
                                                      @Query("access_token") String accessToken);

    /**
     * platformNumber=3 is fixed. The cart guid and token go in the query.
     */
    @GET("v2/mpl/users/{email}/payments/getUpiEligibility?channel=mobile&platformNumber=3")
    Observable<UPIEligibilityResponse> getUPIEligibility(@Path("email") String email,
                                                         @Query("cartGuid") String cartGuid,
                                                         @Query("access_token") String accessToken);

    /**
     * Returns the nested Reviews type for a single product and user.
     */
    @GET("v2/mpl/reviews/{productCode}/users/{userId}/getUserProductReview")
    Observable<RatingReviewResponse.Companion.Reviews> getUserProductReview(@Path("productCode") String productCode,
                                                                            @Path("userId") String userId,
                                                                            @Query("access_token") String accessToken);

    /**
     * Sends the order code, transaction id and pincode in the form.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{emailId}/returnPincode")
    Observable<ReturnServicableResponse> isPincodeReturnServicableForProduct(@Path("emailId") String emailId,
                                                                             @Field("access_token") String accessToken,
                                                                             @Field("orderCode") String orderCode,
                                                                             @Field("transactionId") String transactionId,
                                                                             @Field("pincode") String pincode);

    /**
     * The cart id is in the path, and the form repeats the cart guid with the coupon code.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/carts/{cartId}/releaseCoupons?channel=mobile&isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> releaseCoupon(@Path("email") String email,
                                                   @Path("cartId") String cartId,
                                                   @Field("cartGuid") String cartGuid,
                                                   @Field("couponCode") String couponCode,
                                                   @Query("access_token") String accessToken);

    /**
     * Mirror of applyCouponForAnonymous, with the cart guid in the path.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userName}/carts/{cartGuid}/releaseCouponsAnonymous?channel=mobile&isPwa=true&isUpdatedPwa=true")
    Observable<ApplyCouponsResponse> releaseCouponForAnonymous(@Path("userName") String userName,
                                                               @Path("cartGuid") String cartGuid,
                                                               @Field("access_token") String accessToken,
                                                               @Field("couponCode") String couponCode);

    /**
     * Identifies the item by the USSID form key, in capitals as written.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/removeProductFromWishlist?&isMDE=true")
    Observable<CustomerWishLists> removeProductFromWishList(@Path("email") String email,
                                                            @Field("access_token") String accessToken,
                                                            @Field("wishlistName") String wishlistName,
                                                            @Field("USSID") String ussid);

    /**
     * Identifies the saved entry by upiId.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/payments/removeSavedUPIS?channel=mobile&isPwa=true")
    Observable<BaseResponse> removeSavedUPI(@Path("email") String email,
                                            @Field("access_token") String accessToken,
                                            @Field("upiId") String upiId);

    /**
     * platform=GCM is fixed in the query. isActive is a String, so null omits it.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{email}/mobileApp/saveDeviseInfo?platform=GCM")
    Observable<BaseResponse> saveDeviceInfo(@Path("email") String email,
                                            @Field("email") String emailId,
                                            @Field("isActive") String isActive,
                                            @Field("deviceKey") String deviceKey,
                                            @Field("access_token") String accessToken);

    /**
     * Takes no arguments.
     */
    @GET("v2/mpl/cms/search/new")
    Observable<SearchProduct> searchProductNewUser();

    /**
     * Takes no arguments. The reply uses the same SearchProduct type as searchProductNewUser.
     */
    @GET("v2/mpl/cms/search/old")
    Observable<SearchProduct> searchProductOldUser();

    /**
     * The parameter ratings go as the converted body. The token and appVersion are query values.
     */
    @POST("v2/mpl/reviews/{productCode}/parameter_rating_V1?channel=mobile&platform=android")
    Observable<RatingReviewResponse.Companion.Reviews> submitParameterRating(@Path("productCode") String productCode,
                                                                             @Query("access_token") String accessToken,
                                                                             @Query("appVersion") String appVersion,
                                                                             @Body ParameterRatingRequestBody parameterRatingRequestBody);

    /**
     * Uses the same body type as getFeedbackCapturedData.
     */
    @POST("v2/mpl/submitReturnNPSFeedback")
    Observable<BaseResponse> submitReturnNPSFeedback(@Body SubmitFeedbackFormRequest submitFeedbackFormRequest);

    /**
     * BankDetails is sent as the body, and it is also the type that getCustomerBankDetails
     * returns.
     */
    @POST("v2/mpl/users/{userName}/updateBankDetails?isPwa=true")
    Observable<BaseResponse> updateBankDetails(@Path("userName") String userName,
                                               @Query("access_token") String accessToken,
                                               @Body BankDetails bankDetails);

    /**
     * Sends the order id with the name and mobile as form fields.
     */
    @FormUrlEncoded
    @POST("v2/mpl/users/{userId}/updatePickupDetails?isPwa=true")
    Observable<BaseResponse> updatePickupDetails(@Path("userId") String userId,
                                                 @Field("orderId") String orderId,
                                                 @Field("name") String name,
                                                 @Field("mobile") String mobile,
                                                 @Field("access_token") String accessToken);

    /**
     * POST with no body. All inputs are in the path and query.
     */
    @POST("v2/mpl/users/{userName}/updateReturnForHOTC/{orderId}/{transactionId}?isPwa=true")
    Observable<ReturnForHOTC> updateReturnForHOTC(@Path("userName") String userName,
                                                  @Path("orderId") String orderId,
                                                  @Path("transactionId") String transactionId,
                                                  @Query("access_token") String accessToken);

    /**
     * HomePageMBoxComponents is both the body and the response type.
     */
    @POST("v2/mpl/docs/upload")
    Observable<HomePageMBoxComponents> uploadDocs(@Query("cId") String cId,
                                                  @Query("access_token") String accessToken,
                                                  @Body HomePageMBoxComponents homePageMBoxComponents);

    /**
     * The operation and cart guid are query values. The GST request is the body.
     */
    @POST("v2/mpl/users/{userName}/verifyGst?channel=mobile")
    Observable<GstDetailsResponse> verifyGst(@Path("userName") String userName,
                                             @Query("cartGuid") String cartGuid,
                                             @Query("operation") String operation,
                                             @Query("access_token") String accessToken,
                                             @Body GstRequestModel gstRequestModel);

    /**
     * The request is the VerifyIMEINew body. The response is the older VerifyIMEI type, also
     * returned by getExchangeDetails.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/mpl/verifyIMEINumber?isDuplicateImei=true&channel=mobile&platform=android")
    Observable<VerifyIMEI> verifyIMEI(@Body VerifyIMEINew verifyIMEINew,
                                      @Query("appVersion") String appVersion);
}
