package com.garvirix.JSA_C_Store1.cart;

import android.content.Context;

import com.google.gson.Gson;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cart shared by every screen. It is loaded once from the "myCart" JSON that the screens save
 * on pause, and its items are keyed by item id in the order they were added.
 */
public class CartModel {
    private static CartModel cartModel;
    private LinkedHashMap<String, Items> items = new LinkedHashMap<>();

    public static CartModel getCartModel(Context context) {
        if (cartModel == null) {
            String json = SharedPreferenceData.getPrefData(context, "myCart");
            // A missing or blank saved cart (sign out stores "") starts empty.
            if (json != null && !json.isEmpty())
                cartModel = new Gson().fromJson(json, CartModel.class);
            if (cartModel == null || cartModel.items == null)
                cartModel = new CartModel();
        }
        return cartModel;
    }

    public Map<String, Items> getItems() {
        return items;
    }

    /**
     * One cart line. The price is text as the server sends it.
     */
    public static class Items {
        private String id;
        private int qty;
        private String price;
        private String name;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
