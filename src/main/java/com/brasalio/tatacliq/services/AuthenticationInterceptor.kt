/*
 * Adds common headers to each request that passes through this OkHttp interceptor and handles two
 * token cases. A URL with an empty user segment is answered locally with a 444 response and never
 * reaches the network. A 401 from the server leads to the stored token object in AppPreferences
 * being marked expired and reloaded after HttpService is asked for its raw customer token. The
 * request is then sent a second time with that token in the query and in both token headers, but
 * only when the reloaded token is not empty.
 */
package com.brasalio.tatacliq.services

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.model.CliqAccessToken
import com.brasalio.tatacliq.prefs.AppPreferences
import com.brasalio.tatacliq.util.GeneralUtils
import com.brasalio.tatacliq.util.Logger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class AuthenticationInterceptor(val context: Context) : Interceptor {

    private val HEADER_AUTHORIZATION: String = "Authorization"
    private val HEADER_ACCESS_TOKEN = "access-token"
    private val ACCESS_TOKEN = "access_token"

    private fun getSharedPreference() = AppPreferences.getInstance(context)


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        var builder: Request.Builder = original.newBuilder()
        if(CliqApplication.getInstance().basicAuthConfig.isEnabled() == true){
            // The user name and password are joined as user:password, encoded as UTF-8 and then as
            // Base64 with NO_WRAP, so the header value has no line break.
            builder.addHeader(HEADER_AUTHORIZATION, "Basic " + Base64.encodeToString("${CliqApplication.getInstance().basicAuthConfig.getUserName()}:${CliqApplication.getInstance().basicAuthConfig.getPassword()}".toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        }
        builder.addHeader("User-Agent", HttpService.getInstance().userAgentProperty)
        builder.addHeader("appversion", GeneralUtils.getPackageInfo2(context).versionName)
        builder.addHeader("appplatform", "android")

        // Keeps the method and body of the original request on the rebuilt one.
        builder.method(original.method(), original.body())
        val request: Request = builder.build()

        // An empty user id in the path means there is no access token yet
        if (request.url().toString().contains("users//")){
            Logger.logVerbose("TAG","Access token is empty,Request ${request.url()}")
            // This response is built locally, and its request is the unmodified original taken
            // from the chain.
            return Response.Builder()
                .code(444)
                .body(ResponseBody.create(null, ""))
                .protocol(Protocol.HTTP_2)
                .message("aborting the request from interceptor")
                .request(chain.request())
                .build()
        } else {
            val response = chain.proceed(request)
            // On 401 the stored token is expired, refreshed and the request retried once
            if (response.code() == 401) {
                Logger.logVerbose("TAG","401 error code received")
                var pref = getSharedPreference()
                var json = pref?.getString2("customer_access_token_object","")
                var tokenKYS = Gson().fromJson(json,CliqAccessToken::class.java)
                // Setting expiresIn to Long.MIN_VALUE and saving the token back marks it as
                // expired before the token getter on HttpService is read.
                tokenKYS?.expiresIn = Long.MIN_VALUE
                pref = getSharedPreference()
                pref?.putString2("customer_access_token_object", Gson().toJson(tokenKYS))
                Logger.logVerbose("TAG","401 detected")
                // The token is then loaded from preferences again, not taken from the result of
                // this call.
                HttpService.getInstance().customerAccessTokenRaw
                pref = getSharedPreference()
                json = pref?.getString2("customer_access_token_object","")
                tokenKYS = Gson().fromJson(json,CliqAccessToken::class.java)

                val builder = request.url()
                    .newBuilder()
                // setQueryParameter replaces any access_token value already in the URL instead of
                // adding a second one.
                builder.setQueryParameter(ACCESS_TOKEN, tokenKYS?.accessToken)

                val url = builder.build()
                val original = request
                val request = original.newBuilder()
                    .url(url)
                    .header(HEADER_AUTHORIZATION, tokenKYS?.accessTokenWithBearer.toString())
                    .header(HEADER_ACCESS_TOKEN, tokenKYS?.accessToken.toString())
                    .build()
                Logger.logVerbose("TAG","Updated request body ${request}")
                // With an empty or missing token, the original 401 response is returned as it is.
                // Otherwise that response is closed first, which releases it before the chain
                // proceeds a second time.
                if (tokenKYS?.accessToken?.isNotEmpty() == true) {
                    response.close()
                    return chain.proceed(request)
                }
            }
            return response
        }
    }
}
