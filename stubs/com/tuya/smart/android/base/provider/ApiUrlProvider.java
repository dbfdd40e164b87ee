// Stand-in for the Tuya SDK's ApiUrlProvider: written from its callers in this app (CountryUtils2 maps a locale country to its phone code).
package com.tuya.smart.android.base.provider;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/**
 * Builds country beans from a fixed sixteen-row table, new on each call; US and CA share code 1,
 * so a search by code from the front meets US first.
 */
public class ApiUrlProvider {
    /** abbr, phone code, English name, Chinese name, pinyin */
    private static final String[][] COUNTRIES = {
            {"CN", "86", "China", "中国", "ZhongGuo"},
            {"US", "1", "United States", "美国", "MeiGuo"},
            {"CA", "1", "Canada", "加拿大", "JiaNaDa"},
            {"GB", "44", "United Kingdom", "英国", "YingGuo"},
            {"DE", "49", "Germany", "德国", "DeGuo"},
            {"FR", "33", "France", "法国", "FaGuo"},
            {"IT", "39", "Italy", "意大利", "YiDaLi"},
            {"ES", "34", "Spain", "西班牙", "XiBanYa"},
            {"RU", "7", "Russia", "俄罗斯", "ELuoSi"},
            {"JP", "81", "Japan", "日本", "RiBen"},
            {"KR", "82", "South Korea", "韩国", "HanGuo"},
            {"IN", "91", "India", "印度", "YinDu"},
            {"AU", "61", "Australia", "澳大利亚", "AoDaLiYa"},
            {"BR", "55", "Brazil", "巴西", "BaXi"},
            {"HK", "852", "Hong Kong", "香港", "XiangGang"},
            {"TW", "886", "Taiwan", "台湾", "TaiWan"},
    };

    public static ArrayList<CountryBean> getDefaultCountryData() {
        ArrayList<CountryBean> list = new ArrayList<>();
        for (String[] row : COUNTRIES) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(row[0]);
            bean.setCode(row[1]);
            bean.setEnglish(row[2]);
            bean.setChinese(row[3]);
            bean.setSpell(row[4]);
            list.add(bean);
        }
        return list;
    }
}
