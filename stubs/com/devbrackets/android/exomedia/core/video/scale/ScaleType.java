// Stand-in for ExoMedia's ScaleType (the library is not served here): how the video fills its view.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER_INSIDE, CENTER, CENTER_CROP, FIT_CENTER, NONE
}
