// Stand-in for the wheel library's WheelView (not served by any registry): an android.widget.NumberPicker over
// the items' texts; onSelected fires when the user picks (not on setSelectedIndex).
package jsc.kit.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(WheelItem[] items) {
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].getShowText();
        }
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(texts);
    }

    public void setSelectedIndex(int index) {
        setValue(index);
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onSelected(getContext(), newVal));
    }

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }
}
