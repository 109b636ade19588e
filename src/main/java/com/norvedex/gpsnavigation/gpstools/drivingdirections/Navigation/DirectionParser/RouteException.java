package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser;

/**
 * Thrown by a Parser that cannot give routes, and handed to RoutingListener.onRoutingFailure.
 */
public class RouteException extends Exception {
}
