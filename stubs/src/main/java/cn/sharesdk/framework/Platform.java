// Stand-in for ShareSDK's Platform (a share target) and its ShareParams.
package cn.sharesdk.framework;

public abstract class Platform {

	public static class ShareParams {
	}
}
