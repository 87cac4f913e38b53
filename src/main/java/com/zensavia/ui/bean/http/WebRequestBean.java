/*
 * Empty body object that Gson serializes as {}.
 */
package com.zensavia.ui.bean.http;

public class WebRequestBean {
}
