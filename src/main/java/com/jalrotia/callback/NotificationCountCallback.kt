/*
 * Holds a notification count response: a status flag and a total.
 */
package com.jalrotia.callback

class NotificationCountCallback {
    var status:Boolean?=false
    var total:Int=0
}
