/*
 * Stand-in for the circular dialog library (com.example.circulardialog), which no registry here
 * serves: only the members this app calls. createAlert gives an alert that shows its text in a
 * real dialog, green for success (11) and red for failure, closed after the set duration.
 */
package com.example.circulardialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class CDialog(private val context: Context) {
    private var text = ""
    private var color = Color.RED
    private var textSize = 0
    private var duration = 0L
    private var animation = 0

    fun createAlert(text: String, type: Int, size: Int): CDialog {
        this.text = text
        color = if (type == SUCCESS) Color.rgb(46, 125, 50) else Color.rgb(198, 40, 40)
        return this
    }

    fun setAnimation(animation: Int) {
        this.animation = animation
    }

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
    }

    fun setTextSize(size: Int) {
        textSize = size
    }

    fun show() {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setPadding(48, 48, 48, 48)
        view.setTextColor(Color.WHITE)
        view.setBackgroundColor(color)
        if (textSize > 0) view.textSize = textSize.toFloat()
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.show()
        if (duration > 0) view.postDelayed({ dialog.dismiss() }, duration)
    }

    companion object {
        private const val SUCCESS = 11
    }
}
