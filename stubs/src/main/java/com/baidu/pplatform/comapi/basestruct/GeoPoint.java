// Stand-in for the Baidu platform's GeoPoint (type only; the app never uses one).
package com.baidu.pplatform.comapi.basestruct;

public class GeoPoint {
}
