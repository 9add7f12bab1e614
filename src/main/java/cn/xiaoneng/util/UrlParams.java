/*
 * Builds a query string from alternating key and value arguments, encoding each value as UTF-8
 * form data and leaving keys as given.
 */
package cn.xiaoneng.util;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 功能：对url参数进行编码并拼接
 */
public class UrlParams {

    /**
     *
     * @param params 按 key1, value1, key2, value2... 的顺序传入
     * @return $key1=$value1&$key2=$value2..这种格式 其中值经过urlencode编码；参数为null或个数为奇数时返回null
     */
    public static String encodeParams(String... params){
        String newParams=null;
        try {
            // A null array or an odd count returns null; an empty array passes and returns "".
            if(params==null || (params.length%2)!=0)
                return newParams;
            newParams="";
            for(int i=0;i<=(params.length-2);i+=2) {
                String value=params[i+1];
                try {
                    // Values are trimmed, then encoded, so "x y " becomes "x+y". Empty values stay
                    // empty, and a null value is written as "null"; for example, ("a","x
                    // y","b",null) gives "a=x+y&b=null".
                    if(!TextUtils.isEmpty(value))
                        value = URLEncoder.encode(params[i+1].trim(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(i==(params.length-2))
                    newParams+=params[i]+"="+value;
                else
                    newParams+=params[i]+"="+value+"&";
            }
            return newParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
            newParams=null;
        }
        return newParams;
    }
}
