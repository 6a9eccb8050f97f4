/*
 * Tree node for the linked filter picker. IPickerData reads the id as a string, the name, the
 * child nodes and the selection through the overrides. The two-argument constructor makes a leaf
 * whose nodes are null.
 */
package com.zenvatra.yntx.module.bean.reponse;

import cn.wzbos.android.widget.linked.IPickerData;

import java.util.List;

/**
 * 筛选栏的一个选项,nodes为下一级选项
 */
public class ScreenPickerBean implements IPickerData {
    private int id;
    private String name;
    private List<ScreenPickerBean> nodes;
    /**
     * selected starts false and is the only field that changes after construction, through
     * setSelected.
     */
    private boolean selected;

    public ScreenPickerBean(int id, String name) {
        this(id, name, null);
    }

    public ScreenPickerBean(int id, String name, List<ScreenPickerBean> nodes) {
        this.id = id;
        this.name = name;
        this.nodes = nodes;
    }

    @Override
    public String getId() {
        // The int id is converted on every call, so the picker always sees its decimal string
        // form.
        return String.valueOf(id);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<ScreenPickerBean> nodes() {
        return nodes;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
