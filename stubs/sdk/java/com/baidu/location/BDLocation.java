// Stand-in for the Baidu location SDK's BDLocation: one fix of the device.
package com.baidu.location;

/**
 * Unlike Baidu's BDLocation, which has a public constructor and setters, this stub is fixed and
 * built only within its package.
 */
public class BDLocation {
    private final double latitude, longitude;
    private final String city;
    private final Address address;

    BDLocation(double latitude, double longitude, String city, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = new Address(street);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address {
        public final String street;

        Address(String street) {
            this.street = street;
        }
    }
}
