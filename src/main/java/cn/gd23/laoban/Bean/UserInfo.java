/*
 * User profile response: code and message wrapping a DataBean with nickname and headimgurl; Lombok
 * generates the accessors.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String nickname;
        private String headimgurl;
    }
}
