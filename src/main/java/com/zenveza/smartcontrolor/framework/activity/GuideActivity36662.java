/*
 * Shows a single-page guide for one device kind. The title is always the cached default device
 * name, and the page is guideFragment36662, served through an inner FragmentPagerAdapter that
 * reads the activity's fragment list. The left title-bar button closes the screen.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.fragment.guideFragment36662;

import java.util.ArrayList;

public class GuideActivity36662 extends BaseActivity {
    private ViewPager m_vp;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_guide);
        setNavBtn(R.drawable.back, 0);
        initView();
    }

    private void initView() {
        setTitle(ConstantCache.deviceDefaultName);
        m_vp = (ViewPager) findViewById(R.id.viewpager);
        // The list is filled before the adapter is attached, because the adapter reads it for its
        // count and pages. With one entry, the pager shows one page.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new guideFragment36662());
        GuideActivity36662.MyViewPagerAdapter pagerAdapter = new GuideActivity36662.MyViewPagerAdapter(getSupportFragmentManager());
        m_vp.setAdapter(pagerAdapter);
    }

    /**
     * A non-static inner class, so getItem and getCount read the enclosing activity's fragmentList
     * directly.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View view) {
        // Only the left, back-icon button acts, by finishing the activity. Right-button events do
        // nothing.
        switch (bar) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                break;
            default:
                break;
        }
    }
}
