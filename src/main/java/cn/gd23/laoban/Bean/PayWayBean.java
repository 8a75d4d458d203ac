/*
 * Payment-method list response: code and message, plus a list of entries, each an int code with
 * its display name.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PayWayBean implements Serializable {

    private int code;
    private String message;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int code;
        private String name;
    }
}
