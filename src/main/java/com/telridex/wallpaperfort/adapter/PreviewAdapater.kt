/*
 * Binds a list of Imagem to a RecyclerView, one row per entry. Each row inflates item_preview,
 * whose root must be an ImageView because onCreateViewHolder casts it. The row shows the drawable
 * whose resource id is idImagem, and a tap starts MostrarImagemActivity with that same id under
 * the "imagem" extra.
 */
package com.telridex.wallpaperfort.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.telridex.wallpaperfort.R
import com.telridex.wallpaperfort.activity.MostrarImagemActivity
import com.telridex.wallpaperfort.model.Imagem

/**
 * One thumbnail per Imagem; a tap opens it in MostrarImagemActivity.
 */
class PreviewAdapater(private val list: ArrayList<Imagem>) : RecyclerView.Adapter<PreviewAdapater.ViewHolder>() {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * The cast throws ClassCastException if item_preview's root is not an ImageView; attachToRoot
     * is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_preview, parent, false) as ImageView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener captures this id rather than the position, so a tap opens the wallpaper
        // this row was bound to.
        val idImagem = list[position].idImagem
        holder.imageView.setImageResource(idImagem)
        holder.imageView.setOnClickListener {
            val intent = Intent(it.context, MostrarImagemActivity::class.java)
            // The tests use the key "imagem" both to start MostrarImagemActivity and to read the
            // started intent, so a renamed key must change everywhere.
            it.context.startActivity(intent.putExtra("imagem", idImagem))
        }
    }
}
