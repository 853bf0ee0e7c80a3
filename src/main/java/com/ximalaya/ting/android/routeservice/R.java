package com.ximalaya.ting.android.routeservice;

public final class R {
}
