/*
 * Serializable response holding msg, an integer code and a list of entries, each with name, img,
 * type and url strings.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TopBean implements Serializable{

    @Data
    public static class DataBean implements Serializable{

        private String name;
        private String img;
        private String type;
        private String url;

    }
    private String msg;
    private int code;
    private List<DataBean> data;
}
