/*
 * Shows a three-page introduction in a ViewPager and opens MainActivity1 when the user taps the
 * start area on the last page. onCreate fills the image and text arrays, looks up the views and
 * attaches the page listener. It then fills the page list, and only after that attaches the
 * adapter, whose page count comes from that list. Each page inflates the same item layout and is
 * filled from the arrays by its position. The page listener keeps the dot row and the start area
 * in step with the selected page.
 */
package ui.activity;

import android.app.Activity;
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

import com.garraro.passand.R;

import java.util.ArrayList;
import java.util.List;

import utils.DecorViewUtil;

public class GuideActivity extends Activity {
    private String tag = "GuideActivity";

    ViewPager viewPager;
    LinearLayout layoutDot;
    ImageView imvDot1;
    ImageView imvDot2;
    ImageView imvDot3;
    LinearLayout layoutStart;
    /**
     * Holds one entry per page, all the same layout id. Its size is the count the adapter reports,
     * so it must be filled before setAdapter.
     */
    private List<Integer> layouts;
    int currentItem;
    /**
     * Parallel to tv1 and tv2: entry i fills page i, so each array needs at least as many entries
     * as layouts has.
     */
    private int[] imgs;
    private String[] tv1;
    private String[] tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        layouts = new ArrayList<Integer>();
        imgs = new int[]{R.mipmap.img1, R.mipmap.img2, R.mipmap.img3};
        tv1 = new String[]{"对物业公司", "对企业员工", "对中小企业"};
        tv2 = new String[]{"提升物业管理水平", "提高人员通行效率", "实现企业通行管理"};
        DecorViewUtil.setDecTransparent(this);
        initView();
        initLayout();
        // Attached last because getCount reads layouts, which initLayout has just filled.
        viewPager.setAdapter(new MyAdapter());
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * state :
             *      0 什么都没做 空闲
             *      1 开始滑动 拖拽
             *      2 滑动完毕 释放
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
                currentItem = position;
                // Index 2 is the last of the three pages, and only there does the start area
                // appear and get its click handler. The handler is set again on each visit,
                // replacing the previous one.
                if (currentItem == 2) {
                    layoutStart.setVisibility(View.VISIBLE);
                    layoutStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish only asks for the activity to close, so the startActivity
                            // below still runs.
                            GuideActivity.this.finish();
                            Intent intent = new Intent();
                            intent.putExtra("fromx", "one");
                            intent.setClass(GuideActivity.this, MainActivity1.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    layoutDot.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the start area's space in the layout and stops it from
                    // taking taps on the first two pages.
                    layoutStart.setVisibility(View.INVISIBLE);
                }
            }

            private void setImageBackground(int selectItems) {
                // All dots are reset to gray first so that only the selected one turns blue. A
                // position outside 0..2 leaves all three gray.
                initDot();
                switch (selectItems) {
                    case 0:
                        imvDot1.setImageResource(R.mipmap.dot_blue1);
                        break;
                    case 1:
                        imvDot2.setImageResource(R.mipmap.dot_blue1);
                        break;
                    case 2:
                        imvDot3.setImageResource(R.mipmap.dot_blue1);
                        break;
                }

            }
        });


    }

    private void initLayout() {
        for (int i = 0; i < 3; i++) {
            layouts.add(R.layout.guide_item);
        }

    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        imvDot1 = findViewById(R.id.imv_dot1);
        imvDot2 = findViewById(R.id.imv_dot2);
        imvDot3 = findViewById(R.id.imv_dot3);
        layoutDot = findViewById(R.id.layout_dot);
        layoutStart = findViewById(R.id.layout_start);
        layoutDot.setVisibility(View.VISIBLE);
        layoutStart.setVisibility(View.INVISIBLE);
        initDot();
        // The first dot is highlighted by hand because the listener only reacts to page changes.
        imvDot1.setImageResource(R.mipmap.dot_blue1);
        viewPager.setCurrentItem(0);
        setListener();

    }

    private void initDot() {
        imvDot1.setImageResource(R.mipmap.dot_gray);
        imvDot2.setImageResource(R.mipmap.dot_gray);
        imvDot3.setImageResource(R.mipmap.dot_gray);

    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With attachToRoot false the view is added to the container explicitly below. A fresh
            // view is built each time, since destroyItem removes pages.
            View hintView = LayoutInflater.from(container.getContext()).inflate(layouts.get(position), container, false);
            try {
                container.addView(hintView);
            } catch (Exception e) {

            }
            ImageView imageView = hintView.findViewById(R.id.imv_gd);
            // position indexes the arrays directly: page 0 gets img1 and the first strings, and
            // page 2 gets img3 and the last strings.
            imageView.setBackgroundResource(imgs[position]);
            TextView textView1 = hintView.findViewById(R.id.tv1);
            textView1.setText(tv1[position]);
            TextView textView2 = hintView.findViewById(R.id.tv2);
            textView2.setText(tv2[position]);
            return hintView;
        }
    }
}
