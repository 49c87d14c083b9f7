/*
 * Listener pair for a generic wrapped result or an API error.
 */
package com.jalrotia.io

import com.jalrotia.base.BaseGenericCallback

interface BaseGenericInterface {
    fun <T> onSuccess(baseGenericCallback: BaseGenericCallback<T>)
    fun onError(apiErrorCallback: APIErrorCallback)
}
