/*
 * Holds the checkout request that Checkout fills in and Gson serializes: one RequestInfoBean with
 * client, branch, address and money fields, plus one RequestItemsBean per cart line. Every value
 * is a String, so the caller formats numbers before they arrive here. The objects are plain
 * holders with no defaults, so each nested bean stays null until its setter is called.
 */
package com.garvirix.JSA_C_Store1.checkout;

import java.util.List;

public class RequestCheckout {

    /**
     * Field names are capitalized and serialized as they stand, so renaming a field changes the
     * JSON key the server receives.
     */
    private RequestInfoBean RequestInfo;
    /**
     * This stays null until setRequestItems is given a list; Checkout sets an empty list before
     * adding items.
     */
    private List<RequestItemsBean> RequestItems;

    public RequestInfoBean getRequestInfo() {
        return RequestInfo;
    }

    public void setRequestInfo(RequestInfoBean RequestInfo) {
        this.RequestInfo = RequestInfo;
    }

    public List<RequestItemsBean> getRequestItems() {
        return RequestItems;
    }

    public void setRequestItems(List<RequestItemsBean> RequestItems) {
        this.RequestItems = RequestItems;
    }

    public static class RequestInfoBean {

        private String ClientId;
        private String BranchId;
        /**
         * This is a nested object in the JSON, and it is null unless setAddress was called before
         * the address setters are used.
         */
        private AddressBean Address;
        private String DeliveryFees;
        private String ItemsTotal;
        /**
         * In Checkout's requests, Total is the rounded sum of the items total and the delivery
         * fee; for example, 4.5 and 1.0 give "5.5".
         */
        private String Total;

        public String getClientId() {
            return ClientId;
        }

        public void setClientId(String ClientId) {
            this.ClientId = ClientId;
        }

        public String getBranchId() {
            return BranchId;
        }

        public void setBranchId(String BranchId) {
            this.BranchId = BranchId;
        }

        public AddressBean getAddress() {
            return Address;
        }

        public void setAddress(AddressBean Address) {
            this.Address = Address;
        }

        public String getDeliveryFees() {
            return DeliveryFees;
        }

        public void setDeliveryFees(String DeliveryFees) {
            this.DeliveryFees = DeliveryFees;
        }

        public String getItemsTotal() {
            return ItemsTotal;
        }

        public void setItemsTotal(String ItemsTotal) {
            this.ItemsTotal = ItemsTotal;
        }

        public String getTotal() {
            return Total;
        }

        public void setTotal(String Total) {
            this.Total = Total;
        }



        public static class AddressBean {

            private String AddressLine;
            /**
             * Coordinates are text built from doubles, e.g. "0.0" when the intent carried no
             * location.
             */
            private String Latitude;
            private String Longitude;

            public String getAddressLine() {
                return AddressLine;
            }

            public void setAddressLine(String AddressLine) {
                this.AddressLine = AddressLine;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String Latitude) {
                this.Latitude = Latitude;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String Longitude) {
                this.Longitude = Longitude;
            }


        }
    }

    public static class RequestItemsBean {

        /**
         * ItemId is the cart item's id; Quantity and Subtotal are text, and the subtotal is
         * rounded to one decimal.
         */
        private String ItemId;
        private String Quantity;
        private String Subtotal;

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getSubtotal() {
            return Subtotal;
        }

        public void setSubtotal(String Subtotal) {
            this.Subtotal = Subtotal;
        }


    }
}
