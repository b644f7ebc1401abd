package com.unionpay.mobile.android.pro.vipos;

public interface a
{
    void a(String key, String s);
}
