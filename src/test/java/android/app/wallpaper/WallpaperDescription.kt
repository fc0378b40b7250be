/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager refers to this SDK 36
 * class, which android-all 15 lacks, so the first WallpaperManager use would throw
 * NoClassDefFoundError. An empty class of the name fills that gap.
 */
package android.app.wallpaper

class WallpaperDescription
