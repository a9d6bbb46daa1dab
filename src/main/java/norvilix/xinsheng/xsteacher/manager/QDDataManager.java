package norvilix.xinsheng.xsteacher.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

/**
 * Registry of screen descriptions. Each fragment asks for its own description; the lab and util
 * lists feed the home pages' item adapters and hold no entries, since no home page lists screens.
 */
public class QDDataManager {
    private static QDDataManager sInstance;

    private final Map<Class<? extends BaseFragment>, QDItemDescription> mDescriptions = new HashMap<>();
    private final List<QDItemDescription> mLabDescriptions = new ArrayList<>();
    private final List<QDItemDescription> mUtilDescriptions = new ArrayList<>();

    /**
     * Built on first call and shared by every screen for the life of the process.
     */
    public static synchronized QDDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new QDDataManager();
        }
        return sInstance;
    }

    /** The description of a screen; made on first request, named after the class. */
    public synchronized QDItemDescription getDescription(Class<? extends BaseFragment> cls) {
        // Synchronized, so two threads asking for the same class get one shared description, never
        // two.
        QDItemDescription d = mDescriptions.get(cls);
        if (d == null) {
            // Icon 0 means no icon. The name is the bare class name, e.g. "HomeFragment".
            d = new QDItemDescription(cls, cls.getSimpleName(), 0);
            mDescriptions.put(cls, d);
        }
        return d;
    }

    /**
     * Returns the live list itself, which starts empty. Additions made through it are seen by
     * every caller.
     */
    public List<QDItemDescription> getLabDescriptions() {
        return mLabDescriptions;
    }

    public List<QDItemDescription> getUtilDescriptions() {
        return mUtilDescriptions;
    }
}
