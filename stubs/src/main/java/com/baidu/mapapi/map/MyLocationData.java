// Stand-in for the Baidu map SDK's MyLocationData (the own position shown on the map; only its latitude is kept).
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;

	MyLocationData(double latitude) {
		this.latitude = latitude;
	}

	public static class Builder {
		private double latitude;

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude);
		}
	}
}
