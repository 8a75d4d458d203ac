/*
 * Callback that DateScrollerDialog fires from OK, with the dialog itself and the start and end
 * dates in milliseconds.
 */
package cn.gd23.laoban.view.widget.listener;

import cn.gd23.laoban.view.widget.DateScrollerDialog;

public interface OnDateSetListener {

    void onDateSet(DateScrollerDialog timePickerView, long startMilliseconds, long endMilliseconds);
}
