package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. They steer Baidu's positioning server; the
 * stand-in client takes the device's fix as it is, so nothing reads them.
 */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setTimeOut(int timeOut) {
	}
}
