/*
 * Binds a list of user devices to ListView rows, drawing each row's image, power switch, mode or
 * fan label, main reading and warning line from the fields of its UserDeviceInfo record. getView
 * picks a drawing family from the device category, and for some categories the model, and stores
 * it in the shared deviceCateFlag. It then calls type for the captions,
 * setDeviceStatusByPowerStatus for the state-dependent views and setListener for the click
 * handlers. A tap on the switch image repaints the row to the opposite of the power label it
 * shows, then hands the position to the registered DevicePowerControlListener; a tap on the
 * navigation image goes to the NavigationListener. The two updateData overloads refresh online
 * status from a fresh device list or swap the whole list, and neither redraws rows on its own.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalin.service.ACUserDevice;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.model.UserDeviceInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Rows are positional: getItem and getItemId both return the row index, so callers map a row back
 * to its device through getListItems().get(position). State shared by all rows lives in fields
 * (deviceCateFlag, itemPowerStatus), so those fields describe whichever row was bound or tapped
 * last.
 */
public class DeviceListViewAdapter extends BaseAdapter {
    private int myPosition;
    /**
     * Tag for the debug log that prints the current power label on every switch tap outside
     * category 1175.
     */
    protected static final String TAG = "DeviceListViewAdapter";
    /**
     * Held by reference, not copied. updateData(List<ACUserDevice>) writes status into these same
     * records, and the click handlers read this field at tap time, so they see a list swapped in
     * later.
     */
    private List<UserDeviceInfo> listItems;//列表
    private Context context;//上下文
    private NavigationListener navigationListener;//图片按钮点击监听
    private DevicePowerControlListener devicePowerControlListener;//开关监听
    /**
     * Screen width in pixels, read once by the first constructor. getView checks it at inflation:
     * at 480 px or less, the mode value, its caption and the power text drop to 8 sp. With the
     * Activity constructor it stays 0, so that small-text branch is always taken.
     */
    private int width;
    /**
     * Power label most recently written by any row, during binding or by a switch tap;
     * getPowerStatus returns it, so it describes the last row touched, not a chosen row.
     */
    private String itemPowerStatus;
    /**
     * Drawing family set by getView to AirPurifier, Humidifier, Dehumidifier or WaterPurifier.
     * setDeviceStatusByPowerStatus compares it with equals, so it must be set before that method
     * runs.
     */
    private String deviceCateFlag;

    /**
     * Caption sets for type(): CLEAR selects the fan speed and PM2.5 captions, and every other
     * value selects the humidity mode and humidity captions.
     */
    public static enum DEVICE {
        CLEAR, HUMIDITY, FRESHAIR,WATERPURIFIER;
    }

    /**
     * Main constructor: keeps the caller's list and reads the display width once; a later change
     * of width is not seen.
     */
    public DeviceListViewAdapter(Context context, List<UserDeviceInfo> listItems) {
        super();
        this.context = context;
        this.listItems = listItems;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Leaves listItems null and width 0, so updateData(list, position) has to supply a list before
     * the ListView asks for getCount or binds a row.
     */
    public DeviceListViewAdapter(Activity mainActivity) {
        this.context = mainActivity;
    }

    /**
     * Size of the current list; the field is read on every call, so the count follows whatever
     * updateData(list, position) last set.
     */
    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * Returns the live list the rows are drawn from; callers use it to turn a row index into a
     * device record.
     */
    public List<UserDeviceInfo> getListItems() {
        return listItems;
    }

    /**
     * Returns the boxed position, not the UserDeviceInfo record; the record is reached through
     * getListItems().
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids are the positions themselves, so an id belongs to a slot, not to a device, and
     * changes when the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * After a switch tap on an online row, this holds the label the row was just repainted to, so
     * a DevicePowerControlListener can read the requested state here.
     */
    public String getPowerStatus() {
        return itemPowerStatus;
    }
    /**
     * getView calls this on every bind, so a recycled row's old handlers are replaced by ones that
     * capture the current position and holder. The handlers look up listItems only when tapped, so
     * they act on the data current at that moment.
     */
    public void setListener(final int position, final ListItemView listItemView) {

        // The toggle compares the label on screen, not the stored runStatus. An online row is
        // repainted to the opposite state and its position reported; an offline row is redrawn as
        // off, gets a toast and reports nothing.
        listItemView.powerStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    long deviceCategory = listItems.get(position).getDeviceCate();
                    // Category 1175 rows ignore switch taps: the handler returns before any view
                    // changes and before the power-control listener is called.
                    if(deviceCategory == (long)1175){
                        return;
                    }
                    // The clicked view is powerStatusImage, the only view this listener is
                    // installed on; the cast lets its drawable be swapped directly.
                    ImageView powerStatus = (ImageView) v;
                    Log.d(TAG, listItemView.powerStatus.getText().toString());
                    long deviceStatus = listItems.get(position).getDeviceStatus();
                    // Status 0 or 2 counts as offline, the same test setDeviceStatusByPowerStatus
                    // uses when binding, so a tap on an offline row only restores the offline
                    // look.
                    if (deviceStatus == (long)0 || deviceStatus == (long)2) {//离线状态
                        // Offline redraw: off label and switch drawable, grey dashes for the mode
                        // and reading, warning hidden. itemPowerStatus is updated too, so
                        // getPowerStatus reports off although no command is sent.
                        listItemView.powerStatus.setText(context.getString(R.string.power_off));
                        powerStatus.setImageResource(R.drawable.icon_switch);
                        itemPowerStatus = listItemView.powerStatus.getText().toString();
                        listItemView.windSpeed.setTextColor(context.getResources().getColor(R.color.grey));
                        listItemView.windSpeed.setText("--");
                        listItemView.currentPm25.setText("--");
                        listItemView.currentPm25.setTextColor(context.getResources().getColor(R.color.grey));
                        listItemView.warningContent.setVisibility(View.INVISIBLE);

                        if (deviceCategory == (long) 1175) {
                            listItemView.windSpeedLable.setVisibility(View.INVISIBLE);
                            listItemView.windSpeed.setVisibility(View.INVISIBLE);
                            listItemView.powerStatusImage.setImageResource(R.drawable.stop_make);
                            listItemView.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                            listItemView.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                        } else {
                            // Restores the mode caption and value that category 1175 rows hide,
                            // because this row view may have been recycled from such a row.
                            listItemView.windSpeedLable.setVisibility(View.VISIBLE);
                            listItemView.windSpeed.setVisibility(View.VISIBLE);
                        }

                        // The return after the toast skips devicePowerControl, so a tap never
                        // sends a power command for a device marked offline.
                        Toast.makeText(context, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        // 离线时不下发开关控制
                        return;

                    } else if (listItemView.powerStatus.getText().toString().equals(context.getString(R.string.power_on))) {
                        // The row shows the on label, so it is repainted as off. The match is on
                        // the exact power_on string, which binding and earlier taps write into
                        // this TextView.
                        listItemView.powerStatus.setText(context.getString(R.string.power_off));
                        powerStatus.setImageResource(R.drawable.icon_switch);
                        itemPowerStatus = listItemView.powerStatus.getText().toString();
                        listItemView.windSpeed.setTextColor(context.getResources().getColor(R.color.grey));
                        listItemView.windSpeed.setText("--");
                        // Category 302 greys its reading when switched off; every other category
                        // keeps the reading green, because an off device still reports the
                        // humidity or PM2.5 value that the branches below redraw.
                        if(deviceCategory == (long)302){
                            listItemView.currentPm25.setTextColor(context.getResources().getColor(R.color.grey));
                        }else {
                            listItemView.currentPm25.setTextColor(context.getResources().getColor(R.color.my_green));
                        }

                        // Humidity-style categories, 5450 and 5451 included, show the humidity
                        // value in large text; every other category takes the PM2.5 drawing in the
                        // else branch.
                        if (deviceCategory == (long) 303 || deviceCategory == (long) 437 || deviceCategory == (long) 952
                                || deviceCategory == (long) 1265 || deviceCategory == (long) 1250 || deviceCategory == (long) 1256 || deviceCategory == (long) 1264 ||  deviceCategory == (long)5032 || deviceCategory ==(long) 5229 || deviceCategory == (long)5837 || deviceCategory == (long)5450 || deviceCategory == (long)5451) {

                            // First dehumidifier group: error status 1 replaces the number with
                            // E1, and any nonzero warning tone shows the water_full text.
                            if (deviceCategory == (long) 1265 || deviceCategory == (long) 1250 || deviceCategory == (long) 1256 || deviceCategory == (long) 1264) {
                                long remainingTime = listItems.get(position).getHumidityValue();
                                long errorStatus = listItems.get(position).getErrorStatus();
                                // Humidity numbers use 30 sp text; the size stays on the TextView
                                // once set.
                                listItemView.currentPm25.setTextSize(30.0f);
                                if (errorStatus == (long)1) {
                                    listItemView.currentPm25.setText("E1");
                                } else {
                                    listItemView.currentPm25.setText("" + remainingTime);
                                }
                                if (listItems.get(position).getWarningTone() == (long)0) {
                                    listItemView.warningContent.setVisibility(View.INVISIBLE);
                                } else {
                                    listItemView.warningContent.setVisibility(View.VISIBLE);
                                    listItemView.warningContent.setText(context.getResources().getString(R.string.water_full));
                                }
                            } else if (deviceCategory == (long) 5032||deviceCategory == (long) 5229||deviceCategory == (long) 5837) {
                                long remainingTime = listItems.get(position).getHumidityValue();
                                long errorStatus = listItems.get(position).getErrorStatus();
                                listItemView.currentPm25.setTextSize(30.0f);
                                if (errorStatus == (long)1) {
                                    listItemView.currentPm25.setText("E1");
                                }else if (errorStatus == (long)2) {
                                    listItemView.currentPm25.setText("E2");
                                }else {
                                    listItemView.currentPm25.setText("" + remainingTime);
                                }
                                if (listItems.get(position).getWarningTone() == (long)0) {
                                    listItemView.warningContent.setVisibility(View.INVISIBLE);
                                } else {
                                    listItemView.warningContent.setVisibility(View.VISIBLE);
                                    listItemView.warningContent.setText(context.getResources().getString(R.string.water_full));
                                }
                            } else {
                                // Remaining humidity-style categories (303, 437, 952, 5450, 5451)
                                // show the humidity number and show the lack warning whenever
                                // remaining water is nonzero.
                                long remainingTime = listItems.get(position).getHumidityValue();

                                listItemView.currentPm25.setTextSize(30.0f);
                                listItemView.currentPm25.setText("" + remainingTime);

                                if (listItems.get(position).getRemainingWater() == (long) 0) {
                                    listItemView.warningContent.setVisibility(View.INVISIBLE);
                                } else {
                                    listItemView.warningContent.setVisibility(View.VISIBLE);
                                    listItemView.warningContent.setText(context.getResources().getString(R.string.lack));
                                }
                            }
                        } else {
                            // PM2.5 caps: this first group shows H above 500 and the second group
                            // above 750, so a reading of 620 shows H for category 287 but 620 for
                            // category 944. Other categories show the raw value, except 302, which
                            // shows --.
                            if((deviceCategory == 1013 || deviceCategory == 1014 || deviceCategory == 287 || deviceCategory== 288 || deviceCategory == 1285 || deviceCategory == 6218 || deviceCategory == 5993 || deviceCategory == 5757 || deviceCategory == 5245 || deviceCategory == 5263 || deviceCategory == 5244 || deviceCategory == 5449 || deviceCategory == 5755 || deviceCategory == 5756)&&listItems.get(position).getPm25Value()>500){
                                listItemView.currentPm25.setText("H");
                            }else if((deviceCategory == 944 || deviceCategory == 945 || deviceCategory == 946 || deviceCategory== 947 || deviceCategory == 1075 || deviceCategory == 1083 || deviceCategory==1286 || deviceCategory == 5264)&&listItems.get(position).getPm25Value()>750){
                                listItemView.currentPm25.setText("H");
                            } else {
                                if(deviceCategory == 302){
                                    listItemView.currentPm25.setText("--");
                                }else {
                                    listItemView.currentPm25.setText(listItems.get(position).getPm25Value() + "");
                                }
                            }

                            // The filter warning appears when remaining time is below 20: 19 shows
                            // it and 20 hides it.
                            if (listItems.get(position).getRemainingTime() < 20) {
                                listItemView.warningContent.setVisibility(View.VISIBLE);
                                listItemView.warningContent.setText(context.getResources().getString(R.string.filter));
                            }else{
                                listItemView.warningContent.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (deviceCategory == (long) 1175) {
                            if (listItems.get(position).getErrorStatus() == (long)1) {
                                listItemView.powerStatusImage.setImageResource(R.drawable.make_water);
                                listItemView.powerStatus.setText(context.getResources().getString(R.string.make_water));
                            } else {
                                listItemView.powerStatusImage.setImageResource(R.drawable.stop_make);
                                listItemView.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                            }
                            listItemView.windSpeedLable.setVisibility(View.INVISIBLE);
                            listItemView.windSpeed.setVisibility(View.INVISIBLE);
                            listItemView.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                        } else {
                            listItemView.windSpeedLable.setVisibility(View.VISIBLE);
                            listItemView.windSpeed.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any label other than the on string, the off label included, is repainted
                        // as on: mode text in the selected colour, reading in green and the
                        // warning hidden. No branch below shows the warning again.
                        listItemView.powerStatus.setText(context.getString(R.string.power_on));
                        powerStatus.setImageResource(R.drawable.icon_switch_pressed);
                        itemPowerStatus = listItemView.powerStatus.getText().toString();
                        listItemView.windSpeed.setTextColor(context.getResources().getColor(R.color.color_text_selected));
                        listItemView.warningContent.setVisibility(View.INVISIBLE);
                        listItemView.currentPm25.setTextColor(context.getResources().getColor(R.color.my_green));

                        // Humidifier categories show the humidity number in large text and a mode
                        // label from the run model. Category 952 maps only 1 to 4 and the others
                        // map 0 to 4; an unmapped value leaves the mode text already there.
                        if (deviceCategory == (long) 303 || deviceCategory == (long) 437 || deviceCategory == (long) 952) {
                            long remainingTime = listItems.get(position).getHumidityValue();
                            listItemView.currentPm25.setTextSize(30.0f);
                            listItemView.currentPm25.setText("" + remainingTime);
                            long i = Long.valueOf(listItems.get(position).getRunModel()).longValue();
                            if (deviceCategory == (long) 952) {
                                if (i == (long) 1) {
                                    listItemView.windSpeed.setText("睡眠");
                                } else if (i == (long) 2) {
                                    listItemView.windSpeed.setText("低湿");
                                } else if (i == (long) 3) {
                                    listItemView.windSpeed.setText("标准");
                                } else if (i == (long) 4) {
                                    listItemView.windSpeed.setText("高湿");
                                }
                            } else {
                                if (i == (long) 0) {
                                    listItemView.windSpeed.setText("自动");
                                } else if (i == (long) 1) {
                                    listItemView.windSpeed.setText("睡眠");
                                } else if (i == (long) 2) {
                                    listItemView.windSpeed.setText("低湿");
                                } else if (i == (long) 3) {
                                    listItemView.windSpeed.setText("标准");
                                } else if (i == (long) 4) {
                                    listItemView.windSpeed.setText("高湿");
                                }
                            }

                        } else if (deviceCategory == (long) 1265 || deviceCategory == (long) 1250 || deviceCategory == (long) 1256 || deviceCategory == (long) 1264) {
                            // First dehumidifier group: error 1 shows E1 instead of humidity. Each
                            // category has its own run-model table: 1265 orders 0 to 3 differently
                            // from 1250, and 1256 and 1264 give the same label to 1 and 3.
                            long remainingTime = listItems.get(position).getHumidityValue();
                            long errorStatus = listItems.get(position).getErrorStatus();
                            listItemView.currentPm25.setTextSize(30.0f);
                            if (errorStatus == 1) {
                                listItemView.currentPm25.setText("E1");
                            } else {
                                listItemView.currentPm25.setText("" + remainingTime);
                            }

                            long i = Long.valueOf(listItems.get(position).getRunModel()).longValue();
                            if (deviceCategory == (long) 1265) {
                                if (i == (long) 0) {
                                    listItemView.windSpeed.setText("除湿");
                                } else if (i == (long) 2) {
                                    listItemView.windSpeed.setText("自动");
                                } else if (i == (long) 1) {
                                    listItemView.windSpeed.setText("强力");
                                } else if (i == (long) 3) {
                                    listItemView.windSpeed.setText("干衣");
                                }
                            } else if (deviceCategory == (long) 1250) {
                                if (i == (long) 0) {
                                    listItemView.windSpeed.setText("手动");
                                } else if (i == (long) 1) {
                                    listItemView.windSpeed.setText("强力");
                                } else if (i == (long) 2) {
                                    listItemView.windSpeed.setText("静音");
                                } else if (i == (long) 3) {
                                    listItemView.windSpeed.setText("干衣");
                                }
                            } else if (deviceCategory == (long) 1256 || deviceCategory == (long) 1264) {
                                if (i == (long) 0) {
                                    listItemView.windSpeed.setText("手动");
                                } else if (i == (long) 2) {
                                    listItemView.windSpeed.setText("静音");
                                } else if (i == (long) 1||i==(long)3) {
                                    listItemView.windSpeed.setText("干衣");
                                }
                            }
                        }
                        else if (deviceCategory == (long) 5032||deviceCategory == (long) 5229||deviceCategory == (long) 5837) {
                            // Second dehumidifier group reads wind speed, not the run model, for
                            // its mode label: 1 selects one fixed literal label and every other
                            // value, 0 included, the other.
                            long remainingTime = listItems.get(position).getHumidityValue();
                            long errorStatus = listItems.get(position).getErrorStatus();
                            listItemView.currentPm25.setTextSize(30.0f);
                            if (errorStatus == (long)1) {
                                listItemView.currentPm25.setText("E1");
                            }else if (errorStatus == (long)2) {
                                listItemView.currentPm25.setText("E2");
                            }else {
                                listItemView.currentPm25.setText("" + remainingTime);
                            }
                            long i = Long.valueOf(listItems.get(position).getWindSpeed()).longValue();
                            if (i==(long)1) {
                                listItemView.windSpeed.setText("低速");
                            }else {
                                listItemView.windSpeed.setText("高速");
                            }
                        } else if (deviceCategory != (long) 5450 && deviceCategory != (long) 5451) {
                            // Every category not handled above, except 5450 and 5451, is drawn as
                            // PM2.5 based with the same H caps as the off branch. Category 302 has
                            // no dash case here, so it shows its raw PM2.5 when switched on. 5450
                            // and 5451 get neither a new reading nor a new mode text here.
                            if((deviceCategory == 1013 || deviceCategory == 1014 || deviceCategory == 287 || deviceCategory== 288 || deviceCategory == 1285 || deviceCategory == 6218 || deviceCategory == 5993 || deviceCategory == 5757 || deviceCategory == 5245 || deviceCategory == 5263 || deviceCategory == 5244 || deviceCategory == 5449 || deviceCategory == 5755 || deviceCategory == 5756)&&listItems.get(position).getPm25Value()>500){
                                listItemView.currentPm25.setText("H");
                            }else if((deviceCategory == 944 || deviceCategory == 945 || deviceCategory == 946 || deviceCategory == 947 || deviceCategory == 1075 || deviceCategory == 1083 || deviceCategory==1286 || deviceCategory == 5264)&&listItems.get(position).getPm25Value()>750){
                                listItemView.currentPm25.setText("H");
                            } else {
                                listItemView.currentPm25.setText(listItems.get(position).getPm25Value() + "");
                            }

                            // Wind speed is printed as a percentage, so 40 becomes 40%; the 1109,
                            // 1233 and 5801 blocks below overwrite it.
                            long i = Long.valueOf(listItems.get(position).getWindSpeed()).longValue();
                            listItemView.windSpeed.setText(i+"%");
                        }

                        if (deviceCategory == (long) 1175) {
                            listItemView.windSpeedLable.setVisibility(View.INVISIBLE);
                            listItemView.windSpeed.setVisibility(View.INVISIBLE);
                            listItemView.powerStatusImage.setImageResource(R.drawable.stop_make);
                            listItemView.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                            listItemView.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                        } else {
                            // Makes the mode caption and value visible again, since this row view
                            // may have been recycled from a category 1175 row that hid them.
                            listItemView.windSpeedLable.setVisibility(View.VISIBLE);
                            listItemView.windSpeed.setVisibility(View.VISIBLE);
                        }

                        // This block runs after the percentage path so it can replace the
                        // percentage with a named speed for 1, 2 or 3; any other value keeps the
                        // percentage.
                        if (deviceCategory == (long) 1109) {
                            long windSpeed = listItems.get(position).getWindSpeed();
                            if (windSpeed == (long) 1) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.silence));
                            } else if (windSpeed == (long) 2) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.normal));
                            } else if (windSpeed == (long) 3) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.gale));
                            }
                        }

                        // Categories 1233 and 5801 also overwrite the percentage: 1, 2 and 3 map
                        // to the low, middle and high strings, and every other value to a fixed
                        // literal label.
                        if (deviceCategory == (long) 1233 || deviceCategory == (long) 5801) {
                            long windSpeed = listItems.get(position).getWindSpeed();
                            if (windSpeed == (long) 1) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.low_speed));
                            } else if (windSpeed == (long) 2) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.middle_speed));
                            } else if (windSpeed == (long) 3) {
                                listItemView.windSpeed.setText(context.getResources().getString(R.string.high_wind));
                            }else {
                                listItemView.windSpeed.setText("停机");
                            }
                        }

                    }

                    // Reached only for online rows and only after the repaint, so the display
                    // changes before the owner acts. The listener receives just the position and
                    // must be registered through setDevicePowerControlListener beforehand.
                    devicePowerControlListener.devicePowerControl(position);
                } catch (Exception e) {
                }

            }
        });

        // Navigation taps pass the captured row position straight to the NavigationListener;
        // setNavigationListener must have been called before the first tap.
        listItemView.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationListener.NavigationClick(position);

            }
        });
    }

    /**
     * Sets the two captions of a row: CLEAR gives the fan speed and PM2.5 captions, and any other
     * DEVICE value the humidity ones. getView calls it before setDeviceStatusByPowerStatus, which
     * replaces bottomLable for category 1175.
     */
    public void type(DEVICE type, ListItemView holder) {
        if (type.equals(DEVICE.CLEAR)) {
            holder.windSpeedLable.setText(R.string.speed);
            holder.bottomLable.setText(R.string.current_pm25_label);
        } else {
            holder.windSpeedLable.setText(R.string.humidity_mode);
            holder.bottomLable.setText(R.string.humidity_on_time);
        }
    }

    /**
     * Draws the state-dependent views of a bound row from its stored runStatus and deviceStatus.
     * Offline (status 0 or 2) gives grey placeholders; online rows draw the on look for runStatus
     * 1 and the off look for any other value, each split by deviceCateFlag. The power label
     * written here is the text a later switch tap compares against.
     */
    private void setDeviceStatusByPowerStatus(long runStatus, long deviceStatus, int position, ListItemView holder) {
        try {

            if (deviceStatus == (long)0 || deviceStatus == (long)2) {//离线

                // Offline rows get the plain wifi drawable; both online looks use wifi_on.
                holder.wifiImage.setImageResource(R.drawable.wifi);
                holder.powerStatus.setText(context.getString(R.string.power_off));
                holder.powerStatusImage.setImageResource(R.drawable.icon_switch);
                itemPowerStatus = context.getString(R.string.power_off);
                holder.windSpeed.setText("--");
                holder.windSpeed.setTextColor(context.getResources().getColor(R.color.grey));
                holder.currentPm25.setText("--");
                holder.currentPm25.setTextColor(context.getResources().getColor(R.color.grey));
                holder.warningContent.setVisibility(View.INVISIBLE);

                // Category 1175 hides the mode caption and value and shows the stop_make drawable
                // and label with the TDS caption in place of the usual power text.
                if (listItems.get(position).getDeviceCate() == (long) 1175) {
                    holder.windSpeedLable.setVisibility(View.INVISIBLE);
                    holder.windSpeed.setVisibility(View.INVISIBLE);
                    holder.powerStatusImage.setImageResource(R.drawable.stop_make);
                    holder.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                    holder.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                } else {
                    holder.windSpeedLable.setVisibility(View.VISIBLE);
                    holder.windSpeed.setVisibility(View.VISIBLE);
                }

            } else {//在线
                // Only runStatus 1 means on; 0 or any other online value draws the off look in the
                // else branch.
                if (runStatus == 1) {//开
                    holder.powerStatus.setText(context.getString(R.string.power_on));
                    itemPowerStatus = context.getString(R.string.power_on);
                    holder.powerStatusImage.setImageResource(R.drawable.icon_switch_pressed);
                    holder.wifiImage.setImageResource(R.drawable.wifi_on);
                    holder.windSpeed.setTextColor(context.getResources().getColor(R.color.color_text_selected));
                    holder.currentPm25.setTextColor(context.getResources().getColor(R.color.my_green));

                    // AirPurifier on: PM2.5 reading with the H caps, mode as a percentage, filter
                    // warning below 20. A negative PM2.5 value skips the reading, leaving the text
                    // already shown.
                    if (deviceCateFlag.equals("AirPurifier")) {
                        long deviceCate = listItems.get(position).getDeviceCate();
                        if (listItems.get(position).getPm25Value() >= (long)0) {
                            // For example, category 1013 with PM2.5 501 shows H and with 500 shows
                            // 500; category 1075 switches to H only above 750.
                            if ((deviceCate == 1013 || deviceCate == 1014 || deviceCate == 287 || deviceCate== 288 || deviceCate == 1285  || deviceCate == 6218 || deviceCate == 5993 || deviceCate == 5757 || deviceCate == 5245 || deviceCate == 5263 || deviceCate == 5244 || deviceCate == 5449 || deviceCate == 5755 || deviceCate == 5756)&&listItems.get(position).getPm25Value()>500){
                                holder.currentPm25.setText("H");
                            }else if((deviceCate == 944 || deviceCate == 945 || deviceCate == 946 || deviceCate == 947 || deviceCate == 1075 || deviceCate == 1083 || deviceCate==1286 || deviceCate == 5264)&& Long.valueOf(listItems.get(position).getPm25Value())>750){
                                holder.currentPm25.setText("H");
                            }else{
                                holder.currentPm25.setText(listItems.get(position).getPm25Value() + "");
                            }
                        }

                        // Wind speed shown as a percentage, so 65 gives 65%; categories 1109, 1233
                        // and 5801 replace it further down.
                        long windSpeed = Long.valueOf(listItems.get(position).getWindSpeed()).longValue();
                        holder.windSpeed.setText(windSpeed + "%");

                        if (listItems.get(position).getRemainingTime() < (long)20) {
                            holder.warningContent.setVisibility(View.VISIBLE);
                            holder.warningContent.setText(context.getResources().getString(R.string.filter));
                        } else {
                            holder.warningContent.setVisibility(View.INVISIBLE);
                        }


                    } else if (deviceCateFlag.equals("Humidifier")) {
                        // Humidifier on: same mode tables as the switch tap, with 952 lacking a 0
                        // entry. The humidity number is written only when above 0, so 0 leaves the
                        // previous text. Any nonzero remaining water shows the lack warning.
                        long i = Long.valueOf(listItems.get(position).getRunModel()).longValue();
                        if (listItems.get(position).getDeviceCate() == (long) 952) {
                            if (i == 1) {
                                holder.windSpeed.setText("睡眠");
                            } else if (i == 2) {
                                holder.windSpeed.setText("低湿");
                            } else if (i == 3) {
                                holder.windSpeed.setText("标准");
                            } else if (i == 4) {
                                holder.windSpeed.setText("高湿");
                            }
                        } else {
                            if (i == 0) {
                                holder.windSpeed.setText("自动");
                            } else if (i == 1) {
                                holder.windSpeed.setText("睡眠");
                            } else if (i == 2) {
                                holder.windSpeed.setText("低湿");
                            } else if (i == 3) {
                                holder.windSpeed.setText("标准");
                            } else if (i == 4) {
                                holder.windSpeed.setText("高湿");
                            }
                        }


                        long remainingTime = listItems.get(position).getHumidityValue();
                        holder.currentPm25.setTextSize(30.0f);
                        if (remainingTime > 0) {
                            holder.currentPm25.setText("" + remainingTime);
                        }
                        if (listItems.get(position).getRemainingWater() == 0) {
                            holder.warningContent.setVisibility(View.INVISIBLE);
                        } else {
                            holder.warningContent.setVisibility(View.VISIBLE);
                            holder.warningContent.setText(context.getResources().getString(R.string.lack));
                        }

                    } else if (deviceCateFlag.equals("Dehumidifier")) {
                        // Dehumidifier on: each group has its own mode table, and the second group
                        // reads wind speed instead of the run model. Categories 5450 and 5451
                        // match no table and keep their previous mode text.
                        long i = Long.valueOf(listItems.get(position).getRunModel()).longValue();

                        long deviceCategory = listItems.get(position).getDeviceCate();
                        if (deviceCategory == (long) 1265) {
                            if (i == (long)0) {
                                holder.windSpeed.setText("除湿");
                            } else if (i == (long)2) {
                                holder.windSpeed.setText("自动");
                            } else if (i == (long)1) {
                                holder.windSpeed.setText("强力");
                            } else if (i == (long)3) {
                                holder.windSpeed.setText("干衣");
                            }
                        } else if (deviceCategory == (long) 1250) {
                            if (i == (long)0) {
                                holder.windSpeed.setText("手动");
                            } else if (i == (long)1) {
                                holder.windSpeed.setText("强力");
                            } else if (i == (long)2) {
                                holder.windSpeed.setText("静音");
                            } else if (i == (long)3) {
                                holder.windSpeed.setText("干衣");
                            }
                        } else if (deviceCategory == (long) 1256 || deviceCategory == (long) 1264) {
                            if (i == (long)0) {
                                holder.windSpeed.setText("手动");
                            } else if (i == (long)2) {
                                holder.windSpeed.setText("静音");
                            } else if (i == (long)1||i==(long)3) {
                                holder.windSpeed.setText("干衣");
                            }
                        }
                        else if (deviceCategory == (long) 5032||deviceCategory == (long) 5229||deviceCategory == (long) 5837) {
                            long i_ = Long.valueOf(listItems.get(position).getWindSpeed()).longValue();
                            if (i_==(long)1) {
                                holder.windSpeed.setText("低速");
                            }else {
                                holder.windSpeed.setText("高速");
                            }
                        }

                        // Error codes win over the humidity number, which appears only when above
                        // 0. Error 2 maps to E2 only for 5032, 5229 and 5837; for other categories
                        // it falls through to the humidity value.
                        long remainingTime = listItems.get(position).getHumidityValue();
                        long errorStatus = listItems.get(position).getErrorStatus();
                        holder.currentPm25.setTextSize(30.0f);
                        if (deviceCategory == (long) 5032||deviceCategory == (long) 5229||deviceCategory == (long) 5837) {
                            if (errorStatus == (long)1) {
                                holder.currentPm25.setText("E1");
                            } else if (errorStatus == (long)2) {
                                holder.currentPm25.setText("E2");
                            } else if (remainingTime > 0) {
                                holder.currentPm25.setText("" + remainingTime);
                            }
                        }else if (errorStatus == (long)1) {
                            holder.currentPm25.setText("E1");
                        }else if (remainingTime > 0) {
                            holder.currentPm25.setText("" + remainingTime);
                        }

                        // The water-full warning follows the warning tone: 0 hides it and any
                        // other value shows it.
                        if (listItems.get(position).getWarningTone() == (long)0) {
                            holder.warningContent.setVisibility(View.INVISIBLE);
                        } else {
                            holder.warningContent.setVisibility(View.VISIBLE);
                            holder.warningContent.setText(context.getResources().getString(R.string.water_full));
                        }
                    }

                    // These category checks come after the flag branches, so they override what
                    // those branches drew, whatever the flag.
                    long deviceCategory = listItems.get(position).getDeviceCate();
                    // Category 1175 carries the WaterPurifier flag, which none of the branches
                    // above match. Error status 1 selects the make_water drawable and label,
                    // anything else stop_make. The mode views are hidden and the humidity value is
                    // shown under the TDS caption.
                    if (deviceCategory == (long) 1175) {
                        if (listItems.get(position).getErrorStatus() == (long)1) {
                            holder.powerStatusImage.setImageResource(R.drawable.make_water);
                            holder.powerStatus.setText(context.getResources().getString(R.string.make_water));
                        } else {
                            holder.powerStatusImage.setImageResource(R.drawable.stop_make);
                            holder.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                        }
                        holder.windSpeedLable.setVisibility(View.INVISIBLE);
                        holder.windSpeed.setVisibility(View.INVISIBLE);
                        holder.currentPm25.setText(listItems.get(position).getHumidityValue() + "");
                        holder.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                    } else {
                        holder.windSpeedLable.setVisibility(View.VISIBLE);
                        holder.windSpeed.setVisibility(View.VISIBLE);
                    }

                    // Category 1109 replaces the percentage with named speeds for 1 to 3; any
                    // other value keeps the percentage.
                    if (deviceCategory == (long) 1109) {
                        long windSpeed = listItems.get(position).getWindSpeed();
                        if (windSpeed == (long) 1) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.silence));
                        } else if (windSpeed == (long) 2) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.normal));
                        } else if (windSpeed == (long) 3) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.gale));
                        }
                    }

                    // Categories 1233 and 5801: 1, 2 and 3 map to the low, middle and high
                    // strings, and every other value to a fixed literal label.
                    if (deviceCategory == (long) 1233 || deviceCategory == (long) 5801) {
                        long windSpeed = listItems.get(position).getWindSpeed();
                        if (windSpeed == (long) 1) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.low_speed));
                        } else if (windSpeed == (long) 2) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.middle_speed));
                        } else if (windSpeed == (long) 3) {
                            holder.windSpeed.setText(context.getResources().getString(R.string.high_wind));
                        }else {
                            holder.windSpeed.setText("停机");
                        }
                    }
                } else {//关
                    // Off look for an online device: wifi_on drawable, off label and grey dashes
                    // for the mode. The reading stays green and the warning is hidden.
                    holder.wifiImage.setImageResource(R.drawable.wifi_on);
                    holder.powerStatus.setText(context.getString(R.string.power_off));
                    holder.powerStatusImage.setImageResource(R.drawable.icon_switch);
                    itemPowerStatus = context.getString(R.string.power_off);
                    holder.windSpeed.setText("--");
                    holder.windSpeed.setTextColor(context.getResources().getColor(R.color.grey));

                    holder.currentPm25.setTextColor(context.getResources().getColor(R.color.my_green));
                    holder.warningContent.setVisibility(View.INVISIBLE);

                    // AirPurifier off: the reading is drawn only when PM2.5 is above 0, so 0 keeps
                    // the old text. Category 302 greys the reading and shows -- instead of a
                    // number.
                    if (deviceCateFlag.equals("AirPurifier")) {
                        long deviceCate = listItems.get(position).getDeviceCate();
                        if (listItems.get(position).getPm25Value() > (long)0) {
                            if(deviceCate == (long)302){
                                holder.currentPm25.setTextColor(context.getResources().getColor(R.color.grey));
                            }

                            if((deviceCate == 1013 || deviceCate == 1014 || deviceCate == 287 || deviceCate== 288|| deviceCate == 1285 || deviceCate == 6218 || deviceCate == 5993 || deviceCate == 5757 || deviceCate == 5245 || deviceCate == 5263 || deviceCate == 5244 || deviceCate == 5449 || deviceCate == 5755 || deviceCate == 5756)&&listItems.get(position).getPm25Value()>500){
                                holder.currentPm25.setText("H");
                            }else if((deviceCate == 944 || deviceCate == 945 || deviceCate == 946 || deviceCate == 947 || deviceCate == 1075 || deviceCate == 1083|| deviceCate == 1286 || deviceCate == 5264)&& Long.valueOf(listItems.get(position).getPm25Value())>750){
                                holder.currentPm25.setText("H");
                            } else{
                                if(deviceCate==302){
                                    holder.currentPm25.setText("--");
                                }else {
                                    holder.currentPm25.setText(listItems.get(position).getPm25Value() + "");

                                }
                            }
                        }
                    } else if (deviceCateFlag.equals("Humidifier")) {
                        // Humidifier off: only the humidity number, and only when above 0.
                        long remainingTime = listItems.get(position).getHumidityValue();
                        holder.currentPm25.setTextSize(30.0f);
                        if (remainingTime > 0) {
                            holder.currentPm25.setText("" + remainingTime);
                        }

                    } else {
                        // Any flag other than AirPurifier and Humidifier, WaterPurifier included,
                        // uses the same error and humidity rules as the dehumidifier on look.
                        long remainingTime = listItems.get(position).getHumidityValue();
                        long errorStatus = listItems.get(position).getErrorStatus();
                        long deviceCategory = listItems.get(position).getDeviceCate();
                        holder.currentPm25.setTextSize(30.0f);
                        if (deviceCategory == (long) 5032||deviceCategory == (long) 5229||deviceCategory == (long) 5837) {
                            if (errorStatus == (long)1) {
                                holder.currentPm25.setText("E1");
                            } else if (errorStatus == (long)2) {
                                holder.currentPm25.setText("E2");
                            } else if (remainingTime > 0) {
                                holder.currentPm25.setText("" + remainingTime);
                            }
                        }else if (errorStatus == (long)1) {
                            holder.currentPm25.setText("E1");
                        }else if (remainingTime > 0) {
                            holder.currentPm25.setText("" + remainingTime);
                        }

                    }
                    // Category 1175 off: mode views hidden, stop_make drawable and label, and the
                    // humidity value under the TDS caption.
                    if (listItems.get(position).getDeviceCate() == (long) 1175) {
                        holder.windSpeedLable.setVisibility(View.INVISIBLE);
                        holder.windSpeed.setVisibility(View.INVISIBLE);
                        holder.powerStatusImage.setImageResource(R.drawable.stop_make);
                        holder.powerStatus.setText(context.getResources().getString(R.string.stop_make));
                        holder.currentPm25.setText(listItems.get(position).getHumidityValue() + "");
                        holder.bottomLable.setText(context.getResources().getString(R.string.current_tds_label));
                    } else {
                        holder.windSpeedLable.setVisibility(View.VISIBLE);
                        holder.windSpeed.setVisibility(View.VISIBLE);

                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the drawing early; the message goes to the verbose log, and the
            // row keeps whatever was drawn before the failure.
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * One listener serves every row; each row's handler reads this field when tapped.
     */
    public void setNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public int getPosition() {
        return myPosition;
    }

    /**
     * 定义一个接口，使用该适配器时，需实现该接口在里面进行按钮点击事件的监听对应的效果
     */
    public interface NavigationListener {
        /**
         * Receives the position of the row whose navigation image was tapped.
         */
        public void NavigationClick(int position);

    }


    /**
     * 定义一个接口，使用该适配器时，需实现该接口在里面进行按钮点击事件的监听对应的效果
     */
    public interface DevicePowerControlListener {
        /**
         * Receives the position of an online row after a switch tap has repainted it; the new
         * label is available through getPowerStatus.
         */
        public void devicePowerControl(int position);

    }

    /**
     * One listener serves every row; it is read at tap time, so it can be set or replaced after
     * binding.
     */
    public void setDevicePowerControlListener(DevicePowerControlListener listener) {
        this.devicePowerControlListener = listener;
    }

    /**
     * 定义一个ListItemView用于存储缓存
     */
    public class ListItemView {
        /**
         * Holder kept as the row view's tag, so findViewById runs once per inflated row and
         * recycled rows reuse these references.
         */
        public LinearLayout device_item_ll;
        public TextView deviceName;//设备名称显示项
        public TextView powerStatus;//设备开关状态
        public TextView windSpeed;//风速
        public TextView currentPm25;//PM2.5
        public ImageView navigationButton;//图片按钮
        public ImageView powerStatusImage;//开关
        /**
         * Caption under the reading: type sets it for the family, and category 1175 switches it to
         * the TDS caption.
         */
        public TextView bottomLable;//PM2.5
        public TextView windSpeedLable;//风速
        public ImageView deviceImage;//设备的图片
        public ImageView wifiImage;//wifi信号图片
        /**
         * Warning line that shows the filter, lack or water_full text. It is hidden with
         * INVISIBLE, so the row keeps its height either way.
         */
        public TextView warningContent;

    }

    /**
     * 按设备列表更新各条目的在线状态
     */
    public void updateData(List<ACUserDevice> devices) {

        // For each list item, scans the device list and copies the status of the first device with
        // the same id; items with no match keep their old status. The work is items times devices,
        // and nothing is redrawn until the owner notifies the adapter.
        try {
            Iterator<UserDeviceInfo> iterator = listItems.iterator();
            while (iterator.hasNext()) {
                UserDeviceInfo userInfo = iterator.next();
                Iterator<ACUserDevice> iterator1 = devices.iterator();
                while (iterator1.hasNext()) {
                    ACUserDevice accDevice = iterator1.next();
                    if (userInfo.getDeviceId() == accDevice.getDeviceId()) {
                        // Only the online status changes. runStatus and the readings stay as
                        // stored, so an item coming back online is drawn with its last known
                        // values.
                        userInfo.setDeviceStatus(accDevice.getStatus());
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // A failure here, such as a null device list, stops the update part way; items already
            // visited keep their new status.
            Log.v("exception", e.getMessage());
        }

    }

    /**
     * 替换列表数据
     */
    public void updateData(List<UserDeviceInfo> list, int position) {
        // Swaps the list reference without copying, so later changes to that list show through;
        // rows change only after the owner notifies the adapter.
        this.listItems = list;
    }

    /**
     * Reuses or inflates the row view, sets the name, then picks image and family from the
     * category and, for 302, 437 and 954, the model. Branches are tested top to bottom and the
     * first match wins: category 302 with model 3024 fails the 3021/0 and 3022/3023 tests and gets
     * kj550f_s5plus.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root parameters come from the ListView
            // later; the holder is built once here and attached as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
            listItemView = new ListItemView();
            /**获取控件对象 **/

            listItemView.device_item_ll = (LinearLayout) convertView.findViewById(R.id.device_item_ll);
            listItemView.deviceName = (TextView) convertView.findViewById(R.id.view_device_name);
            listItemView.deviceImage = (ImageView) convertView.findViewById(R.id.device_image);

            listItemView.powerStatus = (TextView) convertView.findViewById(R.id.power_status);
            listItemView.powerStatusImage = (ImageView) convertView.findViewById(R.id.power_status_image);

            listItemView.wifiImage = (ImageView) convertView.findViewById(R.id.wifi_image);

            listItemView.windSpeedLable = (TextView) convertView.findViewById(R.id.wind_speed_label);
            listItemView.windSpeed = (TextView) convertView.findViewById(R.id.wind_speed);
            listItemView.currentPm25 = (TextView) convertView.findViewById(R.id.ivtet_pm25);

            listItemView.navigationButton = (ImageView) convertView.findViewById(R.id.navigation_button);

            listItemView.bottomLable = (TextView) convertView.findViewById(R.id.current_pm25_label);
            listItemView.warningContent = (TextView) convertView.findViewById(R.id.tv_warning);

            // Narrow-screen sizing happens only at inflation, so it is applied once per row view
            // and persists through recycling.
            if (this.width <= 480) {
                listItemView.windSpeed.setTextSize(8.0f);
                listItemView.windSpeedLable.setTextSize(8.0f);
                listItemView.powerStatus.setTextSize(8.0f);
            }

            convertView.setTag(listItemView);
        } else {
            // Recycled row: the holder comes from the tag, and the fields below must be rewritten
            // because the views still show the previous device.
            listItemView = (ListItemView) convertView.getTag();
        }
        // The name is written only when non-empty; a null or empty name leaves the text the view
        // already had.
        if (listItems.get(position).getDeviceName() != null && listItems.get(position).getDeviceName().length() > 0) {
            listItemView.deviceName.setText(listItems.get(position).getDeviceName());
        }
        // Every branch below sets deviceCateFlag before calling setDeviceStatusByPowerStatus,
        // because that method reads the field to choose the AirPurifier, Humidifier or
        // Dehumidifier drawing. The field is shared by all rows, so it holds only the last bound
        // row's value and must be reassigned on every bind. A category that matches no branch only
        // has its image cleared and its click handlers reinstalled for this position, so a
        // recycled row keeps the labels and values it showed before.
        long deviceCateId = Long.valueOf(listItems.get(position).getDeviceCate());
        if (deviceCateId == (long) 303) {
            deviceCateFlag = "Humidifier";
            listItemView.deviceImage.setImageResource(R.drawable.szk_j262_wifi_new);
            type(DEVICE.HUMIDITY, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)239) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj400g_a21);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 287) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj455g_b10);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long) 288) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj480gd10);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId == (long)5755){
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.ct4d);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId == (long)5756){
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.ct4ds);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 302&&(listItems.get(position).getDeviceModel()==3021||listItems.get(position).getDeviceModel()==0)) {

            // Category 302 with model 0 always lands here, since this test comes before the other
            // 302 tests that also accept 0.
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj588g_p5);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 944) {

            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj588g_p5);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 437&&(listItems.get(position).getDeviceModel()==4371||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "Humidifier";
            listItemView.deviceImage.setImageResource(R.drawable.szk_j361_wifi);
            type(DEVICE.HUMIDITY, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 437&&listItems.get(position).getDeviceModel()==4372) {
            deviceCateFlag = "Humidifier";
            listItemView.deviceImage.setImageResource(R.drawable.szk_j360_wifi);
            type(DEVICE.HUMIDITY, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 302&&(listItems.get(position).getDeviceModel()==3022||listItems.get(position).getDeviceModel()==3023)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj500g_s5);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 945) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj500g_s5);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 302&&(listItems.get(position).getDeviceModel()==3024||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj550f_s5plus);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 946) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj550f_s5plus);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 302&&(listItems.get(position).getDeviceModel()==3025||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj620f_p6);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 947) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj620f_p6);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if (deviceCateId == (long) 952) {
            deviceCateFlag = "Humidifier";
            listItemView.deviceImage.setImageResource(R.drawable.sc_m057wifi);
            type(DEVICE.HUMIDITY, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }
        else if (deviceCateId == (long) 954&&(listItems.get(position).getDeviceModel()==9541||listItems.get(position).getDeviceModel()==0)) {
            // Category 954 with model 0 lands in this first 954 branch; models 9542 to 9545 each
            // select their own image further down.
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf2601);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long) 954&&(listItems.get(position).getDeviceModel()==9542||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf2901);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long) 954&&(listItems.get(position).getDeviceModel()==9543||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf3016);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long) 954&&(listItems.get(position).getDeviceModel()==9544||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf3666);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long) 954&&(listItems.get(position).getDeviceModel()==9545||listItems.get(position).getDeviceModel()==0)) {
            deviceCateFlag = "AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf3688);
            type(DEVICE.CLEAR, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1013){
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj350g_ps3ali);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);

        }else if(deviceCateId==(long)1014){

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj350g_ps3d);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1075){
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj1000g);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else if(deviceCateId==(long)1083){
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj1500g);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);

        }else if(deviceCateId==(long)1265){//除湿机
            // Dehumidifier categories get the humidity captions from type and the Dehumidifier
            // rules for mode and reading.
            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.dehumidifier_c212bg);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);

        }else if(deviceCateId==(long)1250){
            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.dehumidifier_c101bg);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1256){
            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.dehumidifier_c102bg);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }
        else if(deviceCateId==(long)1264){

            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.dehumidifier_c211bg);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if (deviceCateId == (long)5032||deviceCateId == (long)5229||deviceCateId ==( long)5837) {
            deviceCateFlag = "Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.c8251bw);
            type(DEVICE.HUMIDITY, listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1285){//SN4D

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.sn4d);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5993){//kj400g-vd

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj400g_vd);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5757){

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.t4d);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }
        else if(deviceCateId==(long)1286){

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj620f_p6);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1109){//新风机
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.commerical_new_wind);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1175){//制水机
            // The WaterPurifier flag matches no flag branch in the on look and takes the catch-all
            // branch in the off look; the category 1175 checks draw the rest.
            deviceCateFlag="WaterPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.commerical_new_wind);
            type(DEVICE.WATERPURIFIER,listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)1233||deviceCateId==(long)5801){//双向换气扇
            // Categories 1233 and 5801 are drawn as air purifiers first, then their named-speed
            // block replaces the percentage.
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.yd_dx_160_b);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);

        }else if(deviceCateId==(long)5244){

            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj400g_b03);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5245){//b04智能空气净化器
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj500g_b04);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5263){//4Pro空气净化器
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj500g_4pro);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5264){//5Pro空气净化器
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj600g_5pro);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5449){//kjf3566cw
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kjf3566cw);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5450){//c8256bk
            // Categories 5450 and 5451 are dehumidifiers by flag but appear in no mode table, so
            // binding leaves their mode text as it was.
            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.c8256bk);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)5451){//c8256bk
            deviceCateFlag="Dehumidifier";
            listItemView.deviceImage.setImageResource(R.drawable.c8256bk);
            type(DEVICE.HUMIDITY,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        }else if(deviceCateId==(long)6218){//kj900g_tnd
            deviceCateFlag="AirPurifier";
            listItemView.deviceImage.setImageResource(R.drawable.kj900g_tnd);
            type(DEVICE.CLEAR,  listItemView);
            setDeviceStatusByPowerStatus(
                    listItems.get(position).getRunStatus(), listItems.get(position).getDeviceStatus(), position, listItemView);
            setListener(position, listItemView);
        } else {
            // Clearing the image keeps a recycled row from showing the previous device's picture.
            listItemView.deviceImage.setImageDrawable(null);
            setListener(position, listItemView);
        }

        // The same view is returned whether inflated or recycled, with its holder tag already
        // attached.
        return convertView;
    }

}
