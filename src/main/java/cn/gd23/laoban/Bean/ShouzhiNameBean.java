/*
 * Lombok-backed envelope holding a code, a message and a list of DataBean records.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ShouzhiNameBean implements Serializable {

    private String message;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        String creat_time;
        String name;
        String isdelete;
        String uid;
        String type;
        double weight;
        double numbers;
    }
}
