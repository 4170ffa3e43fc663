/*
 * Holds int ids for raw resources: the screenquad fragment and vertex sources and two subs_vip
 * videos.
 */
package app.story.resource;

public final class Raws {

    public static final int screenquad_fragment = 0x7f0e0002;

    public static final int screenquad_vertex = 0x7f0e0003;

    public static final int subs_vip_style6_video = 0x7f0e0015;

    public static final int subs_vip_video = 0x7f0e0016;

}
