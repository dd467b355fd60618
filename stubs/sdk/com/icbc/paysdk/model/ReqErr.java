/*
 * Stand-in for the ICBC pay SDK's ReqErr (not served by any registry): an Intent that carries
 * no payment result.
 */
package com.icbc.paysdk.model;

public class ReqErr {
}
