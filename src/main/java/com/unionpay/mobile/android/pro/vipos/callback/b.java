package com.unionpay.mobile.android.pro.vipos.callback;

public interface b
{
    String c();

    void a(com.unionpay.mobile.android.pro.vipos.a a);

    void a(String s, String s1);

    void a();

    void b();
}
