// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): entry point of the media picker.
// The device gallery is replaced by StandInGallery (a queue that a test or a try fills); the picker answers
// through startActivityForResult/onActivityResult like the library, and previews open PicturePreviewActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts building a gallery request; mimeType is PictureMimeType.ofAll()/ofImage(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * The media chosen in the picker, read from the Intent given to onActivityResult. Empty (never
     * null) when the picker was cancelled or the Intent carries no selection.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            Serializable s = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (s instanceof List) {
                result.addAll((List<LocalMedia>) s);
            }
        }
        return result;
    }

    /** The result Intent the picker sends back for a selection (an empty list when cancelled). */
    public static Intent putIntentResult(List<LocalMedia> selection) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(selection == null ? new ArrayList<LocalMedia>() : selection));
    }

    /** Full-screen preview of the chosen images, starting at {@code position}. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<LocalMedia> list = new ArrayList<>(medias);
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class)
                .putExtra(PictureConfig.EXTRA_PREVIEW_KIND, PicturePreviewActivity.KIND_IMAGE)
                .putExtra(PictureConfig.EXTRA_SELECT_LIST, list)
                .putExtra(PictureConfig.EXTRA_POSITION, position));
    }

    /** Plays a chosen video. */
    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class)
                .putExtra(PictureConfig.EXTRA_PREVIEW_KIND, PicturePreviewActivity.KIND_VIDEO)
                .putExtra(PictureConfig.EXTRA_PATH, path));
    }

    /** Plays a chosen audio file. */
    public void externalPictureAudio(String path) {
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class)
                .putExtra(PictureConfig.EXTRA_PREVIEW_KIND, PicturePreviewActivity.KIND_AUDIO)
                .putExtra(PictureConfig.EXTRA_PATH, path));
    }
}
