/*
 * Wraps Android's VideoView to play a local video from a chosen position and to report when it
 * ends. setVideoPlayCallback stores the callback and hooks the completion listener, so
 * onPlayFinish can fire only after that call. The page type, portrait by default, is only stored
 * here for callers to read back.
 */
package com.tuya.smart.cmera.uiview.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player of a local camera video (Android's VideoView): plays from a position and tells when it ends.
 */
public class CameraVideoView extends VideoView {

    public interface IVideoPlayCallback {
        void onPlayFinish();

        void onCloseVideo();

        void onSwitchPageType();
    }

    private IVideoPlayCallback mCallback;
    private CameraMediaController.PageViewType mPageType = CameraMediaController.PageViewType.PORTRAIT;

    public CameraVideoView(Context context) {
        super(context);
    }

    public CameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPlayCallback(IVideoPlayCallback callback) {
        mCallback = callback;
        // The listener reads mCallback when playback completes, so a later call with null silences
        // the callback without unhooking the listener.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onPlayFinish();
                }
            }
        });
    }

    public void loadAndPlay(Uri uri, int position) {
        setVideoURI(uri);
        // The position is in milliseconds. VideoView keeps a seek made before the media is
        // prepared and applies it once the media is ready, so seeking before start is fine.
        seekTo(position);
        start();
    }

    public void close() {
        // This releases the player, so nothing plays again until loadAndPlay is called.
        stopPlayback();
    }

    public void setPageType(CameraMediaController.PageViewType type) {
        mPageType = type;
    }

    public CameraMediaController.PageViewType getPageType() {
        return mPageType;
    }
}
