package com.calverex.smart.iap.google.api.bean;

public class PaymentParams {

    /**
     * Product ID
     */
    private String productId;

    private ProductType productType;

    private String obfuscatedAccountId;

    private String obfuscatedProfileId;

    /**
     * Stays null unless set; nothing in this class ties it to productId or productType.
     */
    private String oldProductId;

    /**
     * Null unless set, in which case toString prints "subscriptionParams=null" rather than a
     * nested block.
     */
    private SubscriptionParams subscriptionParams;

    /**
     * Starts at 0 until setVerifyMode is called; this class gives the value no meaning of its own.
     */
    private int verifyMode = 0;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getOldProductId() {
        return oldProductId;
    }

    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }


    public static class SubscriptionParams {
        /**
         * Meant to hold one of the constants below, but the setter stores any int unchanged; a
         * fresh instance reads 0, the same value as the first constant.
         */
        private int prorationMode;
        public static final int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_PPLICY = 0;
        public static final int IMMEDIATE_WITH_TIME_PROTATION = 1;
        public static final int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        public static final int IMMEDIATE_WITHOUT_PRORATED = 3;
        public static final int DEFERRED = 4;
        public static final int IMMEDIATE_AND_CHARGE_FULL_PRICE = 5;

        public int getProrationMode() {
            return prorationMode;
        }

        public void setProrationMode(int prorationMode) {
            this.prorationMode = prorationMode;
        }

        @Override
        public String toString() {
            return "SubscriptionParams{" +
                    "prorationMode=" + prorationMode +
                    '}';
        }
    }

    public SubscriptionParams getSubscriptionParams() {
        return subscriptionParams;
    }

    public void setSubscriptionParams(SubscriptionParams subscriptionParams) {
        this.subscriptionParams = subscriptionParams;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    @Override
    public String toString() {
        return "PaymentParams{" +
                "productId='" + productId + '\'' +
                ", productType=" + productType +
                ", obfuscatedAccountId='" + obfuscatedAccountId + '\'' +
                ", obfuscatedProfileId='" + obfuscatedProfileId + '\'' +
                ", oldProductId='" + oldProductId + '\'' +
                ", subscriptionParams=" + subscriptionParams +
                ", verifyMode=" + verifyMode +
                '}';
    }
}
