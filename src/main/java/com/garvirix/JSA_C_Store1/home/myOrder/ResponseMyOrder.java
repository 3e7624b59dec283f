/*
 * Holds the parsed reply of the orders request, which MyOrder fills with Gson. Gson matches JSON
 * keys to these field names as written, so keys such as Client_Orders and StatusId must match
 * exactly, including case. Keys absent from the reply leave fields at null, false or 0.
 */
package com.garvirix.JSA_C_Store1.home.myOrder;

import java.util.List;

public class ResponseMyOrder {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Shared with AdapterMyOrder and changed in place by MyOrder, which appends pages and a null
     * placeholder for the loading row; it is null when the reply has no such key.
     */
    private List<ClientOrdersBean> Client_Orders;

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

    public List<ClientOrdersBean> getClient_Orders() {
        return Client_Orders;
    }

    public void setClient_Orders(List<ClientOrdersBean> Client_Orders) {
        this.Client_Orders = Client_Orders;
    }

    /**
     * One order row, with every value, ids and total included, kept as text. The adapter compares
     * StatusId with "1" to "8" and passes StatusColor to Color.parseColor.
     */
    public static class ClientOrdersBean {


        private String StatusId;

        private String RequestId;

        private String RequestDate;

        private String Total;

        private String StatusName;

        private String StatusColor;


        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String StatusId) {
            this.StatusId = StatusId;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String RequestDate) {
            this.RequestDate = RequestDate;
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
}
