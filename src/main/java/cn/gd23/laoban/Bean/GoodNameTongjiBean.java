/*
 * Holds a code, a message and a list of rows, each pairing a count and a weight with sell-prefixed
 * counterparts plus sellqian.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GoodNameTongjiBean implements Serializable {

    private String message;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        String ppname;
        int numbers;
        double weight;
        double sellqian;
        int sellnumber;
        double sellweight;

    }
}
