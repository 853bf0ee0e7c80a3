// Stand-in for the ijkplayer library loader type: written from this app's calls, not the library.
package tv.danmaku.ijk.media.player;

/**
 * Loads a native library by name; null means the default loader.
 */
public interface IjkLibLoader {
    void loadLibrary(String libName);
}
