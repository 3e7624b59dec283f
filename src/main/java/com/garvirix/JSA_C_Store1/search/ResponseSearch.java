package com.garvirix.JSA_C_Store1.search;

import java.util.List;

/**
 * Gson model of the search response; field names are the JSON keys.
 */
public class ResponseSearch {

    private List<SearchResultsBean> SearchResults;

    public List<SearchResultsBean> getSearchResults() {
        return SearchResults;
    }

    public static class SearchResultsBean {

        private String ItemId;
        private String Name;
        private String Price;
        private String Image;
        /**
         * Not sent by the server; Search copies the cart quantity into it.
         */
        private int qty;

        public String getItemId() {
            return ItemId;
        }

        public String getName() {
            return Name;
        }

        public String getPrice() {
            return Price;
        }

        public String getImage() {
            return Image;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }
    }
}
