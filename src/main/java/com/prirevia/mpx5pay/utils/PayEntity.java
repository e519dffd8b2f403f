/*
 * Plain bean whose three string fields start null and change only through their setters; being
 * Serializable lets the whole object travel inside an Intent.
 */
package com.prirevia.mpx5pay.utils;

import java.io.Serializable;

/**
 * The three payment fields, handed to IMPX5Activity as the Serializable extra "payEntity".
 */
public class PayEntity implements Serializable {

    private String hash;
    private String partnerId;
    private String txnId;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
