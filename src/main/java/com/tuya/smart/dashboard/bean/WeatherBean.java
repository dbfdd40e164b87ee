package com.tuya.smart.dashboard.bean;

/**
 * The weather at the home's location as the dashboard card shows it.
 */
public class WeatherBean {
    private String condition;
    /**
     * The icon's address as text. It stays null until set, as does the condition.
     */
    private String iconUrl;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
