/*
 * Shows a grid of bundled images, drawables fort_18 to fort_39, under an AdMob AdView in the
 * fragment_random layout. onCreate fills the image list. onCreateView, called afterwards by the
 * lifecycle, inflates the view, starts an ad request, and binds the list to the RecyclerView via
 * PreviewAdapater and a GridAutoFitLayoutManager. Because the adapter takes the list built in
 * onCreate, that callback must run before the view is created.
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

class RandomFragment : Fragment() {

    private val TAG: String = "RandomFragment"

    private var recyclerView : RecyclerView? = null
    /**
     * Set in onCreate to 22 Imagem entries, fort_18 through fort_39 inclusive, and null before
     * that.
     */
    private var listImagens : ArrayList<Imagem>? =null
    private var mAdView : AdView? = null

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
        val view = inflater.inflate(R.layout.fragment_random, container, false)

        mAdView = view.findViewById(R.id.adView4)
        // Called on each view creation, so a recreated view initializes the ads SDK again with the
        // same app ID resource.
        MobileAds.initialize(context, getString(R.string.idAdmob))
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous; the ad view fills in after onCreateView has returned.
        mAdView?.loadAd(adRequest)

        recyclerView = view.findViewById(R.id.recycleViewRandom)

        val displayMetrics = activity!!.resources.getDisplayMetrics()
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density

        val layoutManager = GridAutoFitLayoutManager(view.context,80)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // With a fixed size, adapter changes do not make the RecyclerView re-measure its own
        // bounds.
        recyclerView?.setHasFixedSize(true)
        // Relies on onCreate having run first, because a null list would make this cast throw.
        recyclerView?.adapter = PreviewAdapater(listImagens as ArrayList<Imagem>)
        return view
    }

    private fun loadingListImage()
    {
        // The order of this list is the order handed to the adapter.
        listImagens = arrayListOf(
            Imagem(R.drawable.fort_18),
            Imagem(R.drawable.fort_19),
            Imagem(R.drawable.fort_20),
            Imagem(R.drawable.fort_21),
            Imagem(R.drawable.fort_22),
            Imagem(R.drawable.fort_23),
            Imagem(R.drawable.fort_24),
            Imagem(R.drawable.fort_25),
            Imagem(R.drawable.fort_26),
            Imagem(R.drawable.fort_27),
            Imagem(R.drawable.fort_28),
            Imagem(R.drawable.fort_29),
            Imagem(R.drawable.fort_30),
            Imagem(R.drawable.fort_31),
            Imagem(R.drawable.fort_32),
            Imagem(R.drawable.fort_33),
            Imagem(R.drawable.fort_34),
            Imagem(R.drawable.fort_35),
            Imagem(R.drawable.fort_36),
            Imagem(R.drawable.fort_37),
            Imagem(R.drawable.fort_38),
            Imagem(R.drawable.fort_39)
        )
    }
}
