/*
 * Holds a code, a message and a list of rows, each carrying contact details and two double
 * amounts.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ContactsSZTongjiBean implements Serializable {

    private String message;
    private int code;
    private List<DataBean> data;

    /**
     * Lombok also generates the accessors here, because these fields are package-private.
     */
    @Data
    public static class DataBean implements Serializable {

        String who_name;
        String mobile;
        String who_user_idok;
        String mark;
        double shezhangAll;
        double shezhangWH;

    }
}
