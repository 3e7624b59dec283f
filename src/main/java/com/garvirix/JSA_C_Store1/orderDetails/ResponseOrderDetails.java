/*
 * Holds the order details reply as Gson maps it: a status part, one OrderInfo object, an optional
 * DriverInfo object and an OrderItems list. Gson fills fields by their exact names, so the
 * capitalised names here must match the JSON keys. Renaming a field without a serialized-name
 * annotation stops that key from loading. Any key absent from the reply leaves its field null,
 * false or zero. OrderDetails reads OrderInfo, DriverInfo and OrderItems to fill its screen, and
 * AdapterOrderItems shows each OrderItemsBean as one row.
 */
package com.garvirix.JSA_C_Store1.orderDetails;

import java.util.List;

public class ResponseOrderDetails {

    /**
     * The status part is filled from the success, responseCode and responseMessage keys, which
     * start lower-case, unlike the other keys.
     */
    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Read by the order screen for the date, number, fees, totals and address; if the key is
     * missing, the getter returns null.
     */
    private OrderInfoBean OrderInfo;
    /**
     * May be absent or null; OrderDetails checks it before reading the driver name or image.
     */
    private DriverInfoBean DriverInfo;
    /**
     * OrderDetails treats a null list and an empty list the same way, by not setting an adapter.
     */
    private List<OrderItemsBean> OrderItems;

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

    public OrderInfoBean getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfoBean OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    public DriverInfoBean getDriverInfo() {
        return DriverInfo;
    }

    public void setDriverInfo(DriverInfoBean DriverInfo) {
        this.DriverInfo = DriverInfo;
    }

    public List<OrderItemsBean> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<OrderItemsBean> OrderItems) {
        this.OrderItems = OrderItems;
    }

    public static class OrderInfoBean {

        private String RequestId;
        private String DriverId;
        private String RequestDate;
        private String Address;
        /**
         * Declared as Object, so Gson keeps whatever JSON type arrives: a string stays a String, a
         * number becomes a Double, an object becomes a map, and null stays null.
         */
        private Object Building_Apartment_Number;
        private Object Landmark;
        /**
         * Money values are kept as strings, so they are displayed exactly as sent; for example,
         * "1.50" stays "1.50" rather than becoming 1.5.
         */
        private String DeliveryFees;
        private String ItemsTotal;
        private String Total;
        private String StatusName;
        private String StatusColor;

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getDriverId() {
            return DriverId;
        }

        public void setDriverId(String DriverId) {
            this.DriverId = DriverId;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String RequestDate) {
            this.RequestDate = RequestDate;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public Object getBuilding_Apartment_Number() {
            return Building_Apartment_Number;
        }

        public void setBuilding_Apartment_Number(Object Building_Apartment_Number) {
            this.Building_Apartment_Number = Building_Apartment_Number;
        }

        public Object getLandmark() {
            return Landmark;
        }

        public void setLandmark(Object Landmark) {
            this.Landmark = Landmark;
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

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String StatusColor) {
            this.StatusColor = StatusColor;
        }
    }

    public static class DriverInfoBean {

        private String ID;
        private String Name;
        /**
         * Holds only a file name; OrderDetails appends it to a base address to build the full
         * image address.
         */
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

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }

    public static class OrderItemsBean {

        private String ItemName;
        /**
         * Quantity and SubTotal are strings, and each row shows them as received, followed by a
         * label.
         */
        private String Quantity;
        private String SubTotal;

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(String SubTotal) {
            this.SubTotal = SubTotal;
        }
    }
}
