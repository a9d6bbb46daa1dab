package norvilix.xinsheng.xsteacher.image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragmentActivity;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.student.StudentInfo;

/**
 * The main window's answer to the "ChangeHeadImage" broadcast (sent by MyDetail, StudentInfo,
 * AddClass and AddTeacher when their head photo is tapped): picks one picture, uploads it with
 * UploadImageService (a compressed copy and a "_thum.jpg" thumbnail under personal/ on OSS), then
 * hands the two URLs over by MyApplication's photo type:
 * <ul>
 * <li>1 (a student, StudentInfo): to the StudentInfo screen on show, through its ReflashHandle, which
 * saves the student;</li>
 * <li>2 (the teacher's own, a teacher's or a class's head): into MyApplication's tmp pictures
 * (tmpPic = photo, tmpPic1 = thumbnail), then the "MyDetail" broadcast, on which MyDetail, AddClass
 * and AddTeacher save them.</li>
 * </ul>
 * The host creates it with itself, passes on onActivityResult and calls release when it goes.
 */
public class HeadImageChanger {
    /** Request code of the picker (the upload screens use PictureConfig.CHOOSE_REQUEST). */
    public static final int REQUEST_HEAD_IMAGE = 189;
    /**
     * Prefix of the app's broadcast actions, e.g. "norvilix.xinsheng.xsteacher.ChangeHeadImage".
     */
    private static final String ACTION = "norvilix.xinsheng.xsteacher.";

    private final BaseFragmentActivity host;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UploadImageService.MyBinder binder;
    private boolean bound;
    /**
     * The chosen picture while it waits for the service to connect; null when nothing waits.
     */
    private String pendingPath;
    private int pendingType;

    public HeadImageChanger(BaseFragmentActivity host) {
        this.host = host;
        // Registered from construction on. release must run exactly once, since unregistering an
        // unregistered receiver throws.
        host.registerReceiver(receiver, new IntentFilter(ACTION + "ChangeHeadImage"));
    }

    public void release() {
        host.unregisterReceiver(receiver);
        if (bound) {
            host.unbindService(connection);
            bound = false;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service is bound on the first request and kept bound until release, so later
            // requests reuse it.
            if (!bound) {
                bound = host.bindService(new Intent(host, UploadImageService.class), connection, Context.BIND_AUTO_CREATE);
            }
            // The result arrives through the host's onActivityResult with REQUEST_HEAD_IMAGE: one
            // picture, camera allowed, compressed.
            PictureSelector.create(host)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(1)
                    .previewImage(true)
                    .isCamera(true)
                    .compress(true)
                    .forResult(REQUEST_HEAD_IMAGE);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type is treated as none, so a waiting picture stays pending.
            binder = service instanceof UploadImageService.MyBinder ? (UploadImageService.MyBinder) service : null;
            // Picks made before the service connected are uploaded now.
            if (pendingPath != null) {
                upload();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    /**
     * The picker's answer; true when it was this request. Nothing happens when the picker was left
     * without a choice.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_HEAD_IMAGE) {
            return false;
        }
        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(data);
        // Cancelled or empty choices are still claimed as this request, but nothing is uploaded.
        if (resultCode != Activity.RESULT_OK || chosen.isEmpty()) {
            return true;
        }
        pendingPath = chosen.get(0).getPath();
        // The photo type is read at the time of the choice, so a later change does not redirect
        // this upload.
        pendingType = MyApplication.getPhotoType();
        // Without a binder yet, onServiceConnected starts the upload.
        if (binder != null) {
            upload();
        }
        return true;
    }

    /** Uploads the chosen picture off the main thread (the credentials come from the server first). */
    private void upload() {
        // Copied into locals and cleared before the thread starts, so a connection callback
        // arriving meanwhile cannot upload the same picture twice.
        final String path = pendingPath;
        final int type = pendingType;
        final UploadImageService.MyBinder b = binder;
        pendingPath = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the network, hence the background thread. The list is read as photo
                // URL first, thumbnail URL second.
                final List<String> urls = b.SingleImageUpLoad(path);
                // Back on the main thread, because handOver shows toasts and reaches into the
                // current fragment.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handOver(type, urls.get(0), urls.get(1));
                    }
                });
            }
        }).start();
    }

    private void handOver(int type, String url, String thumbUrl) {
        // Type 1 only lands if StudentInfo is still the shown fragment; otherwise a toast. Every
        // other type goes through the tmp pictures.
        if (type == 1) {
            Object screen = host.getCurrentFragment();
            if (screen instanceof StudentInfo) {
                ((StudentInfo) screen).ReflashHandle(url, thumbUrl);
            } else {
                Toast.makeText(host, "修改头像失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            MyApplication.setTmpPic(url);
            MyApplication.setTmpPic1(thumbUrl);
            publicUse.SendBrocast(ACTION + "MyDetail");
        }
    }
}
