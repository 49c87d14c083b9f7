/*
 * Builds and caches a single Retrofit ApiInterface backed by OkHttp. It uses 20-second timeouts,
 * full body logging and an interceptor that sets the standard headers on every request. The client
 * is created on the first getClient call and returned unchanged afterwards. The bearer token, by
 * contrast, is read from a shared field each time a request is sent, so each getClient call
 * updates the token used by all later requests.
 */
package com.jalrotia.io

import android.util.Log
import com.google.gson.GsonBuilder
import com.jalrotia.ApiInterface
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {
    /**
     * Created once; a later baseurl has no effect after the first call.
     */
    private var apiInterface: ApiInterface? = null
    /**
     * Overwritten on every getClient call and read by the interceptor when each request is sent.
     */
    internal var token: String? = null

    fun getClient(baseurl: String, token: String?): ApiInterface {
        this.token = token
        if (apiInterface == null) {

            val interceptor = HttpLoggingInterceptor()
            // Added before the header interceptor, so it logs requests as they are before those
            // headers are set, and logs full request and response bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BODY


            val httpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // The token is read when the request runs, not when the client was built,
                        // so it reflects the latest getClient call.
                        val newToken = "Bearer " + RestClient.token
                        val original = chain.request()

                        // Request customization: add request headers
                        val requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("Accept", "application/json")
                            .header("Authorization", newToken)
                            .header("User-Agent", "android")
                            .method(original.method, original.body)

                        val request = requestBuilder.build()

                        Log.d("request", "" + request)

                        val headers = request.headers
                        for (i in 0 until headers.size) {
                            // Keep the bearer token out of the log
                            val value = if (headers.name(i).equals("Authorization", ignoreCase = true)) "***" else headers.value(i)
                            Log.d("Header", headers.name(i) + "=>" + value)
                        }

                        // Hands the rebuilt request to the rest of the chain and returns its
                        // response unchanged after logging it.
                        val response = chain.proceed(request)
                        Log.d("RESPONSE", "" + response)
                        return response
                    }
                })
                .build()


            // Dates in responses are parsed with this pattern, for example
            // 2020-01-02T03:04:05+0000.
            val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(baseurl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            apiInterface = retrofit.create(ApiInterface::class.java)

        }

        // Never null here, because the branch above has assigned it on the first call.
        return apiInterface as ApiInterface
    }


}
