/*
 * Holds the verification record as plain strings, set all at once by the constructor and then
 * changed field by field through setters as the steps go on. KYCSessions converts it to and from
 * JSON with Gson, which reads the field names, so the names are also the stored JSON keys:
 * renaming a field drops that value from records already saved. IdScanner reads thirteen of the
 * fields through getters and sends each as a text part of the upload.
 */
package com.welteno.adbcoin.kyc.models;

/**
 * The identity verification record: the personal data of step 1, the document type of step 2 and
 * the document of step 3.
 */
public class MainData {

    /**
     * id, fullName, docIdNo, the three image fields, status and date have no getter here; outside
     * the constructor and setters they are reached only through Gson serialization.
     */
    private String id;
    private String userID;
    private String database;
    private String fName;
    private String mName;
    private String lName;
    private String fullName;
    private String dob;
    private String address;
    private String postCode;
    private String city;
    private String country;
    private String docType;
    private String docIdNo;
    private String frontData;
    private String backData;
    private String frontImage;
    private String backImage;
    private String selfyImage;
    private String status;
    private String date;

    /**
     * Takes all 21 fields in declaration order. Every parameter is a String, so swapped arguments
     * still compile, and callers must match this order exactly.
     */
    public MainData(String id, String userID, String database, String fName, String mName,
                    String lName, String fullName, String dob, String address, String postCode,
                    String city, String country, String docType, String docIdNo, String frontData,
                    String backData, String frontImage, String backImage, String selfyImage,
                    String status, String date) {
        this.id = id;
        this.userID = userID;
        this.database = database;
        this.fName = fName;
        this.mName = mName;
        this.lName = lName;
        this.fullName = fullName;
        this.dob = dob;
        this.address = address;
        this.postCode = postCode;
        this.city = city;
        this.country = country;
        this.docType = docType;
        this.docIdNo = docIdNo;
        this.frontData = frontData;
        this.backData = backData;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.selfyImage = selfyImage;
        this.status = status;
        this.date = date;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    /**
     * Getter names keep the field's lowercase first letter (getfName, not getFName), and IdScanner
     * calls them by these names.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocType() {
        return docType;
    }

    /**
     * DocTypeListAdapter sets this to a DocTypeData id when a type is tapped.
     */
    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getFrontData() {
        return frontData;
    }

    public String getBackData() {
        return backData;
    }
}
