// Stand-in for ShareSDK's CustomPlatform (a share target the app adds itself).
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {
}
