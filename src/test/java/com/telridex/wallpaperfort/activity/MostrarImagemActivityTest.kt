/*
 * Robolectric tests for MostrarImagemActivity, started with fort_40 under the "imagem" extra. They
 * check the image scaled to display size, the ad dialog, up navigation to MainActivity, the
 * permission request and its toasts, the bottom sheet that sets the home, lock or both wallpapers,
 * and the download to external storage. Results that come from background threads are awaited by
 * running the main looper until the dialog they show appears.
 */
package com.telridex.wallpaperfort.activity

import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.support.v7.app.ActionBar
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.cocosw.bottomsheet.BottomSheet
import com.telridex.wallpaperfort.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MostrarImagemActivityTest {
    /**
     * The permission test reads the request directly after start returns, so the request is
     * already made once setup has run.
     */
    private fun start() = Robolectric.buildActivity(MostrarImagemActivity::class.java,
            Intent().putExtra("imagem", R.drawable.fort_40)).setup().get()

    /** Runs the main looper until the background work has shown what [done] looks for. */
    private fun waitFor(done: () -> Boolean) {
        // 400 passes of 25 ms bound the wait to about ten seconds of sleep before the test fails.
        repeat(400) {
            // Results from background threads arrive as tasks posted to the main looper, which
            // idle() runs.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("nothing shown")
    }

    private fun shown(text: String) = ShadowDialog.getShownDialogs().any {
        val content = it.findViewById<ViewGroup>(android.R.id.content)
        // A dialog matches only if it is showing and its content's first child is a TextView with
        // exactly this text, as with the single-TextView ad and alert dialogs.
        it.isShowing && (content.getChildAt(0) as? TextView)?.text == text
    }

    @Test
    fun opensTheWallpaperAtDisplaySize() {
        val activity = start()
        val bitmap = (activity.findViewById<ImageView>(R.id.imageViewMostrar).drawable as BitmapDrawable).bitmap
        val metrics = activity.resources.displayMetrics
        // The bitmap's width and height must equal the display's pixel width and height exactly.
        assertEquals(metrics.widthPixels to metrics.heightPixels, bitmap.width to bitmap.height)
        // This is checked without waitFor, so the ad's load callback must already have run when
        // setup returns.
        assertTrue("interstitial shown once loaded", shown("Ad"))

        // Masking with DISPLAY_HOME_AS_UP isolates that one flag from the other display options.
        val upArrow = activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, upArrow)
        assertEquals(MainActivity::class.java.name, activity.supportParentActivityIntent!!.component!!.className)
    }

    @Test
    fun permissionAnswerShowsItsToast() {
        val activity = start()
        val request = shadowOf(activity).lastRequestedPermission
        // Five permissions are requested in a single call, and each answer below covers all five.
        assertEquals(5, request.requestedPermissions.size)
        val granted = IntArray(5) { PackageManager.PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        assertEquals("Permissions granted.", ShadowToast.getTextOfLatestToast())
        // One denial among the five, here the third, is enough for the denied toast.
        granted[2] = PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        assertEquals("Permissions denied.", ShadowToast.getTextOfLatestToast())

        // Once all five are granted, a fresh activity requests nothing, because only ungranted
        // permissions are asked for.
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        assertNull(shadowOf(start()).lastRequestedPermission)
    }

    @Test
    fun setButtonSetsTheChosenScreens() {
        val activity = start()
        val manager = shadowOf(WallpaperManager.getInstance(activity))
        // Each triple holds the menu item, whether the home wallpaper should be set, and whether
        // the lock one should; null skips the lock check for the home-only option.
        for ((option, home, lock) in listOf(Triple(R.id.tela, true, null),
                Triple(R.id.bloqueio, false, true), Triple(R.id.bloqueio_tela, true, true))) {
            // Clears the bitmaps left by the previous pass, so each option is judged on its own.
            ShadowWallpaperManager.reset()
            activity.findViewById<Button>(R.id.setButton).performClick()
            val sheet = ShadowDialog.getLatestDialog() as BottomSheet
            val title = sheet.findViewById<TextView>(com.cocosw.bottomsheet.R.id.bottom_sheet_title)
            assertEquals("Selecione uma opção", title.text)
            val grid = sheet.findViewById<GridView>(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview)
            // Finds the option's position in the sheet by its item id instead of assuming a menu
            // order.
            val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as? MenuItem)?.itemId == option }
            grid.performItemClick(null, position, option.toLong())

            // The wallpaper is set off the main thread, and the success alert signals that the
            // setting has finished.
            waitFor { shown("Sucess") }
            assertEquals(home, manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
            // setBitmap without flags sets the lock screen too, as the framework does
            lock?.let { assertEquals(it, manager.getBitmap(WallpaperManager.FLAG_LOCK) != null) }
            // Moving the clock three seconds lets an alert on a dismiss timer of up to that length
            // close, so the next pass cannot match this pass's dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    @Test
    fun downloadSavesAJpegInExternalStorage() {
        start().findViewById<Button>(R.id.btDownload).performClick()
        waitFor { shown("Sucess") }
        // single fails unless exactly one file named Image-, digits, then .jpg exists.
        val file = Environment.getExternalStorageDirectory().listFiles()!!.single { it.name.matches(Regex("Image-\\d+\\.jpg")) }
        // Masking with 0xFF turns each signed byte into 0 to 255 before it is compared with the
        // expected leading bytes.
        assertEquals(listOf(0xFF, 0xD8, 0xFF), file.readBytes().take(3).map { it.toInt() and 0xFF })
        assertNotNull(BitmapFactory.decodeFile(file.path))
    }

    @Test
    fun downloadWriteErrorShowsItsToastAndFail() {
        // A plain temp file used as the storage directory makes any write beneath it fail.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("not-a-directory", "").toPath())
        start().findViewById<Button>(R.id.btDownload).performClick()
        // The error path must produce both the toast and the Fail alert.
        waitFor { ShadowToast.getTextOfLatestToast() == "Download incompleted" && shown("Fail") }
    }
}
