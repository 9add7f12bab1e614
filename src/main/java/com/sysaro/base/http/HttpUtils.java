/*
 * Static helpers for request and page URLs and for moving data into Android Bundles. formatUrl
 * fills numbered placeholders in path templates. getUniqueNameFromToken pulls the unique_name
 * entry out of the middle segment of a dot-separated token. beanToBundle copies a ParamBean's
 * getter values into a Bundle by reflection. parseQueryToBundle and stripQuery split a URL into
 * its query pairs and the part before '?'. The methods share no state and can be called in any
 * order.
 */
package com.sysaro.base.http;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.sysaro.base.utils.Base64Utils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.hybrid.ParamBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http解析、转化的工具类，调用其静态方法
 */
public class HttpUtils {

    //将url补充完整
    public static String formatUrl(String url, String... params) {
        // A null varargs array leaves the URL unchanged. Placeholders are one-based: params[0]
        // fills {1}, and String.replace swaps every occurrence. Example:
        // formatUrl("securitysettings/{1}/msgcount", "42") gives "securitysettings/42/msgcount",
        // while a {2} with no second argument stays in the text.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // A null argument becomes the literal text null rather than throwing.
                url = url.replace("{" + (i + 1) + "}",param == null? "null": param);
            }
        }
        return url;

    }

    //获取token里的用户名，返回空则失败
    public static String getUniqueNameFromToken(String token) {
        String UserInfo = null;
        if (TextUtils.isEmpty(token)) {
            LogUtil.debug("token is null");
        } else {
            // first points just past the first dot and end at the last dot, so only the middle
            // segment is taken. Example: "aa.bbb.c" gives first 3 and end 6, so substring(3, 6) is
            // "bbb". With no dot, first is 0 and end is -1. With a single dot or an empty middle,
            // end is not greater than first. Both cases return null.
            int first = token.indexOf(".") + 1;
            int end = token.lastIndexOf(".");//.Signature
            if (first >= 0 && end > first) {
                UserInfo = token.substring(first, end);

                //解码token信息
                UserInfo = new String(Base64.decode(UserInfo, Base64.URL_SAFE));
                LogUtil.debug("UserInfo = " + UserInfo);
                if (Base64Utils.isNotEmpty(UserInfo)) {
                    try {
                        // A payload that is not JSON, or that lacks unique_name, throws
                        // JSONException and the method returns null.
                        JSONObject object = new JSONObject(UserInfo);
                        LogUtil.debug("uid = " + object.getString("unique_name"));
                        UserInfo = object.getString("unique_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UserInfo = null;
                    }
                } else {
                    UserInfo = null;
                }
            }
        }
        return UserInfo;
    }

    /**
     * ParamBean对象转成Bundle
     *
     * @param mParamBean 实参
     * @return mBundle class类型的对象
     */
    public static Bundle beanToBundle(ParamBean mParamBean) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Bundle mBundle = new Bundle();
        // A null bean yields an empty Bundle. Only fields declared on the bean's runtime class are
        // visited, not inherited ones. Each field of a handled type needs a public getter named
        // get plus the capitalized field name, otherwise getMethod throws NoSuchMethodException
        // out of this method.
        if (mParamBean != null) {
            //获取ParamBean类的所有属性,放进数组
            Field[] mFields = mParamBean.getClass().getDeclaredFields();
            for (int i = 0; i < mFields.length; i++) {
                //获取属性名字字符串
                String mField = mFields[i].getName();
                //将属性的首字符大写，方便构造get，set方法
                String mMethodName = mField.substring(0, 1).toUpperCase() + mField.substring(1);
                // toString gives "class java.lang.String" for class types and the bare keyword,
                // such as "double", for primitives, which is what the branches compare against. A
                // generic or other type matches no branch and the field is skipped.
                String type = mFields[i].getGenericType().toString();//获取属性的类型
                //如果type是类类型，则前面包含"class "，后面跟类名
                LogUtil.debug("" + mField);
                if (type.equals("class java.lang.String")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    String mStringValue = (String) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：String");
                    if (mStringValue != null) {
                        LogUtil.debug("" + mStringValue);

                        mBundle.putString(mField, mStringValue);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                } else if (type.equals("double")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    double mDoubleValue = (double) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：double");
                    // Primitive fields cannot be null, so zero or below counts as absent and is
                    // left out; the long and int branches use the same rule. Example: 0.0 is
                    // skipped and 2.5 is stored.
                    if (mDoubleValue > 0) {
                        LogUtil.debug("" + mDoubleValue);
                        mBundle.putDouble(mField, mDoubleValue);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                } else if (type.equals("long")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    long mLongValue = (long) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：long");
                    if (mLongValue > 0) {
                        LogUtil.debug("" + mLongValue);

                        mBundle.putLong(mField, mLongValue);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                } else if (type.equals("int")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    int mIntValue = (int) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("");
                    if (mIntValue > 0) {
                        LogUtil.debug("" + mIntValue);

                        mBundle.putInt(mField, mIntValue);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                } else if (type.equals("class java.lang.Integer")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    Integer mInt = (Integer) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：Integer");
                    // Boxed Integer, Double and Boolean values are stored whenever non-null, so
                    // zero or false is kept here, unlike in the primitive branches. A primitive
                    // boolean field has no branch and is never copied.
                    if (mInt != null) {
                        LogUtil.debug("" + mInt);
                        mBundle.putInt(mField, mInt);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                } else if (type.equals("class java.lang.Double")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    Double mDouble = (Double) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：Double");
                    if (mDouble != null) {
                        LogUtil.debug("" + mDouble);

                        mBundle.putDouble(mField, mDouble);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }

                } else if (type.equals("class java.lang.Boolean")) {
                    Method mGetMethod = mParamBean.getClass().getMethod("get" + mMethodName);//生成Method对象
                    Boolean mBoolean = (Boolean) mGetMethod.invoke(mParamBean);//调用方法
                    LogUtil.debug("数据类型为：Boolean");
                    if (mBoolean != null) {
                        LogUtil.debug("" + mBoolean);
                        mBundle.putBoolean(mField, mBoolean);
                    } else {
                        LogUtil.debug("属性值为：空");
                    }
                }
            }
        }
        return mBundle;
    }


    //将String类型的url里含有参数的部分转成Bundle类型的对象，参数前要有"?"
    public static Bundle parseQueryToBundle(String urlStr) {
        Bundle mBundle = new Bundle();
        // Without a '?' the Bundle stays empty. Text after the first '?' is split on '&' and each
        // pair on '=', with no URL-decoding. Example: "p.html?id=7&flag" gives id="7" and flag="".
        // A value holding a second '=' keeps only the text before it, and a repeated key keeps its
        // last value.
        if (!TextUtils.isEmpty(urlStr) && urlStr.contains("?")) {
            String params = urlStr.substring(urlStr.indexOf("?") + 1);
            LogUtil.debug("params:" + params);
            String[] array = params.split("&");
            LogUtil.debug("array:" + array.toString());
            for (int i = 0; i < array.length; i++) {
                String[] strArr = array[i].split("=");
                // 没有值的参数按空字符串处理
                mBundle.putString(strArr[0], strArr.length > 1 ? strArr[1] : "");
            }
        }
        return mBundle;
    }


    //将String类型的url里含有参数的部分去掉，参数前要有"?"
    public static String stripQuery(String urlStr) {
        // Null or empty input returns null. Otherwise the text before the first '?' is returned,
        // or the whole string when it has no '?'.
        if (TextUtils.isEmpty(urlStr)) {
            urlStr = null;
        } else if (urlStr.contains("?")) {
            urlStr = urlStr.substring(0, urlStr.indexOf("?"));
        }
        return urlStr;
    }

}
