// Stand-in for the customer-service SDK's ProductDetail: the product card sent into a session.
package com.qiyukf.unicorn.api;

public class ProductDetail {
    private String title;
    private String desc;
    private String picture;
    private int show;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public int getShow() {
        return show;
    }

    public static class Builder {
        private final ProductDetail productDetail = new ProductDetail();

        public Builder setTitle(String title) {
            productDetail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            productDetail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            productDetail.picture = picture;
            return this;
        }

        public Builder setShow(int show) {
            productDetail.show = show;
            return this;
        }

        public ProductDetail build() {
            return productDetail;
        }
    }
}
