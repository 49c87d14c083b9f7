/*
 * Carries one error message, which stays null unless something sets it.
 */
package com.jalrotia.io

/**
 * The error text handed to the error callbacks. Gson fills it from a 403 body.
 */
class APIErrorCallback {
    var error: String? = null
}
