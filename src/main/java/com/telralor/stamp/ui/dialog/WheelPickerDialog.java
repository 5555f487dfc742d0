/*
 * Builds its whole layout in code: a title, a row of five NumberPicker wheels, and a row with the
 * two buttons. setItems shows a wheel for each array that is not null and keeps the arrays in
 * items. selected later maps each wheel's current value back to a PickerItem when the positive
 * button is tapped. Wheels start hidden with the range 0..0, so setItems must run before
 * setSelection or a confirm. The buttons have no text or click handling until setNegativeButton
 * and setPositiveButton wire them.
 */
package com.telralor.stamp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog of up to five wheels side by side, one for each items array that is not null. The
 * positive button hands its listener the selected item of each wheel (null for a missing or
 * empty one).
 */
public class WheelPickerDialog<T1 extends PickerItem, T2 extends PickerItem, T3 extends PickerItem,
        T4 extends PickerItem, T5 extends PickerItem> extends Dialog {

    private final TextView titleView;
    /**
     * Fixed at five; wheels[i] is paired with items[i] and with type parameter T(i+1).
     */
    private final NumberPicker[] wheels = new NumberPicker[5];
    /**
     * The array that setItems last gave each wheel, or null for a hidden wheel; selected reads
     * values from here, not from the NumberPicker texts.
     */
    private final PickerItem[][] items = new PickerItem[5][];
    private final Button negativeButton;
    private final Button positiveButton;

    public WheelPickerDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The padding values are pixels, not dp, so the title's spacing changes with screen
        // density.
        titleView.setPadding(32, 32, 32, 16);
        content.addView(titleView);
        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // GONE rather than INVISIBLE, so a hidden wheel takes no width and the visible ones
            // share the row.
            wheels[i].setVisibility(View.GONE);
            // Width 0 with weight 1 splits the row equally among visible wheels; with three shown,
            // each gets a third.
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(wheelRow);
        LinearLayout buttonRow = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttonRow.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttonRow.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttonRow);
        setContentView(content);
    }

    /**
     * Text size of the wheels' rows, in pixels (Android 10 and later).
     */
    public void setTextSize(int textSize) {
        if (Build.VERSION.SDK_INT >= 29) {
            for (NumberPicker wheel : wheels) {
                wheel.setTextSize(textSize);
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener may be null; the dialog is dismissed on a tap either way, after the listener
     * has run.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * The listener is called without a null check, so it must be given.
     */
    public void setPositiveButton(String text, final PickerConfirmListener<T1, T2, T3, T4, T5> listener) {
        positiveButton.setText(text);
        // The unchecked casts hold because setItems accepts only a Tn array for wheel n, and
        // selected returns an element of that array or null.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // Returning true from onConfirm keeps the dialog open.
                if (!listener.onConfirm(v, (T1) selected(0), (T2) selected(1), (T3) selected(2), (T4) selected(3), (T5) selected(4))) {
                    dismiss();
                }
            }
        });
    }

    /**
     * A null array hides its wheel. An empty array shows a wheel with the single value 0 and no
     * texts, and selected returns null for it.
     */
    public void setItems(T1[] items1, T2[] items2, T3[] items3, T4[] items4, T5[] items5) {
        PickerItem[][] all = {items1, items2, items3, items4, items5};
        for (int i = 0; i < wheels.length; i++) {
            items[i] = all[i];
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(all[i] == null ? View.GONE : View.VISIBLE);
            // Old texts are cleared and the range is set before the new texts are given, because
            // NumberPicker rejects displayed values shorter than the current range. Going from six
            // items to three would otherwise be checked against 0..5.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            // For example, five items give the range 0..4, while null or empty gives 0..0.
            wheel.setMaxValue(all[i] == null || all[i].length == 0 ? 0 : all[i].length - 1);
            if (all[i] != null && all[i].length > 0) {
                String[] texts = new String[all[i].length];
                for (int j = 0; j < texts.length; j++) {
                    // Each element's getText becomes the row text, so elements must not be null.
                    texts[j] = all[i][j].getText();
                }
                wheel.setDisplayedValues(texts);
            }
        }
    }

    /**
     * The indexes pair with wheels in order. Call this after setItems, since before that every
     * wheel's range is 0..0; pass 0 for hidden or empty wheels.
     */
    public void setSelection(int index1, int index2, int index3, int index4, int index5) {
        int[] indexes = {index1, index2, index3, index4, index5};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(indexes[i]);
        }
    }

    /**
     * Returns the item under the wheel's current value. That value stays within 0..length-1
     * because setItems sized the range from the same array.
     */
    private PickerItem selected(int wheel) {
        PickerItem[] wheelItems = items[wheel];
        // An empty array still leaves the wheel at value 0, so the empty-array check is what keeps
        // this from indexing past the end.
        return wheelItems == null || wheelItems.length == 0 ? null : wheelItems[wheels[wheel].getValue()];
    }

    /**
     * Unlike the dialog's parameters, these type parameters are unbounded; the dialog fills them
     * with its own T1..T5.
     */
    public interface PickerConfirmListener<T1, T2, T3, T4, T5> {
        /**
         * @return true to keep the dialog open
         */
        boolean onConfirm(View v, T1 item1, T2 item2, T3 item3, T4 item4, T5 item5);
    }
}
