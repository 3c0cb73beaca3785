/*
 * Plain holder of one goods item as the mall list receives it. It has paired getters and setters,
 * with no checks or conversions, and every field stays null until set.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean;

/**
 * One goods item of the mall: its main picture, name, sale and original price and the
 * out-of-stock text (empty while in stock).
 */
public class MallDetailDataBean {
    private String mainPic;
    private String commodityName;
    /**
     * Prices are held as text, not numbers, so no parsing or rounding happens here and formatting
     * is left to whoever shows them.
     */
    private String salePrice;
    private String originPrice;
    private String outOfStockCopyWriting;

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOutOfStockCopyWriting() {
        return outOfStockCopyWriting;
    }

    public void setOutOfStockCopyWriting(String outOfStockCopyWriting) {
        this.outOfStockCopyWriting = outOfStockCopyWriting;
    }
}
