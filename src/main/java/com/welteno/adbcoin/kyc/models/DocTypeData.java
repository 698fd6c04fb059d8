package com.welteno.adbcoin.kyc.models;

/**
 * One document type that the server accepts.
 */
public class DocTypeData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
