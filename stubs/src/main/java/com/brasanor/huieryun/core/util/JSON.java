// Stand-in for the huieryun platform's JSON helper: object to JSON text.
package com.brasanor.huieryun.core.util;

public class JSON {

    public static String toJsonString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
