/*
 * Models a news list response shaped for Gson: the outer object carries one list under the key
 * T1348647853363, each element of which is a T1348647853363Bean that may nest a VideoTopicBean, a
 * VideoinfoBean (holding a VideoDataBean with its PlayInfoBean list) and AdsBean entries. Gson
 * fills fields by matching JSON keys to field names, so renaming a field drops its value unless
 * @SerializedName keeps the key. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for each class. Every class implements Serializable so a whole item graph can go
 * through Java serialization.
 */
package cn.gd23.laoban.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class NewsListBean implements Serializable {


    private List<T1348647853363Bean> T1348647853363;

    /**
     * When a key is absent from the JSON, its int fields stay 0, its boolean fields stay false,
     * and its object fields stay null, so callers cannot tell a missing value from a real zero.
     */
    @Data
    public static class T1348647853363Bean implements Serializable {

        private String sourceId;
        private String template;
        private int riskLevel;
        private int upTimes;
        private String lmodify;
        private String source;
        private String postid;
        private String title;
        private String mtime;
        private int hasImg;
        private String topicid;
        private String topic_background;
        private String digest;
        private String boardid;
        private String alias;
        private int hasAD;
        private String imgsrc;
        private String ptime;
        private String daynum;
        private String extraShowFields;
        private int hasHead;
        private int order;
        private int votecount;
        private boolean hasCover;
        private String docid;
        private String tname;
        private String url_3w;
        private int priority;
        private int downTimes;
        private String url;
        private int quality;
        private int commentStatus;
        private String ename;
        private int replyCount;
        private String ltitle;
        private boolean hasIcon;
        private String subtitle;
        private String cid;
        private VideoTopicBean videoTopic;
        private String skipID;
        private VideoinfoBean videoinfo;
        private int imgType;
        private int length;
        private String videosource;
        private String videoID;
        private String skipType;
        private String replyid;
        private String category;
        /**
         * The JSON key is upper case, while the Java field and its Lombok accessors use the
         * lower-case name.
         */
        @SerializedName("TAGS")
        private String tags;
        private List<AdsBean> ads;
        /**
         * With a wildcard element type Gson has no concrete class to bind to, so elements arrive
         * as generic values such as maps, lists, strings or doubles. Java serialization of this
         * bean then needs those runtime values to be serializable.
         */
        private List<?> editor;

        @Data
        public static class VideoTopicBean implements Serializable {

            private String ename;
            private String certificationImg;
            private String certificationText;
            private String tname;
            private String alias;
            private String topic_icons;
            private String tid;

        }

        @Data
        public static class VideoinfoBean implements Serializable {

            private double videoRatio;
            private VideoDataBean video_data;
            private String shortVideoImg;
            private int length;
            private String description;
            private String videosource;
            private String title;
            private String mp4_url;
            private String vid;
            private String cover;
            private String firstFrameImg;
            private int playCount;
            private int replyCount;
            private String replyBoard;
            private int playersize;
            private String replyid;
            private String sectiontitle;
            private String ptime;
            private String m3u8_url;

            @Data
            public static class VideoDataBean implements Serializable {

                private int hevc_hdpreload_size;
                private String soloVideo;
                private String hd_url;
                private int sd_preload_size;
                private String sd_url;
                private boolean hideAd;
                /**
                 * Declared as Object, this field receives whatever JSON value appears, in Gson's
                 * generic form, so readers must check its runtime type before casting.
                 */
                private Object play_info_hevc;
                private int hevc_shdpreload_size;
                private String shd_url;
                private int sd_size;
                private int shd_preload_size;
                private int duration;
                private String hevc_url;
                private int knowledgeVideo;
                private int hevc_size;
                private int shd_size;
                private int hd_size;
                private int hd_preload_size;
                private int hevc_preload_size;
                private double ratio;
                /**
                 * Each entry describes one encoding or quality variant of the same video.
                 */
                private List<PlayInfoBean> play_info;

                @Data
                public static class PlayInfoBean implements Serializable {

                    private String encode_format;
                    private int size;
                    private String quality_desc;
                    private String label;
                    private int preload_size;
                    private String url;
                    private int quality_index;

                }
            }
        }

        @Data
        public static class AdsBean implements Serializable {

            private String subtitle;
            private String skipType;
            private String skipID;
            private String tag;
            private String title;
            private String imgsrc;
            private String url;

        }
    }
}
