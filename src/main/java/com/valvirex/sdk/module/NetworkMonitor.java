/*
 * Tracks connectivity and reports changes to the bus as id 1000. A check runs at construction, on
 * every CONNECTIVITY_ACTION broadcast and on every bus event 4163. Each check reads the active
 * NetworkInfo and, on an RxJava io thread, maps it to a state, drops null states, passes it
 * through a StateChangeFilter bound to this monitor and hands it to NetworkStateSender.
 * updateNetworkState holds the change test on the shared lastState, which isNetworkAvailable also
 * reads.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.a;

import com.valvirex.rxbus.BusEvent;
import com.valvirex.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class NetworkMonitor extends BroadcastReceiver {

    private Context context;
    private boolean registered;
    /**
     * Last state accepted by updateNetworkState; null until the first one is recorded.
     */
    private a lastState;
    private final RxBus messageBus;


    @Inject
    public NetworkMonitor(Context context, RxBus bus) {
        this.messageBus = bus;
        // register uses the argument, but the context field must be assigned before
        // checkNetworkState, which returns early while the field is null.
        register(context);
        this.context = context;
        checkNetworkState();

        // Each 4163 event triggers a new check through NetworkStateConsumer.
        this.messageBus.observeId(Integer.valueOf(4163)).subscribe(NetworkStateConsumer.create(this));
    }

    /**
     * The event's content is ignored; only its arrival triggers the check.
     */
    void refreshNetworkState(final BusEvent event) throws Exception {
        checkNetworkState();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("NetworkManager", "onReceive called, context=" + context + ", intent=" + intent);
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkNetworkState();
        }
    }

    /**
     * A null context is logged and skipped. Exceptions from the connectivity lookup or dispatch
     * are logged and swallowed, so callers never see them.
     */
    public void checkNetworkState() {
        if (context == null) {
            L.e("NetworkManager", "Context is null.");
            return;
        }


        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active, which
            // dispatchNetworkInfo handles separately.
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            dispatchNetworkInfo(networkInfo);
        } catch (Exception expected) {
            expected.printStackTrace();
            L.e("NetworkManager", "handleNetworkState exception, " + expected.getMessage());
        }

    }

    /**
     * check if we need send new network connection
     * to call module or not.
     */
    private void dispatchNetworkInfo(NetworkInfo info) {
        // With no active network the shared "no network" state a.a goes through the same change
        // filter, so a disconnect is posted once and lastState no longer reads as available.
        if (info == null) {
            L.i("NetworkManager", "networkinfo is null");
            Observable.just(a.a).observeOn(Schedulers.io())
                    .filter(StateChangeFilter.create(this))
                    .subscribe(NetworkStateSender.create(this));
        } else {
            // Logs the info, maps it to a state, drops a null mapping, then applies the change
            // filter before sending.
            Observable.just(info).observeOn(Schedulers.io())
                    .doOnNext(NetworkInfoLogger.create(info))
                    .map(NetworkStateMapper.create())
                    .filter(NonNullStateFilter.create())
                    .filter(StateChangeFilter.create(this))
                    .subscribe(NetworkStateSender.create(this));
        }
    }

    /**
     * Only the first argument is logged; the emitted value is not used.
     */
    static void logNetworkInfo(NetworkInfo info, NetworkInfo emitted) throws Exception {
        L.i("NetworkManager", "checkAndSend NetworkInfo=" + info);
    }

    static boolean isStateNotNull(a networkState) throws Exception {
        return networkState != null;
    }

    /**
     * Returns true and stores the state when lastState is null or unequal, and returns false and
     * keeps lastState when equal. For example, with lastState S, an equal S gives false, while T
     * gives true and lastState becomes T. The log dereferences both states, so a non-null state is
     * expected.
     */
    final boolean updateNetworkState(a networkState) throws Exception {
        boolean stateNotEqual = true;
        if (lastState != null && lastState.equals(networkState)) {
            stateNotEqual = false;
        }
        if (stateNotEqual) {
            lastState = networkState;
        }
        L.i("NetworkManager", "checkAndSend same=" + !stateNotEqual
                + ", oldNetworkState.isAvailable=" + lastState.a()
                + ", newNetworkState.isAvailable=" + networkState.a());
        return stateNotEqual;
    }

    public void register(Context context) {
        registered = true;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    public void sendNetworkState(final a networkState) {
        L.i("NetworkManager", "sendNetworkState called, state=" + networkState);
        // Id 1000 is the id CallModule forwards to the processor's setLocalAddress.
        messageBus.post(BusEvent.obtain(1000, networkState));
    }

    public boolean isNetworkAvailable() {
        // False until a state is recorded; after that, the recorded state's a() decides.
        return lastState != null && lastState.a();
    }
}
