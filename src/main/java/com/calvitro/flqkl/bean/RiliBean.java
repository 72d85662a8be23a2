package com.calvitro.flqkl.bean;

import java.util.List;

/**
 * Mirrors a calendar-style JSON reply: a success flag plus a list of DataBean entries. Each entry
 * has a time, a country and a name, and its previous, affect and consensus values are kept as
 * text.
 */
public class RiliBean {
    /**
     * Defaults to false when the reply lacks it, so such a reply reads as a failure.
     */
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static so it can be built without a RiliBean instance when the data list is filled.
     */
    public static class DataBean {
        private long time;
        private String country;
        private String name;
        /**
         * Previous, affect and consensus are strings, so blank or non-numeric values pass through
         * unchanged.
         */
        private String previous;
        private String affect;
        private String consensus;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrevious() {
            return previous;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public String getAffect() {
            return affect;
        }

        public void setAffect(String affect) {
            this.affect = affect;
        }

        public String getConsensus() {
            return consensus;
        }

        public void setConsensus(String consensus) {
            this.consensus = consensus;
        }
    }
}
