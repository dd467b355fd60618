/*
 * Turns a payment result string into display text. A string containing "OrderPerPay:" loses every
 * occurrence of that marker, known four-digit codes map to fixed Chinese messages, and anything
 * else is returned unchanged.
 */
package com.ralrorix.android.pay;

public class ErrorCode {


 public static String errorInfoByCode(String code) {
  String data = null;
  // code must not be null. The switch needs an exact match, so "6666 " comes back unchanged.
  if (code.contains("OrderPerPay:")) {
   data = code.replace("OrderPerPay:", "");
  } else {
   switch (code) {
    case "0000":
     data = "支付成功";
     break;
    case "9999":
     data = "支付失败";
     break;
    case "6666":
     data = "支付取消";
     break;
    case "0001":
     data = "上送数据格式错误";
     break;
    case "0002":
     data = "请求数据返回为空";
     break;
    case "0003":
     data = "支付流水返回数据格式错误";
     break;
    case "0004":
     data = "支付流水接口请求失败";
     break;
    case "0005":
     data = "支付流水返回结果非1010000";
     break;
    case "0007":
     data = "订单数据解析异常";
     break;
    default:
     data = code;
     break;
   }
  }
  return data;
 }
}
