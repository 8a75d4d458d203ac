// Stand-in for the wheel library's WheelItem (not served by any registry): one text shown on a WheelView.
package jsc.kit.wheel.base;

public class WheelItem {
    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}
