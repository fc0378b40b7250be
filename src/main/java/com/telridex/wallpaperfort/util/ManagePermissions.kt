package com.telridex.wallpaperfort.util

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Asks, with the given request code, for the permissions of the list that are not yet granted.
 */
class ManagePermissions(val activity: Activity, val list: List<String>, val code: Int) {

    fun checkPermissions() {
        val denied = list.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), code)
        }
    }

    /**
     * True when every permission of this request was granted.
     */
    fun processPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean =
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
