/*
 * Selectable complaint reason: content text plus an isSelect flag. Both have setters, so a list
 * can toggle a choice in place.
 */
package com.sydetro.user.entity;

/**
 * 投诉原因
 */
public class Complaints {
    private String content;
    private boolean isSelect;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
