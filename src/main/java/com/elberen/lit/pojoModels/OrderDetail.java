/*
 * Holds the values shown for one order line, such as image, title, quantity, seller and prices,
 * plus order-level totals and a flag for hiding the price view. Every value is passed in as
 * already-formatted text through the single constructor. There are no Gson annotations and no
 * no-argument constructor, so instances are built in code rather than decoded. The accessors only
 * read and write fields.
 */
package com.elberen.lit.pojoModels;

public class OrderDetail {
    /**
     * These fields are package-private, so classes in the same package can read and write them
     * without the accessors. Only hidePriceView is private.
     */
    String imagurl;
    String producttitle;
    String productquantity;
    String soldby;
    String singleprice;
    String totalprice;
    String cartotal;
    String shipping;
    String grantamount;
    /**
     * A Boolean wrapper that can be null. Testing it directly in an if statement unboxes it and
     * throws NullPointerException.
     */
    private Boolean hidePriceView;

    /**
     * The parameter order differs from the field order: hidePriceView sits seventh, between
     * totalprice and cartotal. Because the neighbouring parameters are all Strings, swapping any
     * two of them still compiles and silently puts values in the wrong fields.
     */
    public OrderDetail(String imagurl, String producttitle, String productquantity, String soldby, String singleprice, String totalprice, Boolean hidePriceView, String cartotal, String shipping, String grantamount) {
        this.imagurl = imagurl;
        this.producttitle = producttitle;
        this.productquantity = productquantity;
        this.soldby = soldby;
        this.singleprice = singleprice;
        this.totalprice = totalprice;
        this.hidePriceView = hidePriceView;
        this.cartotal = cartotal;
        this.shipping = shipping;
        this.grantamount = grantamount;
    }


    public String getImagurl() {
        return imagurl;
    }

    public void setImagurl(String imagurl) {
        this.imagurl = imagurl;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public String getProductquantity() {
        return productquantity;
    }

    public void setProductquantity(String productquantity) {
        this.productquantity = productquantity;
    }

    public String getSoldby() {
        return soldby;
    }

    public void setSoldby(String soldby) {
        this.soldby = soldby;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public void setSingleprice(String singleprice) {
        this.singleprice = singleprice;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public Boolean getHidePriceView() {
        return hidePriceView;
    }

    public void setHidePriceView(Boolean hidePriceView) {
        this.hidePriceView = hidePriceView;
    }

    public String getCartotal() {
        return cartotal;
    }

    public void setCartotal(String cartotal) {
        this.cartotal = cartotal;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getGrantamount() {
        return grantamount;
    }

    public void setGrantamount(String grantamount) {
        this.grantamount = grantamount;
    }
}
