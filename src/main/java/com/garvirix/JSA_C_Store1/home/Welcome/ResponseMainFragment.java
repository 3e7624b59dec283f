/*
 * Holds one parsed main-page reply: a status flag, code and message, the client's deleted and
 * blocked markers, a service-time value, banner images and top-level categories. Gson fills it by
 * reflection and matches JSON keys to field names exactly, which is why several fields start with
 * a capital letter; renaming one would leave it null after parsing. Static nested classes model
 * the three nested objects, and every flag inside them is a string such as "0" rather than a
 * boolean.
 */
package com.garvirix.JSA_C_Store1.home.Welcome;

import java.util.List;

public class ResponseMainFragment {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    private ClientInfoBean ClientInfo;
    /**
     * Kept as a string; Welcome reads it with Boolean.valueOf, so only a case-insensitive "true"
     * counts as true, and null or any other text counts as false.
     */
    private String InServiceTime;
    private List<HighlightedItemsBean> HighlightedItems;
    private List<MainCategoriesBean> MainCategories;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public ClientInfoBean getClientInfo() {
        return ClientInfo;
    }

    public void setClientInfo(ClientInfoBean ClientInfo) {
        this.ClientInfo = ClientInfo;
    }

    public String getInServiceTime() {
        return InServiceTime;
    }

    public void setInServiceTime(String InServiceTime) {
        this.InServiceTime = InServiceTime;
    }


    public List<HighlightedItemsBean> getHighlightedItems() {
        return HighlightedItems;
    }

    public void setHighlightedItems(List<HighlightedItemsBean> HighlightedItems) {
        this.HighlightedItems = HighlightedItems;
    }

    public List<MainCategoriesBean> getMainCategories() {
        return MainCategories;
    }

    public void setMainCategories(List<MainCategoriesBean> MainCategories) {
        this.MainCategories = MainCategories;
    }

    public static class ClientInfoBean {

        /**
         * Welcome compares Deleted and Blocked with the string "0" before it lets a signed-in
         * client through.
         */
        private String Deleted;
        private String Blocked;

        public String getDeleted() {
            return Deleted;
        }

        public void setDeleted(String Deleted) {
            this.Deleted = Deleted;
        }

        public String getBlocked() {
            return Blocked;
        }

        public void setBlocked(String Blocked) {
            this.Blocked = Blocked;
        }
    }

    public static class HighlightedItemsBean {

        private String ID;
        /**
         * Image holds only a file name; Welcome replaces its spaces with %20 and puts a server
         * folder URL in front before loading it.
         */
        private String Image;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }

    public static class MainCategoriesBean {

        private String ID;
        private String Name;
        /**
         * Welcome sends an items request only when this equals "0"; with any other value, a click
         * on the category row does nothing.
         */
        private String HasSubCategory;
        private String Image;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHasSubCategory() {
            return HasSubCategory;
        }

        public void setHasSubCategory(String HasSubCategory) {
            this.HasSubCategory = HasSubCategory;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }
}
