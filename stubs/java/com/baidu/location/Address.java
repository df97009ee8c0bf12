// Stand-in for the location SDK (Baidu): the address of a location fix.
package com.baidu.location;

public final class Address {

    public final String address;

    Address(String address) {
        this.address = address;
    }
}
