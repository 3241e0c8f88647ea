/*
 * Holds one filter group for FiltPopuWindow: its list of options and the option currently picked,
 * which the popup replaces when the user clicks an option.
 */
package com.dorsavia.lianhuacertification.widget;

import java.util.List;

/**
 * desc   : 筛选弹窗的一组选项（FiltPopuWindow 的数据）
 */
public class FiltModel {

    /** 这一组的类型 */
    private int type;
    /** 这一组的所有选项 */
    private List<TableMode> tabs;
    /** 当前选中的选项 */
    private TableMode tab;

    public int getType() {
        return type;
    }

    public List<TableMode> getTabs() {
        return tabs;
    }

    public void setTabs(List<TableMode> tabs) {
        this.tabs = tabs;
    }

    public TableMode getTab() {
        return tab;
    }

    /**
     * The popup marks an option as selected only when it is the same object as this tab, so pass
     * an element of the tabs list rather than an equal copy.
     */
    public void setTab(TableMode tab) {
        this.tab = tab;
    }

    /**
     * 一个选项
     */
    public static class TableMode {
        public int id;
        public String name;
    }
}
