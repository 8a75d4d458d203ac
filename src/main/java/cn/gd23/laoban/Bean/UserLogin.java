/*
 * Login response read by LoginPassowrdActivity: code and message, then data with the session token
 * and a UserBean whose uid, nickname, mobile and headimgurl are stored after login.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserLogin implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String token;
        private UserBean user;
    }

    @Data
    public static class UserBean implements Serializable {

        private String uid;
        private String nickname;
        private String mobile;
        private String headimgurl;
    }
}
