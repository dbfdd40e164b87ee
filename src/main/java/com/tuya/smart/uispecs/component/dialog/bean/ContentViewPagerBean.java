/*
 * Describes one page for ContentViewpagerManager: title becomes the tab label, and contentType
 * picks which manager shows contentTypeViewBean.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of the content dialog: its title, icon, kind and the bean of its content.
 */
public class ContentViewPagerBean {
    private String title;
    /**
     * Only stored; nothing here reads it.
     */
    private String iconFont;
    /**
     * The bean must be the subclass this kind expects, such as ContentTypeSeekBarBean for
     * TYPE_SEEKBAR, or building the page throws ClassCastException.
     */
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
