package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser;

/**
 * One route that a Parser returns.
 */
public class Route {
}
