// Stand-in for Baidu location SDK: a device that can't be had.
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
