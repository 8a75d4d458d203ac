package cn.gd23.laoban.view.widget.data;

/**
 * What DateScrollerDialog picks: year, month and day.
 */
public enum Type {
    YEAR_MONTH_DAY
}
