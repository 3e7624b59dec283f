/*
 * Data model that Gson fills from the server's sign-in response; Gson matches JSON keys to these
 * field names exactly, including their capitalisation. The top level carries a status triple and a
 * nested client record, and Login reads only that nested record. Both classes are Serializable, so
 * Login can put the whole object into a Bundle for VerifyPhone.
 */
package com.garvirix.JSA_C_Store1.login;

import java.io.Serializable;

public class ResponseLogin implements Serializable {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * The capitalised name is the JSON key Gson binds to this field; renaming it would leave it
     * null, and Login would then fail on getClientInfo().
     */
    private ClientInfoBean ClientInfo;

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

    /**
     * Must be Serializable as well, because serializing the outer object also writes this nested
     * record.
     */
    public static class ClientInfoBean implements Serializable {

        /**
         * Saved under "userID" after verification.
         */
        private String ID;
        private String Name;
        private String Phone;
        private String Email;
        /**
         * Used by Login as a Locale language code and saved to preferences.
         */
        private String AppLanguage;
        private String Notifications;
        private String Image;
        /**
         * Mapped from the response but never read in Login.
         */
        private String FCM_Token;
        /**
         * Kept as a string; Login accepts the client only when this is "0".
         */
        private String Deleted;
        /**
         * Kept as a string and checked before Deleted; any value other than "0" stops sign-in with
         * the blocked message.
         */
        private String Blocked;
        private String LogDate;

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

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getAppLanguage() {
            return AppLanguage;
        }

        public void setAppLanguage(String AppLanguage) {
            this.AppLanguage = AppLanguage;
        }

        public String getNotifications() {
            return Notifications;
        }

        public void setNotifications(String Notifications) {
            this.Notifications = Notifications;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getFCM_Token() {
            return FCM_Token;
        }

        public void setFCM_Token(String FCM_Token) {
            this.FCM_Token = FCM_Token;
        }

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

        public String getLogDate() {
            return LogDate;
        }

        public void setLogDate(String LogDate) {
            this.LogDate = LogDate;
        }
    }
}
