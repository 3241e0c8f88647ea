// Stand-in for ResultCodes of the HNCA SecureCore SDK (com.hnca.com.securecoreapi), a vendor
// library not served here. ContractSignActivity compares each status with SUCCESS (equals).
package com.hnca.com.securecoreapi;

public class ResultCodes {

    public static final String SUCCESS = "0";
}
