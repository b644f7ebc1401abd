package com.valtador.data;

public class Connector {
	//服务器地址
	public static String Url	="https://server.example/Mobile/GoodManage/Default.aspx";

	public static String systemValidation = Url.substring(0, Url.lastIndexOf('/') + 1) +"Services/Authent.ashx?Action=GetAccessToken&content={'appid':'YOUR_APP_ID'}"	;

	public static String UserCenterUrl = Url.substring(0, Url.lastIndexOf('/') + 1)+"Services/UserCenter.ashx?";
	public static String ApkUrl="http://server.example/App/AndroidVersion/";

	public static String ApkName="Quanlian.apk";

}
