package com.ralvario.axljzgdistribution.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds request urls, and holds the addresses of the three servers the app calls and of the host of
 * its pictures. Each address is a setting (a system property) whose default is the fixed address.
 */
public class UrlUtils {

    public static String getApiServer() {
        return System.getProperty("axljzg.api_server", "http://203.0.113.10:3001");
    }

    public static String getNewsServer() {
        return System.getProperty("axljzg.news_server", "http://203.0.113.10:89/DistributionSaleInformationWebService.asmx");
    }

    public static String getEstateServer() {
        return System.getProperty("axljzg.estate_server", "http://203.0.113.86:87/WeChatService.asmx");
    }

    /**
     * The host of the pictures; its default is the host that the caller names.
     */
    public static String getImageServer(String host) {
        return System.getProperty("axljzg.image_server", host);
    }

    /**
     * Joins a base address and a path with exactly one slash between them.
     */
    public static String NewUrlStr(String base, String path) {
        if (path == null) {
            path = "";
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    public static String addParameter(String url, String name, Object value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = String.valueOf(value);
        }
        return url + (url.contains("?") ? "&" : "?") + name + "=" + encoded;
    }
}
