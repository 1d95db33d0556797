/*
 * Shows a cached splash image or video full screen, then finishes with RESULT_OK and a fade
 * transition. The view model posts the cached splash info. The observer either closes at once when
 * there is nothing to show, or calls showSplash, routes taps on the click area to the target URL
 * and lets the ring progress view work as a skip button. Images start the ring countdown for the
 * configured seconds once loaded. Videos show an extracted frame and start the countdown when
 * rendering begins, and every failure path ends in loadResult.
 */
package com.torvalor.module.home.guide;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvilor.common.glide.BitmapTarget;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.router.Router;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.RegexUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.R;
import com.torvalor.module.home.guide.api.model.SplashInfo;
import com.torvalor.module.home.guide.view.FixedTextureVideoView;
import com.torvalor.module.home.guide.view.RingProgressView;

import java.io.File;

public class SplashEventsActivity extends BizActivity<SplashEventsViewModel> {

    /**
     * Full-screen image used only for non-video splashes.
     */
    private ImageView welcomeImage;

    private FixedTextureVideoView videoView;

    /**
     * Countdown ring that doubles as the skip button; when its animation ends, the activity
     * finishes.
     */
    private RingProgressView ringProgress;

    /**
     * Holds a frame extracted from the video during video splashes; it is hidden for images.
     */
    private ImageView splashLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_events;
    }

    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        RebateUtils.enableNotchDisplay(getActivity());
    }

    @Override
    public void bindView(View view) {
        welcomeImage = (ImageView) findViewById(R.id.welcome);
        videoView = (FixedTextureVideoView) findViewById(R.id.video_view);
        ringProgress = (RingProgressView) findViewById(R.id.splash_ring_progress);
        splashLayout = (ImageView) findViewById(R.id.splash_layout);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        getTitleBar().hide();
    }

    @Override
    protected StatusBar createStatusBar() {
        return getStatusBar().setStatusBarPadding(true).apply();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().splashInfo.observe(this, new Observer<SplashInfo>() {
            @Override
            public void onChanged(@Nullable final SplashInfo info) {
                // A null info or empty resourceUrl means there is nothing to show, so the activity
                // closes right away with RESULT_OK.
                if (info == null || TextUtils.isEmpty(info.resourceUrl)) {
                    //没有可显示的闪屏数据
                    loadResult();
                    return;
                }

                showSplash(info);

                // This listener is set after showSplash has started. It routes to targetUrl
                // without finishing this activity.
                findViewById(R.id.rl_click_view).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // 到落地页
                        Router.execute(getActivity(), info.targetUrl);
                    }
                });
                // With a zero or negative duration the ring is hidden, so it cannot be tapped to
                // skip.
                ringProgress.setVisibility(info.duration > 0 ? View.VISIBLE : View.GONE);
                ringProgress.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        loadResult();
                    }
                });
            }
        });
    }

    /**
     * Single exit for every path: skip tap, countdown end, load or playback error, unsupported
     * file or any caught exception.
     */
    public void loadResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Resolves the local cached file for the resource URL and picks video or image display from
     * its name. The surrounding try turns any exception or out-of-memory error into loadResult.
     */
    private void showSplash(final SplashInfo splashInfo) {
        try {
            final File file = getViewModel().getSplashFile(splashInfo.resourceUrl);
            String fileType = FileUtils.getFileName(file).toLowerCase();
            // Only names ending in one of these extensions are shown; anything else closes the
            // splash.
            if (!RegexUtils.matches(".+.(jpg|gif|png|jpeg|webp|bmp|mp4)", fileType)) {
                loadResult();
                return;
            }
            // Only the mp4 extension takes the video path; every other accepted type goes to the
            // image loader.
            final boolean isVideo = StringUtils.equals("mp4", FileUtils.getExtension(file.getAbsolutePath()));
            if (isVideo) {
                // The retriever is released in finally, so it is freed even if reading the frame
                // throws. getFrameAtTime with no argument returns a representative frame.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    media.setDataSource(file.getAbsolutePath());//设置路径
                    bitmap = media.getFrameAtTime();
                } finally {
                    media.release();
                }
                splashLayout.setVisibility(View.VISIBLE);
                splashLayout.setImageBitmap(bitmap);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(file.getAbsolutePath());
                // Fixes the video surface at the full screen size.
                videoView.setFixedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                // The countdown starts on the first rendered frame, not on
                                // prepare, so it follows visible playback; returning true marks
                                // the event as handled.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    // Here the video's own length sets the countdown, not the
                                    // configured duration. Example: a 5200 ms clip counts down
                                    // 5200 ms, and a non-positive length falls back to 3000 ms.
                                    int duration = videoView.getDuration() > 0 ? videoView.getDuration() : 3000;
                                    ringProgress.startTimedAnimation(duration, 0, new RingProgressView.AnimationCallback() {
                                        @Override
                                        public void onEnd() {

                                            loadResult();
                                        }
                                    });
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        // Deleting the cached file makes the router handler find no file next
                        // time, so it downloads the file again instead of opening this page.
                        loadResult();
                        FileUtils.delete(file);
                        return false;
                    }
                });

                videoView.start();
            } else {
                // Hides both video views so that only the welcome image shows.
                videoView.setVisibility(View.GONE);
                splashLayout.setVisibility(View.GONE);
                welcomeImage.setVisibility(View.VISIBLE);
                ImageLoader.loadBitmap(file.getAbsolutePath(), new BitmapTarget() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap) {
                        welcomeImage.setImageBitmap(bitmap);
                        // Here duration is in seconds and converted to milliseconds, e.g. 3 gives
                        // 3000. The countdown only starts once the bitmap is ready.
                        ringProgress.startTimedAnimation(splashInfo.duration * 1000, 0, new RingProgressView.AnimationCallback() {
                            @Override
                            public void onEnd() {
                                loadResult();
                            }
                        });

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed image load skips the splash.
                        loadResult();
                    }
                });
            }
        } catch (Exception | OutOfMemoryError e) {
            loadResult();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with the fade pair; it is called right after super.finish().
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off, so the splash closes only through its own exits.
        return false;
    }
}
