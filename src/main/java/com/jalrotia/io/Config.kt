/*
 * Holds the base API address and application identifier as compile-time constants.
 */
package com.jalrotia.io

object Config {

    const val APP_URL_API = "https://notify.example/"
    const val APPID="YOUR_APP_ID"

}
