/*
 * Mutable menu entry with a code, a parent code, a display value, a picture URL, a type, a
 * description and two boolean flags. Every field except desc has a setter, so entries can be built
 * or edited in code as well as read.
 */
package com.garmefen.maker.entity;

public class MenuInfo {
    private String menuCode;
    private String parentCode;
    private String menuValue;
    private String menuPictureUrl;
    private String type;
    private String desc;
    /**
     * Both booleans default to false, so needLogin and showDots stay off until they are set.
     */
    private boolean needLogin;
    private boolean showDots;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public String getMenuPictureUrl() {
        return menuPictureUrl;
    }

    public void setMenuPictureUrl(String menuPictureUrl) {
        this.menuPictureUrl = menuPictureUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isShowDots() {
        return showDots;
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
    }
}
