/*
 * Lombok's @Data gives this code, message and boolean data holder its accessors.
 */
package cn.gd23.laoban.Bean;

import lombok.Data;

@Data
public class BooleBean {

    private int code;
    private String message;
    private boolean data;

}
