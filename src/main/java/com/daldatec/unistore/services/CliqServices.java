/*
 * Defines the Retrofit 1 REST contract the app uses to reach its store backend: OAuth tokens,
 * account and profile, catalogue search and suggestions, favourites, wish lists, carts, addresses,
 * pin code and stock checks, coupons, payments, orders, returns, invitations and notifications.
 * Each method maps to one endpoint. Retrofit reads the annotations to build the URL, query string
 * and form body, and hands the converted response to the trailing Callback rather than returning
 * it. Most methods carry an access_token, which the three token methods issue. The cart, checkout
 * and payment methods are keyed by a cart id or cartGuid string.
 */
package com.daldatec.unistore.services;

import com.daldatec.unistore.model.AccessToken;
import com.daldatec.unistore.model.AddressDetailsList;
import com.daldatec.unistore.model.ApplyCouponsResponse;
import com.daldatec.unistore.model.AskExpertsCategoryData;
import com.daldatec.unistore.model.AskExpertsDropDownData;
import com.daldatec.unistore.model.BankingDetailsResponse;
import com.daldatec.unistore.model.BinValidationResponse;
import com.daldatec.unistore.model.CODEligibilityResponse;
import com.daldatec.unistore.model.CODOrderResponse;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.CategoryProducts;
import com.daldatec.unistore.model.CouponsResponse;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.CustomerCart;
import com.daldatec.unistore.model.CustomerWishLists;
import com.daldatec.unistore.model.EMIDetailsResponse;
import com.daldatec.unistore.model.FavoriteBrandsAndCategories;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.InventoryCheckResponse;
import com.daldatec.unistore.model.InvitationResponse;
import com.daldatec.unistore.model.JustPayOrderResponse;
import com.daldatec.unistore.model.LoginResponse;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.OrderListData;
import com.daldatec.unistore.model.OrderNotifications;
import com.daldatec.unistore.model.PaymentModes;
import com.daldatec.unistore.model.PinCodeResponseList;
import com.daldatec.unistore.model.PinCodeResponseListOfDataList;
import com.daldatec.unistore.model.PrepaidOrderResponse;
import com.daldatec.unistore.model.ReasonsData;
import com.daldatec.unistore.model.SavedCardResponse;
import com.daldatec.unistore.model.StoreDetails;
import com.daldatec.unistore.model.Suggestions;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

interface CliqServices
{
    /**
     * The grant type travels in the fixed URL query string, not in the form body, so only the two
     * client fields go in the body. In the OAuth client-credentials grant, the token identifies
     * the app rather than a user. Because a null field is dropped, a null client_secret produces a
     * request that lacks that key instead of one with an empty value.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=client_credentials")
    public void generateAccessToken(@Field("client_id") String client_id,
                                    @Field("client_secret") String client_secret,
                                    Callback<AccessToken> generateAccessTokenCallback);

    /**
     * This is the OAuth password grant: it sends username and password as form fields next to the
     * client credentials. isSocialMedia is a String rather than a boolean, so the caller chooses
     * its exact text, and a null value leaves the key out entirely.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    public void generateCustomerAccessToken(@Field("client_id") String client_id,
                                            @Field("client_secret") String client_secret,
                                            @Field("username") String username,
                                            @Field("password") String password,
                                            @Field("isSocialMedia") String isSocialMedia,
                                            Callback<AccessToken> generateCustomerAccessTokenCallback);

    /**
     * The refresh_token grant swaps the given refresh token for a new access token without asking
     * for the password again. redirect_uri is sent only when non-null.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    public void refreshCustomerAccessToken(@Field("client_id") String client_id,
                                           @Field("client_secret") String client_secret,
                                           @Field("refresh_token") String refresh_token,
                                           @Field("redirect_uri") String redirect_uri,
                                           Callback<AccessToken> refreshCustomerAccessTokenCallback);

    /**
     * Unlike loginSocial, this method puts the email in the form body rather than the path. The
     * primitive boolean flag can never be omitted and is always sent as the text "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/socialMediaRegistration")
    public void registerSocial(@Field("emailId") String emailId,
                               @Field("socialMedia") String socialMedia,
                               @Field("tataTreatsEnable") boolean tataTreasEnable,
                               @Field("access_token") String access_token,
                               Callback<LoginResponse> registerCallback);

    /**
     * The emailId argument replaces {emailId} in the path, so it must not be null. The social
     * network name and its token are both sent in the body.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{emailId}/loginSocialUser")
    public void loginSocial(@Path("emailId") String emailId,
                            @Field("socialMedia") String socialMedia,
                            @Field("access_token") String access_token,
                            Callback<LoginResponse> loginCallback);

    /**
     * The boolean flag comes first here, unlike in registerSocial. It is still always sent as
     * "true" or "false", because form field names, not parameter order, identify values to the
     * server.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/registration")
    public void registerUser(@Field("tataTreatsEnable") boolean tataTreasEnable,
                             @Field("emailId") String emailId,
                             @Field("password") String password,
                             @Field("access_token") String access_token,
                             Callback<LoginResponse> registerCallback);

    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/loginMobile")
    public void loginWithEmail(@Path("email") String emailId,
                               @Field("password") String password,
                               @Field("newCustomer") boolean checkRegistration,
                               @Field("access_token") String access_token,
                               Callback<LoginResponse> LoginCallback);

    /**
     * The form key here is lowercase "emailid", whereas other methods use "emailId". Keys are sent
     * exactly as written, so changing the case changes the key the server receives.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/forgottenpasswordtokens/forgotPasswordforEmail")
    public void forgotPasswordForEmail(@Field("emailid") String emailId,
                                       @Field("access_token") String access_token,
                                       Callback<GenericResponse> forgotPasswordCallback);

    /**
     * The fixed query string pins type=category, channel=mobile and pageSize=20, while the paging
     * and search inputs go in the POST body. For example, page 3 with isFilter false sends page=3
     * and isFilter=false. No access_token is sent with this method.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/products/serpsearch?type=category&channel=mobile&pageSize=20")
    public void getProducts(@Field("typeID") String typeID,
                            @Field("page") int page,
                            @Field("searchText") String searchText,
                            @Field("isFilter") boolean isFilter,
                            @Field("isTextSearch") boolean isTextSearch,
                            Callback<CategoryProducts> getProductsCallback);

    /**
     * This is a read done over POST, so deviceId and the token travel in the form body and the
     * email travels in the path.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/getFavCategoriesBrands")
    public void getAllFavoriteBrandsAndCategories(@Path("email") String emailId,
                                                  @Field("deviceId") String deviceId,
                                                  @Field("access_token") String access_token,
                                                  Callback<FavoriteBrandsAndCategories> getAllFavoriteBrandsAndCategoriesCallback);

    /**
     * codeList is a single string field. Any joining of several codes into that string is up to
     * the caller, and Retrofit sends it unchanged as one value.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/addFavCategoriesBrands")
    public void addFavCategoriesBrands(@Path("email") String emailId,
                                       @Field("codeList") String codeList,
                                       @Field("type") String type,
                                       @Field("deviceId") String deviceId,
                                       @Field("access_token") String access_token,
                                       Callback<GenericResponse> addFavCategoriesBrandsCallback);

    /**
     * This method removes one entry per call, named by code and type. Compare
     * addFavCategoriesBrands, which takes codeList.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/deleteFavCategoriesBrands")
    public void deleteFavCategoriesBrands(@Path("email") String emailId,
                                          @Field("deviceId") String deviceId,
                                          @Field("code") String code,
                                          @Field("type") String type,
                                          @Field("access_token") String access_token,
                                          Callback<GenericResponse> deleteFavCategoriesBrandsCallback);

    /**
     * The emailId argument is sent under the form key userId, and the token goes in the body, not
     * the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/logout")
    public void logout(@Field("access_token") String access_token,
                       @Field("userId") String emailId,
                       Callback<GenericResponse> logoutCallback);

    /**
     * The email appears twice, in the path and as the emailId query parameter. The signature
     * requires both arguments. A null emailId1 only drops that query key, but a null emailId
     * throws. The dynamic query values are appended after the fixed channel=mobile.
     */
    @GET("/v2/mpl/users/{email}/getMyProfile?channel=mobile")
    public void getCustomerDetails(@Path("email") String emailId,
                                   @Query("emailId") String emailId1,
                                   @Query("access_token") String access_token,
                                   Callback<Customer> getCustomerDetailsCallback);

    /**
     * The page size is fixed at 20 in the template, and currentPage is an int, so it is always
     * sent. For example, currentPage 2 yields
     * ...orderhistorylist?channel=mobile&pageSize=20&currentPage=2&access_token=... in parameter
     * order.
     */
    @GET("/v2/mpl/users/{email}/orderhistorylist?channel=mobile&pageSize=20")
    public void getAllOrders(@Path("email") String emailId,
                             @Query("currentPage") int currentPage,
                             @Query("access_token") String access_token,
                             Callback<OrderListData> getAllOrdersCallback);

    /**
     * The email goes both in the path and as the emailId query value, in the same way as
     * getCustomerDetails.
     */
    @GET("/v2/mpl/users/{email}/getOrderTrackingNotifications?channel=mobile")
    public void getOrderNotifications(@Path("email") String emailId,
                                      @Query("emailId") String emailId1,
                                      @Query("access_token") String access_token,
                                      Callback<OrderNotifications> getOrderNotificationsCallback);

    /**
     * This is a GET that changes server state. The notification is named by orderID,
     * orderDetailStatus and consignmentId, and any of these left null is dropped from the query.
     * The response type is OrderNotifications, the same as the listing call.
     */
    @GET("/v2/mpl/users/{email}/markNotificationAsRead")
    public void markNotificationAsRead(@Path("email") String emailId,
                                       @Query("emailId") String emailId1,
                                       @Query("orderID") String orderID,
                                       @Query("orderDetailStatus") String orderDetailStatus,
                                       @Query("consignmentId") String consignmentId,
                                       @Query("access_token") String access_token,
                                       Callback<OrderNotifications> markNotificationAsReadCallback);

    @GET("/v2/mpl/users/{email}/getSelectedOrder/{orerId}")
    public void getOrderDetails(@Path("email") String emailId,
                                @Path("orerId") String orderId,
                                @Query("access_token") String access_token,
                                Callback<Order> getOrderDetailsCallback);

    /**
     * The current password goes under the form key "old" and the new one under "newPassword". Both
     * travel in the body together with the token.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/resetpassword")
    public void changePassword(@Path("email") String emailId,
                               @Field("access_token") String access_token,
                               @Field("old") String oldPassword,
                               @Field("newPassword") String newPassword,
                               Callback<GenericResponse> changePasswordCallback);

    /**
     * This is a GET that identifies one order line by orderNumber plus lineID. Its result is only
     * a GenericResponse, not invoice content.
     */
    @GET("/v2/mpl/users/{email}/sendInvoice")
    public void sendInvoice(@Path("email") String emailId,
                            @Query("orderNumber") String orderNumber,
                            @Query("lineID") String lineID,
                            @Query("access_token") String access_token,
                            Callback<GenericResponse> sendInvoiceCallback);

    /**
     * This method posts the card BIN together with cartGuid, paymentMode and bankName.
     * channel=mobile is fixed in the URL while the rest goes in the body.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/binValidation?channel=mobile")
    public void binValidation(@Path("email") String emailId,
                              @Field("cartGuid") String cartGuid,
                              @Field("paymentMode") String paymentMode,
                              @Field("bankName") String bankName,
                              @Field("binNo") String binNo,
                              @Field("access_token") String access_token,
                              Callback<BinValidationResponse> binValidation);

    /**
     * Payment modes are requested per cart, using the cartGuid sent in the body.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/getPaymentModes")
    public void getPaymentModes(@Path("email") String emailId,
                                @Field("cartGuid") String cartGuid,
                                @Field("access_token") String access_token,
                                Callback<PaymentModes> getPaymentModesData);

    /**
     * cartValue is a String, so the caller decides its formatting. For example, "1499" and
     * "1499.00" are sent as different query text. The result type BankingDetailsResponse is shared
     * with getNetbankingDetails.
     */
    @GET("/v2/mpl/users/{email}/emibankingDetails?channel=mobile")
    public void getEMIBankingDetails(@Path("email") String emailId,
                                     @Query("cartValue") String cartValue,
                                     @Query("access_token") String access_token,
                                     Callback<BankingDetailsResponse> getEMIBankingDetailsCallback);

    /**
     * The bank goes under the capitalised query key "Bank". The key is sent exactly as written,
     * next to cartValue.
     */
    @GET("/v2/mpl/users/{email}/emiTermsDetails?channel=mobile")
    public void getEMITermsDetails(@Path("email") String emailId,
                                   @Query("cartValue") String cartValue,
                                   @Query("Bank") String bankName,
                                   @Query("access_token") String access_token,
                                   Callback<EMIDetailsResponse> getEMITermsDetailsCallback);

    /**
     * Only the email path and the token are needed here. The bank list it returns uses the same
     * BankingDetailsResponse type as the EMI bank call.
     */
    @GET("/v2/mpl/users/{email}/netbankingDetails?channel=mobile")
    public void getNetbankingDetails(@Path("email") String emailId,
                                     @Query("access_token") String access_token,
                                     Callback<BankingDetailsResponse> getNetbankingDetailsCallback);

    /**
     * The cartGuid argument fills the {cartId} path segment, so the cart identifier must not be
     * null.
     */
    @GET("/v2/mpl/users/{email}/carts/{cartId}/cartDetails")
    public void getCartDetails(@Path("email") String emailId,
                               @Path("cartId") String cartGuid,
                               @Query("access_token") String access_token,
                               Callback<Cart> getCartDetailsCallback);

    /**
     * This method is the same as getCartDetails, with an extra pincode query parameter that is
     * dropped when null.
     */
    @GET("/v2/mpl/users/{email}/carts/{cartId}/cartDetailsCNC")
    public void getCartDetailsCNC(@Path("email") String emailId,
                               @Path("cartId") String cartGuid,
                                  @Query("pincode") String pinCode,
                               @Query("access_token") String access_token,
                               Callback<Cart> getCartDetailsCNCCallback);

    /**
     * The email in the path and the token are the only inputs. The result is a CustomerCart, the
     * same type that createCart returns.
     */
    @GET("/v2/mpl/users/{email}/carts")
    public void getCustomerCart(@Path("email") String emailId,
                                @Query("access_token") String access_token,
                                Callback<CustomerCart> getCustomerCartCallback);

    /**
     * This method sends a billing address and cart to the createDortarixOrder endpoint. cardSaved
     * is a primitive and is always sent as "true" or "false", while sameAsShipping is a String and
     * is omitted when null.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/createDortarixOrder")
    public void createJustPayOrder(@Path("email") String emailId,
                                   @Field("cartGuid") String cartGuid,
                                   @Field("firstName") String firstName,
                                   @Field("lastName") String lastName,
                                   @Field("addressLine1") String addressLine1,
                                   @Field("addressLine2") String addressLine2,
                                   @Field("addressLine3") String addressLine3,
                                   @Field("city") String city,
                                   @Field("state") String state,
                                   @Field("country") String country,
                                   @Field("pincode") String pinCode,
                                   @Field("cardSaved") boolean cardSaved,
                                   @Field("sameAsShipping") String sameAsShipping,
                                   @Field("platform") String platform,
                                   @Field("access_token") String access_token,
                                   Callback<JustPayOrderResponse> justPayOrderresponse);

    /**
     * The endpoint is updateTransactionDetailsforCard. It sends cartGuid, paymentMode and the
     * dortarixOrderID field in the body, with channel=mobile fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/updateTransactionDetailsforCard?channel=mobile")
    public void createPrepaidOrder(@Path("email") String emailId,
                                   @Field("cartGuid") String cartGuid,
                                   @Field("paymentMode") String paymentMode,
                                   @Field("dortarixOrderID") String dortarixOrderID,
                                   @Field("access_token") String access_token,
                                   Callback<PrepaidOrderResponse> prepaidOrderResponse);

    /**
     * This fetch uses POST. The cardType field selects which saved cards the request asks for.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/savedCards")
    public void getSavedCards(@Path("email") String emailId,
                              @Field("cardType") String cardType,
                              @Field("access_token") String access_token,
                              Callback<SavedCardResponse> savedCardResponse);

    /**
     * A card is named by its cardToken, not by number. The reply is only a GenericResponse.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/removeSavedCards")
    public void removeSavedCard(@Path("email") String emailId,
                                @Field("cardToken") String cardToken,
                                @Field("access_token") String access_token,
                                Callback<GenericResponse> removeSavedCardResponse);

    /**
     * Eligibility is asked per cart, via cartGuid. channel=mobile is fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/getCODEligibility?channel=mobile")
    public void getCODEligibility(@Path("email") String emailId,
                                  @Field("cartGuid") String cartGuid,
                                  @Field("access_token") String access_token,
                                  Callback<CODEligibilityResponse> codEligibilityResponse);

    /**
     * The endpoint is resendOtpforcod. The phone number goes under the lowercase key mobilenumber,
     * together with the cart.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/resendOtpforcod?channel=mobile")
    public void sendOtp(@Path("email") String emailId,
                        @Field("cartGuid") String cartGuid,
                        @Field("mobilenumber") String mobilenumber,
                        @Field("access_token") String access_token,
                        Callback<GenericResponse> sendOtpCallback);

    /**
     * This method sends the otpPin with the cart to updateTransactionDetailsforCOD. It is the COD
     * counterpart of createPrepaidOrder.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/payments/updateTransactionDetailsforCOD?channel=mobile")
    public void createCODOrder(@Path("email") String emailId,
                               @Field("cartGuid") String cartGuid,
                               @Field("otpPin") String otpPin,
                               @Field("access_token") String access_token,
                               Callback<CODOrderResponse> codOrderResponse);

    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/friendinvite")
    public void getInvitationData(@Path("email") String emailId,
                                  @Field("access_token") String access_token,
                                  Callback<InvitationResponse> invitationData);

    /**
     * A GET that takes the cart in the path and pincode as a query parameter. It returns a Cart,
     * the same type as getCartDetails.
     */
    @GET("/v2/mpl/users/{email}/carts/{cartId}/displayOrderSummary")
    public void getOrderSummary(@Path("email") String emailId,
                                @Path("cartId") String cartId,
                                @Query("pincode") String pincode,
                                @Query("access_token") String access_token,
                                Callback<Cart> orderSummary);

    /**
     * The order id fills {orderId}, and channel=mobile stays in front of the appended token. The
     * response uses the same Order type as getOrderDetails.
     */
    @GET("/v2/mpl/users/{email}/orderConfirmation/{orderId}?channel=mobile")
    public void getOrderConfimationDetails(@Path("email") String emailId,
                                           @Path("orderId") String orderId,
                                           @Query("access_token") String access_token,
                                           Callback<Order> orderConfimationDetails);

    /**
     * This is the only store lookup, and it is not scoped to a user. slaveId fills the path
     * segment.
     */
    @GET("/v2/mpl/stores/{slaveId}")
    public void getStoreDetails(@Path("slaveId") String slaveId,
                                @Query("access_token") String access_token,
                                Callback<StoreDetails> storeDetailsCallback);

    /**
     * The email goes both in the path and as the emailId query parameter. A null emailId1 simply
     * drops that key.
     */
    @GET("/v2/mpl/users/{email}/addresses?channel=mobile")
    public void getAllAddresses(@Path("email") String emailId,
                                @Query("emailId") String emailId1,
                                @Query("access_token") String access_token,
                                Callback<AddressDetailsList> getAllAddressesCallback);

    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/checkPincode")
    public void checkPinCode(@Path("email") String emailId,
                             @Query("pin") String pincode,
                             @Query("productCode") String productCode,
                             @Field("access_token") String access_token,
                             Callback<PinCodeResponseListOfDataList> checkPinCodeCallback);

    /**
     * countryIso=IN and addressType=Other are fixed in the URL, so every address added here gets
     * those values. The Java names do not match the keys: pincode goes as postalCode and city goes
     * as town.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/addAddress?channel=mobile&countryIso=IN&addressType=Other")
    public void addAddress(@Path("email") String emailId,
                           @Field("emailId") String emailId1,
                           @Field("firstName") String firstName,
                           @Field("lastName") String lastName,
                           @Field("line1") String line1,
                           @Field("line2") String line2,
                           @Field("line3") String line3,
                           @Field("postalCode") String pincode,
                           @Field("town") String city,
                           @Field("state") String state,
                           @Field("phone") String phone,
                           @Field("defaultFlag") String defaultFlag,
                           @Field("access_token") String access_token,
                           Callback<GenericResponse> addAddressCallback);

    /**
     * This uses the same fields as addAddress plus addressId, which selects the stored address to
     * overwrite. The fixed countryIso and addressType are applied again on every edit.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/editAddress?channel=mobile&countryIso=IN&addressType=Other")
    public void updateAddress(@Path("email") String emailId,
                              @Field("emailId") String emailId1,
                              @Field("firstName") String firstName,
                              @Field("lastName") String lastName,
                              @Field("line1") String line1,
                              @Field("line2") String line2,
                              @Field("line3") String line3,
                              @Field("postalCode") String pincode,
                              @Field("town") String city,
                              @Field("state") String state,
                              @Field("phone") String phone,
                              @Field("defaultFlag") String defaultFlag,
                              @Field("addressId") String addressId,
                              @Field("access_token") String access_token,
                              Callback<GenericResponse> addAddressCallback);

    /**
     * The address is named only by addressId. The email goes both in the path and in the body
     * field emailId.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/removeAddress?channel=mobile")
    public void deleteAddress(@Path("email") String emailId,
                              @Field("emailId") String emailId1,
                              @Field("addressId") String addressId,
                              @Field("access_token") String access_token,
                              Callback<GenericResponse> removeAddressCallback);

    /**
     * This is one of two overloads on the same endpoint. It sends a full new address plus cartId,
     * and the URL fixes saveFlag=True along with the country and address type.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/addAddressToOrder?channel=mobile&countryIso=IN&addressType=Other&saveFlag=True")
    public void addAddressToOrder(@Path("email") String emailId,
                                  @Field("firstName") String firstName,
                                  @Field("lastName") String lastName,
                                  @Field("line1") String line1,
                                  @Field("line2") String line2,
                                  @Field("line3") String line3,
                                  @Field("postalCode") String pincode,
                                  @Field("town") String city,
                                  @Field("state") String state,
                                  @Field("phone") String phone,
                                  @Field("defaultFlag") String defaultFlag,
                                  @Field("cartId") String cartId,
                                  @Field("access_token") String access_token,
                                  Callback<GenericResponse> addAddressToOrderCallback);

    /**
     * This second overload attaches an already stored address by addressId. It drops the fixed
     * countryIso, addressType and saveFlag. Java picks the overload from the argument list: five
     * parameters here, fourteen in the other.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/addAddressToOrder?channel=mobile")
    public void addAddressToOrder(@Path("email") String emailId,
                                  @Field("addressId") String addressId,
                                  @Field("cartId") String cartId,
                                  @Field("access_token") String access_token,
                                  Callback<GenericResponse> addAddressToOrderCallback);

    /**
     * This is a cart-wide check. Unlike checkPinCode, the pincode goes in the query string and the
     * result type is PinCodeResponseList.
     */
    @GET("/v2/mpl/users/{email}/carts/{cartId}/checkPinCodeAtCart")
    public void checkPinCodeAtCart(@Path("email") String emailId,
                                   @Path("cartId") String cartId,
                                   @Query("pincode") String pincode,
                                   @Query("access_token") String access_token,
                                   Callback<PinCodeResponseList> checkPinCodeAtCartCallback);

    /**
     * addedToCartWl=true is fixed in the URL. quantity is an int and is always sent; for example,
     * 2 goes out as quantity=2.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/{cartId}/addProductToCart?addedToCartWl=true")
    public void addProductToCart(@Path("email") String emailId,
                                 @Path("cartId") String cartId,
                                 @Field("productCode") String productCode,
                                 @Field("USSID") String USSID,
                                 @Field("quantity") int quantity,
                                 @Field("access_token") String access_token,
                                 Callback<GenericResponse> addProductToCartCallback);

    /**
     * This is a removal done over GET. entryNumber becomes a path segment; for example, 0 gives
     * .../deleteEntries/0. It returns a Cart rather than a GenericResponse.
     */
    @GET("/v2/mpl/users/{email}/carts/{cartId}/deleteEntries/{entryNumber}")
    public void removeProductFromCart(@Path("email") String emailId,
                                      @Path("cartId") String cartId,
                                      @Path("entryNumber") int entryNumber,
                                      @Query("access_token") String access_token,
                                      Callback<Cart> removeProductFromCartCallback);

    /**
     * A single string, deliverymodeussId, carries the chosen delivery mode for the cart in the
     * path.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/{cartId}/selectDeliveryMode")
    public void selectDeliveryMode(@Path("email") String emailId,
                                 @Path("cartId") String cartId,
                                 @Field("deliverymodeussId") String deliverymodeussId,
                                 @Field("access_token") String access_token,
                                 Callback<GenericResponse> selectDeliveryModeCallback);

    /**
     * The template uses {userId}, and the emailId argument fills it because only the annotation
     * name counts. The store goes by slaveId and the item by USSID.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{userId}/carts/{cartId}/addStore")
    public void addStoreToCnc(@Path("userId") String emailId,
                                   @Path("cartId") String cartId,
                                   @Field("USSID") String ussId,
                                   @Field("slaveId") String slaveId,
                                   @Field("access_token") String access_token,
                                   Callback<Cart> addStoreToCncCallback);

    /**
     * The pickup contact name and mobile go in the body. The reply is a Cart.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{userId}/carts/{cartId}/addPickupPerson")
    public void addPickupPerson(@Path("userId") String userId,
                                @Path("cartId") String cartId,
                                @Field("personName") String personName,
                                @Field("personMobile") String personMobile,
                                @Field("access_token") String access_token,
                                Callback<Cart> addpickupPersonCallback);

    /**
     * This method works at order level: it takes orderId instead of a cart and sends the name and
     * mobile under the keys name and mobile.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{userId}/updatePickupDetails")
    public void updatePickupDetails(@Path("userId") String userId,
                                    @Field("orderId") String orderId,
                                    @Field("name") String name,
                                    @Field("mobile") String mobile,
                                    @Field("access_token") String access_token,
                                    Callback<GenericResponse> updatePickupDetailsCallback);

    /**
     * Unlike inventoryCheck, this method puts the cart in the body as cartGuid rather than in the
     * path. It also adds paymentMode, binNo and bankName to the reservation request.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/softReservationForPayment")
    public void inventoryCheckForPayment(@Path("email") String emailId,
                                         @Field("cartGuid") String cartGuid,
                                         @Field("pincode") String pincode,
                                         @Field("type") String type,
                                         @Field("paymentMode") String paymentMode,
                                         @Field("binNo") String binNo,
                                         @Field("bankName") String bankName,
                                         @Field("access_token") String access_token,
                                         Callback<InventoryCheckResponse> inventoryCheckCallback);

    /**
     * The cart id goes in the path, and pincode and type go in the body. The result type
     * InventoryCheckResponse is shared with inventoryCheckForPayment.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/{cartId}/softReservation")
    public void inventoryCheck(@Path("email") String emailId,
                               @Path("cartId") String cartId,
                               @Field("pincode") String pincode,
                               @Field("type") String type,
                               @Field("access_token") String access_token,
                               Callback<InventoryCheckResponse> inventoryCheckCallback);

    /**
     * The new list's name goes under wishlistName. The reply is the CustomerWishLists type.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/CreateWishlist?channel=mobile")
    public void createWishList(@Path("email") String emailId,
                               @Field("wishlistName") String wishListName,
                               @Field("access_token") String access_token,
                               Callback<CustomerWishLists> createWishListCallback);

    /**
     * A form POST whose body holds only the token. channel=mobile is fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/getAllWishlist?channel=mobile")
    public void getCustomerWishLists(@Path("email") String emailId,
                                     @Field("access_token") String access_token,
                                     Callback<CustomerWishLists> getCustomerWishListsCallback);

    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/addProductInWishlist?channel=mobile")
    public void addProductToWishList(@Path("email") String emailId,
                                     @Query("emailId") String emailId1,
                                     @Field("wishlistName") String wishListName,
                                     @Field("productCode") String productCode,
                                     @Field("ussid") String USSID,
                                     @Field("access_token") String access_token,
                                     Callback<CustomerWishLists> addProductToWishListCallback);

    /**
     * The item is sent under the uppercase key USSID. Form fields are written in parameter order,
     * so access_token comes first in the body.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/removeProductFromWishlist")
    public void removeProductFromWishList(@Path("email") String emailId,
                                          @Field("access_token") String access_token,
                                          @Field("wishlistName") String wishListName,
                                          @Field("USSID") String USSID,
                                          Callback<CustomerWishLists> removeProductFromWishListCallback);

    /**
     * The email fills {emailId}. The phone number goes under the lowercase key mobilenumber, and
     * dateOfBirth is sent as whatever string the caller formats.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{emailId}/updateprofile")
    public void updateCustomerDetails(@Path("emailId") String emailId,
                                      @Field("firstName") String firstName,
                                      @Field("lastName") String lastName,
                                      @Field("gender") String gender,
                                      @Field("dateOfBirth") String dateOfBirth,
                                      @Field("mobilenumber") String mobileNumber,
                                      @Field("access_token") String access_token,
                                      Callback<Customer> updateCustomerDetailsCallback);

    /**
     * This method takes no arguments besides the callback and sends no token.
     */
    @GET("/v2/mpl/cms/helpmeshop")
    public void getAskExpertsDropdownData(Callback<AskExpertsDropDownData> askExpertsDropdownDataCallback);

    /**
     * The id fills the path, and no token is sent.
     */
    @GET("/v2/mpl/cms/helpmeshopcategory/{id}")
    public void getAskExpertsListForGender(@Path("id") String id,
                                           Callback<AskExpertsCategoryData> getAskExpertsListForGenderCallback);

    /**
     * The friend addresses go as a single friendEmailIdList string. channel is a body field here
     * rather than a fixed URL query.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/inviteFriend")
    public void sendInvitationData(@Path("email") String emailId,
                                   @Field("custEmailId") String custEmailId,
                                   @Field("friendEmailIdList") String friendEmailIdList,
                                   @Field("textMessage") String textMessage,
                                   @Field("channel") String channel,
                                   @Field("access_token") String access_token,
                                   Callback<GenericResponse> sendInvitationDataCallback);

    /**
     * oldCartId and toMergeCartGuid are both optional: a null one is left out of the body.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts")
    public void createCart(@Path("email") String emailId,
                           @Field("oldCartId") String oldCartId,
                           @Field("toMergeCartGuid") String toMergeCartGuid,
                           @Field("access_token") String access_token,
                           Callback<CustomerCart> createCartCallback);

    /**
     * currentPage is a String here, unlike the int in getAllOrders, so a null value drops the key.
     * usedCoupon is appended after access_token.
     */
    @GET("/v2/mpl/users/{email}/getCoupons?channel=mobile")
    public void getCoupons(@Path("email") String emailId,
                           @Query("currentPage") String currentPage,
                           @Query("access_token") String access_token,
                           @Query("usedCoupon") String usedCoupon,
                           Callback<CouponsResponse> getCouponsCallback);

    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/{cartId}/applyCoupons")
    public void applyCoupon(@Path("email") String emailId,
                            @Path("cartId") String cartId,
                            @Field("cartGuid") String cartGuid,
                            @Field("couponCode") String couponCode,
                            @Field("paymentMode") String paymentMode,
                            @Query("access_token") String access_token,
                            Callback<ApplyCouponsResponse> applyCouponsResponseCallback);

    /**
     * This mirrors applyCoupon with the same parameters and the same token-in-URL placement, but
     * targets releaseCoupons.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/carts/{cartId}/releaseCoupons")
    public void releaseCoupon(@Path("email") String emailId,
                              @Path("cartId") String cartId,
                              @Field("cartGuid") String cartGuid,
                              @Field("couponCode") String couponCode,
                              @Field("paymentMode") String paymentMode,
                              @Query("access_token") String access_token,
                              Callback<ApplyCouponsResponse> releaseCouponsResponseCallback);

    /**
     * An item is identified by orderCode, transactionId and ussid. reasonCode, ticketTypeCode and
     * refundType are passed through as given, and null ones are omitted.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/initiateRefund")
    public void cancelOrReturnOrder(@Path("email") String emailId,
                                    @Field("login") String loginValue,
                                    @Field("orderCode") String orderCode,
                                    @Field("transactionId") String transactionId,
                                    @Field("ussid") String ussid,
                                    @Field("reasonCode") String reasonCode,
                                    @Field("ticketTypeCode") String ticketTypeCode,
                                    @Field("refundType") String refundType,
                                    @Field("access_token") String access_token,
                                    Callback<GenericResponse> cancelOrderCallback);

    /**
     * The Java parameter refundCancelFlag is sent under the form key returnCancelFlag.
     * channel=mobile is fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/returnReasonForOrderItem?channel=mobile")
    public void getReasons(@Path("email") String emailId,
                           @Field("login") String loginValue,
                           @Field("returnCancelFlag") String refundCancelFlag,
                           @Field("access_token") String access_token,
                           Callback<ReasonsData> getReasonsCallback);

    /**
     * platform=GCM is fixed in the URL. The email goes both in the path and under the form key
     * email. isActive is a String, so the caller picks its text.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/users/{email}/mobileApp/saveDeviseInfo?platform=GCM")
    public void saveDeviceInfo(@Path("email") String emailId,
                               @Field("email") String email,
                               @Field("isActive") String isActive,
                               @Field("deviceKey") String deviceKey,
                               @Field("access_token") String access_token,
                               Callback<GenericResponse> saveDeviceInfoCallback);

    /**
     * This method has no public modifier, but interface methods are implicitly public. No token is
     * sent, and category=all is fixed in the URL.
     */
    @FormUrlEncoded
    @POST("/v2/mpl/searchAndSuggest?category=all")
    void getSuggestions(@Field("searchString") String searchString,
                        Callback<Suggestions> getSuggestionsCallback);
}
