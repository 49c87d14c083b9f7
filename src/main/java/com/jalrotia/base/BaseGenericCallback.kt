/*
 * Generic reply envelope holding a status flag and a typed payload.
 */
package com.jalrotia.base

/**
 * Gson fills this wrapped response, and fields absent from the JSON keep these defaults.
 */
class BaseGenericCallback<T> {
    var status: Boolean? = false
    var data: T? = null
}
