/*
 * Keeps a list of posts, mPosts, which Reflash rebuilds from three local tables (posts, their
 * pictures, their likes and comments) and hands to PostAdapter. Network work runs on plain threads
 * that write the tables and then post back through mHandler. There mPage, mLoading and
 * MyApplication.PageisEnd are updated and Reflash runs, and loadFirstPage and loadNextPage share
 * these fields. loadNextPage does nothing while mLoading is set. The receiver registered while the
 * page is attached turns slideshow broadcasts into the same like and paging calls that the list's
 * own buttons and scrolling make.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.view.babypicture;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerJiayuan;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.view.friendquanAdd;

/**
 * The 家园 (class circle) page: the posts of the school from the circle2 table (filled by
 * GetUrlData2DB.GetCicle / GetCicleByPage, newest first, as the slideshow reads them), each with its
 * pictures, likes and comments; 发表 opens friendquanAdd, a picture opens the post in
 * ImagePagerJiayuan. Likes, comments and deleting an own post go to the server on a worker thread
 * and the list is read again afterwards. The page also takes the slideshow's like / unlike
 * broadcasts (ImagePagerJiayuan.DZ / QXDZ) and its row changes (JiayuanDw), loading the next page
 * for it when it reaches the last post (ImagePagerJiayuan.page).
 * <p>
 * It is also the way the "我的" page, the home menu and the album screens open screens:
 * friendQuan.startFragment hands the screen to the listener the host set.
 */
public abstract class friendQuan extends HomeContorllerFather {
    /** Rows the server gives per page (the list_rows GetCicle / GetCicleByPage send). */
    private static final int PAGE_ROWS = 20;

    /**
     * Static, so one listener serves every caller; the last setHomeControlListener call wins, and
     * it stays set beyond any single page instance.
     */
    private static HomeControlListener mHomeControlListener;

    /**
     * Passed to PostAdapter once; Reflash clears and refills this same instance rather than
     * replacing it, then notifies the adapter.
     */
    private final List<Post> mPosts = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PostAdapter mAdapter;
    private TextView mEmpty;
    /** The last page of the server's list read into circle2. */
    private int mPage = 1;
    /**
     * Set while a page load is running and cleared on the main thread when it ends; the scroll
     * listener can report the bottom many times in a row, and this flag keeps loadNextPage from
     * starting a second fetch meanwhile.
     */
    private boolean mLoading = false;

    public friendQuan(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.friendquan, this);
        mEmpty = (TextView) findViewById(R.id.circle_empty);
        initTopBar();
        initRecyclerView();
        // The list first shows whatever the tables already hold; page 1 is then fetched and the
        // list is read again.
        Reflash();
        loadFirstPage();
    }

    /** Opens a screen through the host's listener; dropped while no listener is set. */
    public static void startFragment(BaseFragment fragment) {
        // If no host has set a listener yet, the call does nothing and no screen opens.
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }

    /** Set by the host (static: the screens call startFragment without a page at hand). */
    public static void setHomeControlListener(HomeControlListener listener) {
        mHomeControlListener = listener;
    }

    protected abstract ItemAdapter getItemAdapter();

    protected abstract String getTitle();

    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }

    private void initTopBar() {
        mTopBar = (QMUITopBar) findViewById(R.id.topbar);
        mTopBar.setTitle("家园");
        // 发表 opens the post form; 相册 opens the album screen through the host listener.
        mTopBar.addRightTextButton("发表", R.id.circle_add_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdd();
            }
        });
        // The class albums belong to this page too (GetUrlData2DB.GetAlbum: "家园首页-相册").
        mTopBar.addLeftTextButton("相册", R.id.circle_album_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new babypicture());
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PostAdapter(getContext(), mPosts);
        mRecyclerView.setAdapter(mAdapter);
        // The next page is read when the list is scrolled to its end.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the last row is fully shown; several frames of one fling can report this,
                // which mLoading absorbs.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadNextPage(null);
                }
            }
        });
    }

    /** The post form starts empty: every class, no background music. */
    private void openAdd() {
        // These MyApplication fields are read by the post form; resetting them drops any class or
        // music choice left from an earlier post.
        MyApplication.ChooseAllClass = "";
        MyApplication.mMap_chooseclass.clear();
        MyApplication.mMap2_chooseclass.clear();
        MyApplication.Music_ID = "-1";
        MyApplication.Music_Name = "无背景音乐";
        Intent intent = new Intent(getContext(), friendquanAdd.class);
        // startActivity from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /** Reads the posts again from the local tables. */
    public void Reflash() {
        // Each post costs two more queries (pictures, then likes and comments), so the work grows
        // with the number of rows in circle2.
        mPosts.clear();
        Cursor cursor = DoDataBase.excelSQL_select("select * from circle2 order by create_time desc");
        while (cursor.moveToNext()) {
            Post p = new Post();
            p.id = cursor.getString(cursor.getColumnIndex("id"));
            p.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            p.userName = cursor.getString(cursor.getColumnIndex("user_name"));
            p.headImg = cursor.getString(cursor.getColumnIndex("head_img"));
            p.content = cursor.getString(cursor.getColumnIndex("content"));
            p.createTime = cursor.getString(cursor.getColumnIndex("create_time"));
            p.music = cursor.getString(cursor.getColumnIndex("tag"));
            // images and covers are appended together, so index i of one matches index i of the
            // other; the adapter depends on that pairing when it picks a cover.
            Cursor images = DoDataBase.excelSQL_select("select * from circleImage2 where circle_id=?", new String[]{p.id});
            while (images.moveToNext()) {
                p.images.add(images.getString(images.getColumnIndex("image")));
                p.covers.add(images.getString(images.getColumnIndex("image_cover")));
            }
            images.close();
            Cursor comments = DoDataBase.excelSQL_select("select * from circleComment2 where circle_id=?", new String[]{p.id});
            while (comments.moveToNext()) {
                String type = comments.getString(comments.getColumnIndex("type"));
                String name = comments.getString(comments.getColumnIndex("user_name"));
                String user = comments.getString(comments.getColumnIndex("user_id"));
                // Rows of type 0 are likes and carry no text; every other type is shown as a
                // comment in the form name：text.
                if ("0".equals(type)) {
                    p.likes.add(name);
                    // The teacher's own like: the id the server gave it, to take it back with.
                    if (user.equals(MyApplication.user_id_ME) || user.equals("001")) {
                        // If the teacher's id occurs on more than one like row, the id of the last
                        // row read is kept.
                        p.myLikeId = comments.getString(comments.getColumnIndex("comment_id"));
                    }
                } else {
                    p.comments.add(name + "：" + comments.getString(comments.getColumnIndex("comment")));
                }
            }
            comments.close();
            mPosts.add(p);
        }
        cursor.close();
        // The empty hint shows only when no post was read.
        mEmpty.setVisibility(mPosts.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /** Reads page 1 of the server's list into the circle tables (on a worker thread), then the list. */
    private void loadFirstPage() {
        // Set before the thread starts, so a scroll to the end in the meantime does not start
        // loadNextPage.
        mLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When GetToken gives an empty string no fetch is made, but the page size check
                // and the reread still run on whatever the tables hold.
                if (!publicUse.GetToken().equals("")) {
                    GetUrlData2DB.GetCicle(publicUse.GetSystemParam("token"));
                }
                // A short page ends paging: with PAGE_ROWS at 20, a page of 20 rows leaves it
                // open, while a page of 7 rows sets PageisEnd.
                final boolean end = pageRows() < PAGE_ROWS;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The counter and end flag are reset on the main thread, so a reload, for
                        // example after a delete, starts paging again from page 1.
                        mPage = 1;
                        MyApplication.PageisEnd = end;
                        mLoading = false;
                        Reflash();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the next page of the server's list (added to circle2, and alone in circle), then the
     * list, then runs after (when given). Nothing is read once the last page was reached.
     */
    private void loadNextPage(final Runnable after) {
        // While a load is running nothing happens, and after is not run either. Once the end has
        // been reached, after runs at once, since no page will come.
        if (mLoading || MyApplication.PageisEnd) {
            if (after != null && !mLoading) {
                after.run();
            }
            return;
        }
        mLoading = true;
        // Worked out before the thread starts; mPage itself moves only when the page had rows.
        final int page = mPage + 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // GetCicleByPage is true for an empty page.
                final boolean empty = GetUrlData2DB.GetCicleByPage(page);
                // An empty page ends paging and leaves mPage where it was: after page 3, an empty
                // page 4 keeps mPage at 3 and sets PageisEnd.
                final boolean end = empty || pageRows() < PAGE_ROWS;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!empty) {
                            mPage = page;
                        }
                        MyApplication.PageisEnd = end;
                        mLoading = false;
                        Reflash();
                        // after runs only once Reflash has finished, when the tables and the list
                        // already hold the new rows.
                        if (after != null) {
                            after.run();
                        }
                    }
                });
            }
        }).start();
    }

    /** Rows of the page last read (table circle). */
    private static int pageRows() {
        // Counts the rows of circle from a full select; the cursor is closed before returning.
        Cursor c = DoDataBase.excelSQL_select("select * from circle");
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Likes a post, or takes the like with this id back (a non-empty favorId). */
    private void like(final String circleId, final String favorId) {
        // Type 0 with no text is sent; the list is read again afterwards whether or not the call
        // succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUrlData2DB.circleCommentadd(circleId, "", "0", favorId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Reflash();
                    }
                });
            }
        }).start();
    }

    /**
     * Blank input shows a message and keeps the dialog open; only trimmed, non-empty text is sent,
     * as a type 1 comment.
     */
    private void comment(final Post post) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle("评论")
                .setPlaceholder("说点什么吧")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("发送", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        final String text = builder.getEditText().getText().toString().trim();
                        if (text.equals("")) {
                            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Closed before the thread starts, so the dialog does not wait on the
                        // network call.
                        dialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GetUrlData2DB.circleCommentadd(post.id, text, "1", "");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Reflash();
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * On success the whole list is reloaded from page 1 instead of only removing the row, which
     * also resets paging; on failure a toast is shown on the main thread.
     */
    private void delete(final Post post) {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("提示")
                .setMessage("确定删除这条动态吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the worker thread; loadFirstPageNow hands over to the
                                // main thread before loadFirstPage touches mLoading.
                                if (GetUrlData2DB.circleDelete(post.id)) {
                                    loadFirstPageNow();
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * loadFirstPage sets mLoading on the thread that calls it, so a worker posts it to the main
     * thread through this method.
     */
    private void loadFirstPageNow() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });
    }

    /** Opens the slideshow at this post: its pictures with its music, the other posts above and below. */
    private void openSlideshow(int position, View picture) {
        // The tapped row goes into three MyApplication fields before the slideshow starts; the
        // receiver later compares JiaYuanPos with the list size to decide when to load more.
        MyApplication.circleSelectPosition = position;
        MyApplication.JiaYuanPos = position;
        // The row whose music starts first; the last track heard is not carried over.
        MyApplication.ImagePagerMusic_temp = position;
        MyApplication.Music_URL = "";
        // The tapped picture's measured size goes along; the slideshow always opens at the post's
        // first picture (index 0), whichever picture was tapped.
        ImagePagerActivity.ImageSize size = new ImagePagerActivity.ImageSize(picture.getMeasuredWidth(), picture.getMeasuredHeight());
        ImagePagerJiayuan.startImagePagerActivity(getContext(), mPosts.get(position).images, 0, size);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch tests the action on its own; an intent has one action, so at most one
            // branch runs.
            String action = intent.getAction();
            // QDRecyclerViewAdapter puts the post (and for an unlike the like's id) in
            // MyApplication before it sends these.
            if ("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.DZ".equals(action)) {
                like(MyApplication.circle_id, "");
            }
            if ("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.QXDZ".equals(action)) {
                like(MyApplication.circle_id, MyApplication.FavorId);
            }
            // The slideshow reached its last post: the next page for it (it reads table circle).
            if ("norvilix.xinsheng.xsteacher.JiayuanDw".equals(action)
                    && MyApplication.JiaYuanPos >= mPosts.size() - 1) {
                // This runs only at the last loaded post: with 20 posts, JiaYuanPos 19 loads the
                // next page and 18 does nothing. The page broadcast also goes out when paging has
                // already ended, but not while another load is running.
                loadNextPage(new Runnable() {
                    @Override
                    public void run() {
                        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.page");
                    }
                });
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Registered on attach and unregistered on detach, so slideshow broadcasts reach the page
        // only while it is in a window.
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.DZ");
        filter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.QXDZ");
        filter.addAction("norvilix.xinsheng.xsteacher.JiayuanDw");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration on attach; unregistering a receiver that is not registered
        // throws, so the two must stay matched.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /** Rows are read again from the database, so the views keep no state of their own. */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }

    /**
     * Nothing is saved, so there is nothing to restore.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    /** One post as the page shows it. */
    static class Post {
        /**
         * Filled from circle2's columns; music holds the tag column, and only whether it is empty
         * is used, to show or hide the music mark.
         */
        String id, userId, userName, headImg, content, createTime, music;
        /**
         * Stays empty when the teacher has not liked the post; otherwise holds the like's id,
         * which the like button sends to take the like back.
         */
        String myLikeId = "";
        final List<String> images = new ArrayList<>();
        final List<String> covers = new ArrayList<>();
        final List<String> likes = new ArrayList<>();
        final List<String> comments = new ArrayList<>();

        /**
         * A post counts as the teacher's own when its user id equals the signed-in user's id or
         * the fixed value 001; only such posts show the delete button.
         */
        boolean isOwn() {
            return userId != null && (userId.equals(MyApplication.user_id_ME) || userId.equals("001"));
        }
    }

    private class PostAdapter extends BaseRecyclerAdapter<Post> {

        PostAdapter(Context context, List<Post> posts) {
            super(context, posts);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.list_item_friendquan;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, final int position, final Post post) {
            // The author's picture is loaded round, with a placeholder, and all its forms are
            // cached on disk.
            RequestOptions head = new RequestOptions()
                    .placeholder(R.mipmap.png_banner)
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(post.headImg).apply(head).into(holder.getImageView(R.id.circle_head));
            holder.getTextView(R.id.circle_name).setText(post.userName);
            TextView content = holder.getTextView(R.id.circle_content);
            content.setText(post.content);
            // Optional parts (text, music mark, pictures, likes, comments) are hidden when empty,
            // so a recycled row never shows parts of an earlier post.
            content.setVisibility(post.content == null || post.content.equals("") ? View.GONE : View.VISIBLE);
            holder.getTextView(R.id.circle_time).setText(post.createTime);
            holder.getTextView(R.id.circle_music).setVisibility(post.music == null || post.music.equals("") ? View.GONE : View.VISIBLE);

            GridLayout grid = (GridLayout) holder.itemView.findViewById(R.id.circle_images);
            // Rows are recycled, so the grid is emptied before the new thumbnails are added.
            grid.removeAllViews();
            // Each thumbnail is a square of 96dp in pixels: density 2.0 gives 192 px, and 3.0
            // gives 288 px.
            int side = (int) (96 * mContext.getResources().getDisplayMetrics().density);
            RequestOptions picture = new RequestOptions().placeholder(R.mipmap.png_img).error(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            for (int i = 0; i < post.images.size(); i++) {
                final ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = side;
                lp.height = side;
                lp.setMargins(0, 0, 8, 8);
                grid.addView(iv, lp);
                // A video shows its cover picture.
                String cover = post.covers.get(i);
                // An empty cover falls back to the image URL itself.
                Glide.with(mContext).load(cover.equals("") ? post.images.get(i) : cover).apply(picture).into(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the row's position at bind time, which the slideshow uses as
                        // the post's index in mPosts.
                        openSlideshow(position, iv);
                    }
                });
            }
            grid.setVisibility(post.images.isEmpty() ? View.GONE : View.VISIBLE);

            TextView delete = holder.getTextView(R.id.circle_delete);
            // The click listener is set even when the view is hidden; a gone view gets no taps.
            delete.setVisibility(post.isOwn() ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(post);
                }
            });
            TextView likeButton = holder.getTextView(R.id.circle_like);
            // The label follows myLikeId, and the same tap sends a like when it is empty or takes
            // the like back when it is set.
            likeButton.setText(post.myLikeId.equals("") ? "赞" : "取消赞");
            likeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(post.id, post.myLikeId);
                }
            });
            holder.getTextView(R.id.circle_comment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment(post);
                }
            });

            TextView likes = holder.getTextView(R.id.circle_likes);
            // Names are joined with full-width commas, so likers A, B and C read "♥ A，B，C".
            likes.setText("♥ " + join(post.likes));
            likes.setVisibility(post.likes.isEmpty() ? View.GONE : View.VISIBLE);
            LinearLayout comments = (LinearLayout) holder.itemView.findViewById(R.id.circle_comments);
            // Emptied first for the same reason as the grid: the row may be recycled.
            comments.removeAllViews();
            for (String c : post.comments) {
                TextView line = new TextView(mContext);
                line.setText(c);
                line.setTextColor(0xFF333333);
                comments.addView(line);
            }
            comments.setVisibility(post.comments.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The separator goes only between names; an empty list gives an empty string, and the caller
     * hides the line in that case.
     */
    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(n);
        }
        return sb.toString();
    }
}
