// Stand-in for the HttpRequest library (no registry here serves it).
package com.lookballs.request.listener;

import android.content.Context;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface RequestHandlerListener {

    Exception requestFail(Context context, Exception e);

    Object requestSucceed(Context context, Response response, Type type);
}
