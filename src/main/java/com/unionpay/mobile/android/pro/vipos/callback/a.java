package com.unionpay.mobile.android.pro.vipos.callback;

public interface a
{
    void t();
}
