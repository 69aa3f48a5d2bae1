/*
 * One selectable shower option: a boxed Integer value that may be null, and a selected flag that
 * starts false.
 */
package com.app.dolphinboiler.data.models;

import java.io.Serializable;

public class ShowerModel implements Serializable {
    public Integer value;
    public boolean isSelected;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
