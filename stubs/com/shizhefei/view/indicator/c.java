// Stand-in for the shizhefei IndicatorViewPager, under the name the code calls (the library is not served): joins a ScrollIndicatorView and a ViewPager so each follows the other.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.b.b_2;
import com.shizhefei.view.indicator.b.d;

public class c {
    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private e onIndicatorPageChangeListener;
    private boolean clickIndicatorAnim = true;
    private int current;

    public c(ScrollIndicatorView indicator, ViewPager pager) {
        this.indicatorView = indicator;
        this.viewPager = pager;
        indicator.setOnItemSelectListener(new d() {
            @Override
            public void a(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select, clickIndicatorAnim);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                indicatorView.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.a(pre, position);
                }
            }
        });
    }

    /**
     * Whether a tap on an indicator item scrolls the pager smoothly.
     */
    public void a(boolean anim) {
        this.clickIndicatorAnim = anim;
    }

    public void b(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void a(a adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter.indicatorAdapter);
        current = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(current);
    }

    public void a(e listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public void a(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
    }

    /**
     * The pages are fragments; each position also has a tab view.
     */
    public static abstract class a {
        private final FragmentStatePagerAdapter pagerAdapter;
        private final b_2 indicatorAdapter;

        public a(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return a.this.c(position);
                }

                @Override
                public int getCount() {
                    return a.this.b();
                }

                @Override
                public int getItemPosition(Object object) {
                    return a.this.a(object);
                }
            };
            indicatorAdapter = new b_2() {
                @Override
                public int b() {
                    return a.this.b();
                }

                @Override
                public View a(int position, View convertView, ViewGroup container) {
                    return a.this.a(position, convertView, container);
                }
            };
        }

        public abstract int b();

        public abstract View a(int position, View convertView, ViewGroup container);

        public abstract Fragment c(int position);

        public int a(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void c() {
            pagerAdapter.notifyDataSetChanged();
            indicatorAdapter.c();
        }
    }

    public interface e {
        void a(int preItem, int currentItem);
    }
}
