// Part of the PictureSelector 2.x stand-in (not a library class): what the "gallery" holds in place of the
// device's media store. Each queued pick is what the user ticks in one visit to the picker; an empty pick
// (or an empty queue) means the user backs out.
package com.luck.picture.lib;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class StandInGallery {
    private static final LinkedList<List<LocalMedia>> PICKS = new LinkedList<>();

    private StandInGallery() {
    }

    /** Queues the files the user will tick at the next visit; the type follows from each extension. */
    public static synchronized void queuePick(String... paths) {
        List<LocalMedia> pick = new ArrayList<>();
        for (String p : paths) {
            pick.add(new LocalMedia(p));
        }
        PICKS.add(pick);
    }

    public static synchronized void queuePick(List<LocalMedia> medias) {
        PICKS.add(new ArrayList<>(medias));
    }

    /** Queues a visit where the user backs out without confirming. */
    public static synchronized void queueCancel() {
        PICKS.add(new ArrayList<LocalMedia>());
    }

    public static synchronized void clear() {
        PICKS.clear();
    }

    public static synchronized int pendingPicks() {
        return PICKS.size();
    }

    /**
     * One visit to the picker: the next queued pick, restricted to the kinds the gallery shows, added to
     * the media already ticked (no path twice), and cut to maxSelectNum (1 in single mode). Returns null
     * when the user backs out: no pick queued, nothing new ticked, or fewer than minSelectNum chosen
     * (the picker's confirm button stays disabled then).
     */
    static synchronized List<LocalMedia> takePick(int chooseMode, int selectionMode, int maxSelectNum,
                                                  int minSelectNum, List<LocalMedia> alreadyTicked) {
        List<LocalMedia> pick = PICKS.poll();
        if (pick == null) {
            return null;
        }
        Map<String, LocalMedia> chosen = new LinkedHashMap<>();
        boolean single = selectionMode == 1;
        if (!single && alreadyTicked != null) {
            for (LocalMedia m : alreadyTicked) {
                chosen.put(m.getPath(), m);
            }
        }
        int before = chosen.size();
        for (LocalMedia m : pick) {
            if (PictureMimeType.isOffered(chooseMode, m.getPictureType()) && !chosen.containsKey(m.getPath())) {
                chosen.put(m.getPath(), m);
            }
        }
        if (chosen.size() == before) {
            return null;
        }
        List<LocalMedia> result = new ArrayList<>(chosen.values());
        int max = single ? 1 : Math.max(1, maxSelectNum);
        if (single) {
            result = new ArrayList<>(result.subList(before, before + 1));
        } else if (result.size() > max) {
            result = new ArrayList<>(result.subList(0, max));
        }
        if (result.size() < minSelectNum) {
            return null;
        }
        return result;
    }
}
