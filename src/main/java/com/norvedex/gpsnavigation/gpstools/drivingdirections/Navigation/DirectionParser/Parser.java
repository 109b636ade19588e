/*
 * Contract for producing Route objects, with failures reported as a RouteException.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser;

import java.util.List;

public interface Parser {
    List<Route> parse() throws RouteException;
}
