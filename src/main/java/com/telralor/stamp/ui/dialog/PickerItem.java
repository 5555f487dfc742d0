package com.telralor.stamp.ui.dialog;

/**
 * One row of a WheelPickerDialog wheel.
 */
public class PickerItem {

    private final String text;

    public PickerItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
