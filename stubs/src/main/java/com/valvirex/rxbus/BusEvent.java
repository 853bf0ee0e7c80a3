// Stand-in for the call SDK's bus event: written from this app's calls, not the SDK.
package com.valvirex.rxbus;

/**
 * One message on the {@link RxBus}: an id ("what"), two int arguments and an optional object, in
 * the manner of android.os.Message.
 */
public final class BusEvent {

    private final int what;
    private final int arg1;
    private final int arg2;
    private final Object obj;

    private BusEvent(int what, int arg1, int arg2, Object obj) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
    }

    public static BusEvent obtain(int what) {
        return new BusEvent(what, 0, 0, null);
    }

    public static BusEvent obtain(int what, int arg1) {
        return new BusEvent(what, arg1, 0, null);
    }

    public static BusEvent obtain(int what, Object obj) {
        return new BusEvent(what, 0, 0, obj);
    }

    public static BusEvent obtain(int what, int arg1, Object obj) {
        return new BusEvent(what, arg1, 0, obj);
    }

    public static BusEvent obtain(int what, int arg1, int arg2, Object obj) {
        return new BusEvent(what, arg1, arg2, obj);
    }

    /** The event id; the same value as {@link #getWhat()}. */
    public int getId() {
        return what;
    }

    public int getWhat() {
        return what;
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "BusEvent{what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj + "}";
    }
}
