// Stand-in for ExoMedia's OnPreparedListener (the library is not served here): called once the
// video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
