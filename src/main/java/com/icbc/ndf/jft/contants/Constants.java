/*
 * Holds process-wide settings and result codes as non-final statics; PayNoActivity.initUrl
 * replaces JFT_SERVER_URL at run time.
 */
package com.icbc.ndf.jft.contants;

public class Constants {

    public static String JFT_SERVER_URL = "https://pay-server.example:9080";
    public static String JFT_VERSION = "1.0.4";

    public static String JFT_PAY_SUCESS = "0000";
    public static String JFT_PAY_FAIL = "9999";
    public static String JFT_PAY_CANCEL = "6666";

    /**
     * Error codes passed to OrderResultCallBack.onError; the shown classes use 01 to 05.
     */
    public static String JFT_PAY_ERROR_01 = "0001";
    public static String JFT_PAY_ERROR_02 = "0002";
    public static String JFT_PAY_ERROR_03 = "0003";
    public static String JFT_PAY_ERROR_04 = "0004";
    public static String JFT_PAY_ERROR_05 = "0005";
    public static String JFT_PAY_ERROR_06 = "0006";
    public static String JFT_PAY_ERROR_07 = "0007";


}
