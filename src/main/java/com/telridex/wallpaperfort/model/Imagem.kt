/*
 * Holds one drawable resource ID, the model behind each grid entry.
 */
package com.telridex.wallpaperfort.model

import android.support.annotation.DrawableRes

data class Imagem (
        @DrawableRes var idImagem: Int
)
