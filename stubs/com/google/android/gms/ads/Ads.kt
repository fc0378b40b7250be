/*
 * Plain stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt: only the
 * members this app calls. Banners load nothing; an interstitial becomes loaded on the main thread
 * after loadAd, tells its listener, and show() opens a plain placeholder dialog.
 */
package com.google.android.gms.ads

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

object MobileAds {
    fun initialize(context: Context?, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(private val context: Context) {
    private var adUnitId = ""
    private var listener: AdListener? = null
    var isLoaded = false
        private set

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            listener?.onAdLoaded()
        }
    }

    fun show() {
        val view = TextView(context)
        view.text = "Ad"
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.show()
    }
}
