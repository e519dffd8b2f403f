package com.prirevia.mpx5pay.utils;

/**
 * Result codes: BackCode goes to onBack, ErrorCode goes to onError.
 */
public class IMPErrorCode {


    public static int BackCode = 10001;
    public static int ErrorCode = 10002;




}
