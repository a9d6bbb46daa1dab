// Stand-in for com.example.wechatsmallvideoview.SurfaceVideoViewCreator (a dropped video-view module): puts a
// video player into the given container, with the subclass's thumbnail over it and a play button. Plain:
// the video plays from its path/URL (or from the second cache file when caching is on and that file exists);
// no download cache is kept.
package com.example.wechatsmallvideoview;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public abstract class SurfaceVideoViewCreator {
    private static final String TAG = "SurfaceVideoViewCreator";

    /** When true, playback steps are logged. */
    public boolean debugModel = true;

    private boolean useCache;
    private final FrameLayout holder;
    private final VideoView videoView;
    private final ImageView thumb;
    private final TextView playButton;

    public SurfaceVideoViewCreator(Activity activity, RelativeLayout container) {
        holder = new FrameLayout(activity);
        holder.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        holder.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.addView(thumb, new FrameLayout.LayoutParams(-1, -1));
        playButton = new TextView(activity);
        playButton.setText("▶ 播放");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(0x99000000);
        playButton.setPadding(24, 12, 24, 12);
        holder.addView(playButton, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVideo(getVideoPath());
            }
        };
        thumb.setOnClickListener(play);
        playButton.setOnClickListener(play);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    onPause();
                } else {
                    videoView.start();
                }
            }
        });
        if (container != null) {
            int w = getSurfaceWidth() > 0 ? getSurfaceWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            int h = getSurfaceHeight() > 0 ? getSurfaceHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(holder, lp);
        }
        setThumbImage(thumb);
        if (setAutoPlay()) {
            PlayVideo(getVideoPath());
        }
    }

    protected abstract Activity getActivity();

    protected abstract void setThumbImage(ImageView thumbImageView);

    protected abstract String getVideoPath();

    /** A local file that holds the same video, used instead of the path when caching is on; may be null. */
    protected abstract String getSecondVideoCachePath();

    /** Player width in px; 0 or less fills the container. */
    protected abstract int getSurfaceWidth();

    /** Player height in px; 0 or less fills the container. */
    protected abstract int getSurfaceHeight();

    protected abstract boolean setAutoPlay();

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /** Hides the thumbnail and plays {@code url} (or the cached copy when caching is on). */
    public void PlayVideo(String url) {
        String source = url;
        String cached = useCache ? getSecondVideoCachePath() : null;
        if (cached != null && new File(cached).isFile()) {
            source = cached;
        }
        if (source == null || source.isEmpty()) {
            return;
        }
        if (debugModel) {
            Log.d(TAG, "play " + source);
        }
        thumb.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(source));
        } else {
            videoView.setVideoPath(source);
        }
        videoView.start();
    }

    /** Pauses playback and shows the play button again. */
    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playButton.setVisibility(View.VISIBLE);
        if (debugModel) {
            Log.d(TAG, "pause");
        }
    }
}
