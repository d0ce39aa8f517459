/*
 * Lets the user pick the weekdays on which something repeats, and hands the choice back through a
 * shared static field. onCreate reads the "repeat" and "rerunModeValue" intent extras. initView
 * wires the seven day rows and pre-checks the days decoded from the incoming value, and onClick
 * flips one day at a time. Each day keeps two pieces of state in step: the visibility of its check
 * image, and a text field that is empty while the day is off. Leaving by the back key or the left
 * title-bar button calls setSelectResult, which turns those texts into day numbers and stores them
 * in ConstantCache.rerunMode before the screen finishes.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RerunModeSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each day has a row that takes the tap and an image whose visibility shows whether that day
     * is chosen. onClick reads that visibility to decide which way to toggle.
     */
    private LinearLayout monday_ll;
    private ImageView monday_select_image;
    private LinearLayout tuesday_ll;
    private ImageView tuesday_select_image;
    private LinearLayout wednesday_ll;
    private ImageView wednesday_select_image;
    private LinearLayout thursday_ll;
    private ImageView thursday_select_image;
    private LinearLayout friday_ll;
    private ImageView friday_select_image;
    private LinearLayout saturday_ll;
    private ImageView saturday_select_image;
    private LinearLayout sunday_ll;
    private ImageView sunday_select_image;


    /**
     * These are the per-day selection texts: empty means the day is off, otherwise they hold the
     * day's character as set in onClick or setRerunModeInitSelector. setSelectResult only tests
     * them for emptiness.
     */
    private String sundaySelectText = "";
    /**
     * Holds the raw "repeat" extra. onCreate compares it with a fixed literal, and initView
     * compares it with the rerun_init_value resource, to decide whether there is a prior selection
     * to show.
     */
    private String repeatStr = "";
    private String mondaySelectText = "";
    private String tuesdaySelectText = "";
    private String wednesdaySelectText = "";
    private String thursdaySelectText = "";
    private String fridaySelectText = "";
    private String saturdaySelectText = "";


    /**
     * Holds the prior selection after StringUtils.getTimerCycleStr. It stays empty when the repeat
     * extra equals the literal checked in onCreate.
     */
    private String rerunModeValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_rerun_mode_set);
        setTitle(getString(R.string.rerun_mode_page_title));
        // The "repeat" extra is dereferenced at once, so the caller has to supply it.
        repeatStr = this.getIntent().getStringExtra("repeat");
        if (!repeatStr.equals("永不")) {
            this.rerunModeValue = StringUtils.getTimerCycleStr(this.getIntent().getStringExtra("rerunModeValue"));
        }
        setNavBtn(R.drawable.back, 0);
        // initView runs after rerunModeValue is set, because it reads that value to pre-check
        // days.
        initView();
    }

    public void initView() {
        sunday_ll = (LinearLayout) findViewById(R.id.sunday_ll);
        monday_ll = (LinearLayout) findViewById(R.id.monday_ll);
        tuesday_ll = (LinearLayout) findViewById(R.id.tuesday_ll);
        wednesday_ll = (LinearLayout) findViewById(R.id.wednesday_ll);
        thursday_ll = (LinearLayout) findViewById(R.id.thursday_ll);
        friday_ll = (LinearLayout) findViewById(R.id.friday_ll);
        saturday_ll = (LinearLayout) findViewById(R.id.saturday_ll);


        sunday_select_image = (ImageView) findViewById(R.id.sunday_select_image);
        monday_select_image = (ImageView) findViewById(R.id.monday_select_image);
        tuesday_select_image = (ImageView) findViewById(R.id.tuesday_select_image);
        wednesday_select_image = (ImageView) findViewById(R.id.wednesday_select_image);
        thursday_select_image = (ImageView) findViewById(R.id.thursday_select_image);
        friday_select_image = (ImageView) findViewById(R.id.friday_select_image);
        saturday_select_image = (ImageView) findViewById(R.id.saturday_select_image);

        // Every check starts hidden and every text starts empty, so only the days found in the
        // incoming value end up selected.
        monday_select_image.setVisibility(View.INVISIBLE);
        wednesday_select_image.setVisibility(View.INVISIBLE);
        tuesday_select_image.setVisibility(View.INVISIBLE);
        thursday_select_image.setVisibility(View.INVISIBLE);
        friday_select_image.setVisibility(View.INVISIBLE);
        saturday_select_image.setVisibility(View.INVISIBLE);
        sunday_select_image.setVisibility(View.INVISIBLE);

        sunday_ll.setOnClickListener(this);
        monday_ll.setOnClickListener(this);
        tuesday_ll.setOnClickListener(this);
        wednesday_ll.setOnClickListener(this);
        thursday_ll.setOnClickListener(this);
        friday_ll.setOnClickListener(this);
        saturday_ll.setOnClickListener(this);

        // This only runs when repeat differs from the rerun_init_value resource. The first two
        // characters of rerunModeValue are dropped before the rest is split into day characters.
        if(!repeatStr.equals(getResources().getText(R.string.rerun_init_value))) {
            setRerunModeInitSelector(rerunModeValue.substring(2));
        }
    }



    @Override
    public void onClick(View v) {
        try {
            // Each case flips one day: a visible check becomes hidden and its text is cleared,
            // while a hidden one becomes visible and its text is set to that day's character. Any
            // other view id falls through the switch with no change.
            switch (v.getId()) {
                case R.id.monday_ll:
                    if (monday_select_image.getVisibility() == View.VISIBLE) {
                        monday_select_image.setVisibility(View.INVISIBLE);
                        mondaySelectText = "";
                    } else {
                        monday_select_image.setVisibility(View.VISIBLE);
                        mondaySelectText = "一";
                    }
                    break;
                case R.id.tuesday_ll:
                    if (tuesday_select_image.getVisibility() == View.VISIBLE) {
                        tuesday_select_image.setVisibility(View.INVISIBLE);
                        tuesdaySelectText = "";
                    } else {
                        tuesday_select_image.setVisibility(View.VISIBLE);
                        tuesdaySelectText = "二";
                    }
                    break;
                case R.id.wednesday_ll:
                    if (wednesday_select_image.getVisibility() == View.VISIBLE) {
                        wednesday_select_image.setVisibility(View.INVISIBLE);
                        wednesdaySelectText = "";
                    } else {
                        wednesday_select_image.setVisibility(View.VISIBLE);
                        wednesdaySelectText = "三";
                    }
                    break;
                case R.id.thursday_ll:
                    if (thursday_select_image.getVisibility() == View.VISIBLE) {
                        thursday_select_image.setVisibility(View.INVISIBLE);
                        thursdaySelectText = "";
                    } else {
                        thursday_select_image.setVisibility(View.VISIBLE);
                        thursdaySelectText = "四";
                    }
                    break;
                case R.id.friday_ll:
                    if (friday_select_image.getVisibility() == View.VISIBLE) {
                        friday_select_image.setVisibility(View.INVISIBLE);
                        fridaySelectText = "";
                    } else {
                        friday_select_image.setVisibility(View.VISIBLE);
                        fridaySelectText = "五";
                    }
                    break;
                case R.id.saturday_ll:
                    if (saturday_select_image.getVisibility() == View.VISIBLE) {
                        saturday_select_image.setVisibility(View.INVISIBLE);
                        saturdaySelectText = "";
                    } else {
                        saturday_select_image.setVisibility(View.VISIBLE);
                        saturdaySelectText = "六";
                    }
                    break;
                case R.id.sunday_ll:
                    if (sunday_select_image.getVisibility() == View.VISIBLE) {
                        sunday_select_image.setVisibility(View.INVISIBLE);
                        sundaySelectText = "";
                    } else {
                        sunday_select_image.setVisibility(View.VISIBLE);
                        sundaySelectText = "日";
                    }
                    break;
            }
        }catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // The result is stored before finish so the caller sees the new mode. Backing out
        // therefore always saves the current selection, even when nothing changed.
        setSelectResult();
        finish();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                // The left title-bar button saves the selection the same way the back key does;
                // any other button does nothing.
                setSelectResult();
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Splits on the full-width comma and checks each day whose character appears, setting its text
     * as onClick would. Unknown pieces are ignored, and days are only ever turned on here. For
     * example, "一，三" checks Monday and Wednesday. An exception leaves in place whatever was
     * checked before it.
     */
    private void setRerunModeInitSelector(String rerunModeValueStr) {
        try {
        String[] rerunMode = rerunModeValueStr.split("，");
        for(String str:rerunMode){
            if(str.equals("一")){
                monday_select_image.setVisibility(View.VISIBLE);
                mondaySelectText = "一";
            }        if(str.equals("二")){
                tuesday_select_image.setVisibility(View.VISIBLE);
                tuesdaySelectText = "二";
            }        if(str.equals("三")){
                wednesday_select_image.setVisibility(View.VISIBLE);
                wednesdaySelectText = "三";
            }        if(str.equals("四")){
                thursday_select_image.setVisibility(View.VISIBLE);
                thursdaySelectText = "四";
            }        if(str.equals("五")){
                friday_select_image.setVisibility(View.VISIBLE);
                fridaySelectText = "五";
            }        if(str.equals("六")){
                saturday_select_image.setVisibility(View.VISIBLE);
                saturdaySelectText = "六";
            }        if(str.equals("日")){
                sunday_select_image.setVisibility(View.VISIBLE);
                sundaySelectText = "日";
            }
        }}catch (Exception e) {

        }
    }


    /**
     * Turns the selected days into numbers, with Sunday as 0 through Saturday as 6, added in that
     * order. So Monday plus Friday gives the list "1", "5", whatever order they were tapped in.
     */
    private void setSelectResult() {
        List<String> newWeek = new ArrayList();
        if(!StringUtils.isEmpty(sundaySelectText)){
            newWeek.add("0");
        }
        if(!StringUtils.isEmpty(mondaySelectText)){
            newWeek.add("1");
        }
        if(!StringUtils.isEmpty(tuesdaySelectText)){
            newWeek.add("2");
        }
        if(!StringUtils.isEmpty(wednesdaySelectText)){
            newWeek.add("3");
        }
        if(!StringUtils.isEmpty(thursdaySelectText)){
            newWeek.add("4");
        }
        if(!StringUtils.isEmpty(fridaySelectText)){
            newWeek.add("5");
        }
        if(!StringUtils.isEmpty(saturdaySelectText)){
            newWeek.add("6");
        }
        // The joined string is stored as it is, except that when it equals the literal "week[]"
        // the mode becomes "once".
        String newWeekStr = StringUtils.getJoinStr(",", newWeek);
        if(newWeekStr.equals("week[]")) {
            ConstantCache.rerunMode = "once";
        } else{
            ConstantCache.rerunMode = newWeekStr;
        }
        // Result code 300 carries no intent data. The caller has to read ConstantCache.rerunMode,
        // a static shared across screens.
        this.setResult(300);
    }

}
