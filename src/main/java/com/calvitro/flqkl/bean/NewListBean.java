/*
 * Mirrors a news-list JSON reply: a return code and a list of DataBean items, each with a title, a
 * link, a publish time, a source name and a nested MiddleImageBean holding an image address. The
 * nested classes are static, so a JSON parser can create them without an outer instance.
 */
package com.calvitro.flqkl.bean;

import java.util.List;

public class NewListBean {
    /**
     * Held as a string, so callers compare the code as text, not as a number.
     */
    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own, which a parser needs in order to fill
     * the data list.
     */
    public static class DataBean {
        private String title;
        private String url;
        /**
         * Held as a long, so large timestamp values do not overflow an int.
         */
        private long publish_time;
        private String media_name;
        /**
         * Stays null when the reply has no such object, so callers must check it before calling
         * getUrl.
         */
        private MiddleImageBean middle_image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public String getMedia_name() {
            return media_name;
        }

        public void setMedia_name(String media_name) {
            this.media_name = media_name;
        }

        public MiddleImageBean getMiddle_image() {
            return middle_image;
        }

        public void setMiddle_image(MiddleImageBean middle_image) {
            this.middle_image = middle_image;
        }

        public static class MiddleImageBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
