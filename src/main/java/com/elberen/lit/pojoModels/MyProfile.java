package com.elberen.lit.pojoModels;

/**
 * Built on the device from the saved store preferences, not read from the server. Only the name,
 * store name and address are kept: MyProfilePresenterImpl, its only user, passes fixed literals
 * for the other three.
 */
public class MyProfile {
    private String customerName;
    private String storeName;
    private String storeAddress;

    public MyProfile() {
    }

    public MyProfile(String id, String customerName, String storeName, String storeAddress, String code, String number) {
        this.customerName = customerName;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }
}
