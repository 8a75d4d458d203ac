/*
 * Response shape for a stock list: an int code and message around a DataBean whose list holds
 * ListBean entries. Lombok's @Data generates the getters, setters, equals, hashCode and toString
 * for each of the three classes, and all three are Serializable.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class KuCunBean implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<ListBean> list;

        /**
         * numbers_type and weight_type: 1 added to stock, otherwise taken out.
         */
        @Data
        public static class ListBean implements Serializable {

            private String name;
            private String mark;
            private int numbers_type;
            private int numbers;
            private int weight_type;
            private double weight;
            private double money;
            private int numbers_all;
            private double weight_all;
            private String creat_time;
        }
    }
}
