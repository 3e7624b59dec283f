package com.garvirix.JSA_C_Store1.location;

import java.util.List;

/**
 * Gson model of the branches response; field names are the JSON keys.
 */
public class ResponseAllBranch {

    private List<BranchesBean> Branches;

    public List<BranchesBean> getBranches() {
        return Branches;
    }

    public static class BranchesBean {

        private String ID;
        private String Latitude;
        private String Longitude;
        /**
         * Service radius in kilometres, as text.
         */
        private String ServiceDistance;

        public String getID() {
            return ID;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public String getServiceDistance() {
            return ServiceDistance;
        }
    }
}
