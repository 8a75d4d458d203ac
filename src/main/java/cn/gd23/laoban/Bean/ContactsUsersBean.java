/*
 * Holds a code, a message and a list of contact records, and Lombok @Data supplies every getter
 * and setter.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ContactsUsersBean implements Serializable {

    private String message;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Outside this package, these package-private fields are reached only through the
         * generated accessors.
         */
        String uid;
        String who_user_id;
        String creat_time;
        String who_name;
        String mobile;
        String address;
        String mark;
        int isdelete;
    }
}
