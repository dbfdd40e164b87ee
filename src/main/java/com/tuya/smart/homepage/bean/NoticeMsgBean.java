package com.tuya.smart.homepage.bean;

/**
 * A notice for the home page popup: its title, the content address and the button text.
 */
public class NoticeMsgBean {
    private long id;
    private String title;
    /**
     * The address of the notice's content, not its text.
     */
    private String content;
    private String buttonText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
