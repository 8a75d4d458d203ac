/*
 * Wraps a single data object, not a list, that holds one double amount and one int count.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class DaiHuanBean {

    private String message;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean  implements Serializable{

        double incomesz;
        int incomeNumbersz;

    }
}
