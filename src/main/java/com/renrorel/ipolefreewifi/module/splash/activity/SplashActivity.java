/*
 * Shows a three-page first-run guide of full-screen images with a row of grey dots and a red dot
 * that slides with the swipe, and opens the login screen when the enter button on the last page is
 * pressed. The base activity hooks share state and must run in order: loadViewLayout inflates the
 * root and creates elements, findViewById wraps the root in the holder, viewParam builds the
 * pages, dots and adapter through that holder, and setListener wires the button. Pressing enter
 * stores isFirst as "false", which WelcomeActivity reads to skip this guide on later starts.
 */
package com.renrorel.ipolefreewifi.module.splash.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.base.BaseActivity;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;
import com.renrorel.ipolefreewifi.module.splash.adapter.SplashPagerAdapter;
import com.renrorel.ipolefreewifi.module.splash.viewholder.ActivitySplashHolder;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    /**
     * Holder container, created in loadViewLayout and filled in findViewById; later hooks
     * dereference elements.holder, so both must have run first.
     */
    private SplashElements elements;
    private View view;
    /**
     * Page views, one per guide image; initData fills this list before the adapter is built from
     * it.
     */
    private ArrayList<ImageView> images;
    private SplashPagerAdapter adapter;

    private class SplashElements {
        ActivitySplashHolder holder;
    }

    @Override
    public boolean getLoadTopTab() {
        return false;
    }

    @Override
    public void loadViewLayout() {
        elements = new SplashElements();
        view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view);

    }

    @Override
    public void findViewById() {
        elements.holder = new ActivitySplashHolder(view);
    }



    @Override
    public void viewParam() {
        initData();
        // The adapter is built from images, so initData must run before this line.
        adapter = new SplashPagerAdapter(images);
        elements.holder.getSplashImageViewpager().setAdapter(adapter);
        elements.holder.getSplashImageViewpager().setOnPageChangeListener(new SplashOnPageChangeListener());
    }

    class SplashOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each dot step is 35dp, the 14dp dot width plus the 21dp gap set in initData. For
            // example, at density 2 with position 1 and positionOffset 0.5, the offset is 1.5 * 70
            // = 105 px.
            int offset = (int) ((position + positionOffset) * dp2px(35));
            // The cast only works while the red point's parent in activity_splash is a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) elements.holder.getSplashRedPointImage().getLayoutParams();
            params.leftMargin = offset;
            elements.holder.getSplashRedPointImage().setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // The enter button shows only on the last page: with three images, only index 2 shows
            // it, and swiping back hides it again.
            if (position == adapter.getCount() - 1) {
                elements.holder.getSplashEnterButton().setVisibility(View.VISIBLE);
            } else {
                elements.holder.getSplashEnterButton().setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }





    private void initData() {
        // One page and one dot are created per id, so the number of dots always matches the number
        // of pages.
        int[] imgIds = new int[]{R.mipmap.guidepage1, R.mipmap.guidepage2, R.mipmap.guidepage3};
        images = new ArrayList<ImageView>();

        for (int i = 0; i < imgIds.length; i++) {
            //添加图片
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setBackgroundResource(imgIds[i]);
            images.add(imageView);

            //添加点
            ImageView pointView = new ImageView(this);
            pointView.setBackgroundResource(R.drawable.button_black);

            int size = dp2px(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The first dot gets no left margin, so dot i starts at i * 35dp, the same spacing the
            // red point follows in onPageScrolled.
            if (i != 0) {
                params.leftMargin = dp2px(21);
            }
            pointView.setLayoutParams(params);

            // Dots are appended, so a second call of initData would add another full row.
            elements.holder.getSplashPointLayout().addView(pointView);
        }
    }

    @Override
    public void setListener() {
        // The activity itself is registered as the listener, and onClickEvent matches only the
        // enter button's id.
        elements.holder.getSplashEnterButton().setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.splash_enter_button:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

                // Written after startActivity and before finish; WelcomeActivity compares this
                // value with "true" to decide whether to show the guide again.
                SPUtils.putStringToCommonSP(this,"isFirst","false");
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(int dp) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 35dp at density 1.5 gives
        // 52.5 + 0.5 = 53 px.
        return (int) (dp * scale + 0.5f); // 四舍五入取整
    }
}
