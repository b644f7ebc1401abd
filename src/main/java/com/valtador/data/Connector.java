package com.valtador.data;

public class Connector {
	//服务器地址
	public static String Url	="http://server.example/Mobile/GoodManage/Default.aspx";

	public static String systemValidation = Url +"Services/Authent.ashx?Action=GetAccessToken&content={'appid':'YOUR_APP_ID'}"	;

	public static String UserCenterUrl = Url+"Services/UserCenter.ashx?";
	public static String ApkUrl="http://server.example/App/AndroidVersion/";

	public static String ApkName="Quanlian.apk";

}
