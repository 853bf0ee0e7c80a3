package com.ximalaya.ting.android.baselibrary;

public final class R {
}
