/*
 * Response with code, message and a single string data payload; unlike the other beans it is not
 * Serializable.
 */
package cn.gd23.laoban.Bean;

import lombok.Data;

@Data
public class translateBean {

    private int code;
    private String message;
    private String data;
}
