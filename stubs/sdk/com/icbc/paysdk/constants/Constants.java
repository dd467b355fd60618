/*
 * Stand-in for the ICBC pay SDK's Constants (not served by any registry): the addresses of
 * ICBC's pay pages, which the app sets from its server's reply.
 */
package com.icbc.paysdk.constants;

public class Constants {

	public static String PAY_LIST_IP;
	public static String Start_B2C_IP;
}
