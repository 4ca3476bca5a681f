package com.brasalio.tatacliq.services

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.microsoft.clarity.fo.h0
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.os.a0
import com.microsoft.clarity.os.b0
import com.microsoft.clarity.os.d0
import com.microsoft.clarity.os.e0
import com.microsoft.clarity.os.w
import com.microsoft.clarity.rl.a
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.model.CliqAccessToken
import java.io.IOException

/**
 * Adds common headers to every request, answers locally when the user id is missing, and retries
 * once after a 401 using a fresh token.
 */
class AuthenticationInterceptor(val context: Context) : w {

    private val HEADER_AUTHORIZATION: String = "Authorization"
    private val HEADER_ACCESS_TOKEN = "access-token"
    private val ACCESS_TOKEN = "access_token"

    private fun getSharedPreference() = a.d(context)


    @Throws(IOException::class)
    override fun intercept(chain: w.a): d0 {
        val original: b0 = chain.a()

        var builder: b0.a = original.i()
        // The == true check treats a null result as disabled; NO_WRAP keeps line breaks out of the
        // "user:password" Base64 header value.
        if(CliqApplication.getInstance().basicAuthConfig.isEnabled() == true){
            builder.a(HEADER_AUTHORIZATION, "Basic " + Base64.encodeToString("${CliqApplication.getInstance().basicAuthConfig.getUserName()}:${CliqApplication.getInstance().basicAuthConfig.getPassword()}".toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        }
        builder.a("User-Agent", HttpService.getInstance().userAgentProperty)
        builder.a("appversion", z.y1(context).versionName)
        builder.a("appplatform", "android")

        builder.i(original.h(), original.a())
        val request: b0 = builder.b()

        // An empty user id in the path means there is no access token yet
        if (request.k().toString().contains("users//")){
            h0.a("TAG","Access token is empty,Request ${request.k()}")
            // This response is built locally with status 444, so the request never reaches the
            // network.
            return d0.a()
                .g(444)
                .b(e0.b.c("", null))
                .q(a0.HTTP_2)
                .n("aborting the request from interceptor")
                .s(chain.a())
                .c()
        } else {
            val response = chain.b(request)
            // On 401 the stored token is expired, refreshed and the request retried once
            if (response.i() == 401) {
                response.close()
                h0.a("TAG","401 error code received")
                var pref = getSharedPreference()
                var json = pref?.g("customer_access_token_object","")
                var tokenKYS = Gson().fromJson(json,CliqAccessToken::class.java)
                // Long.MIN_VALUE makes the stored token read as expired before a new one is
                // requested.
                tokenKYS?.expiresIn = Long.MIN_VALUE
                pref = getSharedPreference()
                pref?.l("customer_access_token_object", Gson().toJson(tokenKYS))
                h0.a("TAG","401 detected")
                // The value is not used; this read is relied on to store a new token, which is
                // then read back below.
                HttpService.getInstance().customerAccessTokenRaw
                pref = getSharedPreference()
                json = pref?.g("customer_access_token_object","")
                tokenKYS = Gson().fromJson(json,CliqAccessToken::class.java)

                val builder = request.k()
                    .l()
                builder.I(ACCESS_TOKEN, tokenKYS?.accessToken)

                val url = builder.c()
                val original = request
                val request = original.i()
                    .r(url)
                    .g(HEADER_AUTHORIZATION, tokenKYS?.accessTokenWithBearer.toString())
                    .g(HEADER_ACCESS_TOKEN, tokenKYS?.accessToken.toString())
                    .b()
                h0.a("TAG","Updated request body ${request}")
                // The retry happens only with a non-empty token, and its result is returned
                // without another 401 check, so there is at most one retry.
                if (tokenKYS?.accessToken?.isNotEmpty() == true) {
                    return chain.b(request)
                }
            }
            return response
        }
    }
}
