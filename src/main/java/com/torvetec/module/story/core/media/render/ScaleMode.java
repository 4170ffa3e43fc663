/*
 * Lists eight named scaling modes; the enum itself defines no behavior.
 */
package com.torvetec.module.story.core.media.render;

public enum ScaleMode {
    CENTER_CROP,
    FIT_XY,
    FIT_X_TOP,
    FIT_X_CENTER,
    FIT_X_BOTTOM,
    FIT_Y_CENTER,
    FIT_CENTER,
    H_2_STYLE,
}
