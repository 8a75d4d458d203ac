/*
 * Holds a bare list of name and code pairs, both strings, with no status code or message.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class YuZhongBean implements Serializable {

    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private String name;
        private String code;
    }
}
