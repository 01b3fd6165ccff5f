// Stands in for AMap search's com.amap.api.services.route.BusRouteResult (a route kind the app never asks for).
package com.amap.api.services.route;

public class BusRouteResult {
}
