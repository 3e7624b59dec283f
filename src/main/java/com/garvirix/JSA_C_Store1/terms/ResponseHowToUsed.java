package com.garvirix.JSA_C_Store1.terms;

import java.util.List;

/**
 * Gson model of the how-to-use response; field names are the JSON keys.
 */
public class ResponseHowToUsed {

    private List<HowToUseContentBean> HowToUseContent;

    public List<HowToUseContentBean> getHowToUseContent() {
        return HowToUseContent;
    }

    public static class HowToUseContentBean {

        private String Title;
        /**
         * A video URL; HowToUsed takes the YouTube id from it.
         */
        private String Link;

        public String getTitle() {
            return Title;
        }

        public String getLink() {
            return Link;
        }
    }
}
