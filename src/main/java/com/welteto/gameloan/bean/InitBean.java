/*
 * Holds the parsed app/init reply as two nested groups: URLs (the image code address and the
 * arbitration agreement) and about-us data (a WeChat QR code). There are only getters, so the
 * fields are filled only by whatever deserialises the reply.
 */
package com.welteto.gameloan.bean;

/**
 * app/init reply. Field names serve as the JSON keys.
 */
public class InitBean {

    //地址
    private UrlsBean urls;
    //关于我们
    private AboutUsBean aboutUs;

    public UrlsBean getUrls() {
        return urls;
    }

    public AboutUsBean getAboutUs() {
        return aboutUs;
    }

    public static class UrlsBean {

        //图片验证码地址
        private String imageCodeUrl;
        //仲裁协议
        private String arbitrationProto;

        /**
         * Returns null when the reply carried no image code URL, since nothing else assigns the
         * field.
         */
        public String getImageCodeUrl() {
            return imageCodeUrl;
        }

        public String getArbitrationProto() {
            return arbitrationProto;
        }
    }

    public static class AboutUsBean {

        //微信二维码
        private String wxQrcode;

        public String getWxQrcode() {
            return wxQrcode;
        }
    }
}
