package com.unionpay.mobile.android.pro.vipos;

public interface a
{
    void a(String c, String s);
}
