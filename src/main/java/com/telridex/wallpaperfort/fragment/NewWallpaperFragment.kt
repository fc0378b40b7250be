/*
 * Shows a grid of bundled images, drawables fort_40 to fort_60, beneath an AdMob AdView. onCreate
 * builds the image list once per fragment instance. onCreateView, which the lifecycle calls later,
 * inflates the layout, requests an ad, and gives that list to a RecyclerView through
 * PreviewAdapater with a GridAutoFitLayoutManager. The list field is the only state the two
 * callbacks share, so onCreateView relies on onCreate having filled it.
 */
package com.telridex.wallpaperfort.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telridex.wallpaperfort.R
import com.telridex.wallpaperfort.adapter.PreviewAdapater
import com.telridex.wallpaperfort.model.Imagem
import com.telridex.wallpaperfort.util.GridAutoFitLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NewWallpaperFragment : Fragment() {

    private val TAG: String = "NewFragment"

    private var recyclerView : RecyclerView? = null
    /**
     * Null until onCreate runs; after that it holds 21 Imagem entries, one per drawable from
     * fort_40 through fort_60.
     */
    private var listImagens : ArrayList<Imagem>? =null
    private var mAdView : AdView? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingListImage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_new_wallpaper, container, false)

        mAdView = view.findViewById(R.id.adView2)
        // Initializes the Mobile Ads SDK with the app ID from string resources before the first
        // load; this repeats each time the view is recreated.
        MobileAds.initialize(context, getString(R.string.idAdmob))
        val adRequest = AdRequest.Builder().build()
        // The request runs asynchronously, so the banner fills in after the view has been
        // returned.
        mAdView?.loadAd(adRequest)

        recyclerView = view.findViewById(R.id.recycleViewNew)

        val displayMetrics = activity!!.resources.getDisplayMetrics()
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density

        val layoutManager = GridAutoFitLayoutManager(view.context,80)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Lets the RecyclerView skip re-measuring its own bounds when the adapter's contents
        // change.
        recyclerView?.setHasFixedSize(true)
        // The cast throws if listImagens is still null, which the earlier call in onCreate
        // prevents.
        recyclerView?.adapter = PreviewAdapater(listImagens as ArrayList<Imagem>)
        return view
    }

    private fun loadingListImage()
    {
        // Builds a new list on each call, and its order is the order handed to the adapter.
        listImagens = arrayListOf(
            Imagem(R.drawable.fort_40),
            Imagem(R.drawable.fort_41),
            Imagem(R.drawable.fort_42),
            Imagem(R.drawable.fort_43),
            Imagem(R.drawable.fort_44),
            Imagem(R.drawable.fort_45),
            Imagem(R.drawable.fort_46),
            Imagem(R.drawable.fort_47),
            Imagem(R.drawable.fort_48),
            Imagem(R.drawable.fort_49),
            Imagem(R.drawable.fort_50),
            Imagem(R.drawable.fort_51),
            Imagem(R.drawable.fort_52),
            Imagem(R.drawable.fort_53),
            Imagem(R.drawable.fort_54),
            Imagem(R.drawable.fort_55),
            Imagem(R.drawable.fort_56),
            Imagem(R.drawable.fort_57),
            Imagem(R.drawable.fort_58),
            Imagem(R.drawable.fort_59),
            Imagem(R.drawable.fort_60)
        )
    }
}
