/*
 * Shows one drawable, whose resource id arrives as the "imagem" intent extra, stretched to the
 * screen size, and lets the user apply it as a wallpaper or save it as a JPEG on external storage.
 * onCreate wires everything: it displays the image, starts the banner and interstitial ads, asks
 * for runtime permissions, and attaches the two button listeners. Each listener gets a
 * screen-sized bitmap from processBitMap and does the slow wallpaper or file work inside Anko's
 * doAsyncResult. It then switches back with uiThread to show a success or failure CDialog.
 * managePermissions is created by verificarPerimissao and later read by
 * onRequestPermissionsResult, so verificarPerimissao must run first; onCreate makes sure of that.
 */
package com.telridex.wallpaperfort.activity

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.annotation.DrawableRes
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.telridex.wallpaperfort.R
import com.telridex.wallpaperfort.util.ManagePermissions
import com.cocosw.bottomsheet.BottomSheet
import com.example.circulardialog.CDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import java.io.File
import java.io.FileOutputStream
import java.util.Random

import org.jetbrains.anko.doAsyncResult
import org.jetbrains.anko.uiThread

/**
 * The state shared by the methods is the permission helper, its request code and the two ad views.
 * Everything else is local to onCreate and its listeners.
 */
class MostrarImagemActivity : AppCompatActivity() {
    /**
     * Assigned anew on every verificarPerimissao call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var managePermissions: ManagePermissions
    val TAG = "MostrarImagemActivity"

    /**
     * Passed to ManagePermissions and matched again in onRequestPermissionsResult. Both sides must
     * use the same value, or the result is not recognised.
     */
    private val PermissionsRequestCode = 123
    /**
     * Stays null until iniciarAnuncio looks up adView3.
     */
    private var mAdView: AdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mostrar_imagem)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)

        // The !! throws if the activity was started without extras. The cast throws if "imagem" is
        // missing or is not an Int, so the caller must always put a drawable id under this key.
        val idImagem = intent.getExtras()!!.get("imagem") as Int

        val imagem = findViewById<ImageView>(R.id.imageViewMostrar)
        // The displayed bitmap is scaled here; the listeners below decode and scale their own
        // copies again through processBitMap.
        setImagemWithMetrics(idImagem, imagem)

        // Ads start before the permission request, so the banner and interstitial load whatever
        // the user answers.
        iniciarAnuncio()
        verificarPerimissao()

        findViewById<Button>(R.id.setButton).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {

                        Log.i(TAG,"Clicou em SET")
                        val wallpaperManager = WallpaperManager.getInstance(applicationContext)

                        // This bitmap is decoded once per click, before the sheet opens, so all
                        // three sheet options apply the same screen-sized bitmap.
                        val bitmap = processBitMap(this@MostrarImagemActivity, idImagem)

                        // The sheet items come from menu_botton_sheet, and which is the id of the
                        // chosen menu item. Only tela, bloqueio and bloqueio_tela are matched, so
                        // any other item does nothing.
                        BottomSheet.Builder(this@MostrarImagemActivity)
                                .title("Selecione uma opção")
                                .sheet(R.menu.menu_botton_sheet)
                                .listener(DialogInterface.OnClickListener { _, which ->
                                    when (which) {
                                        // This option makes one setBitmap call without flags.
                                        R.id.tela -> {
                                            // doAsyncResult runs the block on a background
                                            // executor so the wallpaper write stays off the main
                                            // thread. The Future it returns is not kept.
                                            doAsyncResult{
                                                var sucesso = true
                                                try {
                                                    // Any exception turns the alert below into a failure.
                                                    wallpaperManager.setBitmap(bitmap)
                                                } catch (e: Exception) {
                                                    sucesso = false
                                                }
                                                uiThread {
                                                    // The title and both numeric arguments switch
                                                    // together on sucesso, so success and failure each
                                                    // always show one fixed combination.
                                                    var alert =
                                                        CDialog(this@MostrarImagemActivity).createAlert(
                                                            if (sucesso) "Sucess" else "Fail",
                                                            if (sucesso) 11 else 12,
                                                            if (sucesso) 19 else 18
                                                        )
                                                    alert.setAnimation(
                                                        26
                                                    )
                                                    alert.setDuration(2000)
                                                    alert.setTextSize(50)
                                                    alert.show()

                                                }
                                            }
                                        }
                                        // This option targets only the lock screen, through the
                                        // flagged overload.
                                        R.id.bloqueio -> {
                                            doAsyncResult{
                                                var sucesso = true
                                                try {
                                                    // The flagged setBitmap overload exists only from
                                                    // API 24 (N). Below that, this option sets nothing
                                                    // and reports a failure.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        // A null crop hint applies the whole bitmap, and
                                                        // true allows the wallpaper to be backed up.
                                                        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                                                    } else {
                                                        sucesso = false
                                                    }
                                                } catch (e: Exception) {
                                                    sucesso = false
                                                }
                                                uiThread {
                                                    var alert =
                                                            CDialog(this@MostrarImagemActivity).createAlert(
                                                                    if (sucesso) "Sucess" else "Fail",
                                                                    if (sucesso) 11 else 12,
                                                                    if (sucesso) 19 else 18
                                                            )
                                                    alert.setAnimation(
                                                            26
                                                    )
                                                    alert.setDuration(2000)
                                                    alert.setTextSize(50)
                                                    alert.show()
                                                }
                                            }
                                        }
                                        // This option applies the bitmap to the lock screen and
                                        // through the call without flags, in that order.
                                        R.id.bloqueio_tela -> {
                                            doAsyncResult{
                                                var sucesso = true
                                                try {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        // On N and above, the lock screen is set first, then
                                                        // the call without flags. Below N, only the call
                                                        // without flags runs.
                                                        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                                                    }
                                                    // If the flagged call above throws, this call is
                                                    // skipped and the catch marks the whole option as
                                                    // failed.
                                                    wallpaperManager.setBitmap(bitmap)

                                                } catch (e: Exception) {
                                                    sucesso = false
                                                }
                                                uiThread {
                                                    var alert =
                                                            CDialog(this@MostrarImagemActivity).createAlert(
                                                                    if (sucesso) "Sucess" else "Fail",
                                                                    if (sucesso) 11 else 12,
                                                                    if (sucesso) 19 else 18
                                                            )
                                                    alert.setAnimation(
                                                            26
                                                    )
                                                    alert.setDuration(2000)
                                                    alert.setTextSize(50)
                                                    alert.show()
                                                }
                                            }
                                        }

                                    }
                                })
                                .show()
                     }
                    })

        // Saves the current image to external storage and reports the result in the same dialog
        // style as the wallpaper options.
        findViewById<Button>(R.id.btDownload).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // This replaces managePermissions with a new instance on every click and
                        // starts the permission check again.
                        verificarPerimissao()

                        // The catch below covers both decoding and saving. Stream errors inside
                        // salvarImagem are reported there, then passed on to it.
                        doAsyncResult {
                              try {
                                val icon = processBitMap(this@MostrarImagemActivity, idImagem)
                                salvarImagem(icon, "fortnite_"+idImagem)

                                uiThread {
                                    // Reached only when salvarImagem returns without throwing, so
                                    // success means the JPEG stream was written and closed.
                                    var alert = CDialog(this@MostrarImagemActivity).createAlert("Sucess", 11, 19)
                                    alert.setAnimation(26)
                                        alert.setDuration(2000)
                                        alert.setTextSize(50)
                                        alert.show()
                                }
                            } catch (e: Exception) {
                                // Reached both when decoding fails and when salvarImagem rethrows
                                // a stream error after its own toast.
                                uiThread {
                                    var alert = CDialog(this@MostrarImagemActivity).createAlert("Fail", 12, 18)
                                    alert.setAnimation(26)
                                    alert.setDuration(2000)
                                    alert.setTextSize(50)
                                    alert.show()
                                }
                            }
                   }
                    }
                })

    }

    /**
     * Assigned only in iniciarAnuncio and read back by its own load listener.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Loads a banner into adView3 and an interstitial whose ad unit id comes from R.string.clique.
     * The interstitial's listener shows it as soon as it finishes loading, so it appears on its
     * own shortly after the screen opens.
     */
    private fun iniciarAnuncio() {
        mAdView  = findViewById(R.id.adView3)
        //NÃO APAGUE OU COMENTE ESTÁ LINHA
        MobileAds.initialize(this, getString(R.string.idAdmob))
        // The banner and the interstitial each get their own request object.
        var adRequest: AdRequest = AdRequest.Builder().build()
        mAdView?.loadAd(adRequest)

        var adRequests: AdRequest = AdRequest.Builder().build()
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.setAdUnitId(getString(R.string.clique))
        mInterstitialAd?.loadAd(adRequests)
        mInterstitialAd?.setAdListener(object: AdListener(){
            override fun onAdLoaded() {
                // mInterstitialAd is assigned before this listener is attached and is not reset
                // anywhere in this class, so the safe call yields a Boolean and the !! holds.
                if(mInterstitialAd?.isLoaded!!){
                    mInterstitialAd?.show()
                }
            }
        })

    }




    /**
     * Only PermissionsRequestCode is handled, and any other code falls through with no effect.
     * ManagePermissions decides whether the answer counts as granted, and the toast only reports
     * that verdict.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionsRequestCode -> {
                val isPermissionsGranted = managePermissions
                        .processPermissionsResult(requestCode, permissions, grantResults)

                if (isPermissionsGranted) {

                    Toast.makeText(this, "Permissions granted.", Toast.LENGTH_SHORT)
                    .show()
                } else {
                    Toast.makeText(this, "Permissions denied.", Toast.LENGTH_SHORT)
                    .show()
                }
                return
            }
        }
    }

    /**
     * Builds the list of five permissions and hands it to a new ManagePermissions bound to this
     * activity and request code. Below API 23 (M) nothing is requested at runtime, since
     * permissions there are granted at install.
     */
    fun verificarPerimissao() {

        // Initialize a list of required permissions to request runtime
        val list = listOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE

        )

        // Initialize a new instance of ManagePermissions class
        managePermissions = ManagePermissions(this, list, PermissionsRequestCode)

        // Runtime permissions are only requested on Android M and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            managePermissions.checkPermissions()
        }
    }

    /**
     * The bitmap is stretched to the exact display width and height without keeping its aspect
     * ratio. For example, on a 1080×1920 display a 2000×2000 drawable becomes 1080×1920, shrunk by
     * about 0.54 across but only 0.96 down. Passing true enables filtering while scaling.
     */
    private fun setImagemWithMetrics(@DrawableRes idImagem: Int, imageView: ImageView): Unit {
        var bitmap = BitmapFactory.decodeResource(this.resources, idImagem)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

        imageView.setImageBitmap(bitmap)
    }

    /**
     * Writes finalBitmap as a JPEG into the root of the external storage directory under a random
     * free name. Any write error is shown as a toast and then rethrown, so the caller's catch can
     * show the failure dialog.
     */
    fun salvarImagem(finalBitmap: Bitmap, image_name: String) {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val myDir = File(root)
        // mkdirs simply returns false when the directory already exists, and its result is not
        // checked.
        myDir.mkdirs()
        val generator = Random()
        var n = 10000
        // n is in 0..9999, so files are named Image-0.jpg through Image-9999.jpg. A name that
        // is already taken is drawn again, so no older file is replaced.
        n = generator.nextInt(n)
        while (File(myDir, "Image-$n.jpg").exists()) n = generator.nextInt(10000)
        val fname = "Image-$n.jpg"
        val file = File(myDir, fname)
        Log.i("DEBUG", "" + file)
        try {
            // use closes the stream even when compress or flush throws, so a failed write does not
            // leave the file handle open.
            val out = FileOutputStream(file)
            out.use {
                // Quality 90 on the 0 to 100 JPEG scale.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
            }

        } catch (e: Exception) {
            // salvarImagem runs off the main thread, where a toast can't be shown.
            runOnUiThread { Toast.makeText(this, "Download incompleted", Toast.LENGTH_SHORT).show() }
            // Rethrowing hands the same exception to the download listener, which turns it into
            // the "Fail" dialog.
            throw e
        }

    }

    /**
     * Same decode-and-stretch as setImagemWithMetrics, but it returns the bitmap instead of
     * showing it. The image comes from context's resources, while the target size always comes
     * from this activity's display. The set button calls it on the main thread, and the download
     * button calls it inside doAsyncResult.
     */
    fun processBitMap(context: Context, @DrawableRes idImagem: Int): Bitmap {
        val bm = BitmapFactory.decodeResource(context.resources, idImagem)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        return Bitmap.createScaledBitmap(bm, width, height, true)
    }
}
