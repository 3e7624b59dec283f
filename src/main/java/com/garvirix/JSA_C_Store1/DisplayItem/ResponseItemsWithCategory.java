package com.garvirix.JSA_C_Store1.DisplayItem;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the items-by-category response; field names are the JSON keys. Serializable
 * because ViewPagerAdapter passes it to each ItemFragment in a Bundle.
 */
public class ResponseItemsWithCategory implements Serializable {

    private List<SubCategoriesBean> SubCategories;
    private List<ItemsBean> Items;

    public List<SubCategoriesBean> getSubCategories() {
        return SubCategories;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    public static class SubCategoriesBean implements Serializable {

        private String ID;
        private String Name;

        public String getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }

    public static class ItemsBean implements Serializable {

        private String ID;
        private String Name;
        private String Price;
        private String Image;
        /**
         * Not sent by the server; the item lists copy the cart quantity into it.
         */
        private int qty;

        public String getID() {
            return ID;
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
