// Part of the PictureSelector 2.x stand-in: the external preview screens (image pager, video player, audio
// player) opened by PictureSelector.externalPicture{Preview,Video,Audio}. Plain: one image at a time (tap
// for the next), a VideoView, or a MediaPlayer with the file name; back closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends Activity {
    static final int KIND_IMAGE = 1;
    static final int KIND_VIDEO = 2;
    static final int KIND_AUDIO = 3;

    private final List<LocalMedia> medias = new ArrayList<>();
    private int position;
    private ImageView imageView;
    private TextView label;
    private MediaPlayer player;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        label = new TextView(this);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int kind = getIntent().getIntExtra(PictureConfig.EXTRA_PREVIEW_KIND, KIND_IMAGE);
        String path = getIntent().getStringExtra(PictureConfig.EXTRA_PATH);
        if (kind == KIND_IMAGE) {
            Serializable s = getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
            if (s instanceof List) {
                medias.addAll((List<LocalMedia>) s);
            }
            position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!medias.isEmpty()) {
                        position = (position + 1) % medias.size();
                        showImage();
                    }
                }
            });
            root.addView(imageView);
            showImage();
        } else if (kind == KIND_VIDEO && path != null) {
            VideoView video = new VideoView(this);
            root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            video.setVideoPath(path);
            video.start();
        } else if (path != null) {
            label.setText(new File(path).getName());
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                player.start();
            } catch (Exception e) {
                label.setText(new File(path).getName() + " ✕");
            }
        }
        root.addView(label, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
    }

    private void showImage() {
        if (medias.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, medias.size() - 1));
        String p = medias.get(position).getPath();
        Bitmap b = p == null ? null : BitmapFactory.decodeFile(p);
        imageView.setImageBitmap(b);
        label.setText((position + 1) + "/" + medias.size());
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
