/*
 * Shows the add-device guide screen for the device kind cached in ConstantCache. The title comes
 * from subDomainId, and for subdomain 954 also from deviceModel. The screen is a ViewPager with a
 * single guide page, served by an inner FragmentPagerAdapter that reads the activity's own
 * fragment list. onCreate must set the layout before initView runs, because initView looks up the
 * pager by id. The left title-bar button closes the screen.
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
import com.zenveza.smartcontrolor.framework.fragment.addDeviceGuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity
{
    private ViewPager m_vp;
    /**
     * Backing list for the pager adapter; it is filled in initView before the adapter is attached.
     */
    private ArrayList<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_guide);
        setNavBtn(R.drawable.back,0);
        initView();
    }
    private void initView(){
        // Subdomain 954 is split by deviceModel. If the subdomain is 954 but the model is not 9541
        // to 9545, every later test fails, because they check other subdomains, so the title falls
        // back to the default name.
        if (ConstantCache.subDomainId == 954L && ConstantCache.deviceModel==9541) {
           setTitle(getResources().getString(R.string.kjf2601dg_title));
        }else if(ConstantCache.subDomainId == 954L && ConstantCache.deviceModel==9542){
            setTitle(getResources().getString(R.string.kjf2901_title));
        }else if(ConstantCache.subDomainId == 954L && ConstantCache.deviceModel==9543){
            setTitle(getResources().getString(R.string.kjf3016w_title));
        }else if(ConstantCache.subDomainId == 954L && ConstantCache.deviceModel ==9544){
            setTitle(getResources().getString(R.string.kjf3666cw_title));
        }else if(ConstantCache.subDomainId == 954L && ConstantCache.deviceModel == 9545){
            setTitle(getResources().getString(R.string.kjf3688_title));
        }else if(ConstantCache.subDomainId==1083L){
            setTitle(getResources().getString(R.string.kj1500g_title));
        }else if(ConstantCache.subDomainId==1075L){
            setTitle(getResources().getString(R.string.kj1000g_title));
        }else if(ConstantCache.subDomainId==1250L){
            setTitle(getResources().getString(R.string.d10_5034br2_title));
        }else if(ConstantCache.subDomainId==1265L){
            setTitle(getResources().getString(R.string.d10_5031b_title));
        }else if(ConstantCache.subDomainId==1256L){
            setTitle(getResources().getString(R.string.d20_5163r2_title));
        }else if(ConstantCache.subDomainId==1264L){
            setTitle(getResources().getString(R.string.d20_5165r2_title));
        }else if(ConstantCache.subDomainId==5032L){
            setTitle(getResources().getString(R.string.kc_838a_title));
        }else if(ConstantCache.subDomainId==1233L){
            setTitle(getResources().getString(R.string.yjx_b150_title));
        }else if(ConstantCache.subDomainId==5229L){
            setTitle(getResources().getString(R.string.c8351bw_title));
        }else if(ConstantCache.subDomainId==5755L){
            setTitle(getResources().getString(R.string.kj500g_ct4d));
        }else if(ConstantCache.subDomainId==5756L){
            setTitle(getResources().getString(R.string.kj500g_ct4ds));
        } else if(ConstantCache.subDomainId==5837L){
            setTitle(getResources().getString(R.string.c358bw));
        }else if(ConstantCache.subDomainId==5801L){
            setTitle(getResources().getString(R.string.yd_dx_160_b));
        }else if(ConstantCache.subDomainId==5757L){
            setTitle(getResources().getString(R.string.t4d));
        }else if(ConstantCache.subDomainId==6218L){
            setTitle(getResources().getString(R.string.kj900g_tnd_title));
        }
        else{
            // Any subdomain not matched above, for example 1000, gets the device's default name as
            // its title.
            setTitle(ConstantCache.deviceDefaultName);
        }


        m_vp=(ViewPager)findViewById(R.id.viewpager);
        // Exactly one fragment is added, so getCount returns 1 and the pager shows a single page
        // that cannot be swiped.
        fragmentList=new ArrayList<Fragment>();
        fragmentList.add(new addDeviceGuideFragment());
        // The adapter reads fragmentList each time it is asked, so the list must be filled before
        // setAdapter triggers the first getCount and getItem.
        MyViewPagerAdapter pagerAdapter=new MyViewPagerAdapter(getSupportFragmentManager());
        m_vp.setAdapter(pagerAdapter);
    }
    /**
     * A non-static inner class, so each adapter reads the enclosing activity's fragmentList.
     */
    public class  MyViewPagerAdapter extends FragmentPagerAdapter{

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager passes positions from 0 to getCount minus 1, which keeps get within the
            // list's bounds.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View view) {
        // Only the left button, set to the back icon in onCreate, has an action. Right-button
        // events are ignored.
        switch (bar)
        {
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
