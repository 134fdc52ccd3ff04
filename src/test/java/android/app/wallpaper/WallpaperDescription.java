package android.app.wallpaper;

/**
 * Test-host stand-in: an empty placeholder for this API 36 class, which Robolectric 4.18.1's
 * ShadowWallpaperManager names in a method signature; SDK 35 lacks it, so WallpaperManager would
 * fail to initialise under Robolectric.
 */
public final class WallpaperDescription {
}
