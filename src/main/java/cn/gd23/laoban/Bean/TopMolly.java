/*
 * Response holding a message, an integer code and one DataBean of totals, where each double amount
 * sits beside an int count.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TopMolly {

    @Data
    public static class DataBean implements Serializable{

        double income;
        int incomeNumber;
        double support;
        int supportNumber;
        double incomexj;
        int incomeNumberxj;
        double supportxj;
        int supportNumberxj;
        double incomewx;
        int incomeNumberwx;
        double supportwx;
        int supportNumberwx;
        double incomezfb;
        int incomeNumberzfb;
        double supportzfb;
        int supportNumberzfb;
        double incomesz;
        int incomeNumbersz;
        double supportsz;
        int supportNumbersz;
        double incomeyh;
        int incomeNumberyh;
        double supportyh;
        int supportNumberyh;
        /**
         * These last two amount/count pairs break the income/support pattern.
         */
        double yshoukuang;
        int yshoukuangNumber;
        double yhuankuang;
        int yhuankuangNumber;
    }
    private String message;
    private int code;
    private DataBean data;
}
