/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a response envelope: a
 * status code and message around one DataBean. That DataBean carries page bookkeeping plus the
 * current page's ListBean entries. Every level implements Serializable, so the whole tree can be
 * serialized together.
 */
package cn.gd23.laoban.Bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ShouZHiLiseBean implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int pageNum;
        private int pageSize;
        private int size;
        private int startRow;
        private int endRow;
        private int pages;
        private int prePage;
        private int nextPage;
        /**
         * For boolean fields starting with "is", Lombok drops the prefix, so the accessors are
         * isFirstPage() and setFirstPage().
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean hasNextPage;
        private int navigatePages;
        private int navigateFirstPage;
        private int navigateLastPage;
        private List<ListBean> list;
        private List<Integer> navigatepageNums;
        /**
         * Nested inside DataBean and Serializable itself, since serializing the outer object also
         * writes every entry in list.
         */
        @Data
        public static class ListBean implements Serializable {

            private String uid;
            private String creat_time;
            private String date;
            private int shouzhi_type;
            private int pay_type;
            private String who_pay;
            private int number;
            private int state;
            private double money_all;
            private String why_pay;
            private int isdelete;
            private String who_user_id;
            private String who_name;
            private String who_mobile;
            private String mark;
            private long szid;
            private double weight;
        }
    }
}
