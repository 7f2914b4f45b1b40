/*
 * Holds no state or behavior and has only a public no-argument constructor.
 */
package com.ralvario.axljzgdistribution.util.http;

public class HttpHelper {

    public HttpHelper() {}

}
