// Stand-in for the Tuya SDK's country bean: written from its callers in this app.
package com.tuya.smart.android.base.bean;

/**
 * A plain holder of one country's fields with getters and setters; nothing here parses or checks
 * them.
 */
public class CountryBean {
    private String code;
    private String chinese;
    private String english;
    private String spell;
    private String abbr;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }
}
