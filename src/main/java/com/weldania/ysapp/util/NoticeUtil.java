/*
 * Pulls one query-string value out of a URL. For "a?x=1&y=2" and key "y" it returns "2", and a
 * pair like "y=" gives "". A URL with no "?" or no matching pair gives null.
 */
package com.weldania.ysapp.util;

public class NoticeUtil {

    public static String getValueFromUrl(String url,String key){
        String s = null;
        int _index = url.indexOf("?");
        if(_index != -1){
            String para = url.substring(_index+1,url.length());
            if(para.contains(key)){
                String[] pas = para.split("&");
                for(String str : pas){
                    // Matching uses contains, so the first pair whose text includes key wins; for
                    // example, key "id" matches "userid=5".
                    if(str.contains(key)){
                        String[] k_v = str.split("=");
                        s = k_v.length > 1? k_v[1] : "";
                        break;
                    }
                }
            }
        }

        return s;
    }
}
