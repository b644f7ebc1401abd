/*
 * Static addresses the app posts to and downloads from; the service URLs are built under the page
 * address's folder, which is cut at its last slash.
 */
package com.valtador.data;

public class Connector {
	//服务器地址
	public static String Url	="https://server.example/Mobile/GoodManage/Default.aspx";

	// 网页所在的目录,服务地址都在它下面
	private static String UrlFolder = Url.substring(0, Url.lastIndexOf('/') + 1);

	public static String systemValidation = UrlFolder +"Services/Authent.ashx?Action=GetAccessToken&content={'appid':'YOUR_APP_ID'}"	;

	public static String UserCenterUrl = UrlFolder+"Services/UserCenter.ashx?";
	public static String ApkUrl="http://server.example/App/AndroidVersion/";

	public static String ApkName="Quanlian.apk";

}
