// Part of the PictureSelector 2.x stand-in: the picker screen started by PictureSelectionModel.forResult.
// Instead of showing the device gallery it takes the next pick queued in StandInGallery and returns at
// once: RESULT_OK with the chosen media, or RESULT_CANCELED with an empty selection.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        int theme = in.getIntExtra(PictureConfig.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        List<LocalMedia> ticked = new ArrayList<>();
        Serializable s = in.getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        if (s instanceof List) {
            ticked.addAll((List<LocalMedia>) s);
        }
        List<LocalMedia> chosen = StandInGallery.takePick(
                in.getIntExtra(PictureConfig.EXTRA_MIME_TYPE, PictureMimeType.ofAll()),
                in.getIntExtra(PictureConfig.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE),
                in.getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9),
                in.getIntExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, 0),
                ticked);
        if (chosen == null) {
            setResult(RESULT_CANCELED, PictureSelector.putIntentResult(null));
        } else {
            setResult(RESULT_OK, PictureSelector.putIntentResult(chosen));
        }
        finish();
    }
}
