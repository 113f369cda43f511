package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, so WallpaperManager cannot load on SDK 35 without it (robolectric/robolectric#11520).
 */
public final class WallpaperDescription {
}
