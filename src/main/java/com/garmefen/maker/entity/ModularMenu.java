/*
 * Wraps a list of MenuInfo entries, with a getter only.
 */
package com.garmefen.maker.entity;

import java.util.List;

public class ModularMenu {
    private List<MenuInfo> menuList;

    public List<MenuInfo> getMenuList() {
        return menuList;
    }
}
