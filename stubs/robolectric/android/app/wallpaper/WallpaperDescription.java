/*
 * Stand-in for an Android 16 (API 36) framework class, for the Robolectric host only: the
 * tests run on Android 15 (SDK 35), which lacks it, and Robolectric 4.18.1's wallpaper shadow
 * names it in its fields and methods, so WallpaperManager could not load without it. Nothing
 * here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
