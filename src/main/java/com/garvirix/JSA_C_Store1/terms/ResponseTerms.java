package com.garvirix.JSA_C_Store1.terms;

/**
 * Gson model of the terms response; field names are the JSON keys.
 */
public class ResponseTerms {

    private TermsConditionsBean Terms_Conditions;

    public TermsConditionsBean getTerms_Conditions() {
        return Terms_Conditions;
    }

    public static class TermsConditionsBean {

        /**
         * HTML text.
         */
        private String Value;

        public String getValue() {
            return Value;
        }
    }
}
