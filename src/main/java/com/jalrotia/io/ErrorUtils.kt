/*
 * Converts a non-2xx Retrofit response into an APIErrorCallback whose error text depends on the
 * status code. A 404, 401 or 500 gives the bare code as text. A 403 has its error body parsed as
 * JSON, falling back to "Error: Forbidden". Any other code gives a generic sentence containing the
 * code. Each result is also stored in a shared field that the next call overwrites.
 */
package com.jalrotia.io

import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ErrorUtils {

    /**
     * Holds the most recent result only; every branch replaces it before returning, so callers
     * should use the returned value.
     */
    private var error: APIErrorCallback? = null

    fun parseError(url: String, response: Response<*>): APIErrorCallback {
        if (response.code() == 404) {
            error = APIErrorCallback()
            error!!.error = "404"
            return error as APIErrorCallback
        } else if (response.code() == 401) {
            error = APIErrorCallback()
            error!!.error = "401"
            return error as APIErrorCallback
        } else if (response.code() == 500) {
            error = APIErrorCallback()
            error!!.error = "500"
            return error as APIErrorCallback
        } else if (response.code() == 403) {
            // A separate Retrofit instance is built only to get a Gson converter for the error
            // body. It has no HTTP client of its own, and url must be a valid base URL or the
            // builder throws.
            val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val converter = retrofit
                .responseBodyConverter<APIErrorCallback>(
                    APIErrorCallback::class.java,
                    arrayOfNulls<Annotation>(0)
                )

            if (converter != null) {
                try {
                    // A well-formed body is returned as parsed, with whatever fields the server's
                    // JSON supplied.
                    error = converter.convert(response.errorBody())
                    return error as APIErrorCallback
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON and read failures both collapse to the same fixed forbidden
                    // message.
                    error = APIErrorCallback()
                    error!!.error = "Error: Forbidden"
                    return error as APIErrorCallback

                } catch (e: IOException) {
                    error = APIErrorCallback()
                    error!!.error = "Error: Forbidden"
                    return error as APIErrorCallback
                }

            } else {
                error = APIErrorCallback()
                error!!.error = "Error: Forbidden"
                return error as APIErrorCallback
            }

        } else {
            // For example, a 502 yields "Error 502 : There is a problem."
            error = APIErrorCallback()
            error!!.error = "Error " + response.code() + " : There is a problem."
            return error as APIErrorCallback
        }

    }


}
