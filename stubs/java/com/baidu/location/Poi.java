/* Stand-in for the Baidu LBS location SDK (closed library, not served): the called members, handing on to Android's LocationManager. */
package com.baidu.location;

/** A point of interest near a location (the stand-in gives none). */
public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
