/*
 * Builds the full city list from the CITIES table once and hands out that one shared list. Each
 * table entry is a pinyin letter followed by comma-separated city names. The private constructor
 * splits every entry into CityModel objects that carry the name and its letter, and keeps the
 * table order.
 */
package com.zenveza.smartcontrolor.framework.model;

import java.util.ArrayList;

/**
 * The cities the user can pick as location, grouped by the first letter of their pinyin
 * (CityModel's NameSort), in letter order.
 */
public class CitysManager {
    private static final String[] CITIES = {
            "A安庆,鞍山,安阳", "B北京,保定,包头,蚌埠,宝鸡", "C重庆,成都,长沙,长春,常州,沧州",
            "D大连,东莞,大庆,德州", "E鄂尔多斯", "F福州,佛山,抚顺", "G广州,贵阳,桂林,赣州",
            "H杭州,合肥,哈尔滨,海口,呼和浩特,邯郸,惠州", "J济南,嘉兴,金华,吉林,九江",
            "K昆明,开封", "L兰州,拉萨,洛阳,廊坊,柳州", "M绵阳,马鞍山", "N南京,宁波,南昌,南宁,南通",
            "P莆田,平顶山", "Q青岛,泉州,秦皇岛", "R日照", "S上海,深圳,沈阳,石家庄,苏州,绍兴,汕头",
            "T天津,太原,唐山,台州", "W武汉,无锡,温州,乌鲁木齐,潍坊,芜湖", "X西安,厦门,西宁,徐州,襄阳",
            "Y银川,烟台,扬州,宜昌,岳阳", "Z郑州,珠海,中山,淄博,镇江,湛江"};
    private static CitysManager manage;
    private ArrayList<CityModel> arrayList;

    /**
     * Synchronized so that two threads calling at the same time cannot build two instances.
     */
    public static synchronized CitysManager getManage() {
        if (manage == null) {
            manage = new CitysManager();
        }
        return manage;
    }

    private CitysManager() {
        arrayList = new ArrayList<CityModel>();
        for (String group : CITIES) {
            String letter = group.substring(0, 1);
            // For example, "E鄂尔多斯" gives the letter "E" and a single city; an entry without commas
            // still yields one name.
            for (String name : group.substring(1).split(",")) {
                arrayList.add(new CityModel(name, letter));
            }
        }
    }

    /**
     * Returns the field itself, so any change a caller makes is seen by every later caller.
     */
    public ArrayList<CityModel> getArrayList() {
        return arrayList;
    }
}
