/*
 * Shows a list of picture URLs full-screen in a ViewPager. startImagePagerActivity packs the URLs,
 * a start position and an optional size into the intent. onCreate reads them back, clamps the
 * position and builds one dot per URL. On every page change, showPage marks the matching dot and
 * updates the "n/total" text. The adapter inflates each page on demand and loads its URL with
 * Glide.
 */
package norvilix.xinsheng.xsteacher.jiayuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.R;

/**
 * Full-screen pictures that page with a swipe: starts at the given position, a dot per picture shows
 * where the user is, and a tap on a picture closes the screen.
 */
public class ImagePagerActivity extends Activity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private ViewPager viewPager;
    private LinearLayout guideGroup;
    private TextView pageText;
    private ArrayList<String> imgUrls;
    private int startPos;
    public ImageSize imageSize;

    /**
     * Copies the list into an ArrayList because putStringArrayListExtra takes only that type;
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        viewPager = findViewById(R.id.pager);
        guideGroup = findViewById(R.id.guideGroup);
        pageText = findViewById(R.id.page_text);

        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing list becomes empty, so getCount and the dot loop run with zero pages instead
        // of failing.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        // Null when the extra was absent; instantiateItem then leaves Glide's sizing alone.
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        // Clamps the position into 0..size-1: 7 with 3 URLs gives 2 and -1 gives 0; with no URLs
        // the upper bound is -1 and max lifts it to 0.
        startPos = Math.max(0, Math.min(getIntent().getIntExtra(INTENT_POSITION, 0), imgUrls.size() - 1));

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Adds one 16x16 pixel dot with 6-pixel side margins per URL; showPage relies on dot i
        // standing for page i.
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 0, 6, 0);
            guideGroup.addView(dot, lp);
        }
        // showPage is called directly so the first dot and counter are drawn even if no
        // page-change event fires for the initial item.
        viewPager.setCurrentItem(startPos);
        showPage(startPos);
    }

    private void showPage(int position) {
        for (int i = 0; i < guideGroup.getChildCount(); i++) {
            ((ImageView) guideGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.page_focuese : R.drawable.page_unfocused);
        }
        // The counter is 1-based, so position 0 of 3 shows "1/3"; with no pictures it is blank.
        pageText.setText(imgUrls.isEmpty() ? "" : (position + 1) + "/" + imgUrls.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the inflated view itself, so a plain identity check matches a
            // view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_pager_image, container, false);
            ImageView image = page.findViewById(R.id.image);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.png_img);
            // The size is passed to Glide's override only when both sides are positive; otherwise
            // Glide sizes the picture to the view.
            if (imageSize != null && imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                options = options.override(imageSize.getWidth(), imageSize.getHeight());
            }
            Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).apply(options).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The adapter must add the page to the container itself before returning it as the
            // key; destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The size of the thumbnail that was tapped, used as the first size of the picture. */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
