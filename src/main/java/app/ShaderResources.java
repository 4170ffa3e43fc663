package app;

/** The raw shader sources of the live wallpaper. */
public class ShaderResources {
    public static final int screenquad_vertex = com.hd.wallpaper.backgrounds.R.raw.screenquad_vertex;
    public static final int screenquad_fragment = com.hd.wallpaper.backgrounds.R.raw.screenquad_fragment;
}
