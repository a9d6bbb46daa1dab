/*
 * Bound service that uploads picked images and videos to an OSS bucket and hands back the public
 * URLs they will have. A client binds, gets a MyBinder from onBind and calls SingleImageUpLoad for
 * one image or seData for a list. Each of those calls first runs GetOssData when a login token
 * exists, reloads the static credentials from system params and builds a fresh OssService for the
 * bucket chosen by the app server URL. Images are compressed twice on a one-thread executor, once
 * as a full copy and once as a thumbnail, into the XSTeacher pictures folder. Videos are
 * compressed and given a thumbnail, and all uploads run on new threads. The returned URLs are
 * built before the uploads end, so they can name objects that do not exist yet.
 */
package norvilix.xinsheng.xsteacher.image;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.entity.LocalMedia;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.jiayuan.utils.DatasUtil;
import norvilix.xinsheng.xsteacher.oss.ImageDisplayer;
import norvilix.xinsheng.xsteacher.oss.OssService;
import norvilix.xinsheng.xsteacher.oss.UICallback;
import norvilix.xinsheng.xsteacher.oss.UIDispatcher;
import norvilix.xinsheng.xsteacher.oss.UIProgressCallback;

public class UploadImageService extends Service {
    /**
     * Credentials for the STS token provider, read when the class loads and read again at the
     * start of each binder upload call, so initOSS, called right after, sees the values just read.
     */
    private static  String accessKeyId = publicUse.INSTANCE.GetSystemParam("AccessKeyId");
    private static  String accessKeySecret =publicUse.INSTANCE.GetSystemParam("AccessKeySecret");
    private static  String securityToken =publicUse.INSTANCE.GetSystemParam("securityToken");
    private static final String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
    /**
     * bucket_test and bucket: the second is used when GetURL equals one of two app server
     * addresses, and the test bucket is used for any other URL.
     */
    private String bucket_test = "media-bucket-test";
    private String bucket = "media-bucket-pro";
    private OssService ossService;
    private ImageDisplayer ImageDisplayer;
    private UIDispatcher UIDispatcher;
    /**
     * FpicturePath, Fthumfilepath and Fquality carry GetThumJPG's arguments into the static
     * compressRunnable, which takes no parameters; they are set just before each run.
     */
    private static String FpicturePath = "";
    private static String Fthumfilepath = "";
    private static int Fquality = 50;
    //设置应用服务器地址，
    private static final String callbackAddress = "http://oss-demo.aliyuncs.com:23450";
    private String stsServer = "http://oss-demo.aliyuncs.com/app-server/sts.php";
    private List<LocalMedia> mSelectList = new ArrayList<>();
    private String TAG = "UploadImageService";
    /**
     * Names each thread "thread:" plus a counter that starts at 0 and is shared by every executor
     * this class creates.
     */
    private  static  ThreadFactory threadFactory = new ThreadFactory() {

        AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r,"thread:" + integer.getAndIncrement());
        }
    };
    /**
     * Replaced by a new single-thread executor on each GetThumJPG call and shut down after its one
     * task.
     */
    private  static  ExecutorService singleExecutorService = null;
    private static Runnable  compressRunnable = new Runnable() {
        @Override
        public void run() {
           publicUse.INSTANCE.CompressImage(FpicturePath,Fthumfilepath,Fquality);
        }
    };

    // 在单独线程中压缩图片，并等待压缩完成
    private void GetThumJPG( String importfilepath, String thumfilepath,int quality ){
        FpicturePath = importfilepath;
        Fthumfilepath = thumfilepath;
        Fquality = quality;
        // A new executor per call: shutdown followed by awaitTermination makes the caller block
        // until the one compress task ends, which the later upload needs because it reads the
        // output file.
        singleExecutorService= Executors.newSingleThreadExecutor(threadFactory);
        singleExecutorService.execute(compressRunnable);
        singleExecutorService.shutdown();
        try {
            // Long.MAX_VALUE nanoseconds is about 292 years, so in practice the wait lasts until
            // the task ends; an interrupt ends the wait early and is ignored.
            singleExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
        }

    }
    /**
     * Returns the XSTeacher folder under the shared Pictures directory without creating it;
     * callers run mkdir or mkdirs before writing there.
     */
    public static File getDir(){
        File dir = null;
        File baseFile = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        dir = new File(baseFile,"XSTeacher");
        return dir;

    }

    /**
     * The OSS endpoint in use: system param "oss_endpoint" when set (an OSS stand-in, such as the
     * test server), else the given Aliyun endpoint.
     */
    private static String ossEndpoint(String aliyunEndpoint) {
        String setting = publicUse.INSTANCE.GetSystemParam("oss_endpoint");
        return setting.equals("") ? aliyunEndpoint : setting;
    }

    /**
     * Start of the public URL of the bucket's objects: "https://<bucket>.oss-cn-shenzhen.aliyuncs.com/"
     * at Aliyun, "<oss_endpoint>/<bucket>/" (path style) at an endpoint set by system param.
     */
    private static String ossPrefix(String bucketName) {
        String setting = publicUse.INSTANCE.GetSystemParam("oss_endpoint");
        if (setting.equals("")) {
            return "https://"+bucketName+".oss-cn-shenzhen.aliyuncs.com/";
        }
        // Adds a slash only when the setting lacks one, so "host" and "host/" both give
        // "host/<bucket>/".
        return (setting.endsWith("/") ? setting : setting+"/")+bucketName+"/";
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        System.out.println("开始启动PhotoService.");
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MyBinder, and every one of them refers to this same service
        // instance.
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps Service's default start behavior; uploads are driven through the binder methods.
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onDestroy() {
        // Only logs; upload threads started earlier are plain threads and keep running after this.
        System.out.println("销毁.");
    }

    /**
     * The endpoint argument is replaced by the oss_endpoint system param when that is set, and the
     * STS provider takes the static credentials as they are now. The client uses 15 s connect and
     * socket timeouts, up to 5 concurrent requests and 2 retries. It needs the application
     * context, so it can only run once the service exists.
     */
    public OssService initOSS(String endpoint,String bucket ,ImageDisplayer imageshow) {
        endpoint = ossEndpoint(endpoint);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

// 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
// endpoint是一个OSS区域地址。
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        OssService ossService = new OssService(oss, bucket, imageshow);
        return ossService;
    }

    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
        // Captures the UIDispatcher field's current value, so SingleImageUpLoad or seData must
        // have set it before this is called.
        return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                String key = request.getObjectKey();
                String ETag = result.getETag();
                String RequestId = result.getRequestId();
                String CallbackResult = result.getServerCallbackReturnBody();
                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("上传成功");
                    }
                }, null);
                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String output = "";
                // When both exceptions are present, the service exception's text is kept because
                // it is assigned second; with neither, output stays empty.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    output= clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    output= serviceException.toString();
                }
                // Copied into a new variable because output is reassigned above and the anonymous
                // Runnable below can only capture an effectively final local.
                String outputinfo = new String(output);
                addCallback(null, new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("上传失败"+outputinfo);
                    }
                });
                super.onFailure(request, clientExcepion, serviceException);
            }
        };
    }

    /**
     * Builds progress callbacks tied to UIDispatcher; each upload gets its own.
     */
    private class ProgressCallbackFactory<T> {

        public UIProgressCallback<T> get() {
            return new UIProgressCallback<T>(UIDispatcher) {

                @Override
                public void onProgress(T request, long currentSize, long totalSize) {
                    // Integer percent with truncation, e.g. 300 of 1200 bytes gives 25 and 1199 of
                    // 1200 gives 99.
                    long progress = 100 * currentSize / totalSize;
                    addCallback(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }

    /**
     * Held for the bound client and set and returned by the accessors at the end of the class.
     */
    private OnMyServiceListener onMyServiceListener = null;

    //此处使用接口回调功能为了对activity传过来的值做返回传值处理，
    //编写一个MyBinder类来实现IBinder接口，
    //这样做就可以通过MyBinder对象的getService方法获得UploadImageService对象，
    //这样我们就能很方便的操作Service了，

    public class MyBinder extends Binder implements IBinder {
        public UploadImageService getService() {
            // 返回UploadImageService对象，简化内部类的调用
            return UploadImageService.this;
        }
        /**
         * Uploads one image and returns two URLs: index 0 for the compressed full image, index 1
         * for its thumbnail. Upload results reach only the put callbacks, not the returned list.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        public List<String> SingleImageUpLoad(String mediaPath) {
            List<String> returndata = new ArrayList<>();
            // When GetToken is non-empty, GetOssData runs with the stored token, placed before the
            // credential reads below.
            if(!publicUse.INSTANCE.GetToken().equals("")){

                String token= publicUse.INSTANCE.GetSystemParam("token");
                GetUrlData2DB.INSTANCE.GetOssData(token);
            }
            accessKeyId = publicUse.INSTANCE.GetSystemParam("AccessKeyId");
            accessKeySecret = publicUse.INSTANCE.GetSystemParam("AccessKeySecret");
            securityToken = publicUse.INSTANCE.GetSystemParam("securityToken");
            // Set before initOSS and the callbacks are built so they are tied to the main thread's
            // looper.
            UIDispatcher = new UIDispatcher(Looper.getMainLooper());
            // Either of these two app server URLs selects the production bucket; any other URL
            // selects bucket_test.
            if (publicUse.INSTANCE.GetURL().equals("https://gate.appserver.example")||publicUse.INSTANCE.GetURL().equals("https://gate-beta.appserver.example")) {
                ossService = initOSS(endpoint, bucket, ImageDisplayer);
            }else{
                ossService = initOSS(endpoint, bucket_test, ImageDisplayer);
            }
            ossService.setCallbackAddress(callbackAddress);
            // The object name is the timestamp followed directly by this random number, with no
            // separator.
            String random_String = String.valueOf(DatasUtil.getRandomNum(100));//随机数
            String time = new SimpleDateFormat("yyyymmddhhmmssSSS").format(new Date());
            String mediaPath_lowercase = mediaPath;
            // Extension after the last dot, e.g. "/a/b/pic.JPG" gives "JPG"; a path with no dot
            // gives the whole path, since lastIndexOf returns -1 and substring then starts at 0.
            String str = mediaPath_lowercase.substring(mediaPath_lowercase.lastIndexOf(".")+1);
            String ossschoolid = MyApplication.getSchoolid();
            // An empty school id becomes "0", so the key holds "school_0" rather than "school_".
            if(ossschoolid.equals("")){
                ossschoolid ="0";
            }
            // E.g. school 12, user 7 and extension png give
            // "personal/school_12/user_7/<time><random>.png".
            String ossid = "personal/"+"school_"+ossschoolid+"/user_"+publicUse.INSTANCE.GetSystemParam("user_id")+"/"+time+String.valueOf(random_String)+"."+str;
            System.out.println("上传文件名"+ossid);
            // The thumbnail key is the main key with its extension replaced by "_thum.jpg".
            String thumfilename = ossid.substring(0, ossid.lastIndexOf("."))+"_thum.jpg";
            String thumfilepath;
            File dir = getDir();
            // mkdir returns false when the folder already exists, which is the usual case, and the
            // result is not checked.
            dir.mkdir();
            // A random UUID name keeps the local files of separate calls from overwriting each
            // other.
            thumfilepath = dir.getPath()+File.separator+UUID.randomUUID().toString()+"_thum.jpg";

            // Blocks until the quality-20 thumbnail is written; the full copy is made at quality
            // 35 below.
            GetThumJPG(mediaPath,thumfilepath,20);
            String prefix = ossPrefix(bucket);
            // Same bucket choice as for initOSS, so the URL points at the bucket the upload goes
            // to.
            if (publicUse.INSTANCE.GetURL().equals("https://gate.appserver.example")||publicUse.INSTANCE.GetURL().equals("https://gate-beta.appserver.example")) {
                prefix = ossPrefix(bucket);
            }else{
                prefix = ossPrefix(bucket_test);
            }
            String compressfilepath = dir.getPath()+File.separator+UUID.randomUUID().toString()+".jpg";
            GetThumJPG(mediaPath,compressfilepath,35);

            try{
                final String compressfilepathhf = compressfilepath;
                    final String filepath_Single_1 = ossid;
                    final String thumfilepathhf_Single = thumfilepath;
                    final String thumfilename_Single = thumfilename;
                    // Both puts start on one new thread so this method returns without waiting on
                    // them.
                    new Thread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void run() {
                            ossService.asyncPutImage(filepath_Single_1,compressfilepathhf,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get());//原始图像
                            ossService.asyncPutImage(thumfilename_Single,thumfilepathhf_Single,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get());//压缩图像
                        }
                    }).start();

            }catch (Exception e) {

            }
            // Added right after the thread starts, before the uploads finish.
            returndata.add(prefix+ossid);
            returndata.add(prefix+thumfilename);

            return returndata;
        }
        /**
         * Uploads each LocalMedia in data under a key led by opation and returns one URL per item
         * in list order, without thumbnail URLs. An empty list still rebuilds the OSS client and
         * returns an empty list.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        public List<String> seData(List<LocalMedia> data, final String opation) {
            String ossid = "";
            if(!publicUse.INSTANCE.GetToken().equals("")){
                String token= publicUse.INSTANCE.GetSystemParam("token");
                GetUrlData2DB.INSTANCE.GetOssData(token);
            }
            accessKeyId = publicUse.INSTANCE.GetSystemParam("AccessKeyId");
            accessKeySecret = publicUse.INSTANCE.GetSystemParam("AccessKeySecret");
            securityToken = publicUse.INSTANCE.GetSystemParam("securityToken");
            UIDispatcher = new UIDispatcher(Looper.getMainLooper());
            if (publicUse.INSTANCE.GetURL().equals("https://gate.appserver.example")||publicUse.INSTANCE.GetURL().equals("https://gate-beta.appserver.example")) {
                ossService = initOSS(endpoint, bucket, ImageDisplayer);
            }else{
                ossService = initOSS(endpoint, bucket_test, ImageDisplayer);
            }
            ossService.setCallbackAddress(callbackAddress);

            //将list放进服务中，在线程中进行上传
            mSelectList=data;
            List<String> returndata = new ArrayList<>();
            if (mSelectList.size() > 0) {
                File dir = getDir();
                // Unlike SingleImageUpLoad, this uses mkdirs, so missing parent folders are made
                // too.
                if(!dir.exists()){
                    System.out.println("创建文件夹:"+dir.getPath());
                    dir.mkdirs();
                }
                for (int i = 0; i < mSelectList.size(); i++) {
                    LocalMedia map = mSelectList.get(i);
                    String random_String = String.valueOf(DatasUtil.getRandomNum(100));//随机数
                    String time = new SimpleDateFormat("yyyymmddhhmmssSSS").format(new Date());
                    String filepath="";
                    String mediaPath = map.getPath();
                    String mediaPath_lowercase = mediaPath;
                    String str = mediaPath_lowercase.substring(mediaPath_lowercase.lastIndexOf(".")+1);
                    String ossschoolid = MyApplication.getSchoolid();
                    // Same layout as SingleImageUpLoad's key but led by opation, and an empty
                    // school id is kept as is, giving "school_".
                    filepath = opation+"/"+"school_"+ossschoolid+"/user_"+ publicUse.INSTANCE.GetSystemParam("user_id")+"/"+time+String.valueOf(random_String)+"."+str;
                    ossid = filepath;
                    System.out.println("上传文件名"+ossid);
                    String fthumfilename = "";
                    String fthumfilepath = "";
                    String compressfilepath = "";
                    // Any path containing "mp4" anywhere, not only an .mp4 extension, takes the
                    // video branch.
                    if (mediaPath.indexOf("mp4")!=-1){
                        String compressfilepath_mp4 = dir.getPath()+File.separator+UUID.randomUUID().toString()+".mp4";
                        // The thumbnail is a 200x200 micro frame from the video, passed with the
                        // ic_video_play3 drawable to createWatermark.
                        Bitmap b = publicUse.INSTANCE.getVideoThumbnail(mediaPath,200,200,MediaStore.Images.Thumbnails.MICRO_KIND);
                        Bitmap c = BitmapFactory.decodeStream(MyApplication.getActivity().getResources().openRawResource(R.drawable.ic_video_play3));
                        Bitmap d = publicUse.INSTANCE.getbitmap(c);
                        Bitmap voide_img = publicUse.INSTANCE.createWatermark(b,d,"");
                        // replaceAll swaps every "mp4" in the text, e.g. "/v/mp4s/a.mp4" becomes
                        // "/v/jpgs/a.jpg", so the thumbnail path comes from the source path, not
                        // the XSTeacher folder.
                        String thumfilepath_mp4 = mediaPath.replaceAll("mp4","jpg");
                        String thumfilename_mp4 = ossid.replaceAll("mp4","jpg");
                        Log.e(TAG,"thumfilepath:"+thumfilepath_mp4+" thumfilename:"+thumfilename_mp4);
                        FileCache fileCache = new FileCache(MyApplication.getContext());
                        fileCache.saveImage(voide_img,thumfilepath_mp4);
                        final String filepath_final = filepath;
                        // The listener sends the ShowLoading broadcast on start and HideLoading2
                        // on success or failure; only on success do the video and thumbnail
                        // uploads start, on a new thread.
                        VideoCompress.compressVideoLow(mediaPath, compressfilepath_mp4, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                            }

                            @Override
                            public void onSuccess() {
                                Log.e(TAG,"Compress onSuccess!");
                                final String compressfilepathvideo = compressfilepath_mp4;
                                final String filepath_vide = filepath_final;
                                final String thumfilepathhf_vide = thumfilepath_mp4;
                                final String thumfilename_mp4_v = thumfilename_mp4;
                                new Thread(new Runnable() {
                                    @RequiresApi(api = Build.VERSION_CODES.O)
                                    @Override
                                    public void run() {

                                        ossService.asyncPutImage(filepath_vide,compressfilepathvideo,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get()); //上传压缩视频
                                        ossService.asyncPutImage(thumfilename_mp4_v,thumfilepathhf_vide,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get());//压缩图像

                                    }
                                }).start();
                                // Sent as soon as the upload thread starts, not when the uploads
                                // end.
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                            }

                            @Override
                            public void onFail() {
                                Log.e(TAG,"Compress Failed!");
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                            }

                            @Override
                            public void onProgress(float percent) {

                            }
                        });
                    }else{
                        // Image branch: thumbnail at quality 25, then full copy at 45, each
                        // written and awaited in turn before the upload thread starts.
                        compressfilepath = dir.getPath()+File.separator+UUID.randomUUID().toString()+".jpg";
                        // Thumbnail key is the main key with its extension replaced, e.g.
                        // ".../123.png" becomes ".../123_thum.jpg".
                        fthumfilename = filepath.substring(0, filepath.lastIndexOf("."))+"_thum.jpg";
                        fthumfilepath = dir.getPath()+File.separator+UUID.randomUUID().toString()+"_thum.jpg";
                        GetThumJPG(mediaPath,fthumfilepath,25);
                        GetThumJPG(mediaPath,compressfilepath,45);
                        final String compressfilepathhf = compressfilepath;
                        final String filepath_final = filepath;

                        final String fthumfilename_hf = fthumfilename;
                        final String fthumfilepath_hf = fthumfilepath;
                        new Thread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void run() {
                                ossService.asyncPutImage(filepath_final,compressfilepathhf,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get());//原始图像
                                ossService.asyncPutImage(fthumfilename_hf,fthumfilepath_hf,getPutCallback(),(new ProgressCallbackFactory<PutObjectRequest>()).get());//压缩图像
                            }
                        }).start();
                    }
                    // Bucket prefix chosen as for initOSS; only the main object's URL is added,
                    // for videos and images alike.
                    String prefix = ossPrefix(bucket);
                    if (publicUse.INSTANCE.GetURL().equals("https://gate.appserver.example")||publicUse.INSTANCE.GetURL().equals("https://gate-beta.appserver.example")) {
                        prefix = ossPrefix(bucket);
                    }else{
                        prefix = ossPrefix(bucket_test);
                    }
                    returndata.add(prefix+ossid);
                }
            }
            return returndata;
        }
    }

    public void setOnMyServiceListener(OnMyServiceListener onMyServiceListener) {
        this.onMyServiceListener = onMyServiceListener;
    }
    public OnMyServiceListener getOnMyServiceListener() {
        return this.onMyServiceListener;
    }
    //通过接口将要传输值告诉/回调 activity，完成了从Service到Activity的传值
    public interface OnMyServiceListener {
        public void onNameChange(String name);
    }
}
